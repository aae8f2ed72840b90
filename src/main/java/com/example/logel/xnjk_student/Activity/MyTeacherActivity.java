/*
 * Shows one teacher and three of that teacher's course slots, and lets the user reserve a slot.
 * onCreate reads a Serializable MyTeacherModel ("myTeacher") and a Parcelable TeacherCourseModel
 * list ("list") from the intent. It fills the teacher fields and three fixed rows from list
 * entries 0 to 2, then sets each row's button visibility from that entry's isReServ and status.
 * Tapping a visible button calls doPost with the row's index, which posts the account id and
 * course id to the reserve endpoint and reports the reply as a toast. The back icon closes the
 * screen.
 */
package com.example.logel.xnjk_student.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.example.logel.xnjk_student.Model.MyTeacherModel;
import com.example.logel.xnjk_student.Model.TeacherCourseModel;
import com.example.logel.xnjk_student.Model.User;
import com.example.logel.xnjk_student.R;
import com.example.logel.xnjk_student.base.BaseActivity;
import com.example.logel.xnjk_student.base.HttpUtil;
import com.example.logel.xnjk_student.base.LogUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class MyTeacherActivity extends BaseActivity implements View.OnClickListener {
    private MyTeacherModel myTeacher;

    /**
     * The empty list set here is replaced in onCreate by the list from the intent.
     */
    private ArrayList<TeacherCourseModel> clist = new ArrayList<>();

    private TextView myteacher_name;
    private TextView myteacher_phone;
    private TextView myteacher_place;

    private TextView myteacher_course_date;
    private TextView myteacher_course_place;

    private TextView myteacher_course_time1;
    private TextView myteacher_course_name1;
    private TextView myteacher_course_price1;

    private TextView myteacher_course_time2;
    private TextView myteacher_course_name2;
    private TextView myteacher_course_price2;

    private TextView myteacher_course_time3;
    private TextView myteacher_course_name3;
    private TextView myteacher_course_price3;

    private Button myteacher_course_btn1;
    private Button myteacher_course_btn2;
    private Button myteacher_course_btn3;

    private ImageView myteacher_back;

    /**
     * Created in onCreate; doPost takes the accountId for each reservation from it.
     */
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_teacher);

        // The list must hold at least three entries, because the three rows read indexes 0, 1 and
        // 2 directly.
        clist = getIntent().getParcelableArrayListExtra("list");
        // The teacher comes as a Serializable extra, while the course list comes as Parcelables.
        myTeacher = (MyTeacherModel) getIntent().getSerializableExtra("myTeacher");

        LogUtil.i("myTeacher.getPlaceName", myTeacher.getPlaceName().toString());
        LogUtil.i("myTeacher.getPlaceName", clist.get(0).toString());

        user = new User();

        myteacher_name = (TextView) findViewById(R.id.myteacher_name);
        myteacher_phone = (TextView) findViewById(R.id.myteacher_phone);
        myteacher_place = (TextView) findViewById(R.id.myteacher_place);

        myteacher_name.setText(myTeacher.getTeacherName());
        myteacher_phone.setText(myTeacher.getTeacherMobile());
        myteacher_place.setText(myTeacher.getPlaceName());

        myteacher_course_date = (TextView) findViewById(R.id.myteacher_course_date);
        myteacher_course_place = (TextView) findViewById(R.id.myteacher_course_place);

        myteacher_course_place.setText(myTeacher.getPlaceName());
        // The date line uses only the first entry's class time, so all three rows are shown under
        // that one date.
        myteacher_course_date.setText(clist.get(0).getClassTime());

        myteacher_course_time1 = (TextView) findViewById(R.id.myteacher_course_time1);
        myteacher_course_name1 = (TextView) findViewById(R.id.myteacher_course_name1);
        myteacher_course_price1 = (TextView) findViewById(R.id.myteacher_course_price1);

        // The time range joins start and end with a hyphen; for example, 08:00 and 10:00 give
        // "08:00-10:00".
        myteacher_course_time1.setText(clist.get(0).getStartTime() + "-" + clist.get(0).getEndTime());
        myteacher_course_name1.setText(clist.get(0).getCourseName());
        // A null price is shown as "0/课时"; otherwise the price's string form is placed before the
        // unit, so 120 gives "120/课时".
        if (clist.get(0).getPrice() == null) {
            myteacher_course_price1.setText("0/课时");
        } else {
            myteacher_course_price1.setText(clist.get(0).getPrice() + "/课时");
        }

        myteacher_course_time2 = (TextView) findViewById(R.id.myteacher_course_time2);
        myteacher_course_name2 = (TextView) findViewById(R.id.myteacher_course_name2);
        myteacher_course_price2 = (TextView) findViewById(R.id.myteacher_course_price2);

        // The second row uses the same time, name and price formatting, taken from list index 1.
        myteacher_course_time2.setText(clist.get(1).getStartTime() + "-" + clist.get(1).getEndTime());
        myteacher_course_name2.setText(clist.get(1).getCourseName());
        if (clist.get(1).getPrice() == null) {
            myteacher_course_price2.setText("0/课时");
        } else {
            myteacher_course_price2.setText(clist.get(1).getPrice() + "/课时");
        }

        myteacher_course_time3 = (TextView) findViewById(R.id.myteacher_course_time3);
        myteacher_course_name3 = (TextView) findViewById(R.id.myteacher_course_name3);
        myteacher_course_price3 = (TextView) findViewById(R.id.myteacher_course_price3);

        // The third row repeats the same formatting for list index 2.
        myteacher_course_time3.setText(clist.get(2).getStartTime() + "-" + clist.get(2).getEndTime());
        myteacher_course_name3.setText(clist.get(2).getCourseName());
        if (clist.get(2).getPrice() == null) {
            myteacher_course_price3.setText("0/课时");
        } else {
            myteacher_course_price3.setText(clist.get(2).getPrice() + "/课时");
        }

        myteacher_course_btn1 = (Button) findViewById(R.id.myteacher_course_btn1);
        myteacher_course_btn2 = (Button) findViewById(R.id.myteacher_course_btn2);
        myteacher_course_btn3 = (Button) findViewById(R.id.myteacher_course_btn3);

        // All three buttons share this activity as listener; onClick maps each one to its list
        // index.
        myteacher_course_btn1.setOnClickListener(this);
        myteacher_course_btn2.setOnClickListener(this);
        myteacher_course_btn3.setOnClickListener(this);

        myteacher_back = (ImageView) findViewById(R.id.myteacher_back);

        myteacher_back.setOnClickListener(this);

        //判断按钮1的状态
        switch (clist.get(0).getIsReServ().toString()) {
            // An isReServ of "1" hides the button. Any other value shows it only while status
            // equals "init", so a slot is reservable only when both checks pass. Both getters must
            // return non-null values, since toString and equals are called on them.
            case "1":
                // INVISIBLE keeps the button's space, so the row layout does not shift when it is
                // hidden.
                myteacher_course_btn1.setVisibility(View.INVISIBLE);
                break;
            default:
                if (clist.get(0).getStatus().equals("init")) {
                    myteacher_course_btn1.setVisibility(View.VISIBLE);
                } else {
                    myteacher_course_btn1.setVisibility(View.INVISIBLE);
                }
                break;
        }

        //判断按钮2的状态
        switch (clist.get(1).getIsReServ().toString()) {
            // The same visibility rule as the first button, applied to list index 1.
            case "1":
                myteacher_course_btn2.setVisibility(View.INVISIBLE);
                break;
            default:
                if (clist.get(1).getStatus().equals("init")) {
                    myteacher_course_btn2.setVisibility(View.VISIBLE);
                } else {
                    myteacher_course_btn2.setVisibility(View.INVISIBLE);
                }
                break;
        }

        //判断按钮3的状态
        switch (clist.get(2).getIsReServ().toString()) {
            // The same visibility rule again, for list index 2.
            case "1":
                myteacher_course_btn3.setVisibility(View.INVISIBLE);
                break;
            default:
                if (clist.get(2).getStatus().equals("init")) {
                    myteacher_course_btn3.setVisibility(View.VISIBLE);
                } else {
                    myteacher_course_btn3.setVisibility(View.INVISIBLE);
                }
                break;
        }

    }

    //预约操作
    public void doPost(int position) {
        // position is the row index, 0 to 2, passed by onClick; the reserve path is appended to
        // the API_HOST resource.
        String url = getResources().getString(R.string.API_HOST);

        url += "/members/reserve";

        Map<String, Object> map = new HashMap<>();
        // Both values are sent as strings. The course id comes from the list entry of the tapped
        // row, e.g. btn2 sends the id of entry 1.
        map.put("accountId", user.getAccountId().toString());
        map.put("courseId", clist.get(position).getId().toString());

        JSONObject json = new JSONObject(map);

        HttpUtil.postHttpRequest(url, json.toString(), new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseData = response.body().string();
                // parseData from BaseActivity turns the body into a JSON object; a null result is
                // shown as a network error below.
                JSONObject body = parseData(responseData, false);

                if (body != null) {
                    LogUtil.i("msg", body.toString());

                    // Any "msg" in the reply is shown verbatim, whatever it says. Only a reply
                    // without msg gets the fixed success toast.
                    if (body.get("msg") != null) {
                        final String msg = body.get("msg").toString();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(MyTeacherActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(MyTeacherActivity.this, "操作成功", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(MyTeacherActivity.this, "网络请求错误", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

            }

            @Override
            public void onFailure(Call call, IOException e) {
                // Transport failures show the same text as an unparseable reply, so the two cases
                // look alike on screen.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MyTeacherActivity.this, "网络请求错误", Toast.LENGTH_SHORT).show();
                    }
                });

            }

        });
    }

    @Override
    public void onClick(View v) {
        // The back icon closes the screen, and each course button reserves the slot at its
        // matching list index.
        switch (v.getId()) {
            case R.id.myteacher_back:
                super.onBackPressed();
                break;
            case R.id.myteacher_course_btn1:
                doPost(0);
                break;
            case R.id.myteacher_course_btn2:
                doPost(1);
                break;
            case R.id.myteacher_course_btn3:
                doPost(2);
                break;
            default:
                break;
        }
    }
}
