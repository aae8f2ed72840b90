/*
 * Shows a list of teachers handed over by the caller. onCreate reads the parcelable "list" extra,
 * which FirstFragment fills after a teacher query, logs it, and binds it to a vertical
 * RecyclerView through TeacherAdapter. The back icon leaves the screen through the inherited back
 * handling. Unlike the other list screens here, it extends AppCompatActivity directly rather than
 * BaseActivity.
 */
package com.example.logel.xnjk_student.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.example.logel.xnjk_student.Model.TeacherModel;
import com.example.logel.xnjk_student.R;
import com.example.logel.xnjk_student.adapter.TeacherAdapter;
import com.example.logel.xnjk_student.base.LogUtil;

import java.util.ArrayList;

public class TeacherListActivity extends AppCompatActivity implements View.OnClickListener {
    private RecyclerView tlc_list;
    private ImageView tlc_back;
    private LinearLayoutManager linearLayoutManager;
    private TeacherAdapter teacherAdapter;
    private ArrayList<TeacherModel> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_list);
        // The list is read once, and the adapter below receives this same list reference together
        // with this activity.
        list = getIntent().getParcelableArrayListExtra("list");
        LogUtil.i("mycourselist", list.toString());
        linearLayoutManager = new LinearLayoutManager(TeacherListActivity.this);
        teacherAdapter = new TeacherAdapter(list, this);
        tlc_list = (RecyclerView) this.findViewById(R.id.tlc_list);
        tlc_list.setLayoutManager(linearLayoutManager);
        tlc_list.setAdapter(teacherAdapter);
        tlc_back = (ImageView) this.findViewById(R.id.tlc_back);
        tlc_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tlc_back:
                // This class does not override onBackPressed, so calling the superclass version
                // has the same effect as the system back key.
                super.onBackPressed();
                break;
            default:
                break;
        }
    }
}
