/*
 * Lists the ZXModel entries handed in through the "list" extra. onCreate logs the list, builds a
 * ZXAdapter over it with this activity, and attaches the adapter to a vertical RecyclerView. The
 * back icon leaves the screen. The structure matches TeacherListActivity, except that this class
 * extends BaseActivity.
 */
package com.example.logel.xnjk_student.Activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.example.logel.xnjk_student.Model.ZXModel;
import com.example.logel.xnjk_student.R;
import com.example.logel.xnjk_student.adapter.ZXAdapter;
import com.example.logel.xnjk_student.base.BaseActivity;
import com.example.logel.xnjk_student.base.LogUtil;

import java.util.ArrayList;

public class ZXActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView zx_list;
    private ImageView zx_back;
    private LinearLayoutManager linearLayoutManager;
    private ZXAdapter zxAdapter;
    private ArrayList<ZXModel> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zx);
        list = getIntent().getParcelableArrayListExtra("list");
        // The log tag is the same one TeacherListActivity uses, so both lists show up under one
        // tag.
        LogUtil.i("mycourselist", list.toString());
        linearLayoutManager = new LinearLayoutManager(ZXActivity.this);
        zxAdapter = new ZXAdapter(list, this);
        zx_list = (RecyclerView) this.findViewById(R.id.zx_list);
        zx_list.setLayoutManager(linearLayoutManager);
        zx_list.setAdapter(zxAdapter);
        zx_back = (ImageView) this.findViewById(R.id.zx_back);
        zx_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zx_back:
                // No onBackPressed override exists in this class, so this click acts like the
                // system back key.
                super.onBackPressed();
                break;
            default:
                break;
        }
    }
}
