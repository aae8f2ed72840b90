/*
 * Resets a forgotten password in two server calls: one asks for a verification code to be sent to
 * the entered mobile number, and the other submits that code with the new password. Both calls go
 * through HttpUtil with a JSON body, and their callbacks parse the reply with parseData. A null
 * result counts as a network error, and a present "msg" field counts as failure, though a fixed
 * text is shown instead of the server's. After either call succeeds, a MyCountDownTimer on a new
 * thread disables the code button for about sixty seconds and updates its label through mHandler.
 * The counting flag and the shared T field keep at most one countdown active.
 */
package com.example.logel.xnjk_student.Activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.example.logel.xnjk_student.R;
import com.example.logel.xnjk_student.base.BaseActivity;
import com.example.logel.xnjk_student.base.HttpUtil;
import com.example.logel.xnjk_student.base.LogUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ForgotPwdActivity extends BaseActivity implements View.OnClickListener {
    private ImageView forgot_back;
    private Button forgot_codebtn;
    private Button forgot_okbtn;
    private TextView forgot_phone;
    private TextView forgot_valiycode;
    private TextView forgot_pwd;
    /**
     * Seconds left in the current countdown. MyCountDownTimer lowers it on its own thread and sets
     * it back to 60 when done, so the next run starts from the full value.
     */
    private int T = 60;
    /**
     * Built during field initialisation, which runs on the main thread when the activity is
     * created, so Runnables posted to it touch the views on that thread.
     */
    private Handler mHandler = new Handler();
    /** Set while a countdown runs, so a second one started meanwhile ends at once. */
    private final AtomicBoolean counting = new AtomicBoolean(false);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_pwd);
        forgot_codebtn = (Button) findViewById(R.id.forgot_codebtn);
        forgot_okbtn = (Button) findViewById(R.id.forgot_okbtn);
        forgot_back = (ImageView) findViewById(R.id.forgot_back);
        forgot_phone = (TextView) findViewById(R.id.forgot_phone);
        forgot_valiycode = (TextView) findViewById(R.id.forgot_valiycode);
        forgot_pwd = (TextView) findViewById(R.id.forgot_pwd);
        forgot_codebtn.setOnClickListener(this);
        forgot_okbtn.setOnClickListener(this);
        forgot_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The host comes from a string resource and each branch appends its own path. json is
        // replaced before use, so the empty object made here is never sent.
        String url = getResources().getString(R.string.API_HOST);
        JSONObject json = new JSONObject();
        switch (v.getId()) {
            case R.id.forgot_codebtn:
                String phone = forgot_phone.getText().toString();
                if (phone.isEmpty()) {
                    Toast.makeText(this, "未输入手机号", Toast.LENGTH_SHORT).show();
                } else {
                    url=url+"/members/validcode";
                    Map<String, Object> map = new HashMap<>();
                    map.put("mobile",phone);
                    // msgtype is sent as the integer 2, and the phone is the only input checked
                    // before the request.
                    map.put("msgtype",2);
                    json=new JSONObject(map);

                    HttpUtil.postHttpRequest(url, json.toString(), new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(ForgotPwdActivity.this, "网络请求错误", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            String responseData = response.body().string();
                            JSONObject json = parseData(responseData, false);
                            if (json != null) {
                                // A "msg" key in the reply marks the request as failed, but its
                                // text is not displayed.
                                if (json.get("msg") != null) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(ForgotPwdActivity.this, "验证码发送失败", Toast.LENGTH_SHORT).show();

                                        }
                                    });
                                } else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(ForgotPwdActivity.this, "验证码发送成功", Toast.LENGTH_SHORT).show();

                                        }
                                    });
                                    // The countdown is started from this callback only on success,
                                    // so a failed send leaves the button usable at once.
                                    new Thread(new MyCountDownTimer()).start();
                                }
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(ForgotPwdActivity.this, "网络请求错误", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }


                    });

                }
                break;
            case R.id.forgot_okbtn:
                // The checks run in order: phone first, then code and password together. An empty
                // phone therefore always gets the phone message, even when the other fields are
                // empty too.
                if (forgot_phone.getText().toString().isEmpty()){
                    Toast.makeText(this, "未输入手机号", Toast.LENGTH_SHORT).show();
                }else if (forgot_valiycode.getText().toString().isEmpty() || forgot_pwd.getText().toString().isEmpty()){
                    Toast.makeText(this, "信息录入不全", Toast.LENGTH_SHORT).show();
                }else{
                    url=url+"/members/resetpw";
                    Map<String, Object> map = new HashMap<>();
                    // The phone number is sent under the userName key, while the code and new
                    // password go under valideCode and newPassWord.
                    map.put("valideCode",forgot_valiycode.getText().toString());
                    map.put("userName",forgot_phone.getText().toString());
                    map.put("newPassWord",forgot_pwd.getText().toString());
                    json=new JSONObject(map);
                    HttpUtil.postHttpRequest(url, json.toString(), new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(ForgotPwdActivity.this, "网络请求错误", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            String responseData = response.body().string();
                            JSONObject json = parseData(responseData, false);
                            if (json != null) {
                                //设置在logtuil里面,将json里面的数据显示
                                LogUtil.i("msg", json.toString());
                                if (json.get("msg") != null) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(ForgotPwdActivity.this, "操作失败", Toast.LENGTH_SHORT).show();

                                        }
                                    });
                                } else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(ForgotPwdActivity.this, "操作成功", Toast.LENGTH_SHORT).show();

                                        }
                                    });
                                    // A successful reset also starts a countdown, which locks the
                                    // code button again, unless one already runs.
                                    new Thread(new MyCountDownTimer()).start();
                                }
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(ForgotPwdActivity.this, "网络请求错误", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }

                    });
                }
                break;
            case R.id.forgot_back:
                super.onBackPressed();
                break;


        }

    }

    /**
     * Runs off the main thread because it sleeps between ticks, and all view changes are posted to
     * mHandler. Starting from T = 60, the loop posts 60 label updates and sleeps about a second
     * after each, so the button unlocks roughly sixty seconds later.
     */
    class MyCountDownTimer implements Runnable {
        @Override
        public void run() {
            // Only one countdown changes T at a time.
            if (!counting.compareAndSet(false, true)) {
                return;
            }
            while (T > 0) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        forgot_codebtn.setClickable(false);
                        // T is read when the Runnable runs on the main thread, not when it was
                        // posted, so the label shows whatever value T holds at that moment.
                        forgot_codebtn.setText(T + "秒");
                    }
                });
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    // An interrupt only prints the trace; the loop still decrements T and carries
                    // on, so the countdown is not cut short.
                    e.printStackTrace();
                }
                T--;
            }
            // Posted once T reaches 0, so the button becomes clickable again and gets back its
            // default label.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    forgot_codebtn.setClickable(true);
                    forgot_codebtn.setText("获取验证码");
                }
            });
            // T is restored before counting is cleared, so a countdown that wins the flag right
            // after this always starts from 60.
            T = 60;
            counting.set(false);
        }
    }
}
