/*
 * Lists the LearnModel items the caller passes under the "list" extra in a vertical RecyclerView
 * through LearnAdapter, with a back image that closes the screen. Unlike BespeakActivity and
 * CDListActivity it extends AppCompatActivity directly, so nothing from BaseActivity is available
 * here.
 */
package com.example.logel.xnjk_student.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.example.logel.xnjk_student.Model.LearnModel;
import com.example.logel.xnjk_student.R;
import com.example.logel.xnjk_student.adapter.LearnAdapter;
import com.example.logel.xnjk_student.base.LogUtil;

import java.util.ArrayList;

public class LearnActivity extends AppCompatActivity implements View.OnClickListener {
    private ArrayList<LearnModel> list;
    private RecyclerView learn_list;
    private LearnAdapter learnAdapter;
    private LinearLayoutManager linearLayoutManager;
    private ImageView learn_back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learn);
        // The "list" extra is required: if it is absent, list stays null and the toString call in
        // the log line throws during onCreate.
        list=getIntent().getParcelableArrayListExtra("list");
        LogUtil.i("learnlist",list.toString());
        linearLayoutManager = new LinearLayoutManager(this);
        learnAdapter = new LearnAdapter(list);
        learn_list=(RecyclerView)findViewById(R.id.learn_list);
        learn_list.setLayoutManager(linearLayoutManager);
        learn_list.setAdapter(learnAdapter);
        learn_back=(ImageView) findViewById(R.id.learn_back);
        learn_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.learn_back:
                super.onBackPressed();
                break;
        }
    }
}
