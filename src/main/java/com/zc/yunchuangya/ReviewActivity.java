package com.zc.yunchuangya;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.xusangbo.basemoudle.base.BaseActivity;
import com.xusangbo.basemoudle.utils.ToastUtils;

/**
 * Preview of the shop's H5 page: the page at extra "h5url" in a WebView, under extra "title".
 */
public class ReviewActivity extends BaseActivity {

    private WebView web_view;

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_review;
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void initView() {
        TextView text_title = (TextView) findViewById(R.id.text_title);
        text_title.setText(getIntent().getStringExtra("title"));
        web_view = (WebView) findViewById(R.id.web_view);
        web_view.getSettings().setJavaScriptEnabled(true);
        // Links open in this view, not in a browser.
        web_view.setWebViewClient(new WebViewClient());
        String h5url = getIntent().getStringExtra("h5url");
        // With an empty or missing address nothing is loaded, and the view stays blank under the
        // toast.
        if (TextUtils.isEmpty(h5url)) {
            // The address comes with the home page's figures; it may not have arrived yet.
            ToastUtils.showShortToast(this, "预览地址获取中");
        } else {
            web_view.loadUrl(h5url);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first steps through pages visited inside the view, and only leaves the screen when
        // none are left.
        if (web_view.canGoBack()) {
            web_view.goBack();
        } else {
            super.onBackPressed();
        }
    }

    public void back(View view) {
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Frees the WebView's resources before the activity goes away.
        web_view.destroy();
        super.onDestroy();
    }
}
