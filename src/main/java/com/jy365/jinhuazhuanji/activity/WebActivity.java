/*
 * Shows a titled page that loads one URL in a WebView, taking the header text from the "Title"
 * extra and the address from the "URL" extra.
 */
package com.jy365.jinhuazhuanji.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.jy365.jinhuazhuanji.R;
import com.jy365.jinhuazhuanji.application.MyApplication;

public class WebActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        // Registered in the app-wide activity list and removed again in onDestroy.
        MyApplication.activityList.add(this);
        TextView titie = (TextView) findViewById(R.id.titie);
        // A missing extra leaves the title empty, because setText receives null.
        titie.setText(getIntent().getStringExtra("Title"));
        findViewById(R.id.icon_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = (WebView) findViewById(R.id.web_wv);
        // The page loads once here; this activity sets no navigation or client handling for the
        // WebView.
        webView.loadUrl(getIntent().getStringExtra("URL"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.activityList.remove(this);
    }
}
