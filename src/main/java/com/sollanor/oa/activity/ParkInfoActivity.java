/*
 * Shows one ad. It binds the views with ButterKnife, sets the title from the intent, and loads the
 * URL into the WebView. The back button closes the page.
 */
package com.sollanor.oa.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sollanor.oa.R;

/**
 * 广告详情：显示首页广告的标题并加载其链接（extras "TITLE"、"URL"）
 */
public class ParkInfoActivity extends AppCompatActivity implements View.OnClickListener {
    @BindView(R.id.parkinfo_webView)
    WebView mWebView;
    @BindView(R.id.parkinfo_gobackIbtn)
    ImageButton mGobackImb;
    @BindView(R.id.parkinfo_title)
    TextView mTitleTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_park_info);
        // Must come after setContentView, because binding looks up the ids in the inflated layout.
        ButterKnife.bind(this);
        mGobackImb.setOnClickListener(this);
        mTitleTv.setText(getIntent().getStringExtra("TITLE"));
        mWebView.loadUrl(getIntent().getStringExtra("URL"));
    }

    @Override
    public void onClick(View view) {
        // Only the back button is registered with this listener; any other id falls through with
        // no effect.
        switch (view.getId()) {
            case R.id.parkinfo_gobackIbtn:
                finish();
                break;
        }
    }
}
