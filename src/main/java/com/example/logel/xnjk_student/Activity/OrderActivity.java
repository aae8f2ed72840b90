/*
 * Shows OrderModel items passed in the "list" intent extra in a vertical RecyclerView through
 * OrderAdapter. The list is logged under the tag "bespeak_list" first, and the back icon returns
 * to the previous screen.
 */
package com.example.logel.xnjk_student.Activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.example.logel.xnjk_student.Model.OrderModel;
import com.example.logel.xnjk_student.R;
import com.example.logel.xnjk_student.adapter.OrderAdapter;
import com.example.logel.xnjk_student.base.BaseActivity;
import com.example.logel.xnjk_student.base.LogUtil;

import java.util.ArrayList;

public class OrderActivity extends BaseActivity implements View.OnClickListener{
    private RecyclerView order_list;

    private OrderAdapter orderAdapter;
    private LinearLayoutManager linearLayoutManager;
    private ArrayList<OrderModel> list;
    private ImageView order_back;       //返回按钮图片

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);

        // The caller must supply the list under the "list" key, because the next line calls
        // toString on it when logging.
        list = getIntent().getParcelableArrayListExtra("list");
        LogUtil.i("bespeak_list", list.toString());

        linearLayoutManager = new LinearLayoutManager(this);
        // The adapter receives this activity as well as the list.
        orderAdapter = new OrderAdapter(list, this);

        order_list = (RecyclerView)findViewById(R.id.order_list);

        order_list.setLayoutManager(linearLayoutManager);
        order_list.setAdapter(orderAdapter);

        order_back = (ImageView) findViewById(R.id.order_back);

        order_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back icon is registered as a click source, so other ids fall through to the
        // default case.
        switch (v.getId()) {
            case R.id.order_back:
                super.onBackPressed();
                break;
            default:
                break;
        }
    }
}
