/*
 * Shows the payment-success screen. Its only button starts FirstActivity with
 * FLAG_ACTIVITY_CLEAR_TOP, which removes activities stacked above an existing FirstActivity, then
 * finishes this screen.
 */
package com.example.logel.xnjk_student.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.example.logel.xnjk_student.R;
import com.example.logel.xnjk_student.base.BaseActivity;

public class PaySuccessActivity extends BaseActivity implements View.OnClickListener{
    private Button ps_backBtn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success);
        ps_backBtn = (Button)findViewById(R.id.ps_backBtn);
        ps_backBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ps_backBtn:
                Intent i = new Intent(PaySuccessActivity.this,FirstActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                // finish() also removes this screen in the case where no FirstActivity was below
                // it and a new one was created.
                finish();
                break;
        }
    }
}
