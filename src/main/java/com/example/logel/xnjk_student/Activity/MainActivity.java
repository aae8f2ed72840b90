/*
 * Shows a web page and closes on the back icon. The URL comes from the "url" intent extra and is
 * loaded into the WebView; the icon acts like the system back key.
 */
package com.example.logel.xnjk_student.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.example.logel.xnjk_student.R;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    private WebView webView;

    private ImageView web_back;     //返回图标

    private String url = "http://baidu.com";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        web_back = (ImageView)findViewById(R.id.web_back);
        web_back.setOnClickListener(this);

        Intent intent = getIntent();
        // Replaces the field's default with the extra; getStringExtra returns null when the caller
        // sets no "url".
        url = intent.getStringExtra("url");
        webView = (WebView) findViewById(R.id.wb1);
        webView.loadUrl(url);

    }

    @Override
    public void onClick(View v) {
        // Only the back icon is registered, so every click means back.
        super.onBackPressed();
    }
}
