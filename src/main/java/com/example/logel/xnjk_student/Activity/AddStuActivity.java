/*
 * Collects one person's details for a booking entry and hands them back to the activity that
 * started it, with no network call. Two radio groups keep the chosen gender and order type in
 * fields as the user changes them. The confirm button then copies the text fields and those two
 * fields into a PreOrderModel, attaches it to the result intent and finishes. Callers must start
 * this screen for a result and read the "data_return" extra when RESULT_OK arrives.
 */
package com.example.logel.xnjk_student.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.example.logel.xnjk_student.Model.PreOrderModel;
import com.example.logel.xnjk_student.R;
import com.example.logel.xnjk_student.base.BaseActivity;

import java.util.ArrayList;

public class AddStuActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener,View.OnClickListener {
    private RadioGroup addstu_rgp1;
    private RadioGroup addstu_rgp2;
    private EditText addstu_name;
    private EditText addstu_idnum;
    private EditText addstu_phone;
    private EditText addstu_address;
    private EditText addstu_code;
    private Button addstu_okbtn;
    private ArrayList<PreOrderModel> list;
    private ImageView addstu_back;
    /**
     * These defaults are what gets sent when the user never touches a radio group: gender "man"
     * and order type "1".
     */
    private String sex="man";
    private String orderType="1";//预约类型
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_stu);
        addstu_rgp1=(RadioGroup)findViewById(R.id.addstu_rgp1);
        addstu_rgp1.setOnCheckedChangeListener(this);
        addstu_rgp2=(RadioGroup)findViewById(R.id.addstu_rgp2);
        addstu_rgp2.setOnCheckedChangeListener(this);
        addstu_name=(EditText)findViewById(R.id.addstu_name);
        addstu_idnum=(EditText)findViewById(R.id.addstu_idnum);
        addstu_phone=(EditText)findViewById(R.id.addstu_phone);
        addstu_address=(EditText)findViewById(R.id.addstu_address);
        addstu_code=(EditText)findViewById(R.id.addstu_code);
        addstu_okbtn=(Button)findViewById(R.id.addstu_okbtn);
        addstu_okbtn.setOnClickListener(this);
        addstu_back=(ImageView)findViewById(R.id.addstu_back);
        addstu_back.setOnClickListener(this);
    }


    /**
     * Both radio groups share this one listener, so the checked id alone decides which field to
     * set. The order-type codes do not follow button order: the second pay button yields "3" and
     * the third yields "2". An id outside these cases leaves both fields unchanged.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        switch (checkedId){
            case R.id.addstu_rman:
                sex="man";
                break;
            case R.id.addstu_rwoman:
                sex="woman";
                break;
            case R.id.addstu_rpay1:
                orderType="1";
                break;
            case R.id.addstu_rpay2:
                orderType="3";
                break;
            case R.id.addstu_rpay3:
                orderType="2";
                break;
            case R.id.addstu_rpay4:
                orderType="4";
                break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.addstu_back:
                super.onBackPressed();
                break;
            case R.id.addstu_okbtn:
                // Only the name is checked, so the other fields may reach the model as empty
                // strings.
                if (addstu_name.getText().toString().isEmpty()){
                    Toast.makeText(this, "姓名必须填写", Toast.LENGTH_SHORT).show();
                }else{
                    PreOrderModel pm=new PreOrderModel();
                    pm.setAddress(addstu_address.getText().toString());
                    pm.setConsessionsCode(addstu_code.getText().toString());
                    pm.setGender(sex);
                    pm.setIdCardNumber(addstu_idnum.getText().toString());
                    pm.setMobile(addstu_phone.getText().toString());
                    pm.setName(addstu_name.getText().toString());
                    pm.setOrderType(orderType);
                    // The intent that started this activity is reused to carry the result, so any
                    // extras it already holds travel back with the model.
                    Intent intent = getIntent();
                    intent.putExtra("data_return", pm);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }
}
