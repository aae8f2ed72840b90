/*
 * Lets the user pick a payment channel for an already prepared order and posts that order's ids to
 * the server endpoint that matches the choice. onCreate reads the PrePayModel and the "from" flag
 * from the launching intent and shows the total. onCheckedChanged turns the selected radio button
 * plus "from" into an endpoint path kept in payto, and onClick only calls doPost once that path is
 * non-empty. doPost sends the account id and order ids asynchronously; the callback shows the
 * server's error message, or opens PaySuccessActivity for a cash payment.
 */
package com.example.logel.xnjk_student.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.example.logel.xnjk_student.Model.PrePayModel;
import com.example.logel.xnjk_student.Model.User;
import com.example.logel.xnjk_student.R;
import com.example.logel.xnjk_student.base.HttpUtil;
import com.example.logel.xnjk_student.base.LogUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class PayActivity extends AppCompatActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private RadioGroup pay_rg1;
    private ImageView pay_back;
    private Button pay_price;
    private PrePayModel ppm;
    /**
     * 0 selects the sign* endpoints and allows cash payment; any other value selects the other*
     * endpoints and refuses the offline option. PreOrderActivity launches this screen with 0.
     */
    private int from = 0;
    /**
     * Endpoint path appended to API_HOST in doPost; empty means no usable channel is selected.
     */
    private String payto="";
    private Button pay_okbtn;
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        user = new User();
        pay_okbtn = (Button)findViewById(R.id.pay_okbtn);
        pay_okbtn.setOnClickListener(this);
        // The extra must be present: it is dereferenced right away for the log and price label,
        // and later supplies the order ids posted by doPost.
        ppm = (PrePayModel)getIntent().getSerializableExtra("PrePayModel") ;
        from = getIntent().getIntExtra("from",0);
        LogUtil.i("ppmhasben",ppm.getOrderIds());
        pay_back = (ImageView)findViewById(R.id.pay_back);
        pay_back.setOnClickListener(this);
        pay_price=(Button)findViewById(R.id.pay_price);
        // The total is shown exactly as the string the server returned, with no formatting.
        pay_price.setText("总计：￥"+ppm.getTotalPrice());
        pay_rg1=(RadioGroup)findViewById(R.id.pay_rg1);
        pay_rg1.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.pay_back:
                super.onBackPressed();
                break;
            case R.id.pay_okbtn:
                // With no valid channel selected, the user gets a toast instead of a request.
                if(payto==""){
                    Toast.makeText(PayActivity.this, "请选择有效支付方式", Toast.LENGTH_SHORT).show();
                }else{
                    doPost(payto);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Example: from=0 with pay_rwx checked sets "/pay/signweixinPay"; from=1 with pay_rxx
        // leaves payto empty, so the OK button only shows a toast.
        switch (checkedId){
            case R.id.pay_rzfb:
                if(from==0)
                    payto="/pay/signalipay";
                else
                    payto="/pay/otheralipay";
                break;
            case R.id.pay_rwx:
                if(from==0)
                    payto="/pay/signweixinPay";
                else
                    payto="/pay/otherweixinPay";
                break;
            case R.id.pay_rxx:
                if(from==0)
                    payto="/pay/cashPay";
                else{
                    // Clearing payto is needed, or an endpoint chosen earlier would stay set and
                    // OK would post to it while the offline option is checked.
                    payto="";
                    Toast.makeText(PayActivity.this, "课时费支付暂时不支持线下方式！", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }
    /**
     * method is final so the callback can switch on it; it is the path that was current when OK
     * was tapped.
     */
    public void doPost(final String method){
        String url = this.getResources().getString(R.string.API_HOST);
//        请求接口
        url = url+method;
        // orderIds is already JSON text built with Gson in PreOrderActivity, so it goes out as a
        // string value rather than a nested array.
        Map<String, Object> map = new HashMap<>();
        map.put("accountId", User.getAccountId().toString());
        map.put("orderIds", ppm.getOrderIds());
        JSONObject json = new JSONObject(map);
        // The code treats these callbacks as running off the UI thread, so every toast goes
        // through runOnUiThread.
        HttpUtil.postHttpRequest(url, json.toString(), new okhttp3.Callback() {
            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                // string() reads the whole body, and it can be read only once.
                String responseData = response.body().string();
//                解析json
                JSONObject jsonRes = JSONObject.parseObject(responseData);
                // The reply is expected to hold a MobileHead object carrying Code and Message.
                JSONObject jsonHead = JSONObject.parseObject(jsonRes.get("MobileHead").toString());
                if(jsonHead!=null){
//                    有返回
                    LogUtil.i("msg",jsonHead.toString());
                    // Only Code "-1" counts as an error; any other code goes to the success
                    // branch.
                    if(jsonHead != null && jsonHead.getString("Code").equals("-1")){
//                        提示错误信息
                        final String msg = jsonHead.get("Message").toString();
                        PayActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(PayActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }else{
                        // Switches on the method this request was sent to, even if the user has
                        // picked another since. Only cashPay moves on to the success screen; the
                        // alipay and weixin cases, and both "other" endpoints, take no action here.
                        switch (method){
                            case "/pay/signalipay":
//                            支付宝支付
                                break;
                            case "/pay/signweixinPay":
//                          微信支付
                                break;
                            case "/pay/cashPay":
//                            现金支付
                                Intent i = new Intent(PayActivity.this,PaySuccessActivity.class);
                                startActivity(i);
                                break;
                        }
                    }
                }else{
                    PayActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(PayActivity.this, "网络请求错误", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure shows the same generic network error toast as a reply
                // without a head.
                PayActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(PayActivity.this, "网络请求错误", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }
}
