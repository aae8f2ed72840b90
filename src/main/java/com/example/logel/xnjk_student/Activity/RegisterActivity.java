/*
 * Registers an account by phone number in two steps. The code button posts the number to
 * /members/validcode and, if parseData gives a body without "msg", starts a 60-second countdown
 * that makes the button unclickable and shows the seconds left. The confirm button checks that
 * phone, code and password are filled in, posts them to /members/register and reports the result
 * with a toast. The countdown runs on its own thread and shares T with the runnables it posts,
 * while the counting flag keeps a second countdown from running beside it.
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
import okhttp3.Response;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    private Button register_codebtn;
    private Button register_okbtn;
    private ImageView register_back;

    private TextView register_phone;
    private TextView register_valiycode;
    private TextView register_pwd;

    //获取验证码倒计时
    private int T = 60;
    /**
     * Created with the activity on the main thread, so tick updates posted here reach the button
     * on that thread.
     */
    private Handler mHandler = new Handler();
    /** Set while a countdown runs, so a second one started meanwhile ends at once. */
    private final AtomicBoolean counting = new AtomicBoolean(false);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        register_codebtn = (Button) findViewById(R.id.register_codebtn);
        register_okbtn = (Button) findViewById(R.id.register_okbtn);
        register_back = (ImageView) findViewById(R.id.register_back);
        register_phone = (TextView) findViewById(R.id.register_phone);
        register_valiycode=(TextView) findViewById(R.id.register_valiycode);
        register_pwd=(TextView) findViewById(R.id.register_pwd);

        register_codebtn.setOnClickListener(this);
        register_okbtn.setOnClickListener(this);
        register_back.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Each click starts from the host, and each request case appends its own path to this
        // local string.
        String url = getResources().getString(R.string.API_HOST);
        switch (v.getId()){
            case R.id.register_back: super.onBackPressed();
                break;
            case R.id.register_codebtn:
                String phone = register_phone.getText().toString();
                // An empty number stops here with a toast and sends nothing.
                if(phone.isEmpty()){
                    Toast.makeText(this,"未输入手机号",Toast.LENGTH_SHORT).show();
                    break;
                }
                url += "/members/validcode";
                Map<String,Object> map = new HashMap<>();
                map.put("mobile",phone);
                // msgtype is sent as 1 with every code request from this screen.
                map.put("msgtype",1);
                JSONObject json = new JSONObject(map);
                HttpUtil.postHttpRequest(url, json.toString(), new okhttp3.Callback() {
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {

                        String responseData = response.body().string();
                        // parseData comes from BaseActivity. Null is treated as a network error,
                        // and a non-null body with "msg" counts as a server-side failure.
                        JSONObject body=parseData(responseData,false);
                        if(body!=null){
                            if(body.get("msg")!=null){
                                final String msg=body.get("msg").toString();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(RegisterActivity.this,msg,Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                            else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(RegisterActivity.this,"验证码发送成功",Toast.LENGTH_SHORT).show();
                                    }
                                });
                                // The countdown starts only after the server accepts, so a failed
                                // send leaves the button usable for another try.
                                new Thread(new MyCountDownTimer()).start();
                            }
                        }
                        else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(RegisterActivity.this, "网络请求错误", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(RegisterActivity.this, "网络请求错误", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
                break;
            case R.id.register_okbtn:
                // Checks run in order: first the phone number, then code and password together.
                // Each failure ends the click with its own toast and no request.
                if(register_phone.getText().toString().isEmpty()){
                    Toast.makeText(this,"未输入手机号",Toast.LENGTH_SHORT).show();
                    break;
                }
                if(register_valiycode.getText().toString().isEmpty()||register_pwd.getText().toString().isEmpty()){
                    Toast.makeText(this,"信息录入不全",Toast.LENGTH_SHORT).show();
                    break;
                }
                url += "/members/register";
                Map<String, Object> map2 = new HashMap<>();
                map2.put("valideCode", register_valiycode.getText().toString());
                // The phone number is sent as the user name.
                map2.put("userName", register_phone.getText().toString());
                map2.put("passWord", register_pwd.getText().toString());
                // sources is fixed to "Android" for every registration from this screen.
                map2.put("sources","Android");

                JSONObject json2 = new JSONObject(map2);
                HttpUtil.postHttpRequest(url, json2.toString(), new okhttp3.Callback() {
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {

                        String responseData = response.body().string();
                        JSONObject body=parseData(responseData,false);
                        if(body!=null){
                            LogUtil.i("msg",body.toString());
                            // Any "msg" in the body shows the generic 操作失败 instead of its text,
                            // unlike the code request, which shows msg itself.
                            if(body.get("msg")!=null){
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(RegisterActivity.this,"操作失败",Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                            else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(RegisterActivity.this,"操作成功",Toast.LENGTH_SHORT).show();
                                    }
                                });
                                // A successful registration also starts the 60-second lock on the
                                // code button, unless a countdown already runs.
                                new Thread(new MyCountDownTimer()).start();
                            }
                        }
                        else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(RegisterActivity.this, "网络请求错误", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(RegisterActivity.this, "网络请求错误", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
                break;
        }
    }

    //实现验证码倒计时程序
    class MyCountDownTimer implements Runnable{

        @Override
        public void run() {
            // compareAndSet lets only one thread through. A countdown started while another runs
            // returns at once, without touching T or the button.
            if (!counting.compareAndSet(false, true)) {
                return;
            }
            // Each tick posts the button update, sleeps a second and decrements. Starting from 60
            // this runs 60 ticks, showing about 60秒 down to 1秒, before the button is restored.
            while (T >0){
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        // Repeated on every tick; the first tick is the one that makes the button
                        // unclickable.
                        register_codebtn.setClickable(false);
                        register_codebtn.setText(T + "秒");
                    }
                });
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                T--;
            }
            // 倒计时结束后事件
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    register_codebtn.setClickable(true);
                    register_codebtn.setText("获取验证码");
                }
            });
            // T is reset before the flag is cleared, so a countdown let in right afterwards sees
            // the full 60.
            T =60;
            counting.set(false);
        }
    }
}
