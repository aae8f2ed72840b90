package com.example.logel.xnjk_student;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.logel.xnjk_student.Activity.FirstActivity;
import com.example.logel.xnjk_student.Activity.LoginActivity;
import com.example.logel.xnjk_student.Model.User;
import com.example.logel.xnjk_student.base.HttpUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import schoolserver.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against a fresh school server stand-in on the port the app's API_HOST names, with
 * nobody logged in. OkHttp answers on its own threads, so the helpers wait with a bound, idling the
 * main looper, instead of sleeping.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final String STUDENT = "13800000001";
    protected static final String NO_TEACHER = "13800000002";
    protected static final String PASSWORD = "123456";

    protected SchoolServer server;
    private HttpServer plain;
    /** What any thread of the app threw and did not catch: on a device, each would end the app. */
    private final List<Throwable> crashes = new CopyOnWriteArrayList<>();

    @Before
    public void startServer() {
        // This collects throws from every thread, OkHttp's included, so stopServer can fail the
        // test instead of the crash going unseen.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        // The server listens on the port in API_HOST, so the app's requests reach it unchanged.
        server = new SchoolServer(Uri.parse(host()).getPort());
        server.start();
        // User's values are static and outlive each test, so every test starts logged out.
        User.setName("");
        User.setAccountId("");
        User.setTeacherId("");
        User.setPlaceId("");
    }

    /** The server address the app's API_HOST string names. */
    protected static String host() {
        return RuntimeEnvironment.getApplication().getString(R.string.API_HOST);
    }

    @After
    public void stopServer() {
        server.stop();
        if (plain != null) {
            plain.stop(0);
        }
        // This is checked after both servers stop, so a failing assert still frees the port for
        // the next test.
        assertTrue("the app crashed: " + crashes, crashes.isEmpty());
    }

    /** Puts a plain server in the stand-in's place that answers every request with this status and body. */
    protected void serve(int status, String body) throws Exception {
        // A latch of 0 is already open, so answers go out at once.
        serve(status, body, new CountDownLatch(0));
    }

    /** As serve(status, body), but each answer waits until the gate is open. */
    protected void serve(int status, String body, CountDownLatch gate) throws Exception {
        // The port must be free before the plain server binds it.
        server.stop();
        if (plain != null) {
            plain.stop(0);
        }
        // A backlog of 0 lets the system choose its default queue length.
        plain = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), Uri.parse(host()).getPort()), 0);
        plain.createContext("/", ex -> {
            try {
                gate.await();
            } catch (InterruptedException e) {
                // If the wait is interrupted, the request is left unanswered.
                return;
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(status, bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        // The default executor runs handlers one at a time on the server's own thread. A pool
        // keeps a gated answer from holding up the others.
        plain.setExecutor(Executors.newCachedThreadPool());
        plain.start();
    }

    /** Waits until every request of the app has been answered and its callback has returned. */
    protected static void waitForReplies() throws Exception {
        // The client is read by field name, so it must keep the name "client" in HttpUtil.
        Field client = HttpUtil.class.getDeclaredField("client");
        client.setAccessible(true);
        Dispatcher dispatcher = ((OkHttpClient) client.get(null)).dispatcher();
        // A call stays counted until its callback has returned, so this also waits for the work
        // the callbacks do.
        waitFor("replies handled", () -> dispatcher.runningCallsCount() == 0);
    }

    /** Waits until the condition holds, running the main looper's work meanwhile. */
    protected static void waitFor(String what, Callable<Boolean> condition) {
        // The wait is bounded at 10 seconds, so a hung request fails the test instead of hanging
        // it.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                // Idling first runs anything the callbacks posted before the condition is checked.
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting for " + what);
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // fail throws an Error rather than an Exception, so a timeout passes through without
            // being wrapped.
            throw new AssertionError(e);
        }
    }

    /** The next activity the app asked to start, waited for. */
    protected static Intent nextStarted() {
        final Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the intent is kept here for the
        // caller.
        waitFor("an activity to start", () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Opens the activity the intent names, as Android would. */
    protected static <T extends Activity> T open(Intent intent, Class<T> expected) {
        // Opening the wrong screen fails here, before any setup runs.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Opens the next started activity, which must be of the expected class. */
    protected static <T extends Activity> T openNext(Class<T> expected) {
        return open(nextStarted(), expected);
    }

    protected static String waitForToast(String text) {
        // Only the latest toast counts. A matching toast that was replaced by a later one is
        // missed.
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** The row views a list shows, after laying it out. */
    protected static RecyclerView list(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        // Without a measure and layout pass, the list binds no rows and has no children. The fixed
        // 1080×4000 size gives room for the rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    protected static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Types the credentials into the login screen and submits them. */
    protected static LoginActivity submitLogin(LoginActivity login, String userName, String password) {
        type(login, R.id.login_name, userName);
        type(login, R.id.login_pwd, password);
        click(login, R.id.login_loginBtn);
        return login;
    }

    /** Logs in through the login screen, as the "me" tab leads a logged-out user to do. */
    protected static void login(String userName) {
        submitLogin(Robolectric.buildActivity(LoginActivity.class).setup().get(), userName, PASSWORD);
        Intent home = nextStarted();
        // A successful login always starts FirstActivity.
        assertEquals(FirstActivity.class.getName(), home.getComponent().getClassName());
    }

    /** Selects a bottom tab of a home screen, as a tap on it does. */
    protected static void selectTab(FirstActivity first, int tab) {
        ((BottomNavigationView) first.findViewById(R.id.navigation)).setSelectedItemId(tab);
        // Idling runs the work the selection posted before the caller reads any views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The home screen with the given bottom tab selected. */
    protected static FirstActivity home(int tab) {
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        if (tab != R.id.navigation_home) {
            selectTab(first, tab);
        }
        return first;
    }
}
