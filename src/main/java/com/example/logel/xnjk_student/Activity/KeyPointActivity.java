/*
 * Shows the activity_key_point layout and nothing else; it binds no views and sets no listeners.
 */
package com.example.logel.xnjk_student.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.example.logel.xnjk_student.R;

public class KeyPointActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_key_point);
    }
}
