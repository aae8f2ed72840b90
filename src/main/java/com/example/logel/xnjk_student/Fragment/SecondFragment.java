/*
 * Hosts a practice menu whose buttons either swap FourFragment into the activity or, when
 * User.getName() is not empty, post a JSON request to the API_HOST server and open an activity
 * with the result. getQuestion sends a question type and the account id, and packs the returned
 * question into a QuestionModel for QusetionActivity. getZX, getTestRecord and getMyError each
 * fetch one page of a list. They unwrap it with getArrayData, convert it with Gson, and pass it
 * under the "list" extra. Replies arrive on OkHttp callback threads, so each handler checks
 * getActivity before it starts an activity.
 */
package com.example.logel.xnjk_student.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.logel.xnjk_student.Activity.KeyPointActivity;
import com.example.logel.xnjk_student.Activity.MyErrorActivity;
import com.example.logel.xnjk_student.Activity.QusetionActivity;
import com.example.logel.xnjk_student.Activity.TestRecordActivity;
import com.example.logel.xnjk_student.Activity.ZXActivity;
import com.example.logel.xnjk_student.Model.MyErrorModel;
import com.example.logel.xnjk_student.Model.QuestionModel;
import com.example.logel.xnjk_student.Model.TestRecordModel;
import com.example.logel.xnjk_student.Model.User;
import com.example.logel.xnjk_student.Model.ZXModel;
import com.example.logel.xnjk_student.R;
import com.example.logel.xnjk_student.base.HttpUtil;
import com.example.logel.xnjk_student.base.LogUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import static com.example.logel.xnjk_student.base.MyApplication.showToast;

public class SecondFragment extends Fragment implements View.OnClickListener {
    private Button s_km1btn, s_km2btn, s_sxlxbtn, s_zxlxbtn, s_kqlxbtn, s_sjlxbtn, s_ksydbtn, s_mnksbtn, s_wdctbtn, s_ksjlbtn;
    private FourFragment fourFragment;
    /**
     * Rebuilt on each reply that carries Code "1" in getQuestion, and handed to QusetionActivity
     * as the "question" extra.
     */
    private QuestionModel qm;
    /**
     * onClick sets isTest and qtype just before each getQuestion call. The reply callback reads
     * qtype from this field, not from the Qtype parameter, to fill the "qtype" extra.
     */
    private Boolean isTest = false;
    private String qtype = "1";
    /**
     * Created fresh in onCreateView. getQuestion, getTestRecord and getMyError read its teacher id
     * and account id.
     */
    private User user;

    public SecondFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_second, container, false);
        user = new User();
        s_km1btn = (Button) root.findViewById(R.id.s_km1btn);
        s_km1btn.setOnClickListener(this);
        s_km2btn = (Button) root.findViewById(R.id.s_km2btn);
        s_km2btn.setOnClickListener(this);
        s_kqlxbtn = (Button) root.findViewById(R.id.s_kqlxbtn);
        s_kqlxbtn.setOnClickListener(this);
        s_ksydbtn = (Button) root.findViewById(R.id.s_ksydbtn);
        s_ksydbtn.setOnClickListener(this);
        s_wdctbtn = (Button) root.findViewById(R.id.s_wdctbtn);
        s_wdctbtn.setOnClickListener(this);
        s_ksjlbtn = (Button) root.findViewById(R.id.s_ksjlbtn);
        s_ksjlbtn.setOnClickListener(this);
        s_sxlxbtn = (Button) root.findViewById(R.id.s_sxlxbtn);
        s_sxlxbtn.setOnClickListener(this);
        s_zxlxbtn = (Button) root.findViewById(R.id.s_zxlxbtn);
        s_zxlxbtn.setOnClickListener(this);
        s_sjlxbtn = (Button) root.findViewById(R.id.s_sjlxbtn);
        s_sjlxbtn.setOnClickListener(this);
        s_mnksbtn = (Button) root.findViewById(R.id.s_mnksbtn);
        s_mnksbtn.setOnClickListener(this);
        return root;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // s_km2btn skips the login check. It swaps FourFragment into R.id.content, creating it
            // once and reusing it on later clicks.
            case R.id.s_km2btn:
                if (fourFragment == null) {
                    fourFragment = new FourFragment();
                }
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content, fourFragment).commit();
                break;
            default:
                // Every other button needs a non-empty User.getName(). Otherwise only a short
                // toast appears, and no request is sent and no activity opens.
                if("".equals(User.getName())){
                    Toast.makeText(getActivity(), "尚未登录", Toast.LENGTH_SHORT).show();
                }else {
                    switch (v.getId()) {
                        // Each practice button sets qtype and isTest, then calls getQuestion with
                        // empty logId, testId and classification. s_sxlxbtn and s_kqlxbtn send
                        // type "1", s_sjlxbtn sends "2", and s_mnksbtn sends "4" with isTest true.
                        case R.id.s_sxlxbtn:
                            qtype = "1";
                            isTest = false;
                            getQuestion(isTest, qtype, "", "", "");
                            break;
                        case R.id.s_zxlxbtn:
                            getZX();
                            break;
                        //考前练习
                        case R.id.s_kqlxbtn:
                            qtype = "1";
                            isTest = false;
                            getQuestion(isTest, qtype, "", "", "");
                            break;
                        //随机练习
                        case R.id.s_sjlxbtn:
                            qtype = "2";
                            isTest = false;
                            getQuestion(isTest, qtype, "", "", "");
                            break;
                        //考试要点
                        case R.id.s_ksydbtn:
                            // Opens KeyPointActivity directly, without any request.
                            Intent intent1 = new Intent(getActivity(), KeyPointActivity.class);
                            startActivity(intent1);
                            break;
                        //模拟考试
                        case R.id.s_mnksbtn:
                            qtype = "4";
                            isTest = true;
                            getQuestion(isTest, qtype, "", "", "");
                            break;
                        //考试记录
                        case R.id.s_ksjlbtn:
                            getTestRecord();
                            break;
                        //我的错题
                        case R.id.s_wdctbtn:
                            getMyError();
                            break;
                    }
                }
                break;
        }
    }

    //获取试题
    public void getQuestion(Boolean isTest, String Qtype, String logId, String testId, String cname) {
        // The URL is the API_HOST string resource followed by "/questions/get". When the user's
        // teacher id is "0", the method stops with a toast before any request is built.
        String url = getResources().getString(R.string.API_HOST);
        if (user.getTeacherId().equals("0")) {
            Toast.makeText(getActivity(), "尚未分配教练", Toast.LENGTH_SHORT).show();
            return;
        } else {
            url += "/questions/get";
            LogUtil.i("url", url);
            // The body carries accountId, type, testId, logId and classification. Empty strings
            // passed from onClick are sent as empty values, not left out.
            JSONObject json = new JSONObject();
            json.put("accountId", user.getAccountId());
            json.put("type", Qtype);
            json.put("testId", testId);
            json.put("logId", logId);
            json.put("classification", cname);
            LogUtil.i("json", json.toString());
            HttpUtil.postHttpRequest(url, json.toString(), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // OkHttp runs this callback on a background thread, so the toast is posted to
                    // the main thread.
                    showToast("网络请求错误");
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String responseData = response.body().string();
                    LogUtil.i("MyTeacherActivity", responseData);

                    JSONObject json1 = JSONObject.parseObject(responseData);
                    // The reply must hold MobileHead and MobileBody before Code is checked; a
                    // refusal's MobileBody may hold no "question", which leaves question null.
                    JSONObject head = JSONObject.parseObject(json1.get("MobileHead").toString());

                    JSONObject data = JSONObject.parseObject(json1.get("MobileBody").toString());

                    JSONObject question = data.getJSONObject("question");
                    // Only Code "1" builds the model and opens QusetionActivity. Code "-1" shows
                    // the network-error toast, and any other code does nothing.
                    if (head != null && head.getString("Code").equals("1")) {
                        qm = new QuestionModel();
                        // testId, total and logId come from MobileBody itself, and the remaining
                        // fields come from its nested question object. Each get(...).toString()
                        // needs its key to be present in the reply.
                        qm.setTestId(data.get("testId").toString());
                        qm.setTotal(data.get("total").toString());
                        qm.setLogId(data.get("logId").toString());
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
                        // A fragment that has been detached meanwhile has no activity, and opens
                        // nothing.
                        if (getActivity() == null) {
                            return;
                        }
                        Intent intent = new Intent(getActivity(), QusetionActivity.class);
                        intent.putExtra("question", qm);
                        // isTest here is the method parameter, and qtype is the field; both hold
                        // what onClick set for this request.
                        intent.putExtra("isTest", isTest);
                        intent.putExtra("qtype", qtype);
                        startActivity(intent);
                    } else if (head != null && head.getString("Code").equals("-1")) {
                        showToast("网络请求错误");
                    }
                }
            });
        }
    }

    //获取分类列表，打开ZXActivity
    public void getZX() {
        // Asks for page 1 with pageSize 50 and sends no account id, so one request gives
        // ZXActivity the first page of classifications.
        String url = getResources().getString(R.string.API_HOST);
        url += "/questions/getClassification";
        LogUtil.i("url", url);
        JSONObject json = new JSONObject();
        json.put("pageNo", 1);
        json.put("pageSize", 50);

        LogUtil.i("json", json.toString());
        HttpUtil.postHttpRequest(url, json.toString(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                showToast("网络请求错误");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseData = response.body().string();
                LogUtil.i("responseData", responseData);
                // getArrayData returns an empty array for an error code or a malformed reply. In
                // that case cds stays an empty list and ZXActivity still opens with it.
                JSONArray reList = getArrayData(responseData, false);
                ArrayList<ZXModel> cds = new ArrayList<ZXModel>();
                if (reList.size() > 0) {

                    // Gson reads the array again from fastjson's text, reList.toString(). The
                    // anonymous TypeToken subclass keeps the List<ZXModel> element type, which a
                    // plain class literal would lose.
                    Gson gson = new Gson();
                    //将json数组数据转换为需要的数据 , 使用我们刚刚 new的TypeToken
                    cds = gson.fromJson(reList.toString(), new TypeToken<List<ZXModel>>() {}.getType());
                }
                // Same guard as in getQuestion, because the reply can arrive after the fragment
                // has left its activity.
                if (getActivity() == null) {
                    return;
                }
                Intent intent = new Intent(getActivity(), ZXActivity.class);
                // putParcelableArrayListExtra needs ZXModel to be Parcelable.
                intent.putParcelableArrayListExtra("list", cds);
                LogUtil.i("cds", cds.toString());
                startActivity(intent);
            }
        });
    }

    //获取本账号的考试记录，打开考试记录页
    public void getTestRecord() {
        // Follows the same flow as getZX, but sends the account id, asks for page 1 with 20
        // records, and opens TestRecordActivity.
        String url = getResources().getString(R.string.API_HOST);
        url += "/questions/getTestRecord";
        LogUtil.i("url", url);
        JSONObject json = new JSONObject();
        json.put("pageNo", 1);
        json.put("pageSize", 20);
        json.put("accountId", user.getAccountId());
        LogUtil.i("json", json.toString());
        HttpUtil.postHttpRequest(url, json.toString(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                showToast("网络请求错误");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseData = response.body().string();
                LogUtil.i("responseData", responseData);
                JSONArray reList = getArrayData(responseData, false);
                ArrayList<TestRecordModel> cds = new ArrayList<TestRecordModel>();
                // An empty array skips Gson, so TestRecordActivity receives an empty list rather
                // than null.
                if (reList.size() > 0) {

                    Gson gson = new Gson();
                    //将json数组数据转换为需要的数据 , 使用我们刚刚 new的TypeToken
                    cds = gson.fromJson(reList.toString(), new TypeToken<List<TestRecordModel>>() {}.getType());
                }
                if (getActivity() == null) {
                    return;
                }
                Intent intent = new Intent(getActivity(), TestRecordActivity.class);
                intent.putParcelableArrayListExtra("list", cds);
                LogUtil.i("cds", cds.toString());
                startActivity(intent);
            }
        });
    }

    //获取错题
    public void getMyError() {
        // Follows the same flow for wrong answers: page 1 of up to 100 entries for this account,
        // opening MyErrorActivity.
        String url = getResources().getString(R.string.API_HOST);
        url += "/questions/getError";
        LogUtil.i("url", url);
        JSONObject json = new JSONObject();
        json.put("pageNo", 1);
        json.put("pageSize", 100);
        json.put("accountId", user.getAccountId());
        LogUtil.i("json", json.toString());
        HttpUtil.postHttpRequest(url, json.toString(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                showToast("网络请求错误");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseData = response.body().string();
                LogUtil.i("responseData", responseData);
                JSONArray reList = getArrayData(responseData, false);
                ArrayList<MyErrorModel> cds = new ArrayList<MyErrorModel>();
                // As in the other list requests, an empty array keeps cds as a new empty list, so
                // MyErrorActivity never gets a null "list" extra.
                if (reList.size() > 0) {

                    Gson gson = new Gson();
                    //将json数组数据转换为需要的数据 , 使用我们刚刚 new的TypeToken
                    cds = gson.fromJson(reList.toString(), new TypeToken<List<MyErrorModel>>() {}.getType());
                }
                if (getActivity() == null) {
                    return;
                }
                Intent intent = new Intent(getActivity(), MyErrorActivity.class);
                intent.putParcelableArrayListExtra("list", cds);
                LogUtil.i("cds", cds.toString());
                startActivity(intent);
            }
        });
    }

    /**
     * Unwraps a reply of the form {"MobileHead":{"Code":...},"MobileBody":[...]} into its body
     * array. For example, Code "1" with a MobileBody of two objects gives a two-element array.
     * Code "-1", any other code, a missing body, or text that is not JSON gives the empty array.
     */
    public JSONArray getArrayData(String data, Boolean isToast) {
        JSONArray result = new JSONArray();
        JSONObject json;
        JSONObject head;
        // Parsing is wrapped so that a JSON syntax error, or a null from get("MobileHead"), ends
        // in the catch instead of reaching the callback thread.
        try {
            json = JSONObject.parseObject(data);
            head = JSONObject.parseObject(json.get("MobileHead").toString());
        } catch (RuntimeException e) {
            // An error page, or a reply without MobileHead, gives the empty array.
            return result;
        }

        // The literal "1" is the receiver of equals, so a missing Code gives false instead of an
        // exception.
        if (head != null && "1".equals(head.getString("Code"))) {
            // getString returns null when MobileBody is absent, which leaves result as the empty
            // array created above.
            if (json.getString("MobileBody") != null) {
                result = JSONArray.parseArray(json.getString("MobileBody"));
            }
            LogUtil.i("MobileBody:", result.toString());
        } else if (head != null && "-1".equals(head.getString("Code"))) {
        }
        return result;
    }
}
