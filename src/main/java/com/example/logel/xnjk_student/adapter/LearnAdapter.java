/*
 * Lists learning records with each class name and creation time, and turns the row's button into a
 * pass or fail badge. The adapter only displays data: it sets no click listener and keeps the
 * caller's list by reference.
 */
package com.example.logel.xnjk_student.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.example.logel.xnjk_student.Model.LearnModel;
import com.example.logel.xnjk_student.R;

import java.util.List;

public class LearnAdapter extends RecyclerView.Adapter<LearnAdapter.ViewHolder> {
    private List<LearnModel> list;

    public LearnAdapter(List<LearnModel> list) {
        this.list = list;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView learn_title;
        TextView learn_date;
        Button learn_okbtn;

        public ViewHolder(View itemView) {
            super(itemView);
            learn_title = (TextView) itemView.findViewById(R.id.learn_title);
            learn_date = (TextView) itemView.findViewById(R.id.learn_date);
            learn_okbtn = (Button) itemView.findViewById(R.id.learn_okbtn);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so that RecyclerView adds the row to the list itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.learn_cell, parent, false);
        LearnAdapter.ViewHolder holder = new LearnAdapter.ViewHolder(view);
        return holder;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        LearnModel lm = list.get(position);
        holder.learn_title.setText(lm.getClassName());
        holder.learn_date.setText(lm.getCreateTime());
        // Type must be non-null for the switch. Only the exact text "已通过" counts as passed; any
        // other type, including an empty one, shows "未通过" in gray.
        switch (lm.getType()){
            case "已通过":
                holder.learn_okbtn.setText("已通过");
                // Both branches set the text and the background because holders are recycled;
                // leaving one out would carry the last row's badge over.
                holder.learn_okbtn.setBackgroundResource(R.color.bg_blue);
                break;
            default:
                holder.learn_okbtn.setText("未通过");
                holder.learn_okbtn.setBackgroundResource(R.color.bg_gray);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
