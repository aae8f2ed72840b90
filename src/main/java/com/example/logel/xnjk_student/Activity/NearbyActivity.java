/*
 * Shows CdModel items from the "list" intent extra in a vertical RecyclerView through
 * NearByAdapter, and closes on the back icon. This activity extends AppCompatActivity directly
 * rather than BaseActivity.
 */
package com.example.logel.xnjk_student.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.example.logel.xnjk_student.Model.CdModel;
import com.example.logel.xnjk_student.R;
import com.example.logel.xnjk_student.adapter.NearByAdapter;
import com.example.logel.xnjk_student.base.LogUtil;

import java.util.ArrayList;

public class NearbyActivity extends AppCompatActivity implements View.OnClickListener{
    private RecyclerView nb_list;

    private NearByAdapter nearByAdapter;
    private LinearLayoutManager linearLayoutManager;

    private ImageView nb_back;      //返回按钮图片
    private ArrayList<CdModel> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearby);

        // The caller must supply the list under the "list" key, because the next line calls
        // toString on it.
        list = getIntent().getParcelableArrayListExtra("list");
        LogUtil.i("cccc", list.toString());

        linearLayoutManager = new LinearLayoutManager(this);
        // The adapter receives this activity as well as the list.
        nearByAdapter = new NearByAdapter(list,this);
        nb_list = (RecyclerView)findViewById(R.id.nb_list);
        // The layout manager must be set before the RecyclerView can lay out any rows.
        nb_list.setLayoutManager(linearLayoutManager);
        nb_list.setAdapter(nearByAdapter);

        nb_back = (ImageView)findViewById(R.id.nb_back);

        nb_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Only nb_back is registered, so the default case never fires from this screen's own
        // views.
        switch (v.getId()) {
            case R.id.nb_back:
                super.onBackPressed();
                break;
            default:
                break;
        }

    }
}
