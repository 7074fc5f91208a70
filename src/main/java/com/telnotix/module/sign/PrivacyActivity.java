/*
 * Shows a privacy-policy HTML page bundled in the app's assets and lets the user accept or decline
 * it. onCreate inflates the layout and binds the views, then styles the status bar and sets the
 * title. Next it turns on file-URL access and loads the page, and last it wires the two buttons.
 * Declining stops the network-state service, broadcasts a finish-all action, stores a preference
 * and closes. Accepting picks the next screen from the loaded config flags and closes.
 */
package com.telnotix.module.sign;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telnotix.base.BaseActivity;
import com.telnotix.base.service.NetworkStateService;
import com.telnotix.utils.DebugLog;
import com.telnotix.utils.PreferenceUtils;
import com.ecmoban.android.handcsc.R;

import im.delight.android.webview.AdvancedWebView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PrivacyActivity extends BaseActivity {

    @BindView(R.id.privacy_yes)
    TextView privacy_yes;
    @BindView(R.id.privacy_no)
    TextView privacy_no;
    @BindView(R.id.webview_webView)
    AdvancedWebView webview;
    @BindView(R.id.privacy_name)
    TextView privacy_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_privacy);
        // Binding must come before any use of privacy_name, webview or the buttons below; without
        // it those fields are null.
        ButterKnife.bind(this);
        // The light-status-bar flag needs API 23, so the whole styling block is gated on M.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            // 需要设置这个才能设置状态栏颜色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // 设置状态栏颜色
            window.setStatusBarColor(getResources().getColor(android.R.color.white));
            // 设置状态栏字体颜色
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // The title is the app name followed by a Chinese suffix reading "privacy policy and user
        // agreement".
        privacy_name.setText(appResources.getString(ru.truba.touchgallery.R.string.app_name) + "隐私政策和用户协议");
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // The setter is looked up by name on the runtime settings class. getMethod throws
                // NoSuchMethodException rather than returning null, so a missing method ends in
                // the catch and the page still loads.
                Class<?> clazz = webview.getSettings().getClass();
                Method method = clazz.getMethod("setAllowUniversalAccessFromFileURLs", boolean.class);
                if (method != null) {
                    method.invoke(webview.getSettings(), true);
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        // The file URL points into the APK's asset folder, where the policy page is packaged.
        webview.loadUrl("file:////android_asset/telnotix_privacy.html");
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Only delegates to the default. Installing any WebViewClient still keeps link
                // navigation inside this view instead of handing it to another app.
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true); //自适应屏幕
        // File and content access let the asset page reach local resources.
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);

        privacy_no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(PrivacyActivity.this, NetworkStateService.class);
                intent.setAction(ACTION_FINISH_ALL);
                stopService(intent);// 不管是否启动都调用stopService
                // The broadcast carries only the action, without the service component, so every
                // receiver registered for ACTION_FINISH_ALL gets it.
                sendBroadcast(new Intent(intent.getAction()));
                // Written before finish so the stored value outlasts this screen.
                PreferenceUtils.putString(PrivacyActivity.this, "all_app", "all_app_exit", "APP_CTITYO2O");
                finish();
            }
        });

        privacy_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent();
                    // With no config, the home screen opens. Otherwise a flag equal to 0 selects
                    // its screen, checked in order. For example, sale=1 and shopkeeper=0 opens
                    // SK_LoginActivity, and all three nonzero falls back to home.
                    if (configManager.getConfig() != null) {
                        DebugLog.log("===getConfig==" + configManager
                                .getConfig()
                                .getApp_disable_sale());

                        if (configManager.getConfig().getApp_disable_sale() == 0) {
                            // The home activity is resolved by its class name at run time, so a
                            // missing class raises ClassNotFoundException.
                            intent.setClass(PrivacyActivity.this, Class.forName("com.telnotix.module.home.HomeMainActivity"));
                        } else if (configManager.getConfig().getApp_disable_shopkeeper() == 0) {
                            intent = new Intent(PrivacyActivity.this, SK_LoginActivity.class);
                        } else if (configManager.getConfig().getApp_disable_express() == 0) {
                            intent = new Intent(PrivacyActivity.this, SK_LoginActivity.class);
                        } else {
                            intent.setClass(PrivacyActivity.this, Class.forName("com.telnotix.module.home.HomeMainActivity"));
                        }
                    } else {
                        intent.setClass(PrivacyActivity.this, Class.forName("com.telnotix.module.home.HomeMainActivity"));
                    }
                    startActivity(intent);
                    // Finishing after the start keeps the privacy page off the back stack.
                    finish();
                } catch (ClassNotFoundException e) {
                    // If the class lookup fails, neither startActivity nor finish runs, and the
                    // user stays on this page.
                    e.printStackTrace();
                }

            }
        });

    }

}
