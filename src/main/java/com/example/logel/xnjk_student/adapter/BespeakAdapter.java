/*
 * Shows each reservation with its course, class time and a status label, and shows a cancel button
 * only for pending or confirmed ones. A click posts the row's id to the cancel endpoint through
 * HttpUtil. The reply goes through parseData, and its result picks the toast. The list is read at
 * each bind and each click.
 */
package com.example.logel.xnjk_student.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.example.logel.xnjk_student.Model.BespeakModel;
import com.example.logel.xnjk_student.R;
import com.example.logel.xnjk_student.base.HttpUtil;
import com.example.logel.xnjk_student.base.LogUtil;
import com.example.logel.xnjk_student.base.MyApplication;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import static com.example.logel.xnjk_student.base.MyApplication.showToast;

/**
 * Lists reservations and lets the user cancel one through the server; toasts on both outcomes are
 * shown on the main thread through MyApplication.
 */
public class BespeakAdapter extends RecyclerView.Adapter<BespeakAdapter.ViewHolder> {
    private List<BespeakModel> list;
    private Context context;

    public BespeakAdapter(List<BespeakModel> list, Context context) {
        this.list = list;
        this.context = context;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView bespeak_title;
        TextView bespeak_status;
        TextView bespeak_date;
        Button bespeak_okbtn;

        public ViewHolder(View itemView) {
            super(itemView);
            bespeak_title = (TextView) itemView.findViewById(R.id.bespeak_title);
            bespeak_date = (TextView) itemView.findViewById(R.id.bespeak_date);
            bespeak_status = (TextView) itemView.findViewById(R.id.bespeak_status);
            bespeak_okbtn = (Button) itemView.findViewById(R.id.bespeak_okbtn);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is final so the click listener below can read string resources from it when
        // clicked.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bespeak_cell, parent, false);
        final BespeakAdapter.ViewHolder holder = new BespeakAdapter.ViewHolder(view);
        // The listener is set once per holder, not once per bind, so it looks up its row at click
        // time instead of capturing a position.
        holder.bespeak_okbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the cancel button gets this listener, so v.getId() is always bespeak_okbtn
                // and the default branch is not reached.
                switch (v.getId()){
                    case R.id.bespeak_okbtn:
                        final String url = view.getResources().getString(R.string.API_HOST);
                        String reqUrl = url+"/members/cancelReser";
                        Map<String,Object> map = new HashMap<>();
                        // getAdapterPosition gives the row the holder shows now, so a recycled
                        // holder cancels the reservation it currently displays. The id is sent as
                        // a string, e.g. {"reserId":"17"}.
                        map.put("reserId",list.get(holder.getAdapterPosition()).getId().toString());
                        JSONObject jsonobj = new JSONObject(map);
                        // The callback runs on an OkHttp worker thread, so its toasts are posted to
                        // the main thread.
                        HttpUtil.postHttpRequest(reqUrl, jsonobj.toString(), new Callback() {
                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                //得到服务器返回的具体内容
                                String responseData = response.body().string();
                                // parseData is called with false, so this callback reports the
                                // outcome in its own toasts.
                                JSONObject jsonBody = parseData(responseData,false);
                                // A reply {"MobileHead":{"Code":"-1","Message":"x"}} arrives here
                                // as {"msg":"x"} and shows the failure toast. Code "1" returns
                                // MobileBody, or an empty object if it is absent, so success is
                                // reported unless the body itself has a msg key.
                                if ( jsonBody !=null ) {
                                    LogUtil.i("msg",jsonBody.toString());
                                    if(jsonBody.get("msg")!=null){
                                        showToast("操作失败");
                                    }else{
                                        showToast("操作成功");
                                    }
                                } else {
                                    showToast("网络请求错误");
                                }
                            }

                            @Override
                            public void onFailure(Call call, IOException e) {
                                // Transport failures such as no connection or a timeout land here
                                // and get the same toast as an unreadable reply.
                                showToast("网络请求错误");
                            }
                        });
                        break;
                    default:
                        break;
                }
            }
        });
        return holder;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        BespeakModel bm = list.get(position);
        holder.bespeak_title.setText(bm.getCourseName());
        holder.bespeak_date.setText(bm.getClassTime());
        // Status must be non-null, since switching on a null String throws NullPointerException.
        // An unknown status reads as pending, as "init" does, but hides the button.
        switch (bm.getStatus()){
            case "init":
                holder.bespeak_status.setText("待确认");
                // Visibility is set in every branch because holders are reused; skipping it would
                // leave the previous row's button state.
                holder.bespeak_okbtn.setVisibility(View.VISIBLE);
                break;
            case "success":
                holder.bespeak_status.setText("预约成功");
                holder.bespeak_okbtn.setVisibility(View.VISIBLE);
                break;
            case "fail":
                holder.bespeak_status.setText("预约失败");
                holder.bespeak_okbtn.setVisibility(View.INVISIBLE);
                break;
            default:
                holder.bespeak_status.setText("待确认");
                holder.bespeak_okbtn.setVisibility(View.INVISIBLE);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Returns the parsed MobileBody for Code "1", an object holding only "msg" for Code "-1", and
     * null for any other code or a reply that can't be read.
     */
    public JSONObject parseData(String result,Boolean onToast){
        // Starts as an empty object so the Code "1" path can return it unchanged when MobileBody
        // is missing.
        JSONObject jsonBody = new JSONObject();
        JSONObject jsonObj;
        JSONObject MobileHead;
        try {
            // MobileHead is turned back into text and parsed again, so this works whether the
            // server sent it as a nested object or as a JSON string.
            jsonObj = JSONObject.parseObject(result);
            //接下来判断服务器响应是否操作
            MobileHead = JSONObject.parseObject(jsonObj.get("MobileHead").toString());
        } catch (RuntimeException e) {
            // An error page, or a reply without MobileHead.
            return null;
        }
        //从总的响应结果中获取结果码
        if(MobileHead !=null &&  "1".equals(MobileHead.getString("Code"))){
            // getString turns a nested object into text, which is parsed back here; a missing
            // MobileBody leaves the empty object.
            if (jsonObj.getString("MobileBody")!=null){
                jsonBody = JSONObject.parseObject(jsonObj.getString("MobileBody"));
            }
            LogUtil.i("MobileBody:",jsonBody.toString());
        }else if(MobileHead !=null &&  "-1".equals(MobileHead.getString("Code"))) {
            // onToast is a Boolean object, so passing null would throw when it is unboxed here.
            if(onToast){
                Toast.makeText(MyApplication.getContext(),MobileHead.getString("Message"), Toast.LENGTH_SHORT).show();
            }
            // The server's Message becomes the only key, e.g. Message "x" yields {"msg":"x"};
            // callers test for this key to detect a refusal.
            jsonBody.put("msg",MobileHead.getString("Message"));
        } else {
            if(onToast){
                Toast.makeText(MyApplication.getContext(),"网络请求错误", Toast.LENGTH_SHORT).show();
            }
            jsonBody = null;
        }
        return jsonBody;
    }
}
