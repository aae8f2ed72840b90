/*
 * Sends a user's feedback text and optional contact to the server's feedback endpoint and reports
 * the outcome in a Toast. A click on the confirm button builds a JSON body and posts it through
 * HttpUtil, and the callback chooses the message. A "msg" field in the parsed reply is shown as it
 * is, and its absence means success. A transport failure or a null parse result shows a generic
 * network error. Every Toast from the callback goes through runOnUiThread because the reply may
 * arrive off the main thread.
 */
package com.example.logel.xnjk_student.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.example.logel.xnjk_student.Model.User;
import com.example.logel.xnjk_student.R;
import com.example.logel.xnjk_student.base.BaseActivity;
import com.example.logel.xnjk_student.base.HttpUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class AdviceActivity extends BaseActivity implements View.OnClickListener {
    private EditText advice_ad;
    private EditText advice_phone;
    private ImageView advice_back;
    private Button advice_okbtn;
    private User user;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advice);
        // The account id sent with each request comes from this User instance, which is created
        // here rather than passed in.
        user=new User();
        advice_back=(ImageView)findViewById(R.id.advice_back);
        advice_ad=(EditText)findViewById(R.id.advice_ad);
        advice_phone=(EditText)findViewById(R.id.advice_phone);
        advice_okbtn=(Button)findViewById(R.id.advice_okbtn);
        advice_back.setOnClickListener(this);
        advice_okbtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The host is read from a string resource on every click, and the endpoint path is
        // appended only in the submit branch.
        String url=getResources().getString(R.string.API_HOST);
        JSONObject json=new JSONObject();
        switch (v.getId()){
            case R.id.advice_back:
                super.onBackPressed();
                break;
            case R.id.advice_okbtn:
                // Only the feedback text is required.
                String advice=advice_ad.getText().toString();
                if (advice.isEmpty()){
                    Toast.makeText(this, "意见没有填写", Toast.LENGTH_SHORT).show();
                }else {
                    url=url+"/members/feedback";
                    // The body has four keys: accountId, content, a fixed channel of "Android",
                    // and contact, which is sent even when empty.
                    Map<String, Object> map = new HashMap<>();
                    map.put("accountId",user.getAccountId());
                    map.put("content",advice_ad.getText().toString());
                    map.put("channel", "Android");
                    map.put("contact", advice_phone.getText().toString());
                    json=new JSONObject(map);

                    // Each tap on confirm that passes the check posts a new request, and nothing
                    // here waits for an earlier one to finish.
                    HttpUtil.postHttpRequest(url, json.toString(), new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(AdviceActivity.this, "网络请求错误", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            String responseData = response.body().string();
                            // A null result from parseData is treated like a network failure.
                            JSONObject json =  parseData(responseData,false);
                            if (json != null) {
                                // A non-null "msg" is treated as the server's notice and shown
                                // word for word; its text is copied into a final local so the
                                // Runnable can use it.
                                if (json.get("msg")!=null){
                                    final String msg=json.get("msg").toString();
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(AdviceActivity.this, msg, Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }else {
                                    // With no "msg" key the submission counts as accepted and the
                                    // thank-you text is shown.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(AdviceActivity.this, "感谢您的意见，我们会尽快处理。", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(AdviceActivity.this, "网络请求错误", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }
                    });
                }
                break;
        }
    }
}
