// Stand-in for the number-auth SDK (a sign-in service, not rebuilt): the login page's look. The page shows the
// logo, the login button and the privacy line from it; offsets and sizes are kept as given.
package com.mobile.auth.gatewayauth;

import android.graphics.drawable.Drawable;

public class AuthUIConfig {
    /**
     * The stub page reads only the page background, logo, button text, colour and background,
     * privacy texts, privacy colour and check box images; the others, including every offset,
     * size, the number field, slogan, nav, status bar and gravity, are kept unused, whereas the
     * SDK applies them and shows the masked number.
     */
    boolean navHidden;
    Drawable logoImgDrawable;
    int logoWidth;
    int logoHeight;
    boolean sloganHidden;
    int numFieldOffsetY;
    int numberSizeDp;
    int logBtnOffsetY;
    int numberColor;
    int privacyOffsetY;
    boolean switchAccHidden;
    int logBtnTextColor;
    String logBtnText = "本机号码一键登录";
    int logBtnTextSizeDp;
    Drawable logBtnBackgroundDrawable;
    Drawable pageBackgroundDrawable;
    int privacyBaseColor;
    int privacyColor;
    Drawable uncheckedImgDrawable;
    Drawable checkedImgDrawable;
    String privacyOneName = "";
    String privacyOneUrl;
    int privacyTextSizeDp;
    int protocolGravity;
    String vendorPrivacyPrefix = "";
    String vendorPrivacySuffix = "";
    int statusBarColor;

    public static class Builder {
        private final AuthUIConfig config = new AuthUIConfig();

        public Builder setNavHidden(boolean hidden) { config.navHidden = hidden; return this; }
        public Builder setLogoImgDrawable(Drawable drawable) { config.logoImgDrawable = drawable; return this; }
        public Builder setLogoWidth(int width) { config.logoWidth = width; return this; }
        public Builder setLogoHeight(int height) { config.logoHeight = height; return this; }
        public Builder setSloganHidden(boolean hidden) { config.sloganHidden = hidden; return this; }
        public Builder setNumFieldOffsetY(int offset) { config.numFieldOffsetY = offset; return this; }
        public Builder setNumberSizeDp(int size) { config.numberSizeDp = size; return this; }
        public Builder setLogBtnOffsetY(int offset) { config.logBtnOffsetY = offset; return this; }
        public Builder setNumberColor(int color) { config.numberColor = color; return this; }
        public Builder setPrivacyOffsetY(int offset) { config.privacyOffsetY = offset; return this; }
        public Builder setSwitchAccHidden(boolean hidden) { config.switchAccHidden = hidden; return this; }
        public Builder setLogBtnTextColor(int color) { config.logBtnTextColor = color; return this; }
        public Builder setLogBtnText(String text) { config.logBtnText = text; return this; }
        public Builder setLogBtnTextSizeDp(int size) { config.logBtnTextSizeDp = size; return this; }
        public Builder setLogBtnBackgroundDrawable(Drawable drawable) { config.logBtnBackgroundDrawable = drawable; return this; }
        public Builder setPageBackgroundDrawable(Drawable drawable) { config.pageBackgroundDrawable = drawable; return this; }
        public Builder setAppPrivacyColor(int baseColor, int color) { config.privacyBaseColor = baseColor; config.privacyColor = color; return this; }
        public Builder setUncheckedImgDrawable(Drawable drawable) { config.uncheckedImgDrawable = drawable; return this; }
        public Builder setCheckedImgDrawable(Drawable drawable) { config.checkedImgDrawable = drawable; return this; }
        /**
         * The url is kept but never used: the stub privacy line is plain text, while the SDK opens
         * the agreement page from it.
         */
        public Builder setAppPrivacyOne(String name, String url) { config.privacyOneName = name; config.privacyOneUrl = url; return this; }
        public Builder setPrivacyTextSizeDp(int size) { config.privacyTextSizeDp = size; return this; }
        public Builder setProtocolGravity(int gravity) { config.protocolGravity = gravity; return this; }
        public Builder setVendorPrivacyPrefix(String prefix) { config.vendorPrivacyPrefix = prefix; return this; }
        public Builder setVendorPrivacySuffix(String suffix) { config.vendorPrivacySuffix = suffix; return this; }
        public Builder setStatusBarColor(int color) { config.statusBarColor = color; return this; }

        public AuthUIConfig create() {
            return config;
        }
    }
}
