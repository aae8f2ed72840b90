/*
 * Lists places by name and address; tapping a row's select button opens PreOrderActivity with that
 * row's CdModel passed as the "cdmodel" extra. The click listener is set once per holder in
 * onCreateViewHolder, and onBindViewHolder only refreshes the text. So the chosen row is worked
 * out from the holder's adapter position at tap time.
 */
package com.example.logel.xnjk_student.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.example.logel.xnjk_student.Activity.PreOrderActivity;
import com.example.logel.xnjk_student.Model.CdModel;
import com.example.logel.xnjk_student.R;

import java.util.List;

public class SSQAdapter extends RecyclerView.Adapter<SSQAdapter.ViewHolder> {
    private List<CdModel> list;

    public SSQAdapter(List<CdModel> list){
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cd_cell,parent,false);
        ViewHolder holder = new ViewHolder(view);
        holder.cd_selectbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the select button is given this listener, so the switch always takes the
                // first case.
                switch (v.getId()){
                    case R.id.cd_selectbtn:
                        // The listener captures the inflated row view and uses its context to
                        // start the new screen; putting CdModel in the Intent requires it to be
                        // Serializable or Parcelable.
                        Intent intent = new Intent(view.getContext(), PreOrderActivity.class);
                        intent.putExtra("cdmodel",list.get(holder.getAdapterPosition()));
                        view.getContext().startActivity(intent);
                        break;
                    default:break;
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CdModel cd = list.get(position);
        holder.cd_name.setText(cd.getName());
        holder.cd_address.setText(cd.getAddress());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder{
        TextView cd_name;
        TextView cd_address;
        Button cd_selectbtn;
        public ViewHolder(View view){
            super(view);
            cd_name = (TextView)view.findViewById(R.id.cd_name);
            cd_address = (TextView)view.findViewById(R.id.cd_address);
            cd_selectbtn = (Button)view.findViewById(R.id.cd_selectbtn);
        }
    }
}
