/*
 * Shows the activity_ssq layout and nothing more; the screen sets no listeners and holds no logic
 * of its own.
 */
package com.example.logel.xnjk_student.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.example.logel.xnjk_student.R;

public class SSQActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ssq);
    }
}
