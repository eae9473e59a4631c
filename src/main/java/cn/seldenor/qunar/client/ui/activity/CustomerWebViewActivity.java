/*
 * Opens the customer-service page in an in-app web view under a fixed title, with a back icon that
 * closes the screen.
 */
package cn.seldenor.qunar.client.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.seldenor.qunar.client.R;

import vellanix.ezcx.net.apublic.common.constant.NetConfig;

/**
 * 在线客服: the customer-service site the server hands out (NetConfig.kefu), in a web view.
 */
public class CustomerWebViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_web);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.online_customer_service);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = (WebView) findViewById(R.id.webview);
        // WebView runs no JavaScript by default, so without this line the page's scripts would not
        // run.
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient makes links load inside this view instead of being passed to an
        // outside browser app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(NetConfig.kefu);
    }
}
