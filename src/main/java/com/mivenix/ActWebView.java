/*
 * Shows a titled in-app browser fed by two intent extras. buildIntent copies the request's title
 * and content into the intent. onCreate decides whether the content is a URL to load or HTML to
 * render, and exposes a Bridge object to the page's JavaScript. Page callbacks and the closing of
 * the screen reach the rest of the app only as EventBus posts.
 */
package com.mivenix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivenix.dto.ReqWebViewDTO;
import com.mivenix.event.EventBrowser;
import com.mivenix.event.EventWebCallback;

import org.greenrobot.eventbus.EventBus;

/**
 * Shows a title and a WebView with the content: a URL is loaded, other text is shown as HTML. The
 * page reaches the app through the bridge named MainActivity.WEBOPENAPP; leaving the screen posts
 * EventBrowser.
 */
public class ActWebView extends Activity {
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_CONTENT = "content";

    public static Intent buildIntent(Context context, ReqWebViewDTO request) {
        return new Intent(context, ActWebView.class)
                .putExtra(EXTRA_TITLE, request.getTitle())
                .putExtra(EXTRA_CONTENT, request.getContent());
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(getIntent().getStringExtra(EXTRA_TITLE));
        title.setTextSize(18);
        title.setPadding(24, 24, 24, 24);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // The bridge can be called from page script because JavaScript is turned on in the line
        // before.
        webView.addJavascriptInterface(new Bridge(), MainActivity.WEBOPENAPP);
        String content = getIntent().getStringExtra(EXTRA_CONTENT);
        // isNetworkUrl accepts http and https addresses; any other content is rendered as HTML
        // markup.
        if (URLUtil.isNetworkUrl(content)) {
            webView.loadUrl(content);
        } else {
            webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(title);
        // Height 0 with weight 1 gives the page all the height left under the title.
        layout.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posted on every onDestroy, so recreating the screen after a configuration change also
        // sends it.
        EventBus.getDefault().post(new EventBrowser());
    }

    /** What the page calls as webOpenApp.callback(touch). */
    public static class Bridge {
        @JavascriptInterface
        public void callback(boolean touch) {
            // WebView calls interface methods on its own background thread, not the main thread,
            // so subscribers get this post on that thread.
            EventBus.getDefault().post(new EventWebCallback(touch));
        }
    }
}
