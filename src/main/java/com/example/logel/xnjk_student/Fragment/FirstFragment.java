/*
 * Drives the home tab: a picture banner filled from the server, four buttons that open web pages
 * in MainActivity, and three buttons that query the server and open a list screen with the
 * results. onCreateView inflates the view, starts an empty banner and a location client, and wires
 * the buttons. It then calls getData, whose reply fills cList and list and restarts the banner on
 * the UI thread. Every reply goes through getArrayData, which unwraps a MobileHead/MobileBody
 * envelope into a JSON array. Gson maps that array onto the model list passed on as the "list"
 * extra.
 */
package com.example.logel.xnjk_student.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.example.logel.xnjk_student.Activity.CDListActivity;
import com.example.logel.xnjk_student.Activity.MainActivity;
import com.example.logel.xnjk_student.Activity.NearbyActivity;
import com.example.logel.xnjk_student.Activity.TeacherListActivity;
import com.example.logel.xnjk_student.BaseUtil.GlideImageLoader;
import com.example.logel.xnjk_student.Model.BannerModel;
import com.example.logel.xnjk_student.Model.CdModel;
import com.example.logel.xnjk_student.Model.TeacherModel;
import com.example.logel.xnjk_student.Model.User;
import com.example.logel.xnjk_student.R;
import com.example.logel.xnjk_student.base.HttpUtil;
import com.example.logel.xnjk_student.base.LogUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import static com.example.logel.xnjk_student.base.MyApplication.showToast;

public class FirstFragment extends Fragment implements View.OnClickListener, OnBannerListener {
    private View root;
    /**
     * Picture strings shown by the banner. Each onCreateView gives the new view an empty list, and
     * the banner reply appends to it.
     */
    private List<String> list;
    private Button f_xzbtn;
    private Button f_fgbtn;
    private Button f_bzbtn;
    private Button f_lcbtn;
    private Button f_wybmbtn;
    private Button f_cdzsbtn;
    private Button f_jlphbtn;
    /**
     * Banner entries, kept index-aligned with list once the posted filter has dropped entries
     * without a picture, so a banner position maps to its entry. A new list replaces it each time
     * getData's thread runs.
     */
    private ArrayList<BannerModel> cList;
    /**
     * Created in onCreateView; the code here reads user data only through User's static getters.
     */
    private User user;

    //申明AMapLocationClient类对象
    public AMapLocationClient mLocationClient = null;
    //申明AMapLocationClientOption对象
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Coordinates sent by the place queries. Nothing shown assigns them after this line, so every
     * query carries these initial values.
     */
    private double lat=24.899064,lon=102.840358;
    //声明定位回调监听器
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {
                // Error code 0 marks a successful fix, and its coordinates are only logged. They
                // are not copied into lat and lon, and a null fix is ignored.
                if (amapLocation.getErrorCode() == 0) {
                    double longi = amapLocation.getLongitude();//获取经度
                    double lati = amapLocation.getLatitude();//获取纬度
                    Log.e("Amap==经度：纬度", "longitude:" + longi + ",latitude:" + lati);
                } else {
                    Log.e("AmapError", "location Error, ErrCode:" + amapLocation.getErrorCode() + ", errInfo:" + amapLocation.getErrorInfo());
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        root = inflater.inflate(R.layout.fragment_first, container, false);
        user = new User();

        Banner banner = (Banner) root.findViewById(R.id.banner);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        list = new ArrayList<>();
        // The banner starts on the empty list so it can be shown at once; the getData reply later
        // rebuilds it with the pictures.
        banner.setImages(list);
        //设置点击事件
        banner.setOnBannerListener(this);
        //banner设置方法全部调用完毕时最后调用
        banner.start();
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //初始化定位
        mLocationClient = new AMapLocationClient(getActivity().getApplicationContext());
        //设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);
        //高精度定位模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
        // Every button shares this fragment as its listener, and onClick tells them apart by view
        // id.
        f_xzbtn = (Button) root.findViewById(R.id.f_xzbtn);
        f_xzbtn.setOnClickListener(this);
        f_fgbtn = (Button) root.findViewById(R.id.f_fgbtn);
        f_fgbtn.setOnClickListener(this);
        f_bzbtn = (Button) root.findViewById(R.id.f_bzbtn);
        f_bzbtn.setOnClickListener(this);
        f_lcbtn = (Button) root.findViewById(R.id.f_lcbtn);
        f_lcbtn.setOnClickListener(this);
        f_wybmbtn = (Button) root.findViewById(R.id.f_wybmbtn);
        f_wybmbtn.setOnClickListener(this);
        f_cdzsbtn = (Button) root.findViewById(R.id.f_cdzsbtn);
        f_cdzsbtn.setOnClickListener(this);
        f_jlphbtn = (Button) root.findViewById(R.id.f_jlphbtn);
        f_jlphbtn.setOnClickListener(this);
        // The banner request is sent last, after root and the banner exist, because the reply
        // reaches the banner through root.
        getData();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view that asked for the location is gone; the next onCreateView starts a new client.
        mLocationClient.stopLocation();
        mLocationClient.onDestroy();
    }

    public void getData() {
        // The thread only builds the request and hands it to HttpUtil with a callback. The reply
        // is handled inside that callback, not in this run method.
        new Thread(new Runnable() {
            @Override
            public void run() {
                cList = new ArrayList<BannerModel>();
                String url = FirstFragment.this.getResources().getString(R.string.API_HOST);
                url += "/index/banner";
                Map<String, Object> map = new HashMap<>();
                // The request body is an empty JSON object, built from an empty map.
                JSONObject json = new JSONObject(map);
                HttpUtil.postHttpRequest(url, json.toString(), new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        System.out.println("finalcall请求错误");
                    }

                    @Override
                    public void onResponse(Call call, Response response)
                            throws IOException {
                        final String responseData = response.body().string();
                        // getArrayData gives an empty array if the response can't be read.
                        JSONArray body = getArrayData(responseData, false);
                        if (body != null && body.size() > 0) {
                            LogUtil.i("body", body.getJSONObject(0).toJSONString());
                        }
                        ArrayList<BannerModel> reList = new ArrayList<BannerModel>();
                        if (null != body) {
                            if (body.size() > 0) {
                                Gson gson = new Gson();
                                // Gson maps each array element onto a BannerModel by field name.
                                // When the array is empty this branch is skipped, and the banner
                                // stays empty.
                                reList = gson.fromJson(body.toString(), new TypeToken<List<BannerModel>>() {
                                }.getType());
                                // Entries without a picture are dropped from cList below, so it
                                // keeps the same order as the banner images seen in OnBannerClick.
                                cList.addAll(reList);
                                // Posted through root rather than getActivity(), which is null once
                                // the fragment has been detached; a view that has left the window
                                // never runs it.
                                root.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Removing at i and stepping i back makes the next pass
                                        // read the element that slid into slot i. With entries A
                                        // (picture), B (no picture) and C (picture): i=0 keeps A;
                                        // i=1 removes B and steps back to 0; the next pass, i=1,
                                        // reads C. The result is list holding the pictures of A
                                        // and C, and cList holding [A, C].
                                        for (int i = 0; i < cList.size(); i++) {
                                            if (cList.get(i).getPicture() != null) {
                                                list.add(cList.get(i).getPicture());
                                            } else {
                                                cList.remove(i--);
                                            }

                                        }
                                        // The banner is looked up again from root and restarted
                                        // with the filled list, which replaces the empty one shown
                                        // since onCreateView.
                                        Banner banner = (Banner) root.findViewById(R.id.banner);
                                        //设置图片集合
                                        banner.setImages(list)
                                                .setImageLoader(new GlideImageLoader())
                                                //banner设置方法全部调用完毕时最后调用
                                                .start();
                                    }
                                });

                            }
                        } else {
                            // failed
                            System.out.println("请求错误");
                        }
                    }

                });
            }
        }).start();
    }

    /**
     * Unwraps the MobileHead/MobileBody envelope into an object. Code "1" returns MobileBody
     * parsed as an object, or an empty object when MobileBody is absent. Code "-1" returns an
     * object whose only key, "msg", holds the head's Message, and any other code returns an empty
     * object. There is no try block, so unreadable data or a missing MobileHead throws out of this
     * method, unlike getArrayData.
     */
    public JSONObject parseData(String data, Boolean isToast) {
        JSONObject result = new JSONObject();
        JSONObject jsonRes = JSONObject.parseObject(data);
        // MobileHead is turned back into text and parsed again, so Head is always a standalone
        // JSONObject.
        JSONObject Head = JSONObject.parseObject(jsonRes.get("MobileHead").toString());

        if (Head != null && Head.getString("Code").equals("1")) {
            if (jsonRes.getString("MobileBody") != null) {
                result = JSONObject.parseObject(jsonRes.getString("MobileBody"));
            }
            LogUtil.i("MobileBody:", result.toString());

        } else if (Head != null && Head.getString("Code").equals("-1")) {
            if (isToast) {

            }

            result.put("msg", Head.getString("Message"));

        } else if (isToast) {

        }

        return result;
    }

    /**
     * Array form of parseData. Code "1" gives MobileBody parsed as an array; every other code gives
     * an empty array, never a message.
     */
    public JSONArray getArrayData(String data, Boolean isToast) {
        JSONArray result = new JSONArray();
        JSONObject jsonRes;
        JSONObject Head;
        try {
            jsonRes = JSONObject.parseObject(data);
            Head = JSONObject.parseObject(jsonRes.get("MobileHead").toString());
        } catch (RuntimeException e) {
            // An error page, or a reply without MobileHead, gives the empty array.
            return result;
        }

        // The comparison puts the constant first, so a head without a Code gives false rather than
        // an exception and falls through to the empty array.
        if (Head != null && "1".equals(Head.getString("Code"))) {
            if (jsonRes.getString("MobileBody") != null) {
                result = JSONArray.parseArray(jsonRes.getString("MobileBody"));
            }
            LogUtil.i("MobileBody:", result.toString());

        } else if (Head != null && "-1".equals(Head.getString("Code"))) {

        }

        return result;
    }

    @Override
    public void onClick(View v) {
        // The url is built fresh on each click from API_HOST. Only the three query cases append a
        // path to it; the page cases build their own address from WEB_HOST instead.
        String url = getResources().getString(R.string.API_HOST);
        JSONObject json = new JSONObject();
        switch (v.getId()) {
            case R.id.f_xzbtn:
                // Each page button opens MainActivity with a "url" extra made of WEB_HOST plus a
                // fixed page path.
                Intent intent1 = new Intent(getActivity(), MainActivity.class);
                String url1 = getActivity().getResources().getString(R.string.WEB_HOST) + "/pages/enroll_need_know.html";
                intent1.putExtra("url", url1);
                getActivity().startActivity(intent1);
                break;
            case R.id.f_fgbtn:
                Intent intent2 = new Intent(getActivity(), MainActivity.class);
                String url2 = getActivity().getResources().getString(R.string.WEB_HOST) + "/pages/policy_info.html";
                intent2.putExtra("url", url2);
                getActivity().startActivity(intent2);
                break;
            case R.id.f_bzbtn:
                Intent intent3 = new Intent(getActivity(), MainActivity.class);
                String url3 = getActivity().getResources().getString(R.string.WEB_HOST) + "/pages/policy_pic_list.html";
                intent3.putExtra("url", url3);
                getActivity().startActivity(intent3);
                break;
            case R.id.f_lcbtn:
                Intent intent4 = new Intent(getActivity(), MainActivity.class);
                String url4 = getActivity().getResources().getString(R.string.WEB_HOST) + "/pages/study_car1.html";
                intent4.putExtra("url", url4);
                getActivity().startActivity(intent4);
                break;
            case R.id.f_jlphbtn:
                url += "/index/queryTeacher";
                LogUtil.i("url", url);
                json = new JSONObject();
                // Teachers are requested for the place given by User.getPlaceId(), asking for page
                // 1 with a page size of 50. The list screen gets only what that first page
                // returns.
                json.put("placeId", User.getPlaceId());
                json.put("pageNo", 1);
                json.put("pageSize", 50);
                HttpUtil.postHttpRequest(url, json.toString(), new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // A failed request shows a toast and opens no screen.
                        showToast("网络请求错误");
                    }

                    @Override
                    public void onResponse(Call call, Response response)
                            throws IOException {
                        final String responseData = response.body().string();
                        LogUtil.i("responseData", responseData);
                        JSONArray reList = getArrayData(responseData, false);
                        ArrayList<TeacherModel> cds = new ArrayList<TeacherModel>();
                        // An empty or unreadable reply leaves cds empty, and TeacherListActivity
                        // still opens, showing an empty list.
                        if (reList.size() > 0) {
                            Gson g = new Gson();
                            cds = g.fromJson(reList.toString(), new TypeToken<List<TeacherModel>>() {
                            }.getType());
                        }
                        // Built and started on the HTTP thread. A fragment that has been detached
                        // meanwhile has no activity, and opens nothing.
                        if (getActivity() == null) {
                            return;
                        }
                        Intent intent = new Intent(getActivity(), TeacherListActivity.class);
                        // "list" is the key TeacherListActivity reads with
                        // getParcelableArrayListExtra.
                        intent.putParcelableArrayListExtra("list", cds);
                        LogUtil.i("cds", cds.toString());
                        startActivity(intent);

                    }
                });
                break;
            case R.id.f_cdzsbtn:
                url += "/index/queryPlacesByAddress";
                LogUtil.i("url", url);
                json = new JSONObject();
                // Sends the fixed lat and lon fields, because the location listener never updates
                // them.
                json.put("longitude", lon);
                json.put("latitude", lat);
                HttpUtil.postHttpRequest(url, json.toString(), new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        showToast("网络请求错误");
                    }

                    @Override
                    public void onResponse(Call call, Response response)
                            throws IOException {
                        final String responseData = response.body().string();
                        LogUtil.i("responseData", responseData);
                        JSONArray reList = getArrayData(responseData, false);
                        ArrayList<CdModel> cds = new ArrayList<CdModel>();
                        if (reList.size() > 0) {
                            Gson g = new Gson();
                            cds = g.fromJson(reList.toString(), new TypeToken<List<CdModel>>() {
                            }.getType());
                        }
                        if (getActivity() == null) {
                            return;
                        }
                        // The results open NearbyActivity. The sign-up button sends the identical
                        // request but opens CDListActivity instead.
                        Intent intent = new Intent(getActivity(), NearbyActivity.class);
                        intent.putParcelableArrayListExtra("list", cds);
                        LogUtil.i("cds", cds.toString());
                        startActivity(intent);

                    }
                });
                break;
            case R.id.f_wybmbtn:
                // Sign-up needs a logged-in user. A name equal to "" shows a toast and sends
                // nothing, while any other value, null included, goes on to the request.
                if ("".equals(User.getName())) {
                    Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT).show();
                } else {
                    url += "/index/queryPlacesByAddress";
                    LogUtil.i("url", url);
                    json = new JSONObject();
                    json.put("longitude", lon);
                    json.put("latitude", lat);
                    HttpUtil.postHttpRequest(url, json.toString(), new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            showToast("网络请求错误");
                        }

                        @Override
                        public void onResponse(Call call, Response response)
                                throws IOException {
                            final String responseData = response.body().string();
                            LogUtil.i("responseData", responseData);
                            JSONArray reList = getArrayData(responseData, false);
                            ArrayList<CdModel> cds = new ArrayList<CdModel>();
                            if (reList.size() > 0) {
                                Gson g = new Gson();
                                cds = g.fromJson(reList.toString(), new TypeToken<List<CdModel>>() {
                                }.getType());
                            }
                            if (getActivity() == null) {
                                return;
                            }
                            // Opens CDListActivity with the same place list that the nearby button
                            // would show.
                            Intent intent = new Intent(getActivity(), CDListActivity.class);
                            intent.putParcelableArrayListExtra("list", cds);
                            LogUtil.i("cds", cds.toString());
                            startActivity(intent);

                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void OnBannerClick(int position) {
        // The position is used as an index into cList, which holds just the entries the banner
        // shows. The link is only checked for null; the page opened is built from
        // the entry's id.
        if (cList.get(position).getLink() != null) {
            Intent intent = new Intent(getActivity(), MainActivity.class);
            String url = getActivity().getResources().getString(R.string.WEB_HOST) + "/banner?id=" + cList.get(position).getId();
            intent.putExtra("url", url);
            getActivity().startActivity(intent);
            LogUtil.i("网页点击", url);
        }
    }

    /**
     * Starts MainActivity without any extra.
     */
    public void toWeb(String local) {
        Intent intent = new Intent(getActivity(), MainActivity.class);
        getActivity().startActivity(intent);
    }

}
