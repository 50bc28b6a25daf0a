// Stand-in for the number-auth SDK (a sign-in service, not rebuilt): the helper that shows the login page.
// getLoginToken shows the page as a dialog over the activity: the logo, a login button with the
// configured text, the privacy line with its check box, and each registered layout, whose
// delegate gets the view. The login button answers onTokenSuccess with code 600000 and a fresh
// token once the privacy box is checked, else onTokenFailed; no operator is asked for the number.
// quitLoginPage closes the page.
package com.mobile.auth.gatewayauth;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mobile.auth.gatewayauth.model.TokenRet;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PhoneNumberAuthHelper {
    public static final String CODE_SUCCESS = "600000";
    public static final String CODE_PRIVACY_UNCHECKED = "600019";

    private static PhoneNumberAuthHelper instance;
    private TokenResultListener listener;
    private final PnsReporter reporter = new PnsReporter();
    private final List<AuthRegisterXmlConfig> xmlConfigs = new ArrayList<>();
    private AuthUIConfig uiConfig = new AuthUIConfig();
    private boolean useDayLight = true;
    private String sdkInfo;
    private Dialog page;
    private Button loginButton;

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.listener = listener;
        return instance;
    }

    public PnsReporter getReporter() {
        return reporter;
    }

    public void setAuthSDKInfo(String info) {
        sdkInfo = info;
    }

    /**
     * Never read by the stub page, which has no dark variant.
     */
    public void setAuthPageUseDayLight(boolean use) {
        useDayLight = use;
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        uiConfig = config;
    }

    public void removeAuthRegisterXmlConfig() {
        xmlConfigs.clear();
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
        xmlConfigs.add(config);
    }

    /**
     * timeoutMillis is ignored and the info from setAuthSDKInfo is never checked, so the page
     * always opens, unlike the SDK, which fails on a bad key or a timeout.
     */
    public void getLoginToken(Context context, int timeoutMillis) {
        Activity activity = (Activity) context;
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackground(uiConfig.pageBackgroundDrawable);
        ImageView logo = new ImageView(activity);
        logo.setImageDrawable(uiConfig.logoImgDrawable);
        content.addView(logo);
        loginButton = new Button(activity);
        loginButton.setText(uiConfig.logBtnText);
        loginButton.setTextColor(uiConfig.logBtnTextColor);
        loginButton.setBackground(uiConfig.logBtnBackgroundDrawable);
        CheckBox privacy = new CheckBox(activity);
        String agreement = uiConfig.vendorPrivacyPrefix + uiConfig.privacyOneName.replaceAll("[《》]", "") + uiConfig.vendorPrivacySuffix;
        loginButton.setOnClickListener(v -> {
            // The button stays disabled until hideLoginLoading enables it again; that is all
            // hideLoginLoading does here, and no loading view is shown.
            v.setEnabled(false);
            if (privacy.isChecked()) {
                listener.onTokenSuccess(TokenRet.toJson(CODE_SUCCESS, UUID.randomUUID().toString(), "获取token成功"));
            } else {
                listener.onTokenFailed(TokenRet.toJson(CODE_PRIVACY_UNCHECKED, "", "请先阅读并同意" + agreement));
            }
        });
        content.addView(loginButton);
        StateListDrawable box = new StateListDrawable();
        box.addState(new int[]{android.R.attr.state_checked}, uiConfig.checkedImgDrawable);
        box.addState(new int[]{}, uiConfig.uncheckedImgDrawable);
        privacy.setButtonDrawable(box);
        privacy.setText("同意" + agreement);
        privacy.setTextColor(uiConfig.privacyColor);
        content.addView(privacy);
        for (AuthRegisterXmlConfig config : xmlConfigs) {
            View view = LayoutInflater.from(activity).inflate(config.layout, content, false);
            content.addView(view);
            config.delegate.onViewCreated(view);
        }
        page = new Dialog(activity, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        page.setContentView(content);
        page.show();
    }

    public void hideLoginLoading() {
        if (loginButton != null) {
            loginButton.setEnabled(true);
        }
    }

    public void quitLoginPage() {
        if (page != null) {
            page.dismiss();
            page = null;
        }
    }

    public static class PnsReporter {
        private boolean loggerEnable;

        /**
         * Only stored; the stub logs nothing.
         */
        public void setLoggerEnable(boolean enable) {
            loggerEnable = enable;
        }
    }
}
