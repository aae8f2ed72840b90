/*
 * Lists MyCourseModel items for the user. A Parcelable list passed in the "list" intent extra is
 * logged, then shown in a vertical RecyclerView through MyCourseAdapter. The back icon returns to
 * the previous screen.
 */
package com.example.logel.xnjk_student.Activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.example.logel.xnjk_student.Model.MyCourseModel;
import com.example.logel.xnjk_student.R;
import com.example.logel.xnjk_student.adapter.MyCourseAdapter;
import com.example.logel.xnjk_student.base.BaseActivity;
import com.example.logel.xnjk_student.base.LogUtil;

import java.util.ArrayList;

public class MyCourseActivity extends BaseActivity implements View.OnClickListener{
    private RecyclerView mycourse_list;

    private MyCourseAdapter myCourseAdapter;
    private LinearLayoutManager linearLayoutManager;
    private ArrayList<MyCourseModel> list;

    private ImageView mycourse_back;    //返回按钮图片

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_course);

        // The caller must put the list under the "list" key, because the next line calls toString
        // on it.
        list = getIntent().getParcelableArrayListExtra("list");
        LogUtil.i("mycourselist",list.toString());

        // A LinearLayoutManager built from just a context lays items out vertically, one per row.
        linearLayoutManager = new LinearLayoutManager(this);
        // The adapter gets the list received from the intent and is not handed a second copy.
        myCourseAdapter = new MyCourseAdapter(list);
        mycourse_list = (RecyclerView)findViewById(R.id.mycourse_list);
        mycourse_list.setLayoutManager(linearLayoutManager);
        mycourse_list.setAdapter(myCourseAdapter);

        mycourse_back = (ImageView) findViewById(R.id.mycourse_back);
        mycourse_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back icon is registered, so any other id falls through to the default case.
        switch (v.getId()) {
            case R.id.mycourse_back:
                super.onBackPressed();
                break;
            default:
                break;
        }
    }
}
