/*
 * Shows the BespeakModel items the caller passes under the "list" extra as a vertical
 * RecyclerView, with a back image that closes the screen. The list is read once in onCreate and
 * handed to BespeakAdapter along with this activity; nothing here fetches or changes the data.
 */
package com.example.logel.xnjk_student.Activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.example.logel.xnjk_student.Model.BespeakModel;
import com.example.logel.xnjk_student.R;
import com.example.logel.xnjk_student.adapter.BespeakAdapter;
import com.example.logel.xnjk_student.base.BaseActivity;
import com.example.logel.xnjk_student.base.LogUtil;

import java.util.ArrayList;

public class BespeakActivity extends BaseActivity implements View.OnClickListener {
 private ArrayList<BespeakModel> list;
 private RecyclerView bespeak_list;
 private LinearLayoutManager linearLayoutManager;
 private BespeakAdapter bespeakAdapter;
 private ImageView bespeak_back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bespeak);
        // The caller must put a parcelable ArrayList under "list". The log call below calls
        // toString on it, so a missing extra stops onCreate with an exception.
        list=getIntent().getParcelableArrayListExtra("list");
        LogUtil.i("bespeak_list",list.toString());
        linearLayoutManager = new LinearLayoutManager(this);
        bespeakAdapter = new BespeakAdapter(list,this);
        bespeak_list=(RecyclerView)findViewById(R.id.bespeak_list);
        bespeak_list.setLayoutManager(linearLayoutManager);
        bespeak_list.setAdapter(bespeakAdapter);
        bespeak_back=(ImageView) findViewById(R.id.bespeak_back);
        bespeak_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bespeak_back:
                super.onBackPressed();
                break;
        }
    }
}
