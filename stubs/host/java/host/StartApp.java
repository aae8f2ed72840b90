/*
 * The program's start under its host. Robolectric stands in for the Android device: this starts
 * the school's server stand-in (stubs/server), launches the manifest's launcher activity and
 * prints what the home screen shows, its buttons' words and the banner pictures it received.
 * Run it with: mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
package host;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import schoolserver.SchoolServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        SchoolServer server = new SchoolServer(8089);
        server.start();
        try {
            String pkg = RuntimeEnvironment.getApplication().getPackageName();
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            View root = activity.getWindow().getDecorView();
            // the banner fills in once the server's answer reaches the main thread
            for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(50)) {
                shadowOf(Looper.getMainLooper()).idle();
                if (find(root, Banner.class).get(0).getChildCount() > 0) {
                    break;
                }
            }
            System.out.println("Started " + launcher.getSimpleName());
            List<String> words = new ArrayList<>();
            for (Button button : find(root, Button.class)) {
                words.add(button.getText().toString());
            }
            System.out.println("Buttons: " + String.join(" | ", words));
            Banner banner = find(root, Banner.class).get(0);
            for (int i = 0; i < banner.getChildCount(); i++) {
                System.out.println("Banner picture " + (i + 1) + ": " + banner.getChildAt(i).getContentDescription());
            }
        } finally {
            server.stop();
        }
    }

    private static <T extends View> List<T> find(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }
}
