/*
 * Builds the member page: onCreateView inflates the layout, shows the name from a new User and
 * routes every button, plus the advice text, to onClick. onClick switches on the tapped view's id.
 * Four buttons POST a JSON body to a path under the API_HOST string; in the OkHttp callback, they
 * turn the reply's MobileBody array into model objects with Gson and pass them as a parcelable
 * "list" extra to a matching activity. The coach button parses its reply inline, because there
 * MobileBody is an object holding a nested courses array, and keeps the result in the clist and
 * myTeacher fields. The remaining buttons dial, log out or open the advice screen without any
 * request.
 */
package com.example.logel.xnjk_student.Fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.logel.xnjk_student.Activity.AdviceActivity;
import com.example.logel.xnjk_student.Activity.BespeakActivity;
import com.example.logel.xnjk_student.Activity.FirstActivity;
import com.example.logel.xnjk_student.Activity.LearnActivity;
import com.example.logel.xnjk_student.Activity.MyCourseActivity;
import com.example.logel.xnjk_student.Activity.MyTeacherActivity;
import com.example.logel.xnjk_student.Activity.OrderActivity;
import com.example.logel.xnjk_student.Model.BespeakModel;
import com.example.logel.xnjk_student.Model.LearnModel;
import com.example.logel.xnjk_student.Model.MyCourseModel;
import com.example.logel.xnjk_student.Model.MyTeacherModel;
import com.example.logel.xnjk_student.Model.OrderModel;
import com.example.logel.xnjk_student.Model.TeacherCourseModel;
import com.example.logel.xnjk_student.Model.User;
import com.example.logel.xnjk_student.R;
import com.example.logel.xnjk_student.base.HttpUtil;
import com.example.logel.xnjk_student.base.LogUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import static com.example.logel.xnjk_student.base.MyApplication.showToast;

public class ThirdFragment extends Fragment implements View.OnClickListener{
    private View root;
    private User user;
    private TextView t_name,t_advide;
    private Button t_wdkbbtn,t_wdyybtn,t_wdzdbtn,t_xxjdbtn,t_wdjlbtn,t_lxkfbtn,t_logout;
    /**
     * Written only inside the coach request's callback and read straight after to build that
     * intent; each later coach reply replaces both values.
     */
    private MyTeacherModel myTeacher;
    private ArrayList<TeacherCourseModel> clist;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself; an already attached view could not be added again.
        root = inflater.inflate(R.layout.fragment_third,container,false);
        user = new User();
        t_name = root.findViewById(R.id.t_name);
        // The name shown is whatever getName returns on a freshly built User at the moment the
        // view is created, so it is not refreshed while the view lives.
        t_name.setText(user.getName());
        t_wdkbbtn = root.findViewById(R.id.t_wdkbbtn);
        t_wdkbbtn.setOnClickListener(this);
        t_wdyybtn = root.findViewById(R.id.t_wdyybtn);
        t_wdyybtn.setOnClickListener(this);
        t_wdzdbtn = root.findViewById(R.id.t_wdzdbtn);
        t_wdzdbtn.setOnClickListener(this);
        t_xxjdbtn = root.findViewById(R.id.t_xxjdbtn);
        t_xxjdbtn.setOnClickListener(this);
        t_wdjlbtn = root.findViewById(R.id.t_wdjlbtn);
        t_wdjlbtn.setOnClickListener(this);
        t_lxkfbtn = root.findViewById(R.id.t_lxkfbtn);
        t_lxkfbtn.setOnClickListener(this);
        t_logout = root.findViewById(R.id.t_logout);
        t_logout.setOnClickListener(this);
        t_advide = root.findViewById(R.id.t_advide);
        // t_advide is a TextView, yet it goes through the same onClick switch as the buttons.
        t_advide.setOnClickListener(this);
        return root;
    }


    @Override
    public void onClick(View view) {
        // Each case appends its own path to this host string, so the course button posts to
        // API_HOST followed by "/members/queryMyCourse".
        String url = getResources().getString(R.string.API_HOST);
        JSONObject json = new JSONObject();
        // A new User is built on every tap, and accountId and teacherId are read from it at that
        // moment rather than from the user field.
        User tempUser = new User();
        switch(view.getId()){
            case R.id.t_wdkbbtn:
                url += "/members/queryMyCourse";
                LogUtil.i("url",url);
                // Only page 1 with pageSize 10 is ever sent from this screen, so MyCourseActivity
                // gets just what the server returns for that first page, for example 10 of 15
                // courses.
                json.put("pageNo",1);
                json.put("pageSize",10);
                json.put("accountId",tempUser.getAccountId());
                LogUtil.i("json",json.toString());
                // The request runs asynchronously: onClick returns at once, and the target screen
                // opens later from onResponse, or a toast shows from onFailure.
                HttpUtil.postHttpRequest(url, json.toString(), new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        showToast("网络请求错误");
                    }
                    @Override
                    public void onResponse(Call call, Response response) throws IOException  {
                        // The OkHttp body can be read only once, so the text is kept in
                        // responseData for both logging and parsing.
                        final String responseData = response.body().string();
                        LogUtil.i("responseData",responseData);
                        // getArrayData gives an empty array on unparsable text or a non-success
                        // code, so the screen still opens, just with an empty list.
                        JSONArray reList = getArrayData(responseData,false);
                        ArrayList<MyCourseModel> cds = new ArrayList<>();
                        // Gson is skipped for an empty array, which leaves cds as the empty list
                        // created above rather than null.
                        if(reList.size()>0){
                            Gson gson = new Gson();
                            cds = gson.fromJson(reList.toString(), new TypeToken<List<MyCourseModel>>() {}.getType());
                        }
                        // This runs on the OkHttp callback thread, not the UI thread.
                        // getActivity() is null if the fragment was detached while the request was
                        // in flight, and then nothing opens.
                        if(getActivity()==null){
                            return;
                        }
                        Intent intent = new Intent(getActivity(),MyCourseActivity.class);
                        // putParcelableArrayListExtra only accepts Parcelable elements, so
                        // MyCourseModel must implement Parcelable; the list travels under the key
                        // "list".
                        intent.putParcelableArrayListExtra("list", cds);
                        LogUtil.i("cds",cds.toString());
                        startActivity(intent);
                    }
                });

                break;
            case R.id.t_wdyybtn:
                // Same flow as the course case, differing only in the path, the BespeakModel type
                // and the target activity.
                url += "/members/reservations";
                LogUtil.i("url",url);
                json.put("pageNo",1);
                json.put("pageSize",10);
                json.put("accountId",tempUser.getAccountId());
                LogUtil.i("json",json.toString());
                HttpUtil.postHttpRequest(url, json.toString(), new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        showToast("网络请求错误");
                    }
                    @Override
                    public void onResponse(Call call, Response response) throws IOException  {
                        final String responseData = response.body().string();
                        LogUtil.i("responseData",responseData);
                        JSONArray reList = getArrayData(responseData,false);
                        ArrayList<BespeakModel> cds = new ArrayList<>();
                        if(reList.size()>0){
                            Gson gson = new Gson();
                            cds = gson.fromJson(reList.toString(), new TypeToken<List<BespeakModel>>() {}.getType());
                        }
                        if(getActivity()==null){
                            return;
                        }
                        Intent intent = new Intent(getActivity(),BespeakActivity.class);
                        intent.putParcelableArrayListExtra("list", cds);
                        LogUtil.i("cds",cds.toString());
                        startActivity(intent);
                    }
                });
                break;
            case R.id.t_wdzdbtn:
                // Same paged flow again, with OrderModel items sent to OrderActivity.
                url += "/members/orderpay";
                LogUtil.i("url",url);
                json.put("pageNo",1);
                json.put("pageSize",10);
                json.put("accountId",tempUser.getAccountId());
                LogUtil.i("json",json.toString());
                HttpUtil.postHttpRequest(url, json.toString(), new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        showToast("网络请求错误");
                    }
                    @Override
                    public void onResponse(Call call, Response response) throws IOException  {
                        final String responseData = response.body().string();
                        LogUtil.i("responseDataOrderModel",responseData);
                        JSONArray reList = getArrayData(responseData,false);
                        ArrayList<OrderModel> cds = new ArrayList<>();
                        if(reList.size()>0){
                            Gson gson = new Gson();
                            cds = gson.fromJson(reList.toString(), new TypeToken<List<OrderModel>>() {}.getType());
                        }
                        if(getActivity()==null){
                            return;
                        }
                        Intent intent = new Intent(getActivity(),OrderActivity.class);
                        intent.putParcelableArrayListExtra("list", cds);
                        LogUtil.i("cds",cds.toString());
                        startActivity(intent);
                    }
                });
                break;
            case R.id.t_xxjdbtn:
                url += "/members/queryLearning";
                LogUtil.i("url",url);
                // This query sends only accountId, with no paging fields.
                json.put("accountId",tempUser.getAccountId());
                LogUtil.i("json",json.toString());
                HttpUtil.postHttpRequest(url, json.toString(), new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        showToast("网络请求错误");
                    }
                    @Override
                    public void onResponse(Call call, Response response) throws IOException  {
                        final String responseData = response.body().string();
                        LogUtil.i("responseDataLearnModel",responseData);
                        JSONArray reList = getArrayData(responseData,false);
                        ArrayList<LearnModel> cds = new ArrayList<>();
                        if(reList.size()>0){
                            Gson gson = new Gson();
                            cds = gson.fromJson(reList.toString(), new TypeToken<List<LearnModel>>() {}.getType());
                        }
                        if(getActivity()==null){
                            return;
                        }
                        Intent intent = new Intent(getActivity(),LearnActivity.class);
                        intent.putParcelableArrayListExtra("list", cds);
                        LogUtil.i("cds",cds.toString());
                        startActivity(intent);
                    }
                });
                break;
            case R.id.t_wdjlbtn:
                LogUtil.i("user.getTeacherId()",tempUser.getTeacherId());
                // A teacherId of "0" means no coach is assigned; only the toast is shown and no
                // request is made.
                if(tempUser.getTeacherId().equals("0")){
                    Toast.makeText(getActivity(),"尚未分配教练",Toast.LENGTH_SHORT).show();
                }else {
                    url += "/members/queryTeacher";
                    LogUtil.i("url",url);
                    json.put("accountId",tempUser.getAccountId());
                    LogUtil.i("json",json.toString());
                    HttpUtil.postHttpRequest(url, json.toString(), new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            showToast("网络请求错误");
                        }
                        @Override
                        public void onResponse(Call call, Response response) throws IOException  {
                            final String responseData = response.body().string();
                            LogUtil.i("MyTeacherActivity",responseData);
                            JSONArray result = new JSONArray();
                            // MobileHead is re-parsed from its string form, which works whether
                            // the reply nests it as an object or as a JSON string.
                            JSONObject jsonRes = JSONObject.parseObject(responseData);
                            JSONObject head = JSONObject.parseObject(jsonRes.get("MobileHead").toString());
                            // A failure reply may carry no MobileBody, which leaves body null.
                            JSONObject body = jsonRes.getJSONObject("MobileBody");
                            // Code "1" reads courses and teacher fields from the MobileBody
                            // object; Code "-1" shows the server's Message; any other code leaves
                            // the screen unchanged.
                            if(head!=null&&head.getString("Code").equals("1")){
                                // A MobileBody without a "courses" key keeps the empty result.
                                if(jsonRes.getString("MobileBody")!=null&&body.getString("courses")!=null){
                                    // Here courses is an array inside the body object, unlike the
                                    // other endpoints, where MobileBody itself is the array handed
                                    // to getArrayData.
                                    result = JSONArray.parseArray(body.getString("courses"));
                                }
                                LogUtil.i("courses:",result.toString());

                                // Reset on every successful reply so courses from an earlier coach
                                // reply never carry over when the new one has none.
                                clist = new ArrayList<TeacherCourseModel>();
                                if(result.size()>0){
                                    Gson gson = new Gson();
                                    clist = gson.fromJson(result.toString(), new TypeToken<List<TeacherCourseModel>>() {}.getType());
                                }

                                // A teacher field missing from MobileBody, such as teacherImg, is
                                // left null.
                                myTeacher = new MyTeacherModel();
                                myTeacher.setTeacherId(body.getString("teacherId"));
                                myTeacher.setTeacherName(body.getString("teacherName"));
                                myTeacher.setPlaceName(body.getString("placeName"));
                                myTeacher.setTeacherMobile(body.getString("teacherMobile"));
                                myTeacher.setTeacherImg(body.getString("teacherImg"));
                                if(getActivity()==null){
                                    return;
                                }
                                Intent intent = new Intent(getActivity(),MyTeacherActivity.class);
                                intent.putParcelableArrayListExtra("list", clist);
                                // The single model travels as one extra, so MyTeacherModel must be
                                // Parcelable or Serializable for this putExtra overload.
                                intent.putExtra("myTeacher",myTeacher);
                                startActivity(intent);
                            }else if(head!=null&&head.getString("Code").equals("-1")){
                                showToast(head.getString("Message"));
                            }
                        }
                    });
                }

                break;
            case R.id.t_lxkfbtn:
                Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // presses call, so no call permission is needed.
                dialIntent.setData(Uri.parse("tel:000-0000-0000"));
                startActivity(dialIntent);
                break;
            case R.id.t_logout:
                // Only the name on this tempUser is cleared before the app returns to the first
                // screen.
                tempUser.setName("");
                Intent logoutIntent = new Intent(getActivity(),FirstActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP removes activities stacked above an existing
                // FirstActivity, and finish() then closes the host activity as well, so back does
                // not return to this page.
                logoutIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(logoutIntent);
                getActivity().finish();
                break;
            case R.id.t_advide:
                Intent adviceIntent = new Intent(getActivity(), AdviceActivity.class);
                startActivity(adviceIntent);
                break;
            default:
                break;
        }

    }
    /**
     * Turns a reply shaped as {MobileHead:{Code,...}, MobileBody:[...]} into the body array. For
     * example, Code "1" with a two-item MobileBody gives a two-element array, while Code "-1", a
     * missing MobileBody, or text that is not JSON gives an empty array. Callers can therefore
     * always call size() on the result.
     */
    public JSONArray getArrayData(String data,Boolean isToast){
        JSONArray result= new JSONArray();
        JSONObject jsonRes;
        JSONObject head;
        try {
            jsonRes = JSONObject.parseObject(data);
            // get("MobileHead") is null when the key is absent, and toString then throws; the
            // catch turns that into the empty result as well.
            head = JSONObject.parseObject(jsonRes.get("MobileHead").toString());
        } catch (RuntimeException e) {
            // An error page, or a reply without MobileHead, gives the empty array.
            return result;
        }
        // "1".equals(...) is written this way so that a head without a Code falls through instead
        // of throwing at this check.
        if(head!=null&&"1".equals(head.getString("Code"))){
            if(jsonRes.getString("MobileBody")!=null){
                // MobileBody is read back as text and parsed as an array, so its elements reach
                // callers as generic JSON objects for Gson to map.
                result = JSONArray.parseArray(jsonRes.getString("MobileBody"));
            }
            LogUtil.i("MobileBody:",result.toString());
        }else if(head!=null&&head.getString("Code").equals("-1")){
        }
        return result;
    }
}
