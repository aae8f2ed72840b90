package com.example.logel.xnjk_student;

import android.webkit.WebView;

import com.example.logel.xnjk_student.Activity.FirstActivity;
import com.example.logel.xnjk_student.Activity.MainActivity;
import com.youth.banner.Banner;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab: banner, location, web pages, teacher ranking, places and sign-up. */
public class HomeTest extends AppTestBase {

    @Test
    public void startShowsBannerPicturesFromServer() {
        FirstActivity first = home(R.id.navigation_home);
        Banner banner = first.findViewById(R.id.banner);
        waitFor("banner pictures", () -> banner.getChildCount() > 0);
        assertTrue(String.valueOf(banner.getChildAt(0).getContentDescription()).startsWith("http://localhost:8089/"));
    }

    @Test
    public void bannerClickOpensItsPage() {
        FirstActivity first = home(R.id.navigation_home);
        Banner banner = first.findViewById(R.id.banner);
        waitFor("banner pictures", () -> banner.getChildCount() > 1);
        banner.getChildAt(1).performClick();
        MainActivity web = openNext(MainActivity.class);
        assertEquals("http://localhost:8089/banner?id=2", shadowOf((WebView) web.findViewById(R.id.wb1)).getLastLoadedUrl());
        click(web, R.id.web_back);
        assertTrue(web.isFinishing());
    }
}
