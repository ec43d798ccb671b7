/*
 * Shows the bundled update notes page in a WebView with a single exit button chosen by the
 * launching intent. The FROM extra decides which button appears: FROM_APP reveals the close
 * button, and any other value reveals the back button, including a missing extra, which defaults
 * to FROM_SETTING. Both buttons lead to onClick, which finishes the activity.
 */
package com.galveza.android.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.welberen.m.welberen.R;
import com.galveza.android.app.BaseActivity;

public class VersionInfoActivity extends BaseActivity implements View.OnClickListener {
    
    private WebView webView;
    
    /**
     * Intent extra key read in onCreate; its value is FROM_SETTING or FROM_APP.
     */
    public static final String FROM = "from";
    public static final int FROM_SETTING = 0;
    public static final int FROM_APP = 1;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setEnableGestureBack(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.version_info);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);
        
        webView = (WebView)findViewById(com.galveza.android.R.id.webview);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_INSET);
        loadWebView();
        
        if (getIntent() != null && getIntent().getIntExtra(FROM, FROM_SETTING) == FROM_APP) {
            findViewById(R.id.close).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.back).setVisibility(View.VISIBLE);
        }
    }
    
    /**加载更新说明*/
    private void loadWebView() {
        // Loads the page from the app's assets folder, so no network access is involved.
        webView.loadUrl("file:///android_asset/update.htm");
    }

    @Override
    public void onReceive(Intent intent) {
        
    }
    
    protected void setTitleBarTile(int strResId) {
        TextView titleName = (TextView) findViewById(R.id.titlebar_title);
        titleName.setText(strResId);
    }

    @Override
    public void onClick(View v) {
        
        switch (v.getId()) {
        case R.id.back:
            
            break;
        case R.id.close:
            
            break;

        default:
            break;
        }
        // finish() runs after the switch for every clicked view, so the empty cases add no
        // behaviour of their own.
        finish();
    }

}
