#!/usr/bin/env bash
# Android build steps that plain Maven lacks, run by exec-maven-plugin in generate-sources after
# maven-dependency-plugin:copy-dependencies (initialize) copied every AAR to
#   <builddir>/aar-files/<groupId>.<artifactId>.aar       (compile/runtime scope)
#   <builddir>/aar-files-test/<groupId>.<artifactId>.aar  (all scopes; test-only = Robolectric's own AARs)
#
#  1. unpack each AAR to <builddir>/aars/<groupId>.<artifactId>/
#  2. unzip each classes.jar (and libs/*.jar) into target/classes, test-only AARs into
#     target/test-classes: that is how AAR classes reach Maven's compile and test classpath
#     (system-scope deps pointing into target/ cannot work on Maven 3: it resolves all project
#     dependencies before the first mojo of the project runs).
#  3. aapt (v1, Debian) compiles app res + all library res (overlays, --auto-add-overlay) against
#     framework-res.apk into a resources apk, with R.java for the app package and for every library
#     package whose classes reference their own R (--extra-packages).
#  4. writes com/android/tools/test_config.properties for Robolectric's binary resources mode.
#
# Usage: aapt-res.sh <basedir> <builddir> <classesdir> <testclassesdir> <framework-res.apk> "<priority aar names>"
set -euo pipefail

BASE=$1
OUT=$2
CLASSES=$3
TEST_CLASSES=$4
FRAMEWORK=$5
PRIORITY=$6

APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$BASE/src/main/AndroidManifest.xml" | head -1)
AARS=$OUT/aars
GEN=$OUT/generated-sources/r
AND=$OUT/android                       # resources apk, merged manifest, merged assets
CFG_DIR=$OUT/generated-test-resources/robolectric/com/android/tools

command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
command -v unzip >/dev/null || { echo "unzip not found: apt-get install unzip" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK not found: apt-get install android-framework-res" >&2; exit 1; }

rm -rf "$GEN" "$AND" "$AARS" "$OUT/aars-test"
mkdir -p "$GEN" "$AND/assets" "$CFG_DIR" "$AARS" "$OUT/aars-test" "$CLASSES" "$TEST_CLASSES"

unzip_classes() { # <aar dir> <dest>
  local jar
  for jar in "$1/classes.jar" "$1"/libs/*.jar; do
    if [ -f "$jar" ]; then
      unzip -qq -o "$jar" -d "$2" -x 'META-INF/*' 2>/dev/null
    fi
  done
}

# --- 1 + 2: unpack AARs, classes onto the classpath ---
for aar in "$OUT"/aar-files/*.aar; do
  name=$(basename "$aar" .aar)
  unzip -qq -o "$aar" -d "$AARS/$name"
  unzip_classes "$AARS/$name" "$CLASSES"
done
for aar in "$OUT"/aar-files-test/*.aar; do
  name=$(basename "$aar" .aar)
  [ -f "$OUT/aar-files/$name.aar" ] && continue
  unzip -qq -o "$aar" -d "$OUT/aars-test/$name"
  unzip_classes "$OUT/aars-test/$name" "$TEST_CLASSES"
done

# --- 3: resources ---
# overlay order (aapt: leftmost -S wins): app, the listed AARs, then all other AARs by name
ORDER=""
for name in $PRIORITY; do [ -d "$AARS/$name" ] && ORDER="$ORDER $name"; done
for d in "$AARS"/*/; do
  name=$(basename "$d")
  case " $ORDER " in *" $name "*) ;; *) ORDER="$ORDER $name" ;; esac
done

res_args=(-S "$BASE/src/main/res")
extra_pkgs=()
for name in $ORDER; do
  d=$AARS/$name
  if [ -d "$d/res" ] && [ -n "$(find "$d/res" -type f -print -quit)" ]; then
    res_args+=(-S "$d/res")
  fi
  if [ -d "$d/assets" ] && [ -n "$(find "$d/assets" -type f -print -quit)" ]; then
    cp -R "$d/assets/." "$AND/assets/"
  fi
  # An AAR's classes.jar has no R classes; generate <pkg>.R only if its bytecode refers to it.
  # (no grep -q: with pipefail an early grep exit would SIGPIPE unzip and fail the pipeline)
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -f "$d/classes.jar" ] && unzip -p "$d/classes.jar" | grep -aF "${pkg//.//}/R\$" >/dev/null; then
    case " ${extra_pkgs[*]-} " in *" $pkg "*) ;; *) extra_pkgs+=("$pkg") ;; esac
  fi
done
if [ -d "$BASE/src/main/assets" ]; then
  cp -R "$BASE/src/main/assets/." "$AND/assets/"
fi

# aapt cannot merge manifests; the app manifest is used as the "merged" one (the library manifests
# of the support library / jiecao only carry uses-sdk and one uses-permission).
cp "$BASE/src/main/AndroidManifest.xml" "$AND/AndroidManifest.xml"

aapt_cmd=(aapt package -f -m
  --auto-add-overlay
  -M "$AND/AndroidManifest.xml"
  "${res_args[@]}"
  -A "$AND/assets"
  -I "$FRAMEWORK"
  -J "$GEN"
  --extra-packages "$(IFS=:; echo "${extra_pkgs[*]}")"
  -F "$AND/resources.ap_")
printf '%q ' "${aapt_cmd[@]}" > "$AND/aapt-command.txt"; echo >> "$AND/aapt-command.txt"
if ! "${aapt_cmd[@]}" > "$AND/aapt.log" 2>&1; then
  grep -v 'libpng warning' "$AND/aapt.log" >&2
  echo "aapt failed: $(cat "$AND/aapt-command.txt")" >&2
  exit 1
fi

# --- 4: Robolectric binary-resources config ---
cat > "$CFG_DIR/test_config.properties" <<PROPS
android_merged_manifest=$AND/AndroidManifest.xml
android_merged_resources=$BASE/src/main/res
android_merged_assets=$AND/assets
android_resource_apk=$AND/resources.ap_
android_custom_package=$APP_PKG
PROPS
