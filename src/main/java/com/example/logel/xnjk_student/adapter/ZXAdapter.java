/*
 * Lists question categories with their totals; tapping a row asks the server for a question in
 * that category and opens QusetionActivity with it. The click handler passes the row's
 * classification to getQuestion. getQuestion posts a JSON request built from the user field and
 * its arguments, then parses the MobileHead and MobileBody parts of the reply. It copies the
 * question into a QuestionModel and starts the activity, but only when the head's Code is "1".
 */
package com.example.logel.xnjk_student.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.logel.xnjk_student.Activity.QusetionActivity;
import com.example.logel.xnjk_student.Model.QuestionModel;
import com.example.logel.xnjk_student.Model.User;
import com.example.logel.xnjk_student.Model.ZXModel;
import com.example.logel.xnjk_student.R;
import com.example.logel.xnjk_student.base.HttpUtil;
import com.example.logel.xnjk_student.base.LogUtil;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import static com.example.logel.xnjk_student.base.MyApplication.showToast;

public class ZXAdapter extends RecyclerView.Adapter<ZXAdapter.ViewHolder> {
    private List<ZXModel> list;
    private Context context;
    /**
     * Created together with the adapter; its account ID is what getQuestion sends as accountId.
     */
    private User user = new User();

    public ZXAdapter(List<ZXModel> list,Context context){
        this.list = list;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.zx_cell,parent,false);
        ViewHolder holder = new ViewHolder(view);
        holder.zx_cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every category tap requests type "3" as a non-test, with empty log and test IDs;
                // only the classification changes from row to row.
                getQuestion(false, "3", "", "", list.get(holder.getAdapterPosition()).getClassification());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ZXModel zm = list.get(position);

        holder.zx_name.setText(zm.getClassification());
        holder.zx_count.setText(zm.getTotal());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder{

        LinearLayout zx_cell;
        TextView zx_name;
        TextView zx_count;
        public ViewHolder(View itemView) {
            super(itemView);
            zx_cell=(LinearLayout)itemView.findViewById(R.id.zx_cell);
            zx_name=(TextView)itemView.findViewById(R.id.zx_name);
            zx_count=(TextView)itemView.findViewById(R.id.zx_count);
        }
    }

    /**
     * The URL is the API_HOST string resource followed by "/questions/get", so a host value H
     * gives H/questions/get.
     */
    public void getQuestion(Boolean isTest, String Qtype, String logId, String testId, String cname) {
        String url = context.getResources().getString(R.string.API_HOST);
        url = url + "/questions/get";
        LogUtil.i("url", url);
        JSONObject json = new JSONObject();
        json.put("accountId", user.getAccountId());
        json.put("type", Qtype);
        json.put("testId", testId);
        json.put("logId", logId);
        json.put("classification", cname);
        LogUtil.i("json", json.toString());
        // HttpUtil is given an OkHttp Callback, and the outcome arrives through onFailure or
        // onResponse rather than as a return value of getQuestion.
        HttpUtil.postHttpRequest(url, json.toString(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                showToast("网络请求错误");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A response body can be read as a string only once, so it is kept in responseData
                // and used for both logging and parsing.
                String responseData = response.body().string();
                LogUtil.i("MyTeacherActivity", responseData);
                JSONObject jsonRes = JSONObject.parseObject(responseData);
                JSONObject MobileHead = JSONObject.parseObject(jsonRes.get("MobileHead").toString());
                JSONObject MobileBody = JSONObject.parseObject(jsonRes.get("MobileBody").toString());
                // The question object is read before Code is checked; a response with a failing
                // code may leave it out, which gives null.
                JSONObject ques = MobileBody.getJSONObject("question");
                // On Code "1" a question is built and shown. On "-1" the same network-error toast
                // as a failed request appears. Any other code, or a null head, shows nothing.
                if (MobileHead != null && MobileHead.getString("Code").equals("1")) {
                    QuestionModel qm = new QuestionModel();
                    // Each field is copied with toString, so a missing testId, total, logId or
                    // question field throws NullPointerException and no activity starts.
                    qm.setTestId(MobileBody.get("testId").toString());
                    qm.setTotal(MobileBody.get("total").toString());
                    qm.setLogId(MobileBody.get("logId").toString());
                    qm.setAnswer(ques.get("answer").toString());
                    qm.setClassification(ques.get("classification").toString());
                    qm.setExplains(ques.get("explains").toString());
                    qm.setId(ques.get("id").toString());
                    qm.setOption1(ques.get("option1").toString());
                    qm.setOption2(ques.get("option2").toString());
                    qm.setOption3(ques.get("option3").toString());
                    qm.setOption4(ques.get("option4").toString());
                    qm.setPic(ques.get("pic").toString());
                    qm.setQuestion(ques.get("question").toString());
                    qm.setType(ques.get("type").toString());
                    Intent intent = new Intent(context, QusetionActivity.class);
                    // QuestionModel goes into the Intent whole, so it must be Serializable or
                    // Parcelable. The qtype extra is fixed at "3", and isTest is passed through
                    // from the caller.
                    intent.putExtra("question", qm);
                    intent.putExtra("isTest", isTest);
                    intent.putExtra("qtype", "3");
                    context.startActivity(intent);

                } else if (MobileHead != null && MobileHead.getString("Code").equals("-1")) {
                    showToast("网络请求错误");
                }
            }
        });
    }
}
