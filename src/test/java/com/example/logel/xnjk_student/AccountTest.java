/*
 * Drives the login, register, forgotten-password, logout and feedback screens through their views
 * against the server that AppTestBase starts, then checks the toasts shown, the activities started
 * and the texts displayed. SMS codes are read back from server.lastCode. A test that starts a code
 * countdown calls endCountdown before it returns, so the countdown's posts cannot reach the tests
 * that follow.
 */
package com.example.logel.xnjk_student;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.example.logel.xnjk_student.Activity.AdviceActivity;
import com.example.logel.xnjk_student.Activity.FirstActivity;
import com.example.logel.xnjk_student.Activity.ForgotPwdActivity;
import com.example.logel.xnjk_student.Activity.LoginActivity;
import com.example.logel.xnjk_student.Activity.RegisterActivity;
import com.example.logel.xnjk_student.Model.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account screens: login, register, forgotten password, logout and feedback. */
public class AccountTest extends AppTestBase {

    /**
     * An account the server does not know yet, so the code request succeeds for it, while STUDENT
     * is refused with "该手机号已注册".
     */
    private static final String NEW_PHONE = "13900001234";

    /** The seconds the code button's label shows. */
    private static int countdown(RegisterActivity reg) {
        // Idles the looper first, so any ticks already posted have updated the label before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // Strips the 秒 suffix, so a label of "57秒" gives 57; a label without a number, such as the
        // button's resting text, throws NumberFormatException.
        return Integer.parseInt(text(reg, R.id.register_codebtn).replace("秒", ""));
    }

    /**
     * Runs the screen's code countdown out at once. The screen never stops it, so it would go on
     * posting to the main looper for a minute, into the tests that follow.
     */
    private static void endCountdown(Activity screen) {
        // The screen's own AtomicBoolean, fetched by reflection, so each get() below sees the
        // value the screen's countdown sets.
        AtomicBoolean counting = ReflectionHelpers.getField(screen, "counting");
        waitFor("the code countdown to end", () -> {
            if (counting.get()) {
                // Zeroes the screen's T on every poll while counting is still true; waitFor then
                // idles the looper, letting the next tick see zero and stop.
                ReflectionHelpers.setField(screen, "T", 0);
            }
            return !counting.get();
        });
        // Runs whatever the last tick posted, so nothing from this screen is left queued on the
        // looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static LoginActivity loginScreen() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * With nobody logged in, the "me" tab opens LoginActivity; a good login then starts
     * FirstActivity and finishes the login screen, and the tab shows the name the server holds for
     * STUDENT.
     */
    @Test
    public void meTabLeadsToLoginThenShowsTheName() {
        FirstActivity first = home(R.id.navigation_notifications);
        LoginActivity login = openNext(LoginActivity.class);
        submitLogin(login, STUDENT, PASSWORD);
        FirstActivity back = openNext(FirstActivity.class);
        assertTrue(login.isFinishing());
        selectTab(back, R.id.navigation_notifications);
        assertEquals("张三", text(back, R.id.t_name));
    }

    /**
     * A wrong password gives "请求失败" from the server's reply; with the server stopped, the same
     * login gives "请求错误". Neither starts an activity, and User's name stays the "" that
     * startServer set.
     */
    @Test
    public void loginFailuresToastAndStayOnLogin() {
        LoginActivity login = submitLogin(loginScreen(), STUDENT, "wrong");
        waitForToast("请求失败");
        server.stop();
        submitLogin(login, STUDENT, PASSWORD);
        waitForToast("请求错误");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("", User.getName());
    }

    /**
     * Registers NEW_PHONE with the code the server sent, then logs in with it.
     */
    @Test
    public void registerWithSmsCodeThenLogIn() throws Exception {
        click(loginScreen(), R.id.login_regbtn);
        RegisterActivity reg = openNext(RegisterActivity.class);
        type(reg, R.id.register_phone, NEW_PHONE);
        click(reg, R.id.register_codebtn);
        waitForToast("验证码发送成功");
        type(reg, R.id.register_valiycode, server.lastCode(NEW_PHONE, 1));
        type(reg, R.id.register_pwd, PASSWORD);
        click(reg, R.id.register_okbtn);
        waitForToast("操作成功");
        // The code's countdown still runs; registering starts no second one, so it keeps to a second a step.
        int left = countdown(reg);
        // Two countdowns ticking together would take about 6 off the label in 3 seconds; a bound
        // of 4 allows one second of timing slack over the single expected countdown's 3.
        Thread.sleep(3000);
        assertTrue(left - countdown(reg) <= 4);
        endCountdown(reg);
        login(NEW_PHONE);
    }

    /**
     * Checks three refusals in turn: no phone number entered, a number already registered, and a
     * code that does not match.
     */
    @Test
    public void registerGuardsAndRefusals() {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        click(reg, R.id.register_codebtn);
        waitForToast("未输入手机号");
        type(reg, R.id.register_phone, STUDENT);
        click(reg, R.id.register_codebtn);
        waitForToast("该手机号已注册");
        type(reg, R.id.register_phone, NEW_PHONE);
        click(reg, R.id.register_codebtn);
        waitForToast("验证码发送成功");
        String code = server.lastCode(NEW_PHONE, 1);
        // Chooses a code that can never match: "111111" when the real code is "000000", and
        // "000000" otherwise.
        type(reg, R.id.register_valiycode, code.equals("000000") ? "111111" : "000000");
        type(reg, R.id.register_pwd, PASSWORD);
        click(reg, R.id.register_okbtn);
        waitForToast("操作失败");
        endCountdown(reg);
    }

    /**
     * Resets STUDENT's password with a type-2 code, then shows that the new password "654321"
     * leads to FirstActivity.
     */
    @Test
    public void forgotPasswordResetsIt() {
        click(loginScreen(), R.id.login_forget);
        ForgotPwdActivity forgot = openNext(ForgotPwdActivity.class);
        type(forgot, R.id.forgot_phone, STUDENT);
        click(forgot, R.id.forgot_codebtn);
        waitForToast("验证码发送成功");
        type(forgot, R.id.forgot_valiycode, server.lastCode(STUDENT, 2));
        type(forgot, R.id.forgot_pwd, "654321");
        click(forgot, R.id.forgot_okbtn);
        waitForToast("操作成功");
        endCountdown(forgot);
        submitLogin(loginScreen(), STUDENT, "654321");
        openNext(FirstActivity.class);
    }

    /**
     * Logout finishes the home screen and starts a new one; on that new screen the "me" tab leads
     * to LoginActivity again, which shows that the logged-in state is gone.
     */
    @Test
    public void logoutClearsTheNameAndReturnsHome() {
        login(STUDENT);
        FirstActivity first = home(R.id.navigation_notifications);
        assertEquals("张三", text(first, R.id.t_name));
        click(first, R.id.t_logout);
        Intent home = nextStarted();
        assertTrue(first.isFinishing());
        FirstActivity again = open(home, FirstActivity.class);
        selectTab(again, R.id.navigation_notifications);
        openNext(LoginActivity.class);
    }

    /**
     * An empty opinion is refused with a toast; after text is entered, the same button gets the
     * thank-you toast.
     */
    @Test
    public void feedbackNeedsTextThenThanks() {
        login(STUDENT);
        click(home(R.id.navigation_notifications), R.id.t_advide);
        AdviceActivity advice = openNext(AdviceActivity.class);
        click(advice, R.id.advice_okbtn);
        waitForToast("意见没有填写");
        type(advice, R.id.advice_ad, "希望增加周末的课程");
        type(advice, R.id.advice_phone, STUDENT);
        click(advice, R.id.advice_okbtn);
        waitForToast("感谢您的意见，我们会尽快处理。");
    }
}
