/*
 * Lists nearby training sites by name and address, each with two buttons: one opens the dialer,
 * and the other opens the site's detail page in MainActivity through a "url" extra. Listeners are
 * attached once per holder in onCreateViewHolder and find their row at click time, while
 * onBindViewHolder only fills in the text.
 */
package com.example.logel.xnjk_student.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.example.logel.xnjk_student.Activity.MainActivity;
import com.example.logel.xnjk_student.Model.CdModel;
import com.example.logel.xnjk_student.R;
import com.example.logel.xnjk_student.base.LogUtil;

import java.util.List;

public class NearByAdapter extends RecyclerView.Adapter<NearByAdapter.ViewHolder> {
    private List<CdModel> list;
    /**
     * Both listeners call startActivity on this context directly; passing an Activity lets that
     * work without extra intent flags.
     */
    private Context context;

    public NearByAdapter(List<CdModel> list, Context context) {
        this.list = list;
        this.context = context;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView nb_name;
        TextView nb_address;
        Button nb_dhbtn;
        Button nb_cdbtn;

        public ViewHolder(View itemView) {
            super(itemView);
            nb_name = (TextView) itemView.findViewById(R.id.nb_name);
            nb_address = (TextView) itemView.findViewById(R.id.nb_address);
            nb_dhbtn = (Button) itemView.findViewById(R.id.nb_dhbtn);
            nb_cdbtn = (Button) itemView.findViewById(R.id.nb_cdbtn);
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.nearby_cell, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        holder.nb_dhbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only fills in the dialer, so no call permission is needed. The
                // number is the same fixed one for every row and is not taken from CdModel.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:0000-00000000"));
                context.startActivity(intent);
            }
        });
        holder.nb_cdbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MainActivity.class);
                // Builds the page address from the WEB_HOST string resource and the row's id, e.g.
                // id 5 gives WEB_HOST + "/drivers_site_info/info_show?id=5".
                String url = context.getResources().getString(R.string.WEB_HOST)+"/drivers_site_info/info_show?id="+list.get(holder.getAdapterPosition()).getId();
                intent.putExtra("url",url);
                context.startActivity(intent);
                LogUtil.i("传递方法",url);
            }
        });
        return holder;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        CdModel cd = list.get(position);
        // Only text is set per row, since the buttons look the same for every site.
        holder.nb_name.setText(cd.getName());
        holder.nb_address.setText(cd.getAddress());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

}
