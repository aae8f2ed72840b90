/*
 * Collects pre-order entries for one place and submits them to create pending orders before
 * payment. The place arrives as a Parcelable CdModel; each add tap opens AddStuActivity for a
 * result, and the returned PreOrderModel is passed to the adapter. doPost serializes the list
 * given to the adapter, posts it with the account and place ids to /order/preSave, fills a
 * PrePayModel from the reply body and starts PayActivity with from=0.
 */
package com.example.logel.xnjk_student.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.example.logel.xnjk_student.Model.CdModel;
import com.example.logel.xnjk_student.Model.PreOrderModel;
import com.example.logel.xnjk_student.Model.PrePayModel;
import com.example.logel.xnjk_student.Model.User;
import com.example.logel.xnjk_student.R;
import com.example.logel.xnjk_student.adapter.PreAddAdapter;
import com.example.logel.xnjk_student.base.BaseActivity;
import com.example.logel.xnjk_student.base.HttpUtil;
import com.example.logel.xnjk_student.base.LogUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class PreOrderActivity extends BaseActivity implements View.OnClickListener {
    private PreAddAdapter preAddAdapter;
    /**
     * The same list object is handed to PreAddAdapter and later serialized by doPost as the orders
     * payload.
     */
    private ArrayList<PreOrderModel> list;
    private RecyclerView preadd_list;
    private Button pre_addBtn;
    private Button pre_okBtn;
    /**
     * Must arrive in the intent: its address is shown in onCreate and its id is posted by doPost.
     */
    private CdModel cd;
    private LinearLayoutManager linearLayoutManager;
    private ArrayList<PreOrderModel> postlist;
    private TextView preorder_place;
    private ImageView preorder_back;
    private User user;
    private PrePayModel ppm;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        list = new ArrayList<>();
        user = new User();
        setContentView(R.layout.activity_pre_order);
        // The key "cdmodel" must match the one the launching screen uses.
        cd = this.getIntent().getParcelableExtra("cdmodel");
        pre_addBtn = (Button) findViewById(R.id.pre_addBtn);
        pre_addBtn.setOnClickListener(this);
        pre_okBtn = (Button) findViewById(R.id.pre_okBtn);
        pre_okBtn.setOnClickListener(this);
        preorder_back = (ImageView)findViewById(R.id.preorder_back);
        preorder_back.setOnClickListener(this);
        preorder_place=(TextView)findViewById(R.id.preorder_place);
        preorder_place.setText(cd.getAddress());
        linearLayoutManager = new LinearLayoutManager(this);
        preAddAdapter = new PreAddAdapter(list);
        preadd_list = (RecyclerView) findViewById(R.id.preadd_list);
        preadd_list.setLayoutManager(linearLayoutManager);
        preadd_list.setAdapter(preAddAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.preorder_back:
                super.onBackPressed();
                break;
            case R.id.pre_addBtn:
                Intent i = new Intent(PreOrderActivity.this, AddStuActivity.class);
                // Request code 1 is the value onActivityResult matches to accept the new entry.
                startActivityForResult(i,1);
                break;
            case R.id.pre_okBtn:
                doPost();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 1:
                // A cancelled or other result adds nothing, and data is read only on RESULT_OK.
                if(resultCode==RESULT_OK){
                    PreOrderModel pam = (PreOrderModel)data.getSerializableExtra("data_return");
                    preAddAdapter.addList(pam);
                }
                break;
            default:
                break;
        }
    }

    public void doPost(){
        String url = this.getResources().getString(R.string.API_HOST);
        url = url+"/order/preSave";
        // The payload holds accountId, placeId and orders, where orders is Gson's JSON text of the
        // list embedded as a string value; an empty list is sent as "[]".
        Map<String, Object> map = new HashMap<>();
        map.put("accountId", User.getAccountId().toString());
        map.put("placeId", cd.getId());
        Gson gson = new Gson();
        String str = gson.toJson(list);
        map.put("orders", str);
        JSONObject json = new JSONObject(map);
        HttpUtil.postHttpRequest(url, json.toString(), new okhttp3.Callback() {
            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                String responseData = response.body().string();
                JSONObject jsonRes = JSONObject.parseObject(responseData);
                // The reply uses the same MobileHead/MobileBody envelope as the payment requests,
                // with Code "-1" marking an error.
                JSONObject jsonHead = JSONObject.parseObject(jsonRes.get("MobileHead").toString());
                if(jsonHead!=null){
                    LogUtil.i("msg",jsonHead.toString());
                    // Any code other than "-1" is treated as success and parsed below.
                    if(jsonHead != null && jsonHead.getString("Code").equals("-1")){
                        final String msg = jsonHead.get("Message").toString();
                        PreOrderActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(PreOrderActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        });
//                        提示错误信息
                    }else{
                        //如果 ok 则解析数据
                        // Every field read below must be present in MobileBody; a missing one
                        // throws on toString() inside the callback.
                        JSONObject jsonBody = JSONObject.parseObject(jsonRes.get("MobileBody").toString());
                        // Every value is copied as its toString text, so a numeric totalPrice of
                        // 120.5 is stored as "120.5".
                        ppm= new PrePayModel();
                        ppm.setPlaceName(jsonBody.get("placeName").toString());
                        ppm.setDefaultCount(jsonBody.get("defaultCount").toString());
                        ppm.setDiscount(jsonBody.get("discount").toString());
                        ppm.setInstallmentCount(jsonBody.get("installmentCount").toString());
                        ppm.setPreCount(jsonBody.get("preCount").toString());
                        ppm.setSignupCount(jsonBody.get("signupCount").toString());
                        ppm.setSignupNum(jsonBody.get("signupNum").toString());
                        ppm.setTotalPrice(jsonBody.get("totalPrice").toString());
                        Gson gson=new Gson();
                        // orderIds is stored as Gson's JSON text of that value, and PayActivity
                        // later posts this string back unchanged.
                        ppm.setOrderIds(gson.toJson(jsonBody.get("orderIds")));
                        LogUtil.i("ppm.setOrderIds",ppm.getOrderIds());
                        Intent i = new Intent(PreOrderActivity.this,PayActivity.class);
                        // PayActivity reads this back with getSerializableExtra under the same
                        // key.
                        i.putExtra("PrePayModel",ppm);
                        // from=0 makes PayActivity use the sign* endpoints and allow cash payment.
                        i.putExtra("from",0);
                        startActivity(i);
                    }
                }else{
                    PreOrderActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(PreOrderActivity.this, "网络请求错误", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure shows the same generic network error toast as a reply
                // without a head.
                PreOrderActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(PreOrderActivity.this, "网络请求错误", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }
}
