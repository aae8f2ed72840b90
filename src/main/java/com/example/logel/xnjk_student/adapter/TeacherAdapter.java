/*
 * Fills each teacher row with a photo, name, score and place name from a TeacherModel list; the
 * rows have no click handling. The Context given to the constructor is used only for Glide, which
 * loads each picture into the row's image view when the row is bound.
 */
package com.example.logel.xnjk_student.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.logel.xnjk_student.Model.TeacherModel;
import com.example.logel.xnjk_student.R;

import java.util.List;

public class TeacherAdapter  extends RecyclerView.Adapter<TeacherAdapter.ViewHolder> {
    private List<TeacherModel> list;
    /**
     * Passed to Glide.with, so image loads follow the lifecycle Glide derives from this context.
     */
    private Context context;
    public TeacherAdapter(List<TeacherModel> list,Context context){
        this.list = list;
        this.context = context;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.teacherlist_cell,parent,false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TeacherModel tm = list.get(position);
        holder.tlc_name.setText(tm.getName());
        // The score is shown after a fixed "评分：" prefix, so a star value of 4.5 reads 评分：4.5.
        holder.tlc_soure.setText("评分："+tm.getStar());
        holder.tlc_place.setText(tm.getPlaceName());
        // Glide replaces any earlier load on the same view, so once this call runs a recycled row
        // does not keep the previous teacher's photo.
        Glide.with(context).load(tm.getPicture()).into(holder.tlc_image);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder{
        ImageView tlc_image;
        TextView tlc_name;
        TextView tlc_soure;
        TextView tlc_place;
        public ViewHolder(View itemView) {
            super(itemView);
            tlc_image =(ImageView) itemView.findViewById(R.id.tlc_image);
            tlc_name =(TextView) itemView.findViewById(R.id.tlc_name);
            tlc_soure =(TextView) itemView.findViewById(R.id.tlc_soure);
            tlc_place = (TextView)itemView.findViewById(R.id.tlc_place);
        }
    }

}
