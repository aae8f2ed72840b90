/*
 * Lists the questions a student got wrong. Each row shows the question, when it was recorded and
 * its explanation, each behind a fixed Chinese prefix. The adapter only displays data and keeps
 * the caller's list by reference, so the caller must call a notify method after changing that
 * list.
 */
package com.example.logel.xnjk_student.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.logel.xnjk_student.Model.MyErrorModel;
import com.example.logel.xnjk_student.R;

import java.util.List;

public class MyErrorAdapter extends RecyclerView.Adapter<MyErrorAdapter.ViewHolder> {
    private List<MyErrorModel> list;

    public MyErrorAdapter(List<MyErrorModel> list) {
        this.list = list;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView myerr_question;
        TextView myerr_time;
        TextView myerr_explain;

        public ViewHolder(View itemView) {
            super(itemView);
            myerr_question = (TextView) itemView.findViewById(R.id.myerr_question);
            myerr_time = (TextView) itemView.findViewById(R.id.myerr_time);
            myerr_explain = (TextView) itemView.findViewById(R.id.myerr_explain);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.myerror_cell, parent, false);
        MyErrorAdapter.ViewHolder holder = new MyErrorAdapter.ViewHolder(view);
        return holder;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MyErrorModel me = list.get(position);
        holder.myerr_question.setText("问题:"+me.getQuestion());
        holder.myerr_time.setText("时间:"+me.getCreateTime());
        // Concatenation writes a missing value as the text "null", e.g. a null explanation shows
        // "解释:null".
        holder.myerr_explain.setText("解释:"+me.getExplains());
    }

    @Override
    public int getItemCount() {
        // Reads the live list size, so the count follows any change the caller makes to the shared
        // list.
        return list.size();
    }

}
