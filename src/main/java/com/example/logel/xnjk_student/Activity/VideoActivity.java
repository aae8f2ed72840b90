/*
 * Plays one of four fixed videos, chosen by the integer "index" extra, in a JCVideoPlayerStandard
 * view. onCreate maps the index to a URL and a title and hands both to the player. onBackPressed
 * first lets the player library consume the press. onPause releases every player through the
 * library's static call, so playback stops whenever the screen leaves the foreground.
 */
package com.example.logel.xnjk_student.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.example.logel.xnjk_student.R;
import com.example.logel.xnjk_student.base.BaseActivity;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class VideoActivity extends BaseActivity implements View.OnClickListener {
    private JCVideoPlayerStandard jcVideoPlayerStandard;
    private ImageView vd_back;
    private int index = 0;
    private String url = "";
    private String title = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        vd_back = (ImageView) this.findViewById(R.id.vd_back);
        vd_back.setOnClickListener(this);
        // A missing extra gives index 1, the first video. A value outside 1 to 4 reaches the
        // default branch and leaves url and title at their initial field values.
        index = getIntent().getIntExtra("index", 1);
        switch (index) {
            case 1:
                url = "http://upload.video.mucang.cn/2017-05-30/79a20456ce944d30a7c0c11d1b8f08b0.high.mp4";
                title = "倒车入库";
                break;
            case 2:
                url = "http://upload.video.mucang.cn/2017-06-14/1bad7c66e0f54d25b77926b9d37bff30.high.mp4";
                title = "侧方停车";
                break;
            case 3:
                url = "http://upload.video.mucang.cn/2017-06-12/232f9b05b5884ba7838e38cf93fa5e73.high.mp4";
                title = "直角转弯";
                break;
            case 4:
                url = "http://upload.video.mucang.cn/2017-06-10/fdbb28a37aea4190b88d5624cc03e218.high.mp4";
                title = "曲线行驶";
                break;
            default:
                break;
        }

        // The player view is set up only here, once per activity creation; it receives the url and
        // title chosen by the switch above.
        jcVideoPlayerStandard = (JCVideoPlayerStandard) findViewById(R.id.videoplayer);
        jcVideoPlayerStandard.setUp(url, JCVideoPlayerStandard.SCREEN_LAYOUT_NORMAL, title);
    }

    @Override
    public void onBackPressed() {
        // When the library's static backPress() reports the press as handled, the activity stays
        // open; otherwise the normal back handling runs.
        if (JCVideoPlayerStandard.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        JCVideoPlayerStandard.releaseAllVideos();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vd_back:
                // This calls the superclass back handling directly and skips this class's
                // override, so JCVideoPlayerStandard.backPress() is not consulted when the back
                // icon is tapped.
                super.onBackPressed();
                break;
            default:
                break;
        }
    }
}
