/*
 * Shows a web page chosen by the integer "type" extra. onCreate sets a title for each known type
 * and configures the WebView. It then loads one of the following: a fixed customer-service chat
 * address for types 6 and 27, a caller-supplied http(s) URL for 100 and 200, or the content page
 * with id=type, plus a city code for 10. Links inside the page open in the same view only when
 * they are http or https. Page JavaScript can call jump and back through the "yunda" bridge, and
 * page alerts appear as native dialogs. The public load methods replace the page with a static
 * price page built from a car type.
 */
package cn.seldenor.qunar.client.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.transition.Explode;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.seldenor.qunar.client.R;
import cn.seldenor.qunar.client.presenter.WebPagerPresenter;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.StringUtils;
import vellanix.ezcx.net.apublic.utils.UmengUtil;

/**
 * 功能:关于我们
 */
public class AboutAty extends BaseActivity<AboutAty, WebPagerPresenter> {
    /**
     * Page address from the "url" extra, read only for types 100 and 200.
     */
    String url;
    /**
     * City code from the "ccity" extra for types 10, 30, 37 and 38; when it is empty, the saved
     * "citycode" preference is used instead.
     */
    String ccity;
    /**
     * Defaults to 0 when the extra is missing; 0 matches no title branch and loads the content
     * page with id=0.
     */
    int type = 0;
    @Bind(R.id.webview)
    WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Explode window transitions exist only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //进入使用Explode动画
            getWindow().setEnterTransition(new Explode().setDuration(400L));
            //退出使用Explode动画
            getWindow().setExitTransition(new Explode().setDuration(400L));

        }
        type = getIntent().getIntExtra("type", 0);
        if (type == 1) {
            setTitle(R.string.about_us, "", false, 0, null);
        } else if (type == 2) {
            // For type 2, the title bar's share icon shares the content page for this type.
            setTitle(R.string.the_driver_recruitment, "", false, R.mipmap.share, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UmengUtil.sharePlane3(AboutAty.this, "欢迎注册畅行司机", "工作更自由，收入更稳定", "https://app.carservice.example/api/content/app/page?id=" + type);
                }
            });
        } else if (type == 3) {
            setTitle(R.string.mine_center_my_person, "", false, 0, null);
        } else if (type == 4) {
            setTitle(R.string.mine_center_passenger_agreement, "", false, 0, null);
        } else if (type == 5) {
            setTitle(R.string.regular_members, "", false, 0, null);
        } else if (type == 6) {
            setTitle(R.string.contact_the_customer_service, "", false, 0, null);
        } else if (type == 7) {
            setTitle(R.string.complaint, "", false, 0, null);
        } else if (type == 8) {
            setTitle(R.string.need_help, "", false, 0, null);
        } else if (type == 9) {
            setTitle(R.string.the_regular_of_cancel, "", false, 0, null);
        } else if (type == 10) {
            setTitle(R.string.calculation_rules_of_construction_cost, "", false, 0, null);
            ccity = getIntent().getStringExtra("ccity");
        } else if (type == 30 || type == 37 || type == 38) {
            setTitle(R.string.calculation_rules_of_construction_cost, "", false, 0, null);
            ccity = getIntent().getStringExtra("ccity");
            mPresenter.valuationStatic(type, ccity);
        } else if (type == 11) {
            setTitle(R.string.setting_route_safety, "", false, 0, null);
        } else if (type == 12) {
            setTitle(R.string.ridesharing_user_guide, "", false, 0, null);
        } else if (type == 13) {
            setTitle(R.string.expressbus_user_guide, "", false, 0, null);
        } else if (type == 14) {
            setTitle(R.string.expressage_user_guide, "", false, 0, null);
        } else if (type == 15) {
            setTitle(R.string.carrental_user_guide, "", false, 0, null);
        } else if (type == 16) {
            setTitle(R.string.app_protocol, "", false, 0, null);
        } else if (type == 17) {
            setTitle(R.string.ridesharing_protocol, "", false, 0, null);
        } else if (type == 18) {
            setTitle(R.string.expressbus_protocol, "", false, 0, null);
        } else if (type == 19) {
            setTitle(R.string.carrental_protocol, "", false, 0, null);
        } else if (type == 20) {
            setTitle(R.string.expressage_protocol, "", false, 0, null);
        } else if (type == 21) {
            setTitle(R.string.contract_us, "", false, 0, null);
        } else if (type == 22) {
            setTitle(R.string.need_help, "", false, 0, null);
        } else if (type == 24) {
            setTitle(R.string.driver_mien, "", false, 0, null);
        } else if (type == 26) {
            setTitle(R.string.or_by_agreement, "", false, 0, null);
        } else if (type == 200 || type == 100) {
            setTitle(R.string.ride_slideshow, "", false, 0, null);
            url = getIntent().getStringExtra("url");
        } else if (type == 25) {
            setTitle(R.string.withdraw_rule, "", false, 0, null);
        } else if (type == 27) {
            setTitle(R.string.customerservice, "", false, 0, null);
        }
        // JavaScript is needed for the "yunda" bridge and the page scripts; file access is turned
        // off.
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setBuiltInZoomControls(true);
        // Routes every link through isWebUrl; see the client below.
        webview.setWebViewClient(new webViewClient());
        webview.addJavascriptInterface(new yunda(), "yunda");
        // Types without a title branch above, such as 23, still reach the final else and load
        // their content page.
        if (type == 6) {
            webview.loadUrl("https://ydzc.kf5.com/kchat/33071");
        } else if (type == 100 || type == 200) {
            // A missing or non-http(s) url leaves the view blank.
            if (isWebUrl(url)) {
                webview.loadUrl(url);
            }
        } else if (type == 10) {
            // With no ccity, the URL takes the saved "citycode", or "" when none is stored.
            if (StringUtils.isEmpty(ccity))
                webview.loadUrl("https://app.carservice.example/api/content/app/page?id=" + type + "&city_code=" + SPUtils.get(this, "citycode", ""));
            else
                webview.loadUrl("https://app.carservice.example/api/content/app/page?id=" + type + "&city_code=" + ccity);
        } else if (type == 27) {
            webview.loadUrl("https://ydcx.kf5.com/kchat/32025");
        } else {
            webview.loadUrl("https://app.carservice.example/api/content/app/page?id=" + type);
        }
        webview.setWebChromeClient(new MywebChromeClient());

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the WebView history first. Any other key, and back with no history left,
        // finishes the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
            webview.goBack();
            return true;
        }
        finish();
        return false;
    }

    //以原生对话框显示网页的 alert
    class MywebChromeClient extends WebChromeClient {
        /**
         * The alert stays pending until OK is pressed, because result.confirm runs only there;
         * returning true tells the WebView that the dialog is handled.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            AlertDialog.Builder builder = new AlertDialog.Builder(AboutAty.this)
                    .setTitle(R.string.app_name)
                    .setMessage(message)
                    .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            result.confirm();
                        }
                    });
            // Non-cancelable, so the only way out is OK, which always confirms the result.
            builder.setCancelable(false);
            builder.create();
            builder.show();
            return true;

        }

    }

    private class yunda {

        @JavascriptInterface
        public void jump() {
            // Opens the customer-service screen on top of this one.
            Intent intent = new Intent(AboutAty.this, CustomerServiceAty.class);
            startActivity(intent);
        }

        @JavascriptInterface
        public void back() {
            finish();
        }
    }

    private class webViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            if (isWebUrl(url)) {
                view.loadUrl(url);
            }
            return true;
        }
    }

    private static boolean isWebUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    @Override
    public void initView() {
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_web;
    }

    @Override
    protected WebPagerPresenter initPresenter() {
        return new WebPagerPresenter();
    }

    /**
     * Loads static_html/<carType><city>.html, e.g. carType "k" and city "110" give
     * ".../k110.html"; the city falls back to the saved "citycode" when ccity is empty.
     */
    public void loadCityPriceResult(String carType) {
        if (StringUtils.isEmpty(ccity))
            webview.loadUrl("https://app.carservice.example/public/web/static_html/" + carType + SPUtils.get(this, "citycode", "") + ".html");
        else
            webview.loadUrl("https://app.carservice.example/public/web/static_html/" + carType + ccity + ".html");
    }

    /**
     * Same page family without a city part: static_html/<carType>.html.
     */
    public void loadCountryPriceResult(String carType) {
       webview.loadUrl("https://app.carservice.example/public/web/static_html/" + carType  + ".html");
    }
}
