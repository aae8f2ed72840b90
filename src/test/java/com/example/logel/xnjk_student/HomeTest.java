/*
 * Drives the home tab of FirstActivity under Robolectric against a test server at host(), checking
 * what each home button opens and what each screen shows for the server's replies. Each test
 * reaches its start point through login and home, taps views, then takes the started activity with
 * openNext, so every tap must come before the openNext that reads its intent. Calls to serve set
 * the reply for the taps that follow, and server.stop() makes requests fail, which is how the
 * error paths are reached. The sign-up tests chain choosePlace and addEntry: the places list leads
 * to PreOrderActivity, each entry is made in AddStuActivity and its result handed back by hand,
 * then PayActivity and the bills screen show the totals.
 */
package com.example.logel.xnjk_student;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.example.logel.xnjk_student.Activity.AddStuActivity;
import com.example.logel.xnjk_student.Activity.CDListActivity;
import com.example.logel.xnjk_student.Activity.FirstActivity;
import com.example.logel.xnjk_student.Activity.MainActivity;
import com.example.logel.xnjk_student.Activity.NearbyActivity;
import com.example.logel.xnjk_student.Activity.OrderActivity;
import com.example.logel.xnjk_student.Activity.PayActivity;
import com.example.logel.xnjk_student.Activity.PaySuccessActivity;
import com.example.logel.xnjk_student.Activity.PreOrderActivity;
import com.example.logel.xnjk_student.Activity.TeacherListActivity;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab: banner, location, web pages, teacher ranking, places and sign-up. */
public class HomeTest extends AppTestBase {

    @Test
    public void startShowsBannerPicturesAndLogsLocationResult() {
        FirstActivity first = home(R.id.navigation_home);
        Banner banner = first.findViewById(R.id.banner);
        // The banner fills from the server's reply after start, so the test polls until a picture
        // view exists before reading one.
        waitFor("banner pictures", () -> banner.getChildCount() > 0);
        // Checking for host() followed by "/" keeps a different host that merely shares the prefix
        // from passing.
        assertTrue(String.valueOf(banner.getChildAt(0).getContentDescription()).startsWith(host() + "/"));
        // Robolectric grants no location permission, so the request ends in an error the listener logs.
        waitFor("location error logged", () -> !ShadowLog.getLogsForTag("AmapError").isEmpty());
        // Only the first logged location error is checked.
        assertTrue(ShadowLog.getLogsForTag("AmapError").get(0).msg.contains("ErrCode:1"));
    }

    @Test
    public void bannerClickOpensItsPage() {
        FirstActivity first = home(R.id.navigation_home);
        Banner banner = first.findViewById(R.id.banner);
        // Waits for at least two pictures because the click goes to the child at index 1.
        waitFor("banner pictures", () -> banner.getChildCount() > 1);
        banner.getChildAt(1).performClick();
        MainActivity web = openNext(MainActivity.class);
        // The second picture belongs to banner id 2, so the page is host()/banner?id=2; the URL is
        // read from the WebView's shadow because nothing is rendered.
        assertEquals(host() + "/banner?id=2", shadowOf((WebView) web.findViewById(R.id.wb1)).getLastLoadedUrl());
        click(web, R.id.web_back);
        // web_back finishes the whole web screen rather than going back inside the WebView.
        assertTrue(web.isFinishing());
    }

    @Test
    public void bannerEntryWithoutPictureIsLeftOutAndClicksOpenTheShownOne() throws Exception {
        // The first entry has no picture field and must be skipped; the second keeps id 2 and its
        // picture.
        serve(200, "{\"MobileHead\":{\"Code\":\"1\",\"Message\":\"\"},\"MobileBody\":[{\"id\":\"1\",\"link\":\"l\"},"
                + "{\"id\":\"2\",\"picture\":\"" + host() + "/img/banner2.png\",\"link\":\"l\"}]}");
        Banner banner = home(R.id.navigation_home).findViewById(R.id.banner);
        waitFor("banner pictures", () -> banner.getChildCount() > 0);
        // A single child proves the picture-less entry was dropped, not shown blank.
        assertEquals(1, banner.getChildCount());
        // Clicking position 0 opens id 2's page, so click positions follow the shown entries, not
        // the reply's order.
        banner.getChildAt(0).performClick();
        MainActivity web = openNext(MainActivity.class);
        assertEquals(host() + "/banner?id=2", shadowOf((WebView) web.findViewById(R.id.wb1)).getLastLoadedUrl());
    }

    @Test
    public void repliesThatComeAfterTheScreenIsLeftOpenNothing() throws Exception {
        login(STUDENT);
        // The gate holds the banner reply back until it is counted down, so the reply reaches an
        // activity that is already destroyed.
        CountDownLatch gate = new CountDownLatch(1);
        serve(200, "{\"MobileHead\":{\"Code\":\"1\",\"Message\":\"\"},\"MobileBody\":[{\"id\":\"1\",\"picture\":\""
                + host() + "/img/banner1.png\",\"link\":\"l\"}]}", gate);
        // Built with Robolectric directly instead of home() so the controller is kept and the
        // lifecycle can be driven to destroy.
        ActivityController<FirstActivity> screen = Robolectric.buildActivity(FirstActivity.class).setup();
        FirstActivity first = screen.get();
        // Each of these taps on three tabs starts a request whose reply would open a screen:
        // teacher ranking, special practice and my courses.
        click(first, R.id.f_jlphbtn);
        selectTab(first, R.id.navigation_dashboard);
        click(first, R.id.s_zxlxbtn);
        selectTab(first, R.id.navigation_notifications);
        click(first, R.id.t_wdkbbtn);
        // The screen is destroyed before any reply is let through; this ordering is the case under
        // test.
        screen.pause().stop().destroy();
        gate.countDown();
        // Once every pending reply has been handled, none of the late callbacks may have started
        // an activity.
        waitForReplies();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void infoButtonsOpenTheirPages() {
        FirstActivity first = home(R.id.navigation_home);
        // buttons and pages are parallel arrays: the button at index i must load pages[i], e.g.
        // f_xzbtn loads host()/pages/enroll_need_know.html.
        int[] buttons = {R.id.f_xzbtn, R.id.f_fgbtn, R.id.f_bzbtn, R.id.f_lcbtn};
        String[] pages = {"enroll_need_know.html", "policy_info.html", "policy_pic_list.html", "study_car1.html"};
        for (int i = 0; i < buttons.length; i++) {
            click(first, buttons[i]);
            // openNext runs inside the loop so each started intent is taken before the next tap.
            MainActivity web = openNext(MainActivity.class);
            assertEquals(host() + "/pages/" + pages[i], shadowOf((WebView) web.findViewById(R.id.wb1)).getLastLoadedUrl());
        }
    }

    @Test
    public void teacherRankingListsTeachersBestFirst() {
        login(STUDENT);
        FirstActivity first = home(R.id.navigation_home);
        click(first, R.id.f_jlphbtn);
        TeacherListActivity teachers = openNext(TeacherListActivity.class);
        // Three rows are expected for the logged-in student, and the first row must hold the
        // top-ranked teacher's name.
        RecyclerView rows = list(teachers, R.id.tlc_list);
        assertEquals(3, rows.getChildCount());
        assertEquals("刘芳", text(rows.getChildAt(0), R.id.tlc_name));
    }

    @Test
    public void teacherRankingToastsWhenOfflineAndOpensAnEmptyListOnAnErrorPage() throws Exception {
        FirstActivity first = home(R.id.navigation_home);
        // With the server down the tap only brings the network error toast.
        server.stop();
        click(first, R.id.f_jlphbtn);
        waitForToast("网络请求错误");
        // A 502 HTML page is no valid reply, yet the ranking screen still opens, with zero rows.
        serve(502, "<html><body>Bad Gateway</body></html>");
        click(first, R.id.f_jlphbtn);
        assertEquals(0, list(openNext(TeacherListActivity.class), R.id.tlc_list).getChildCount());
    }

    @Test
    public void placesListNearestFirstWithDialAndDetails() {
        FirstActivity first = home(R.id.navigation_home);
        click(first, R.id.f_cdzsbtn);
        NearbyActivity nearby = openNext(NearbyActivity.class);
        RecyclerView rows = list(nearby, R.id.nb_list);
        // The three places must appear in distance order, nearest first.
        assertEquals(3, rows.getChildCount());
        assertEquals("五华训练场", text(rows.getChildAt(0), R.id.nb_name));
        assertEquals("呈贡训练场", text(rows.getChildAt(1), R.id.nb_name));
        assertEquals("官渡训练场", text(rows.getChildAt(2), R.id.nb_name));

        // The dial button starts an ACTION_DIAL intent with a tel: URI, which opens the dialer
        // without placing a call.
        rows.getChildAt(0).findViewById(R.id.nb_dhbtn).performClick();
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel", dial.getData().getScheme());

        // The details button on the second row opens place id 3, so row position and place id
        // differ.
        rows.getChildAt(1).findViewById(R.id.nb_cdbtn).performClick();
        MainActivity web = openNext(MainActivity.class);
        assertEquals(host() + "/drivers_site_info/info_show?id=3", shadowOf((WebView) web.findViewById(R.id.wb1)).getLastLoadedUrl());
    }

    @Test
    public void signUpPaysCashAndBillsShowPaid() {
        login(STUDENT);
        // Row 0 is the nearest place, whose address the pre-order screen shows.
        PreOrderActivity preOrder = choosePlace(0);
        assertEquals("昆明市五华区学府路 88 号", text(preOrder, R.id.preorder_place));
        // Two full-payment entries; only the first carries the code XN200.
        addEntry(preOrder, "张三", "XN200", R.id.addstu_rpay1);
        addEntry(preOrder, "王五", "", R.id.addstu_rpay1);
        RecyclerView entries = list(preOrder, R.id.preadd_list);
        assertEquals(2, entries.getChildCount());
        assertEquals("王五", text(entries.getChildAt(1), R.id.preadd_name));
        assertEquals("付费类型:全额付款", text(entries.getChildAt(1), R.id.preadd_paystatus));

        click(preOrder, R.id.pre_okBtn);
        PayActivity pay = openNext(PayActivity.class);
        // Place 1 charges 3800 for full payment; XN200 takes 200 off one entry.
        assertEquals("总计：￥7400", text(pay, R.id.pay_price));
        // pay_rxx picks the offline method, which the sign-up fee accepts, unlike the lesson bill
        // in MeTest.
        click(pay, R.id.pay_rxx);
        click(pay, R.id.pay_okbtn);
        PaySuccessActivity success = openNext(PaySuccessActivity.class);
        click(success, R.id.ps_backBtn);
        // The back button starts FirstActivity and finishes the success screen.
        assertEquals(FirstActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(success.isFinishing());

        FirstActivity me = home(R.id.navigation_notifications);
        click(me, R.id.t_wdzdbtn);
        OrderActivity bills = openNext(OrderActivity.class);
        RecyclerView rows = list(bills, R.id.order_list);
        // Four bills: the student's two earlier ones and the two just made.
        assertEquals(4, rows.getChildCount());
        // The new bills are the first two rows in either order, so their prices are compared as a
        // set: 3800 − 200 = 3600 for the XN200 entry and 3800 for the other.
        assertEquals(new HashSet<>(Arrays.asList("3600", "3800")),
                new HashSet<>(Arrays.asList(text(rows.getChildAt(0), R.id.order_price), text(rows.getChildAt(1), R.id.order_price))));
        assertEquals("已支付", text(rows.getChildAt(0), R.id.order_status));
        assertEquals("已支付", text(rows.getChildAt(1), R.id.order_status));
    }

    @Test
    public void signUpRefusesWithoutLoginEntriesOrPaymentMethod() {
        FirstActivity first = home(R.id.navigation_home);
        // Without login the tap only toasts; a null next started activity shows no screen was
        // opened.
        click(first, R.id.f_wybmbtn);
        waitForToast("请先登录");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        login(STUDENT);
        PreOrderActivity preOrder = choosePlace(0);
        // An empty entry list is refused before PayActivity opens.
        click(preOrder, R.id.pre_okBtn);
        waitForToast("请添加报名学员");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        addEntry(preOrder, "张三", "", R.id.addstu_rpay1);
        click(preOrder, R.id.pre_okBtn);
        PayActivity pay = openNext(PayActivity.class);
        // With no payment method picked the tap is refused; the toast is read at once, so it is
        // shown in the click itself.
        click(pay, R.id.pay_okbtn);
        assertEquals("请选择有效支付方式", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void entryNeedsNameShowsPayTypeAndCanBeRemoved() {
        login(STUDENT);
        PreOrderActivity preOrder = choosePlace(1);
        click(preOrder, R.id.pre_addBtn);
        AddStuActivity add = openNext(AddStuActivity.class);
        // Confirming with an empty name is refused and the add screen stays open.
        click(add, R.id.addstu_okbtn);
        assertEquals("姓名必须填写", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());

        // rpay2 is instalment payment, which the row shows as 分期付款.
        addEntry(preOrder, "李雷", "", R.id.addstu_rpay2);
        addEntry(preOrder, "韩梅梅", "", R.id.addstu_rpay1);
        RecyclerView entries = list(preOrder, R.id.preadd_list);
        assertEquals(2, entries.getChildCount());
        assertEquals("付费类型:分期付款", text(entries.getChildAt(0), R.id.preadd_paystatus));
        View remove = entries.getChildAt(0).findViewById(R.id.preadd_okbtn);
        remove.performClick();
        remove.performClick(); // before the list is laid out again: its row is already gone
        // The stale second click removed nothing more, so one of the two entries is left.
        assertEquals(1, list(preOrder, R.id.preadd_list).getChildCount());
    }

    /** 我要报名 as a logged-in user, then 选择 on the given row of the places list. */
    private PreOrderActivity choosePlace(int row) {
        // Uses the logged-in state the caller set up; without it sign-up only toasts.
        FirstActivity first = home(R.id.navigation_home);
        click(first, R.id.f_wybmbtn);
        CDListActivity places = openNext(CDListActivity.class);
        RecyclerView rows = list(places, R.id.cd_list);
        // Each caller gets the same check that all three places are listed, nearest first, before
        // a row is picked.
        assertEquals(3, rows.getChildCount());
        assertEquals("五华训练场", text(rows.getChildAt(0), R.id.cd_name));
        // row indexes the rows as laid out, so 0 is the nearest place.
        rows.getChildAt(row).findViewById(R.id.cd_selectbtn).performClick();
        return openNext(PreOrderActivity.class);
    }

    /** 添加学员, fills AddStuActivity, 确定, and hands its result back to PreOrderActivity. */
    private static void addEntry(PreOrderActivity preOrder, String name, String code, int payType) {
        click(preOrder, R.id.pre_addBtn);
        // The request intent is kept so the result can be delivered against it later.
        Intent request = nextStarted();
        AddStuActivity add = open(request, AddStuActivity.class);
        type(add, R.id.addstu_name, name);
        type(add, R.id.addstu_code, code);
        click(add, payType);
        click(add, R.id.addstu_okbtn);
        // A finished add screen means the input was accepted, so refused input fails here rather
        // than later.
        assertTrue(add.isFinishing());
        // Robolectric does not pass results between activities, so the add screen's result code
        // and intent are handed to the pre-order screen by hand.
        shadowOf(preOrder).receiveResult(request, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
    }
}
