/*
 * Lists past test attempts, each row showing a record label, the creation time, and counts of
 * right and wrong answers. The right count is derived in onBindViewHolder from the stored error
 * count. A record with no error count is shown as a full score.
 */
package com.example.logel.xnjk_student.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.logel.xnjk_student.Model.TestRecordModel;
import com.example.logel.xnjk_student.R;

import java.util.List;

public class TestRecordAdapter extends  RecyclerView.Adapter<TestRecordAdapter.ViewHolder>{
    private List<TestRecordModel> list;
    public TestRecordAdapter(List<TestRecordModel> list){
        this.list = list;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.testrecord_cell,parent,false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TestRecordModel tm = list.get(position);
        // The label uses the zero-based list position, so the first row reads 记录0 and the third
        // reads 记录2.
        holder.testrecord_index.setText("记录"+String.valueOf(position));
        holder.testrecord_time.setText(tm.getCreateTime());
        // a test has 100 questions; correct count is the rest after errors
        if (tm.getErrorQuestions()!=null){
            // With an error count of "7", q is 100 - 7 = 93, giving 答对:93 and 答错:7. A value that
            // is not a whole number makes parseInt throw NumberFormatException.
            int q = 100-Integer.parseInt(tm.getErrorQuestions());
            holder.testrecord_ok.setText("答对:"+String.valueOf(q));
            holder.testrecord_error.setText("答错:"+tm.getErrorQuestions());
        }else {
            holder.testrecord_ok.setText("答对:"+"100");
            holder.testrecord_error.setText("答错:"+"0");
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    static class ViewHolder extends RecyclerView.ViewHolder{
        TextView testrecord_index;
        TextView testrecord_time;
        TextView testrecord_ok;
        TextView testrecord_error;
        public ViewHolder(View itemView) {
            super(itemView);
            testrecord_index =(TextView) itemView.findViewById(R.id.testrecord_index);
            testrecord_time =(TextView) itemView.findViewById(R.id.testrecord_time);
            testrecord_ok =(TextView) itemView.findViewById(R.id.testrecord_ok);
            testrecord_error = (TextView)itemView.findViewById(R.id.testrecord_error);
        }
    }
}
