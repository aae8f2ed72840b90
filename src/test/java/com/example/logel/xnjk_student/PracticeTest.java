/*
 * Exercises the practice tab: sequential, random, pre-exam and special practice in
 * QusetionActivity, the mock test and its records, wrong answers, key points, subject two videos,
 * and the login and teacher checks. Several helpers read QusetionActivity's private fields
 * clickNum, errorCount and countDown through ReflectionHelpers, so renaming those fields breaks
 * these tests. A wrong answer raises errorCount only after the server saves it, so answerWrong
 * waits on that counter; a right answer fetches the next question, so waitForQuestion waits on its
 * text. A mock test starts a countdown thread, which stopCountdown must end before the test
 * returns.
 */
package com.example.logel.xnjk_student;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.logel.xnjk_student.Activity.FirstActivity;
import com.example.logel.xnjk_student.Activity.KeyPointActivity;
import com.example.logel.xnjk_student.Activity.MyErrorActivity;
import com.example.logel.xnjk_student.Activity.QusetionActivity;
import com.example.logel.xnjk_student.Activity.TestRecordActivity;
import com.example.logel.xnjk_student.Activity.VideoActivity;
import com.example.logel.xnjk_student.Activity.ZXActivity;
import com.example.logel.xnjk_student.Model.QuestionModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The practice tab: question walks, mock test, classifications, records, wrong answers, subject two. */
public class PracticeTest extends AppTestBase {
    // The seed's bank in order (11 questions); answers A, A, B, B.
    private static final String Q1 = "驾驶机动车遇到红灯亮时，应当怎样？";
    /**
     * Q2 to Q4 follow Q1 in the bank; Q4 is a true/false question.
     */
    private static final String Q2 = "图中这个标志是什么含义？";
    private static final String Q3 = "黄灯持续闪烁时，表示什么？";
    private static final String Q4 = "路口绿灯亮时，转弯的机动车可以不让被放行的直行车辆先行。";

    @Test
    public void sequentialPracticeMovesOnWhenRightExplainsWhenWrongAndWalksHistory() {
        login(STUDENT);
        click(home(R.id.navigation_dashboard), R.id.s_sxlxbtn);
        QusetionActivity q = openNext(QusetionActivity.class);
        // The counter reads position/total, here the first of 11.
        assertShows(q, Q1, "1/11");
        assertEquals("停车等待", text(q, R.id.question_ro1));
        assertEquals(View.VISIBLE, q.findViewById(R.id.question_ro4).getVisibility());

        click(q, R.id.question_ro1);                 // A, right
        waitForQuestion(q, Q2, "2/11");
        click(q, R.id.question_ro1);                 // A, right
        waitForQuestion(q, Q3, "3/11");
        click(q, R.id.question_ro2);                 // B, right
        waitForQuestion(q, Q4, "4/11");
        // True/false questions use two options and hide the third and fourth.
        assertEquals("错误", text(q, R.id.question_ro2));
        assertEquals(View.INVISIBLE, q.findViewById(R.id.question_ro3).getVisibility());
        assertEquals(View.INVISIBLE, q.findViewById(R.id.question_ro4).getVisibility());

        // A wrong answer stays on the question and shows the explanation headed by the right
        // answer; the counter does not move.
        answerWrong(q, R.id.question_ro1);          // answer is B
        assertEquals(View.VISIBLE, q.findViewById(R.id.question_explain).getVisibility());
        assertTrue(text(q, R.id.question_explain).startsWith("答案：B"));
        assertEquals("4/11", text(q, R.id.question_total));

        click(q, R.id.question_lastbtn);            // revisits the logged question (type 5)
        waitForQuestion(q, Q3, "3/11");
        // Going back restores the four-option layout that Q4 hid.
        assertEquals(View.VISIBLE, q.findViewById(R.id.question_ro3).getVisibility());
        // Next from history returns to Q4, the question the walk had reached.
        click(q, R.id.question_nextbtn);
        waitForQuestion(q, Q4, "4/11");
    }

    @Test
    public void randomAndPreExamPracticeOpenQuestionsAndTheFirstHasNoPrevious() {
        login(STUDENT);
        FirstActivity first = home(R.id.navigation_dashboard);
        click(first, R.id.s_kqlxbtn);
        // Pre-exam practice opens on the bank's first question.
        assertShows(openNext(QusetionActivity.class), Q1, "1/11");

        click(first, R.id.s_sjlxbtn);
        QusetionActivity random = openNext(QusetionActivity.class);
        // The random question is not fixed, so only the counter and a non-empty question are
        // checked.
        assertEquals("1/11", text(random, R.id.question_total));
        assertFalse(text(random, R.id.question_ques).isEmpty());
        // On the first question, previous is refused with a toast.
        click(random, R.id.question_lastbtn);
        waitForToast("已经是第一题了");
    }

    @Test
    public void mockTestHandsInTheTallyAndReturnsHome() throws Exception {
        login(STUDENT);
        QusetionActivity q = startMockTest();
        assertEquals(View.VISIBLE, q.findViewById(R.id.question_testbtn).getVisibility());
        // A mock test counts 100 questions.
        assertEquals("1/100", text(q, R.id.question_total));
        // The wrong option is worked out from the question the intent carries, so the test does
        // not rely on which question opens.
        answerWrong(q, wrongOption(q));
        click(q, R.id.question_testbtn);
        // The tally counts only answered questions: one done, one wrong.
        waitForToast("本次共做1题,错误1题");
        assertEquals(FirstActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(q.isFinishing());
        // Handing in finishes the screen but leaves the countdown running, so it is stopped here.
        stopCountdown(q);
    }

    @Test
    public void testRecordsListTheHandedInMockTest() throws Exception {
        login(STUDENT);
        QusetionActivity q = startMockTest();
        answerWrong(q, wrongOption(q));
        click(q, R.id.question_testbtn);
        waitForToast("本次共做1题,错误1题");
        nextStarted();                               // back home
        stopCountdown(q);

        click(home(R.id.navigation_dashboard), R.id.s_ksjlbtn);
        RecyclerView rows = list(openNext(TestRecordActivity.class), R.id.testrecord_list);
        assertEquals(1, rows.getChildCount());
        // The record counts every question not answered wrong as right: 100 − 1 = 99.
        assertEquals("答错:1", text(rows.getChildAt(0), R.id.testrecord_error));
        assertEquals("答对:99", text(rows.getChildAt(0), R.id.testrecord_ok));
    }

    @Test
    public void failedFetchesToastAndLeaveTheQuizOnItsQuestion() throws Exception {
        login(STUDENT);
        FirstActivity first = home(R.id.navigation_dashboard);
        click(first, R.id.s_zxlxbtn);
        // The classification row is taken while the server is up so it can be tapped later, after
        // the server is stopped.
        View classification = list(openNext(ZXActivity.class), R.id.zx_list).getChildAt(0);
        click(first, R.id.s_sxlxbtn);
        QusetionActivity q = openNext(QusetionActivity.class);

        // With the server stopped, both next and restarting practice fail with a toast.
        server.stop();
        failsWithToast(q.findViewById(R.id.question_nextbtn));
        assertStillOnFirst(q);
        failsWithToast(first.findViewById(R.id.s_sxlxbtn));

        // A refusal whose body holds no question
        serve(200, "{\"MobileHead\":{\"Code\":\"-1\",\"Message\":\"请先登录\"},\"MobileBody\":{}}");
        failsWithToast(q.findViewById(R.id.question_ro1)); // right, so it asks for the next
        assertStillOnFirst(q);
        failsWithToast(first.findViewById(R.id.s_sxlxbtn));
        // A classification row fails the same way on the refusal.
        failsWithToast(classification);
    }

    /** Taps the view and waits for the error toast it brings. */
    private static void failsWithToast(View tapped) {
        // Reset first so an earlier toast with the same text cannot satisfy the wait.
        ShadowToast.reset();
        tapped.performClick();
        waitForToast("网络请求错误");
    }

    private static void assertStillOnFirst(QusetionActivity q) {
        assertShows(q, Q1, "1/11");
        // clickNum still 1 and next still enabled: a failed fetch neither moves the counter nor
        // leaves the button disabled.
        assertEquals(1, (int) ReflectionHelpers.<Integer>getField(q, "clickNum"));
        assertTrue(q.findViewById(R.id.question_nextbtn).isEnabled());
    }

    @Test
    public void specialPracticeListsClassificationsAndPracticesTheChosenOne() {
        login(STUDENT);
        click(home(R.id.navigation_dashboard), R.id.s_zxlxbtn);
        RecyclerView rows = list(openNext(ZXActivity.class), R.id.zx_list);
        assertEquals(3, rows.getChildCount());
        assertEquals("交通信号", text(rows.getChildAt(0), R.id.zx_name));
        // zx_count shows each classification's question count; the second row's 3 matches the 1/3
        // counter once opened.
        assertEquals("4", text(rows.getChildAt(0), R.id.zx_count));
        assertEquals("道路交通安全法规", text(rows.getChildAt(1), R.id.zx_name));
        assertEquals("3", text(rows.getChildAt(1), R.id.zx_count));

        rows.getChildAt(1).performClick();
        QusetionActivity q = openNext(QusetionActivity.class);
        assertShows(q, "驾驶机动车在道路上违反道路交通安全法的行为，属于什么行为？", "1/3");
        // The chosen classification's type goes to the question screen as the qtype string extra,
        // "3" for the second row.
        assertEquals("3", q.getIntent().getStringExtra("qtype"));
    }

    @Test
    public void myWrongAnswersListTheQuestionAnsweredWrong() {
        login(STUDENT);
        click(home(R.id.navigation_dashboard), R.id.s_sxlxbtn);
        QusetionActivity q = openNext(QusetionActivity.class);
        answerWrong(q, R.id.question_ro2);          // Q1's answer is A

        // The wrong answer just saved is listed with its question and explanation.
        click(home(R.id.navigation_dashboard), R.id.s_wdctbtn);
        RecyclerView rows = list(openNext(MyErrorActivity.class), R.id.myeer_list);
        assertEquals(1, rows.getChildCount());
        assertEquals("问题:" + Q1, text(rows.getChildAt(0), R.id.myerr_question));
        assertEquals("解释:红灯表示禁止通行，应在停止线以外停车等待。", text(rows.getChildAt(0), R.id.myerr_explain));
    }

    @Test
    public void keyPointsOpenTheirScreen() {
        login(STUDENT);
        click(home(R.id.navigation_dashboard), R.id.s_ksydbtn);
        KeyPointActivity k = openNext(KeyPointActivity.class);
        ArrayList<View> found = new ArrayList<>();
        // Exactly one view in the key points screen carries the title text.
        k.getWindow().getDecorView().findViewsWithText(found, "考试要点", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
    }

    @Test
    public void subjectTwoShowsVideoPanelsAndSubjectOneReturns() {
        FirstActivity first = home(R.id.navigation_dashboard);
        click(first, R.id.s_km2btn);
        // Idling the main looper runs the pending tab switch before views are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // Subject two replaces subject one's panel, so subject one's buttons are gone.
        assertNull(first.findViewById(R.id.s_sxlxbtn));

        click(first, R.id.ff_zj);
        VideoActivity video = openNext(VideoActivity.class);
        // ff_zj opens the video at index 3, titled 直角转弯.
        assertEquals(3, video.getIntent().getIntExtra("index", 0));
        JCVideoPlayerStandard player = video.findViewById(R.id.videoplayer);
        assertEquals("直角转弯", player.titleTextView.getText().toString());

        // Switching back restores subject one's buttons and removes the video panels.
        click(first, R.id.f_km1btn);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(first.findViewById(R.id.s_sxlxbtn));
        assertNull(first.findViewById(R.id.ff_zj));
    }

    @Test
    public void practiceNeedsLoginAndATeacher() {
        // Practice checks login first, then the assigned teacher, each with a toast and no screen
        // opened.
        click(home(R.id.navigation_dashboard), R.id.s_sxlxbtn);
        waitForToast("尚未登录");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        login(NO_TEACHER);
        click(home(R.id.navigation_dashboard), R.id.s_sxlxbtn);
        waitForToast("尚未分配教练");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private static QusetionActivity startMockTest() {
        // The mock test opens from the practice tab; the caller must stop its countdown before the
        // test ends.
        click(home(R.id.navigation_dashboard), R.id.s_mnksbtn);
        return openNext(QusetionActivity.class);
    }

    /**
     * Stops the mock test's countdown as leaving the screen does. Handing in only finishes the
     * screen, so the countdown would go on posting to the main looper, into the tests that follow.
     */
    private static void stopCountdown(QusetionActivity q) throws InterruptedException {
        Thread countDown = ReflectionHelpers.getField(q, "countDown");
        countDown.interrupt();
        // join waits for the interrupted thread to end, and idling then runs whatever it posted
        // before ending.
        countDown.join();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** An option other than the right one for the question the screen opened on. */
    private static int wrongOption(QusetionActivity q) {
        QuestionModel first = (QuestionModel) q.getIntent().getSerializableExtra("question");
        // The opening question arrives as the serialized "question" extra; any option but its
        // answer is wrong: B when the answer is A, otherwise A.
        return "A".equals(first.getAnswer()) ? R.id.question_ro2 : R.id.question_ro1;
    }

    /** Picks a wrong option and waits until the server has confirmed the error (saveError). */
    private static void answerWrong(QusetionActivity q, int option) {
        // The count is read before the tap so the wait needs exactly one more error, e.g. 0 before
        // and 1 after.
        int before = ReflectionHelpers.<Integer>getField(q, "errorCount");
        click(q, option);
        waitFor("the wrong answer to be saved", () -> ReflectionHelpers.<Integer>getField(q, "errorCount") == before + 1);
    }

    private static void waitForQuestion(QusetionActivity q, String question, String counter) {
        // The counter is checked only once the question text has arrived.
        waitFor("question " + question, () -> question.equals(text(q, R.id.question_ques)));
        assertEquals(counter, text(q, R.id.question_total));
    }

    private static void assertShows(QusetionActivity q, String question, String counter) {
        // Asserts without waiting, for a screen already showing its question.
        assertEquals(question, text(q, R.id.question_ques));
        assertEquals(counter, text(q, R.id.question_total));
    }
}
