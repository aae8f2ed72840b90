/*
 * Lists the student's booked classes with course name, date and a start-end time range. The button
 * acts as a status badge rather than an action, since no click listener is set on it.
 */
package com.example.logel.xnjk_student.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.example.logel.xnjk_student.Model.MyCourseModel;
import com.example.logel.xnjk_student.R;

import java.util.List;

public class MyCourseAdapter extends RecyclerView.Adapter<MyCourseAdapter.ViewHolder> {
    private List<MyCourseModel> list;

    public MyCourseAdapter(List<MyCourseModel> list) {
        this.list = list;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mcc_title;
        TextView mcc_date;
        TextView mcc_time;
        Button mcc_learnbtn;

        public ViewHolder(View itemView) {
            super(itemView);
            mcc_title = (TextView) itemView.findViewById(R.id.mcc_title);
            mcc_date = (TextView) itemView.findViewById(R.id.mcc_date);
            mcc_time = (TextView) itemView.findViewById(R.id.mcc_time);
            mcc_learnbtn = (Button) itemView.findViewById(R.id.mcc_learnbtn);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mycourse_cell, parent, false);
        MyCourseAdapter.ViewHolder holder = new MyCourseAdapter.ViewHolder(view);
        return holder;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MyCourseModel mc = list.get(position);
        holder.mcc_title.setText(mc.getCourseName());
        holder.mcc_date.setText(mc.getClassTime());
        // Joins the two times with a hyphen, e.g. "08:00" and "10:00" become "08:00-10:00"; a
        // missing time shows as "null" because string concatenation writes null that way.
        holder.mcc_time.setText(mc.getStartTime()+"-"+mc.getEndTime());
        // Only the exact status "complet" gets the blue badge with "未上课"; every other value,
        // including other spellings, gets the gray "已完成" badge. A null status throws
        // NullPointerException.
        switch (mc.getStatus()){
            case "complet":
                holder.mcc_learnbtn.setText("未上课");
                holder.mcc_learnbtn.setBackgroundResource(R.color.bg_blue);
                break;
            default:
                // Each branch sets both label and color so a reused holder never keeps the
                // previous row's badge.
                holder.mcc_learnbtn.setText("已完成");
                holder.mcc_learnbtn.setBackgroundResource(R.color.bg_gray);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

}
