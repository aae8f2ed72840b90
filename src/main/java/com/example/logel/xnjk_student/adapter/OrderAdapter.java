/*
 * Lists payment orders with the amount, creation time, a paid or unpaid label and a title derived
 * from the order type. For an unpaid order, the button builds a PrePayModel holding just that
 * order's amount and id. It then starts PayActivity with that model and a "from" value of 1, and
 * the other PrePayModel fields stay null. Paid orders hide the button, so only unpaid rows can
 * start a payment.
 */
package com.example.logel.xnjk_student.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.example.logel.xnjk_student.Activity.PayActivity;
import com.example.logel.xnjk_student.Model.OrderModel;
import com.example.logel.xnjk_student.Model.PrePayModel;
import com.example.logel.xnjk_student.R;
import com.example.logel.xnjk_student.base.LogUtil;

import java.util.List;

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.ViewHolder> {
    private List<OrderModel> list;
    private Context context;
    public OrderAdapter(List<OrderModel> list, Context context) {
        this.list = list;
        this.context = context;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView order_title;
        TextView order_date;
        TextView order_status;
        TextView order_price;
        Button order_okbtn;

        public ViewHolder(View itemView) {
            super(itemView);
            order_title = (TextView) itemView.findViewById(R.id.order_title);
            order_date = (TextView) itemView.findViewById(R.id.order_date);
            order_status = (TextView) itemView.findViewById(R.id.order_status);
            order_price = (TextView) itemView.findViewById(R.id.order_price);
            order_okbtn = (Button) itemView.findViewById(R.id.order_okbtn);
        }
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_cell, parent, false);
        final OrderAdapter.ViewHolder holder = new OrderAdapter.ViewHolder(view);
        holder.order_okbtn.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Reads the row through the holder's current position, so a reused holder pays for
                // the order it now shows.
                PrePayModel ppm = new PrePayModel();
                ppm.setTotalPrice(list.get(holder.getAdapterPosition()).getPayAmount());
                // Wraps the single id in brackets to form a one-element list, e.g. id 42 becomes
                // "[42]".
                ppm.setOrderIds("["+list.get(holder.getAdapterPosition()).getId()+"]");
                LogUtil.i("ppm.setOrderIds",ppm.getOrderIds());
                Intent intent = new Intent(context,PayActivity.class);
                intent.putExtra("PrePayModel",ppm);
                intent.putExtra("from",1);
                context.startActivity(intent);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        OrderModel om = list.get(position);
        // The amount is shown as the server's text, with no currency sign or formatting added.
        holder.order_price.setText(om.getPayAmount());
        holder.order_date.setText(om.getCreateTime());
        // Only payStatus "1" counts as paid; any other value, such as "0" or an empty string,
        // shows unpaid with the button visible. A null status or type throws NullPointerException
        // in these switches.
        switch (om.getPayStatus())
        {
            case "1":
                holder.order_status.setText("已支付");
                // INVISIBLE keeps the button's space, so paid and unpaid rows line up. Visibility
                // is reset in both branches because holders are reused.
                holder.order_okbtn.setVisibility(View.INVISIBLE);
                break;
            default:
                holder.order_status.setText("未支付");
                holder.order_okbtn.setVisibility(View.VISIBLE);
                break;

        }
        // Maps order types "1" to "9" to fixed Chinese titles; any other code, e.g. "10", falls
        // through to the single-lesson title "单课时".
        switch (om.getOrderType()){
            case "1":
                holder.order_title.setText("全包");
                break;
            case "2":
                holder.order_title.setText("课时（报名)");
                 break;
            case "3":
                holder.order_title.setText("分期（报名）");
                break;
            case "4":
                holder.order_title.setText("预报名（报名）");
                break;
            case "5":
                holder.order_title.setText("分期（科目一）");
                break;
            case "6":
                holder.order_title.setText("分期（科目二）");
                break;
            case "7":
                holder.order_title.setText("预报名（科目一前）");
                break;
            case "8":
                holder.order_title.setText("预报名（科目一）");
                break;
            case "9":
                holder.order_title.setText("预报名（科目二）");
                break;
            default:
                holder.order_title.setText("单课时");
                break;
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
