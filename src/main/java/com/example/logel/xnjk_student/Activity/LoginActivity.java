/*
 * Signs the user in and routes to the other entry screens. The login button posts the typed
 * username and password as JSON to the API host's /api/auth/login path. The callback then shows a
 * toast, builds a User from the reply, opens FirstActivity and finishes this screen. The back icon
 * returns to the previous screen, and the register and forgot-password buttons each open their own
 * activity on top. Replies are turned into JSON by parseUserData, inherited from BaseActivity, and
 * the resulting User is kept in the user field.
 */
package com.example.logel.xnjk_student.Activity;

import android.content.Intent;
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
import com.example.logel.xnjk_student.base.LogUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Serves as its own click listener. onClick dispatches on the view id, so each view registered in
 * onCreate needs a matching case there.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Stays null until a reply with a token arrives, then holds the User built from that reply
     * body.
     */
    private User user;
    private Button login_loginBtn;
    private Button login_forget;

    private Button login_regbtn;

    private ImageView login_back;
    private EditText login_name;    //用户名
    private EditText login_pwd;     //密码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        login_loginBtn = (Button) findViewById(R.id.login_loginBtn);
        login_back = (ImageView) findViewById(R.id.login_back);
        login_forget = (Button) findViewById(R.id.login_forget);

        login_name = (EditText) findViewById(R.id.login_name);
        login_pwd = (EditText) findViewById(R.id.login_pwd);

        login_regbtn = (Button) findViewById(R.id.login_regbtn);

        // Every clickable view on this screen is wired to this activity; a view not registered
        // here never reaches onClick.
        login_loginBtn.setOnClickListener(this);
        login_back.setOnClickListener(this);
        login_forget.setOnClickListener(this);
        login_regbtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_loginBtn:
                //登录按钮

                final String userNameStr = login_name.getText().toString();
                // Both fields are read as typed, with no trimming or empty check, so blank fields
                // still send a request carrying empty strings.
                final String passWordStr = login_pwd.getText().toString();

                //请求登录接口
                String url = getResources().getString(R.string.API_HOST);
                // The endpoint path is appended directly to the API_HOST string resource, so that
                // resource must hold the host without a trailing slash to avoid a double slash.
                url += "/api/auth/login";

                Map<String, Object> map = new HashMap<>();
                map.put("username", userNameStr);
                map.put("password", passWordStr);

                // fastjson wraps the map, so toString yields one JSON object with the two keys,
                // e.g. {"username":"a","password":"b"}; key order follows the HashMap.
                JSONObject json = new JSONObject(map);
                HttpUtil.postHttpRequest(url, json.toString(), new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // A response body can be read only once, so it is kept as a string before
                        // parsing.
                        String responseData = response.body().string();

                        // A null result from parseUserData is reported as a network error. Any
                        // other result is judged only by whether "token" is present.
                        JSONObject body = parseUserData(responseData, false);

                        if (body != null) {

                            // A parsed reply with no token counts as a failed login and only shows
                            // the request-failed toast; nothing is saved and the screen stays
                            // open.
                            if (body.get("token") == null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(LoginActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            } else {
                                // Toasts must be shown on the UI thread, so each one is posted
                                // with runOnUiThread, whichever thread delivers the callback.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(LoginActivity.this, "登陆成功", Toast.LENGTH_SHORT).show();
                                    }
                                });
                                //保存用户信息
                                Gson gson = new Gson();
                                // Gson fills whatever User fields match top-level keys of the
                                // body; the nested values below are then copied in by hand.
                                user = gson.fromJson(body.toString(), User.class);

                                // info and its detail object are reparsed from their string forms.
                                // Each lookup below calls toString on the value, so every listed
                                // key must be present and non-null in the reply.
                                JSONObject info = JSONObject.parseObject(body.get("info").toString());

                                JSONObject detail = JSONObject.parseObject(info.get("detail").toString());

                                user.setName(detail.get("name").toString());
                                user.setAccountId(info.get("accountId").toString());
                                user.setTeacherId(detail.get("teacherId").toString());
                                user.setAddress(detail.get("address").toString());
                                user.setDriverSchoolId(detail.get("driverSchoolId").toString());
                                user.setPlaceId(detail.get("placeId").toString());
                                user.setUserName(detail.get("userName").toString());
                                user.setSchoolName(detail.get("schoolName").toString());

                                LogUtil.i("userNamexxx", user.getName());

                                Intent intent = new Intent(LoginActivity.this, FirstActivity.class);
                                // With FLAG_ACTIVITY_CLEAR_TOP, an existing FirstActivity in the
                                // task is brought forward and the activities above it are dropped.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                //结束当前页面
                                LoginActivity.this.finish();

                            }
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(LoginActivity.this, "网络请求错误", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        // onFailure covers transport failures such as no connection or a timeout,
                        // as distinct from a reply that arrives but cannot be parsed.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(LoginActivity.this, "请求错误", Toast.LENGTH_SHORT).show();
                            }
                        });

                    }

                });

                break;
            // The back icon behaves like the system back key.
            case R.id.login_back:
                //返回
                super.onBackPressed();
                break;
            case R.id.login_regbtn:
                //注册
                Intent intent2 = new Intent(this, RegisterActivity.class);
                // Register and forgot-password open on top of this screen, so leaving them returns
                // here.
                startActivity(intent2);
                break;
            case R.id.login_forget:
                //忘记密码
                Intent intent = new Intent(this, ForgotPwdActivity.class);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

}
