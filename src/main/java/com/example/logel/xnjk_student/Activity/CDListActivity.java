/*
 * Displays the CdModel items the caller passes under the "list" extra in a vertical RecyclerView
 * through SSQAdapter, and closes when the back image is tapped. The data arrives already built in
 * the intent, and this screen only binds it once in onCreate.
 */
package com.example.logel.xnjk_student.Activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.example.logel.xnjk_student.Model.CdModel;
import com.example.logel.xnjk_student.R;
import com.example.logel.xnjk_student.adapter.SSQAdapter;
import com.example.logel.xnjk_student.base.BaseActivity;
import com.example.logel.xnjk_student.base.LogUtil;

import java.util.ArrayList;

public class CDListActivity extends BaseActivity implements View.OnClickListener {
   private ArrayList<CdModel> list;
    private RecyclerView cd_list;
    private LinearLayoutManager linearLayoutManager;
    private SSQAdapter ssqAdapter;
    private ImageView cdlist_back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cdlist);
        // A missing "list" extra leaves list null, and the log line below then throws, so every
        // caller has to supply it.
        list=getIntent().getParcelableArrayListExtra("list");
        LogUtil.i("cccc",list.toString());
        linearLayoutManager = new LinearLayoutManager(this);
        ssqAdapter = new SSQAdapter(list);
        cd_list=(RecyclerView)findViewById(R.id.cd_list);
        cd_list.setLayoutManager(linearLayoutManager);
        cd_list.setAdapter(ssqAdapter);
        cdlist_back=(ImageView) findViewById(R.id.cdlist_back);
        cdlist_back.setOnClickListener(this);
    }

    /**
     * Only the back image is registered with this listener, so any other id falls through the
     * switch.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cdlist_back:
                super.onBackPressed();
                break;
        }
    }
}
