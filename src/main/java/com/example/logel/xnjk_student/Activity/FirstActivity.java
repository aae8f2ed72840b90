/*
 * Hosts the app's three main tabs and swaps a fragment into the content container as bottom
 * navigation items are selected. Each fragment is created on first use and kept in a field, so
 * returning to a tab reuses the same instance. The home fragment is placed in onCreate. The third
 * tab first checks a newly created User, and an empty name sends the user to LoginActivity
 * instead.
 */
package com.example.logel.xnjk_student.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.example.logel.xnjk_student.Fragment.FirstFragment;
import com.example.logel.xnjk_student.Fragment.SecondFragment;
import com.example.logel.xnjk_student.Fragment.ThirdFragment;
import com.example.logel.xnjk_student.Model.User;
import com.example.logel.xnjk_student.R;
import com.example.logel.xnjk_student.base.LogUtil;

public class FirstActivity extends AppCompatActivity {
    private FirstFragment ffg;
    private SecondFragment sfg;
    private ThirdFragment tfg;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);
        if (ffg == null) {
            ffg = new FirstFragment();
        }
        // The first tab is shown on start with the same replace call the home item uses.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, ffg).commit();
        BottomNavigationView navigation = (BottomNavigationView) findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
    }

    /**
     * Returning true marks the tapped item as selected; ids not listed return false and leave the
     * selection as it was.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    if (ffg == null) {
                        ffg = new FirstFragment();
                    }
                    getSupportFragmentManager().beginTransaction().replace(R.id.content, ffg).commit();
                    return true;

                case R.id.navigation_dashboard:
                    if (sfg == null) {
                        sfg = new SecondFragment();
                    }
                    getSupportFragmentManager().beginTransaction().replace(R.id.content, sfg).commit();
                    return true;

                case R.id.navigation_notifications:
                    // A new User is built on each tap of this tab, so the check runs again every
                    // time.
                    User user=new User();
                    if (user.getName()=="") {
                        //判断用户的登陆状态跳转到相应的界面
                        Intent intent = new Intent(FirstActivity.this, LoginActivity.class);
                        // In this branch the content area is not replaced, yet true is still
                        // returned, so the third tab shows as selected while the previous fragment
                        // stays in view.
                        FirstActivity.this.startActivity(intent);
                        return true;
                    }else {
                        LogUtil.i("userNameThird",user.getName());
                        if (tfg == null) {
                            tfg = new ThirdFragment();
                        }
                        getSupportFragmentManager().beginTransaction().replace(R.id.content, tfg).commit();
                        return true;
                    }
            }
            return false;
        }

    };


}
