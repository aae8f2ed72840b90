/*
 * Displays the test records handed over in the "list" extra as a vertical RecyclerView using
 * TestRecordAdapter, with a back icon that leaves the screen. All setup happens once in onCreate:
 * the list is read from the intent, then the layout manager and adapter are built. Both are
 * attached to the RecyclerView found in the inflated layout, so they can only be attached after
 * setContentView.
 */
package com.example.logel.xnjk_student.Activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.example.logel.xnjk_student.Model.TestRecordModel;
import com.example.logel.xnjk_student.R;
import com.example.logel.xnjk_student.adapter.TestRecordAdapter;
import com.example.logel.xnjk_student.base.BaseActivity;

import java.util.ArrayList;

public class TestRecordActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView testrecord_list;
    private LinearLayoutManager linearLayoutManager;
    private ArrayList<TestRecordModel> list;
    private TestRecordAdapter testRecordAdapter;
    private ImageView testrecord_back;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_record);
        list = getIntent().getParcelableArrayListExtra("list");
        linearLayoutManager = new LinearLayoutManager(TestRecordActivity.this);
        // Unlike the teacher and ZX adapters, this adapter is given only the list, with no
        // reference to the activity.
        testRecordAdapter = new TestRecordAdapter(list);
        testrecord_list = (RecyclerView) findViewById(R.id.testrecord_list);
        testrecord_list.setLayoutManager(linearLayoutManager);
        testrecord_list.setAdapter(testRecordAdapter);
        testrecord_back = (ImageView) findViewById(R.id.testrecord_back);
        testrecord_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.testrecord_back:
                // No onBackPressed override exists in this class, so this click behaves like the
                // system back key, including any handling BaseActivity adds.
                super.onBackPressed();
                break;
            default:
                break;
        }
    }
}
