/*
 * Covers the screens behind the "me" tab of FirstActivity and the standalone SSQActivity, with the
 * user picked per test through me(). Each test taps a button on the tab, takes the started
 * activity with openNext and checks the rows of its RecyclerView against the server's data; some
 * then act on a row and reopen the screen to see the change. Error paths swap the reply with serve
 * or stop the server, and expect the shared network error toast.
 */
package com.example.logel.xnjk_student;

import android.content.ComponentName;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.example.logel.xnjk_student.Activity.BespeakActivity;
import com.example.logel.xnjk_student.Activity.FirstActivity;
import com.example.logel.xnjk_student.Activity.LearnActivity;
import com.example.logel.xnjk_student.Activity.MyCourseActivity;
import com.example.logel.xnjk_student.Activity.MyTeacherActivity;
import com.example.logel.xnjk_student.Activity.OrderActivity;
import com.example.logel.xnjk_student.Activity.PayActivity;
import com.example.logel.xnjk_student.Activity.SSQActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The "me" tab's screens: courses, reservations, bills, progress, teacher, service; and SSQActivity. */
public class MeTest extends AppTestBase {

    /**
     * Logs in as the given user and opens the "me" tab, the start point of most tests here.
     */
    private static FirstActivity me(String userName) {
        login(userName);
        return home(R.id.navigation_notifications);
    }

    /**
     * Checks one row's title and status; both view ids are passed because each list uses its own.
     */
    private static void assertRow(RecyclerView rows, int i, int titleId, String title, int statusId, String status) {
        View row = rows.getChildAt(i);
        assertEquals(title, text(row, titleId));
        assertEquals(status, text(row, statusId));
    }

    @Test
    public void myCoursesShowHeldAndComingClasses() {
        click(me(STUDENT), R.id.t_wdkbbtn);
        RecyclerView rows = list(openNext(MyCourseActivity.class), R.id.mycourse_list);
        assertEquals(2, rows.getChildCount());
        // Held classes show 已完成 on the learn button and coming ones 未上课; the time is checked on
        // the coming class.
        assertRow(rows, 0, R.id.mcc_title, "科目二 倒车入库", R.id.mcc_learnbtn, "已完成");
        assertRow(rows, 1, R.id.mcc_title, "科目二 侧方停车", R.id.mcc_learnbtn, "未上课");
        assertEquals("08:00-10:00", text(rows.getChildAt(1), R.id.mcc_time));
    }

    @Test
    public void reservationCanBeCancelled() throws Exception {
        FirstActivity first = me(STUDENT);
        click(first, R.id.t_wdyybtn);
        RecyclerView rows = list(openNext(BespeakActivity.class), R.id.bespeak_list);
        assertEquals(3, rows.getChildCount());
        assertRow(rows, 0, R.id.bespeak_title, "科目二 侧方停车", R.id.bespeak_status, "预约成功");
        assertRow(rows, 2, R.id.bespeak_title, "科目一 理论辅导", R.id.bespeak_status, "预约失败");
        // A failed reservation offers no cancel button.
        assertEquals(View.INVISIBLE, rows.getChildAt(2).findViewById(R.id.bespeak_okbtn).getVisibility());

        View cancel = rows.getChildAt(0).findViewById(R.id.bespeak_okbtn);
        cancel.performClick();
        waitForToast("操作成功");
        cancel.performClick(); // the list is not refreshed, so this asks for a cancelled reservation
        waitForToast("操作失败");

        // Reopened, the list has one row fewer and the cancelled reservation is gone, so the
        // former second row leads.
        click(first, R.id.t_wdyybtn);
        rows = list(openNext(BespeakActivity.class), R.id.bespeak_list);
        assertEquals(2, rows.getChildCount());
        assertEquals("科目二 倒车入库", text(rows.getChildAt(0), R.id.bespeak_title));

        // An error page, and a reply with a code that is neither success nor refusal, are no success.
        cancel = rows.getChildAt(0).findViewById(R.id.bespeak_okbtn);
        serve(502, "<html><body>Bad Gateway</body></html>");
        cancel.performClick();
        waitForToast("网络请求错误");
        // Reset so the next wait matches the new toast, not the one already shown with the same
        // text.
        ShadowToast.reset();
        serve(200, "{\"MobileHead\":{\"Code\":\"0\",\"Message\":\"服务器错误\"}}");
        cancel.performClick();
        waitForToast("网络请求错误");
    }

    @Test
    public void unpaidBillCanOnlyBePaidOnline() {
        FirstActivity first = me(STUDENT);
        click(first, R.id.t_wdzdbtn);
        RecyclerView rows = list(openNext(OrderActivity.class), R.id.order_list);
        assertEquals(2, rows.getChildCount());
        assertRow(rows, 0, R.id.order_title, "课时（报名)", R.id.order_status, "未支付");
        assertRow(rows, 1, R.id.order_title, "全包", R.id.order_status, "已支付");
        // A paid bill hides its pay button.
        assertEquals(View.INVISIBLE, rows.getChildAt(1).findViewById(R.id.order_okbtn).getVisibility());

        rows.getChildAt(0).findViewById(R.id.order_okbtn).performClick();
        Intent payIntent = nextStarted();
        // The bill opens the pay screen with from=1; getIntExtra's default 0 would show the extra
        // missing.
        assertEquals(1, payIntent.getIntExtra("from", 0));
        PayActivity pay = open(payIntent, PayActivity.class);
        // The total is the bill's own price, 150.
        assertEquals("总计：￥150", text(pay, R.id.pay_price));
        // Offline payment is refused for lesson fees as soon as it is picked, so no valid method
        // is left selected.
        click(pay, R.id.pay_rxx);
        waitForToast("课时费支付暂时不支持线下方式！");
        click(pay, R.id.pay_okbtn);
        waitForToast("请选择有效支付方式");
        // Alipay can be picked, but the payment does not complete.
        click(pay, R.id.pay_rzfb);
        click(pay, R.id.pay_okbtn);
        waitForToast("支付未完成：暂不支持支付宝、微信支付，订单仍未支付");

        // Reopening the bills shows the bill still unpaid after both attempts.
        click(first, R.id.t_wdzdbtn);
        rows = list(openNext(OrderActivity.class), R.id.order_list);
        assertEquals("未支付", text(rows.getChildAt(0), R.id.order_status));
    }

    @Test
    public void learningProgressShowsPassedAndFailed() {
        click(me(STUDENT), R.id.t_xxjdbtn);
        RecyclerView rows = list(openNext(LearnActivity.class), R.id.learn_list);
        assertEquals(3, rows.getChildCount());
        // The first and third steps are checked: passed and failed show on the status button.
        assertRow(rows, 0, R.id.learn_title, "入学报名", R.id.learn_okbtn, "已通过");
        assertRow(rows, 2, R.id.learn_title, "科目二 场地驾驶技能", R.id.learn_okbtn, "未通过");
    }

    @Test
    public void myTeacherCourseCanBeReservedOnce() {
        FirstActivity first = me(STUDENT);
        click(first, R.id.t_wdjlbtn);
        MyTeacherActivity teacher = openNext(MyTeacherActivity.class);
        View v = teacher.getWindow().getDecorView();
        assertEquals("王建国", text(v, R.id.myteacher_name));
        assertEquals("13900000001", text(v, R.id.myteacher_phone));
        assertEquals("五华训练场", text(v, R.id.myteacher_place));
        assertEquals("科目二 侧方停车", text(v, R.id.myteacher_course_name1));
        assertEquals("科目二 坡道定点停车与起步", text(v, R.id.myteacher_course_name2));
        assertEquals("科目三 道路驾驶", text(v, R.id.myteacher_course_name3));
        assertEquals("150/课时", text(v, R.id.myteacher_course_price2));
        // the first course is already reserved by this student, so it offers no button
        assertEquals(View.INVISIBLE, teacher.findViewById(R.id.myteacher_course_btn1).getVisibility());

        // The second course can be reserved once; a second tap is refused as a duplicate.
        click(teacher, R.id.myteacher_course_btn2);
        waitForToast("操作成功");
        click(teacher, R.id.myteacher_course_btn2);
        waitForToast("您已预约该课程");

        // The new reservation is listed first, awaiting confirmation.
        click(first, R.id.t_wdyybtn);
        RecyclerView rows = list(openNext(BespeakActivity.class), R.id.bespeak_list);
        assertRow(rows, 0, R.id.bespeak_title, "科目二 坡道定点停车与起步", R.id.bespeak_status, "待确认");
    }

    @Test
    public void myTeacherWithoutTeacherToastsAndOpensNothing() {
        // A user without a teacher gets a toast and no teacher screen.
        click(me(NO_TEACHER), R.id.t_wdjlbtn);
        waitForToast("尚未分配教练");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void myTeacherCopesWithNoServerARefusalWithoutBodyAndMissingFields() throws Exception {
        FirstActivity first = me(STUDENT);
        server.stop();
        click(first, R.id.t_wdjlbtn);
        waitForToast("网络请求错误");

        // A refusal carrying only a head still shows its message.
        serve(200, "{\"MobileHead\":{\"Code\":\"-1\",\"Message\":\"尚未分配教练\"}}");
        click(first, R.id.t_wdjlbtn);
        waitForToast("尚未分配教练");

        // A success body without any course fields still opens the teacher screen.
        serve(200, "{\"MobileHead\":{\"Code\":\"1\",\"Message\":\"\"},\"MobileBody\":{\"teacherId\":\"1\","
                + "\"teacherName\":\"王建国\",\"placeName\":\"五华训练场\",\"teacherMobile\":\"13900000001\"}}");
        click(first, R.id.t_wdjlbtn);
        Intent teacher = nextStarted();
        assertEquals(MyTeacherActivity.class.getName(), teacher.getComponent().getClassName());
        // With no courses in the body, the list extra is an empty list rather than null.
        assertEquals(new ArrayList<>(), teacher.getParcelableArrayListExtra("list"));
    }

    @Test
    public void contactServiceOpensTheDialer() {
        click(me(STUDENT), R.id.t_lxkfbtn);
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel", dial.getData().getScheme());
    }

    @Test
    public void ssqActivityIsDeclaredAndShowsItsTitle() throws Exception {
        // getActivityInfo throws NameNotFoundException for an activity missing from the manifest,
        // which fails the test.
        RuntimeEnvironment.getApplication().getPackageManager()
                .getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), SSQActivity.class), 0);
        SSQActivity ssq = Robolectric.buildActivity(SSQActivity.class).setup().get();
        // The content view's first child is the inflated layout root, and the title is the root's
        // first child.
        ViewGroup root = (ViewGroup) ((ViewGroup) ssq.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("省市区", ((android.widget.TextView) root.getChildAt(0)).getText().toString());
    }
}
