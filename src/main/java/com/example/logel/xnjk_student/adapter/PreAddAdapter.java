/*
 * Shows a list of pending pre-order entries, one row each with name, ID number, phone and a
 * payment-type label, and lets the user drop a row with its button. The adapter stores the
 * reference it was given, so addList and the remove click change the caller's list as well. Both
 * then call notifyDataSetChanged, so every visible row is bound again from the current list.
 */
package com.example.logel.xnjk_student.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.example.logel.xnjk_student.Model.PreOrderModel;
import com.example.logel.xnjk_student.R;
import com.example.logel.xnjk_student.base.LogUtil;

import java.util.List;

public class PreAddAdapter extends RecyclerView.Adapter<PreAddAdapter.ViewHolder> {
    private List<PreOrderModel> list;
    public PreAddAdapter(List<PreOrderModel> list){
        this.list = list;
    }

    /**
     * Appends the entry at the end and rebinds the whole list; the entry is also logged through
     * its toString.
     */
    public void addList(PreOrderModel pm){
        list.add(pm);
        LogUtil.i("ccccoun",pm.toString());
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.preadd_cell,parent,false);
        ViewHolder holder = new ViewHolder(view);
        holder.preadd_okbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap before the list is laid out again finds no position, and the
                // row it stood for is already gone.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                // The position is read when the tap happens rather than captured when the holder
                // is made, because this holder is reused for other rows as the list scrolls.
                list.remove(holder.getAdapterPosition());
                notifyDataSetChanged();
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PreOrderModel pam = list.get(position);
        holder.preadd_name.setText(pam.getName());
        holder.preadd_idnum.setText(pam.getIdCardNumber());
        holder.preadd_phone.setText(pam.getMobile());
        // Order types "2", "3" and "4" get the hourly, installment and pre-registration labels.
        // Any other value, such as "1", falls to default and shows full payment, since a string
        // switch matches its cases wherever default is written. A null order type throws
        // NullPointerException here.
        switch (pam.getOrderType()){
            default:holder.preadd_paystatus.setText("付费类型:全额付款");break;
            case "2":holder.preadd_paystatus.setText("付费类型:课时付款");break;
            case "3":holder.preadd_paystatus.setText("付费类型:分期付款");break;
            case "4" :holder.preadd_paystatus.setText("付费类型:预报名");break;
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder{
        TextView preadd_name;
        TextView preadd_phone;
        TextView preadd_idnum;
        TextView preadd_paystatus;
        Button preadd_okbtn;
        public ViewHolder(View itemView) {
            super(itemView);
            preadd_name = (TextView)itemView.findViewById(R.id.preadd_name);
            preadd_phone = (TextView)itemView.findViewById(R.id.preadd_phone);
            preadd_idnum = (TextView)itemView.findViewById(R.id.preadd_idnum);
            preadd_paystatus = (TextView)itemView.findViewById(R.id.preadd_paystatus);
            preadd_okbtn = (Button)itemView.findViewById(R.id.preadd_okbtn);
        }
    }
}
