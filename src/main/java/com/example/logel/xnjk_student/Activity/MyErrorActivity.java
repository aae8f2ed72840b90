/*
 * Shows MyErrorModel items passed in the "list" intent extra in a vertical RecyclerView through
 * MyErrorAdapter. The back icon closes the screen as the system back key would.
 */
package com.example.logel.xnjk_student.Activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.example.logel.xnjk_student.Model.MyErrorModel;
import com.example.logel.xnjk_student.R;
import com.example.logel.xnjk_student.adapter.MyErrorAdapter;
import com.example.logel.xnjk_student.base.BaseActivity;

import java.util.ArrayList;

public class MyErrorActivity extends BaseActivity implements View.OnClickListener{
    private RecyclerView myeer_list;

    private MyErrorAdapter myErrorAdapter;
    private LinearLayoutManager linearLayoutManager;

    private ImageView myeer_back;       //返回按键
    private ArrayList<MyErrorModel> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_error);

        // The list goes to the adapter as received, with no logging or check, so the caller must
        // supply it under the "list" key.
        list = getIntent().getParcelableArrayListExtra("list");

        // A LinearLayoutManager built from just a context gives a vertical, single-column list.
        linearLayoutManager = new LinearLayoutManager(this);
        myErrorAdapter = new MyErrorAdapter(list);

        myeer_list = (RecyclerView)findViewById(R.id.myeer_list);
        myeer_list.setLayoutManager(linearLayoutManager);
        myeer_list.setAdapter(myErrorAdapter);

        myeer_back = (ImageView) findViewById(R.id.myeer_back);
        myeer_back.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Only the back icon is registered here, so every other id is ignored.
        switch (v.getId()) {
            case R.id.myeer_back:
                super.onBackPressed();
                break;
            default:
                break;
        }
    }
}
