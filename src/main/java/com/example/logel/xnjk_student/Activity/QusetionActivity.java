/*
 * Runs a one-question-at-a-time quiz screen that starts from the QuestionModel passed in the
 * intent, fetches each further question from /questions/get and draws it through setUpUi. history
 * keeps the logId of each question shown, in order, and clickNum is the 1-based position of the
 * one on screen. Moving back replays a stored logId, and moving past the end asks the server for a
 * new question. A wrong choice reveals the explanation and reports the logId to
 * /questions/saveError, which builds up errorCount. In test mode a background countdown runs; when
 * it ends, as when the test button is pressed, toPostTest submits the count and returns to
 * FirstActivity.
 */
package com.example.logel.xnjk_student.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.example.logel.xnjk_student.Model.QuestionModel;
import com.example.logel.xnjk_student.Model.User;
import com.example.logel.xnjk_student.R;
import com.example.logel.xnjk_student.base.HttpUtil;
import com.example.logel.xnjk_student.base.LogUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;

import okhttp3.Call;
import okhttp3.Response;

public class QusetionActivity extends AppCompatActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private ImageView question_image;
    private ImageView question_back;
    private Button question_testbtn;
    private Button question_lastbtn;
    private Button question_total;
    private Button question_nextbtn;
    private TextView question_ques;
    private TextView question_explain;

    private QuestionModel qm;
    private RadioGroup question_rg1;
    private RadioButton question_ro1;
    private RadioButton question_ro2;
    private RadioButton question_ro3;
    private RadioButton question_ro4;

    /**
     * Read from the isTest extra; it switches on the countdown, the visible test button and the
     * fixed /100 counter.
     */
    private Boolean isTest=false;
    /**
     * Sent as the type of each request for a new question; a revisit sends "5" instead, as chosen
     * in getData.
     */
    private String qtype="1";//题目模式

    /**
     * 1-based position in history of the question on screen. It is moved before each fetch, and
     * stayOnShownQuestion resets it if the fetch fails. Example: history [a, b, c] with b shown
     * gives 2.
     */
    private int clickNum = 1;
    /**
     * Appended only by setUpUi and never trimmed, so its size is the number of distinct questions
     * shown, which toPostTest reports.
     */
    private ArrayList<String> history=new ArrayList<>();//记录问卷走过的路径，以logId
    /**
     * Raised once per question, when the server confirms its saveError call, and sent as
     * errorQuestions by toPostTest.
     */
    private int errorCount=0;
    /**
     * logIds whose wrong answer has been counted, so answering a revisited question wrong again
     * does not count it twice.
     */
    private HashSet<String> wrongLogIds=new HashSet<>();

    private User user;

    //模拟考试计时部分
    private int T =2700;
    /**
     * Created with the activity on the main thread, so the runnables the countdown thread posts
     * here update views on that thread.
     */
    private Handler mHandler = new Handler();
    private Thread countDown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qusetion);
        // The intent must carry the first question. setUpUi at the end of onCreate shows it and
        // records its logId as history[0], because clickNum starts at 1 while history is empty.
        qm=(QuestionModel) getIntent().getSerializableExtra("question");
        isTest=getIntent().getBooleanExtra("isTest",false);
        qtype=getIntent().getStringExtra("qtype");
        question_image = (ImageView) findViewById(R.id.question_image);
        question_back = (ImageView) findViewById(R.id.question_back);
        question_testbtn = (Button) findViewById(R.id.question_testbtn);
        question_lastbtn = (Button) findViewById(R.id.question_lastbtn);
        question_total = (Button) findViewById(R.id.question_total);
        question_nextbtn = (Button) findViewById(R.id.question_nextbtn);
        question_ques = (TextView) findViewById(R.id.question_ques);
        question_explain = (TextView) findViewById(R.id.question_explain);
        question_rg1= (RadioGroup) findViewById(R.id.question_rg1);
        question_ro1 = (RadioButton) findViewById(R.id.question_ro1);
        question_ro2 = (RadioButton) findViewById(R.id.question_ro2);
        question_ro3 = (RadioButton) findViewById(R.id.question_ro3);
        question_ro4 = (RadioButton) findViewById(R.id.question_ro4);

        // Answers come from clicks on the four buttons, handled in the default branch of onClick.
        question_ro1.setOnClickListener(this);
        question_ro2.setOnClickListener(this);
        question_ro3.setOnClickListener(this);
        question_ro4.setOnClickListener(this);
        if(isTest){

            // Starts the countdown only in test mode. onDestroy stops it.
            countDown = new Thread(new MyCountDownTimer());
            countDown.start();
        }
        question_back.setOnClickListener(this);
        question_testbtn.setOnClickListener(this);
        question_lastbtn.setOnClickListener(this);
        question_nextbtn.setOnClickListener(this);
        setUpUi(isTest,qm);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A screen that is gone hands in nothing when the time would have run out.
        if (countDown != null) {
            countDown.interrupt();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The back arrow behaves like the system back key.
            case R.id.question_back: super.onBackPressed();
                break;
            // The test button submits at once, whatever time the countdown still shows.
            case R.id.question_testbtn: toPostTest();
                break;
            // Disabled until setUpUi re-enables it, so repeated taps cannot queue several fetches.
            // A failed request re-enables it and goes back to the question shown.
            case R.id.question_lastbtn: question_lastbtn.setEnabled(false);
                clickNum-=1;
                getData();
                break;
            // Mirrors the previous button; stepping past the last stored question makes getData
            // fetch a new one.
            case R.id.question_nextbtn: question_nextbtn.setEnabled(false);
                clickNum+=1;
                getData();
                break;
            // Any other click is one of the four answer buttons, checked against the letter held
            // in qm.getAnswer().
            default:
                // A correct choice moves on as the next button does. A wrong one stays on the
                // question and calls toPassError, which reveals the explanation. A letter outside
                // A to D matches no case, so only the locking below happens.
                switch (qm.getAnswer()){
                    case "A":
                        if(v.getId()== R.id.question_ro1){
                            clickNum+=1;
                            getData();
                            break;
                        }
                        else{
                            toPassError();
                            break;
                        }
                    case "B":
                        if(v.getId()== R.id.question_ro2){
                            clickNum+=1;
                            getData();
                            break;
                        }
                        else{
                            toPassError();
                            break;
                        }
                    case "C":
                        if(v.getId()== R.id.question_ro3){
                            clickNum+=1;
                            getData();
                            break;
                        }
                        else{
                            toPassError();
                            break;
                        }
                    case "D":
                        if(v.getId()== R.id.question_ro4){
                            clickNum+=1;
                            getData();
                            break;
                        }
                        else{
                            toPassError();
                            break;
                        }
                }
                // All four answers are locked after any choice, so one question cannot be answered
                // twice. setUpUi unlocks them when the next question arrives, and after a wrong
                // answer only next or previous leads on.
                question_ro1.setEnabled(false);
                question_ro2.setEnabled(false);
                question_ro3.setEnabled(false);
                question_ro4.setEnabled(false);
                break;
        }
    }

    /**
     * Same answer check as the default branch of onClick, keyed on the checked radio id instead of
     * the clicked view.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        switch (qm.getAnswer()){
            case "A":
                if(checkedId== R.id.question_ro1){
                    clickNum+=1;
                    getData();
                    break;
                }
                else{
                    toPassError();
                    break;
                }
            case "B":
                if(checkedId== R.id.question_ro2){
                    clickNum+=1;
                    getData();
                    break;
                }
                else{
                    toPassError();
                    break;
                }
            case "C":
                if(checkedId== R.id.question_ro3){
                    clickNum+=1;
                    getData();
                    break;
                }
                else{
                    toPassError();
                    break;
                }
            case "D":
                if(checkedId== R.id.question_ro4){
                    clickNum+=1;
                    getData();
                    break;
                }
                else{
                    toPassError();
                    break;
                }
        }
    }

    //获取数据
    public void getData(){
        // Chooses the request from clickNum. Past the end of history it asks for the question
        // after the one shown, passing qtype and the current logId. Inside history it asks for the
        // stored logId with type "5". At zero or below it only shows a toast. Example: with
        // history [a, b, c], moving from 3 to 2 fetches b with type "5", and moving from 3 to 4
        // fetches a new question after c.
        if(clickNum>history.size()){
            getQuestion(isTest,qtype,qm.getLogId(),qm.getTestId(),qm.getClassification());
        }
        else if(clickNum>0){
            getQuestion(isTest,"5",history.get(clickNum-1),qm.getTestId(),qm.getClassification());
        }
        else{
            Toast.makeText(this,"已经是第一题了",Toast.LENGTH_SHORT).show();
        }
    }

    //获取试题
    public void getQuestion(Boolean isTest,String Qtype,String logId,String testId,String kp) {
        // Posts the request and returns at once. The callback later either replaces qm and hands
        // it to setUpUi or calls stayOnShownQuestion, so callers must move clickNum before
        // calling.
        String url = getResources().getString(R.string.API_HOST);
        url += "/questions/get";
        LogUtil.i("url", url);
        JSONObject json = new JSONObject();
        // getAccountId is static, so the unassigned user field is never dereferenced.
        json.put("accountId", user.getAccountId());
        // Qtype is qtype for a new question or "5" for a revisit, as getData decides.
        json.put("type", Qtype);
        json.put("testId", testId);
        json.put("logId", logId);
        json.put("classification",kp);
        LogUtil.i("json", json.toString());
        HttpUtil.postHttpRequest(url, json.toString(), new okhttp3.Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                stayOnShownQuestion();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String responseData = response.body().string();
                LogUtil.i("MyTeacherActivity", responseData);
                JSONObject jsonRes = JSONObject.parseObject(responseData);
                JSONObject mobileHead = JSONObject.parseObject(jsonRes.get("MobileHead").toString());
                JSONObject mobileBody = JSONObject.parseObject(jsonRes.get("MobileBody").toString());
                // A refusal's body may hold no question, so this gives null instead of throwing.
                JSONObject question=mobileBody.getJSONObject("question");
                // Code "1" means a question came back. The model is rebuilt field by field from
                // the body and its nested question object.
                if (mobileHead != null && mobileHead.getString("Code").equals("1")) {
                    // qm is replaced before setUpUi runs, so later answer checks and toPassError
                    // work on the new question.
                    qm = new QuestionModel();
                    qm.setTestId(mobileBody.get("testId").toString());
                    qm.setTotal(mobileBody.get("total").toString());
                    qm.setLogId(mobileBody.get("logId").toString());
                    qm.setAnswer(question.get("answer").toString());
                    qm.setClassification(question.get("classification").toString());
                    qm.setExplains(question.get("explains").toString());
                    qm.setId(question.get("id").toString());
                    qm.setOption1(question.get("option1").toString());
                    qm.setOption2(question.get("option2").toString());
                    qm.setOption3(question.get("option3").toString());
                    qm.setOption4(question.get("option4").toString());
                    qm.setPic(question.get("pic").toString());
                    qm.setQuestion(question.get("question").toString());
                    qm.setType(question.get("type").toString());
                    LogUtil.i("图片",qm.getPic());
                    setUpUi(isTest,qm);
                } else if (mobileHead != null && mobileHead.getString("Code").equals("-1")) {
                    stayOnShownQuestion();
                }
            }
        });
    }

    /**
     * A fetch that failed or was refused: shows the error and goes back to the question on screen,
     * with next and previous usable again.
     */
    private void stayOnShownQuestion() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(QusetionActivity.this, "网络请求错误", Toast.LENGTH_SHORT).show();
                // Derives the position from the question still held in qm instead of undoing one
                // step, so it is right whichever button moved clickNum. Example: with history [a,
                // b, c] and b shown, next moves clickNum to 3, and a failure resets it to
                // indexOf(b) + 1 = 2.
                clickNum = history.indexOf(qm.getLogId()) + 1;
                question_nextbtn.setEnabled(true);
                question_lastbtn.setEnabled(true);
            }
        });
    }

    //设置UI界面
    public void setUpUi(Boolean isTest,QuestionModel qm){
        // Runs on the UI thread because getQuestion calls it from the network callback. Each new
        // question starts with the choice cleared, every button usable and the explanation hidden
        // until a wrong answer shows it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                question_rg1.clearCheck();
                question_nextbtn.setEnabled(true);
                question_lastbtn.setEnabled(true);
                question_ro1.setEnabled(true);
                question_ro2.setEnabled(true);
                question_ro3.setEnabled(true);
                question_ro4.setEnabled(true);
                question_rg1.setEnabled(true);

                if(isTest){
                    question_testbtn.setVisibility(View.VISIBLE);
                    // Test mode counts against a fixed 100, while practice uses the total sent by
                    // the server. For example, clickNum 3 with total 50 shows 3/50.
                    question_total.setText(String.valueOf(clickNum)+"/100");
                }
                else {
                    question_testbtn.setVisibility(View.INVISIBLE);
                    question_total.setText(String.valueOf(clickNum)+"/"+qm.getTotal());
                }
                if(qm.getPic()!=null){
                    Glide.with(QusetionActivity.this).load(qm.getPic()).into(question_image);
                }
                question_explain.setVisibility(View.INVISIBLE);
                question_ques.setText(qm.getQuestion());
                // The answer letter and explanation are filled in now but stay hidden until
                // toPassError or toPostTest shows them.
                question_explain.setText("答案："+qm.getAnswer()+"\n解释："+qm.getExplains());
                // A question with only two options hides the third and fourth buttons. VISIBLE
                // must be set again each time, since the previous question may have hidden them.
                if(qm.getOption3().isEmpty()){
                    question_ro3.setVisibility(View.INVISIBLE);}
                else {
                    question_ro3.setVisibility(View.VISIBLE);
                }
                if(qm.getOption4().isEmpty()){
                    question_ro4.setVisibility(View.INVISIBLE);}
                else {
                    question_ro4.setVisibility(View.VISIBLE);
                }
                question_ro1.setText(qm.getOption1());
                question_ro2.setText(qm.getOption2());
                question_ro3.setText(qm.getOption3());
                question_ro4.setText(qm.getOption4());
                // Records only questions beyond the end of history. A revisit has clickNum at most
                // history.size(), so it adds no duplicate.
                if(clickNum>history.size()){
                    history.add(qm.getLogId());
                }
            }
        });
    }

    //答错是调用回传数据接口
    public void toPassError(){
        // Shows the explanation before the request, so the right answer appears even if the report
        // fails.
        question_explain.setVisibility(View.VISIBLE);
        String url = getResources().getString(R.string.API_HOST);
        url += "/questions/saveError";
        // Kept final so the callback reads the logId that was sent, not qm, which a later next tap
        // may already have replaced.
        final JSONObject json = new JSONObject();
        json.put("logId",qm.getLogId());

        HttpUtil.postHttpRequest(url, json.toString(), new okhttp3.Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(QusetionActivity.this, "网络请求错误", Toast.LENGTH_SHORT).show();
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String responseData = response.body().string();
                LogUtil.i("MyTeacherActivity", responseData);
                JSONObject jsonRes = JSONObject.parseObject(responseData);
                JSONObject mobileHead = JSONObject.parseObject(jsonRes.get("MobileHead").toString());
                if (mobileHead != null && mobileHead.getString("Code").equals("1")) {
                    // A failed or refused report leaves errorCount unchanged, so only confirmed
                    // mistakes reach toPostTest.
                    if (wrongLogIds.add(json.getString("logId"))) {
                        errorCount+=1;
                    }

                } else if (mobileHead != null && mobileHead.getString("Code").equals("-1")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(QusetionActivity.this, "网络请求错误", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    //提交模拟考试数据
    public void toPostTest(){
        // Reveals the current explanation and submits testId with the error count. Only a Code "1"
        // reply ends the session; anything else leaves the screen as it is.
        question_explain.setVisibility(View.VISIBLE);
        String url = getResources().getString(R.string.API_HOST);
        url += "/questions/savaTest";
        JSONObject json = new JSONObject();
        json.put("testId",qm.getTestId());
        // Holds only reports the server has already confirmed, so a saveError reply still on its
        // way is not included.
        json.put("errorQuestions",errorCount);

        HttpUtil.postHttpRequest(url, json.toString(), new okhttp3.Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(QusetionActivity.this, "网络请求错误", Toast.LENGTH_SHORT).show();
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String responseData = response.body().string();
                LogUtil.i("MyTeacherActivity", responseData);
                JSONObject jsonRes = JSONObject.parseObject(responseData);
                JSONObject mobileHead = JSONObject.parseObject(jsonRes.get("MobileHead").toString());
                if (mobileHead != null && mobileHead.getString("Code").equals("1")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // history.size() counts the distinct questions shown, including the
                            // one on screen. For example, 20 shown with 3 wrong reads
                            // 本次共做20题,错误3题.
                            Toast.makeText(QusetionActivity.this,"本次共做"+String.valueOf(history.size())+"题,错误"+String.valueOf(errorCount)+"题",Toast.LENGTH_SHORT).show();
                        }
                    });


                    //跳转回主页
                    Intent intent=new Intent(QusetionActivity.this,FirstActivity.class);
                    // If FirstActivity is already in the task, CLEAR_TOP closes the screens above
                    // it, and finish also ends this one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } else if (mobileHead != null && mobileHead.getString("Code").equals("-1")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(QusetionActivity.this, "网络请求错误", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    //实现倒计时程序
    class MyCountDownTimer implements Runnable{

        /**
         * Ticks once a second: it posts the remaining time to the test button as minutes and
         * seconds, sleeps, then decrements. T = 125 shows 2分5秒, and the starting 2700 shows 45分0秒.
         * Reaching zero posts toPostTest to the main thread.
         */
        @Override
        public void run() {
            while (T >0){
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        question_testbtn.setText(T /60 + "分" + T %60 + "秒");
                    }
                });
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // Interrupted by onDestroy: the screen is gone.
                    return;
                }
                T--;
            }
            // 倒计时结束后事件
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    toPostTest();
                }
            });
            // Reset after the handoff, so a later countdown would start from the full 2700
            // seconds.
            T =2700;
        }
    }
}
