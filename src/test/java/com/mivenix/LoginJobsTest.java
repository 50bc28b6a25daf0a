/*
 * Robolectric tests for the upgrade download, the one-tap login page and hiding it, all sent as
 * method-channel calls. The upgrade test polls the main looper until the download finishes and an
 * install intent is started. The login tests set the SIM state on the shadow TelephonyManager,
 * then find the page's views in the latest dialog by their text and click them.
 */
package com.mivenix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jiangxzy.driver.R;

import io.flutter.embedding.engine.dart.DartExecutor;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Upgrade, one-tap login and hiding the login page. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest extends ChannelTestBase {
    /**
     * Builds a complete upgrade request with versionCode 2; only the URL and versionName vary.
     */
    private String upgrade(String url, String versionName) {
        return "{\"url\":\"" + url + "\",\"description\":\"修复问题\",\"versionName\":\"" + versionName + "\",\"versionCode\":2,\"size\":\"1MB\"}";
    }

    @Test
    public void upgradeDownloadsAndOpensTheInstallerForAnotherVersionOnly() throws Exception {
        File source = new File(activity.getCacheDir(), "new.apk");
        Files.write(source.toPath(), "apk bytes".getBytes(StandardCharsets.UTF_8));
        // Neither of these two calls may start an activity: one names versionName 1.0.0, and the
        // other lacks description and versionCode.
        call("commandUpgrade", upgrade(source.toURI().toString(), "1.0.0"));
        call("commandUpgrade", "{\"url\":\"" + source.toURI() + "\",\"versionName\":\"2.0.0\",\"size\":\"1MB\"}");
        assertNull(shadowOf(activity).getNextStartedActivity());

        call("commandUpgrade", upgrade(source.toURI().toString(), "2.0.0"));
        Intent install = null;
        // The download finishes asynchronously, so this polls up to 500 times, 10 ms apart (about
        // five seconds), idling the main looper each time so that posted work runs.
        for (int i = 0; i < 500 && install == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            install = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        // The copy is named after the application class with .apk appended, and it must hold the
        // source bytes unchanged.
        assertEquals(LogisticsApplication.class.getName() + ".apk", apk.getName());
        assertArrayEquals(Files.readAllBytes(source.toPath()), Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void emptyUpgradeRequestOnlyShowsItsToast() {
        // An empty request only shows the toast, and the reply is never answered.
        DartExecutor.Reply reply = activity.getFlutterEngine().getDartExecutor().invokeMethod("methodChannel", "commandUpgrade", "{}");
        assertEquals("服务器没更新数据...", ShadowToast.getTextOfLatestToast());
        assertFalse(reply.answered);
    }

    private void simState(int state) {
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(state);
    }

    /**
     * Depth-first search for the first TextView whose text equals the given string. Buttons and
     * CheckBoxes are TextViews, so it finds them too; it returns null if nothing matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void autoLoginWithoutSimAnswers600007() {
        // With no SIM, the call answers at once with resultCode -1 and 600007 and shows no dialog.
        simState(TelephonyManager.SIM_STATE_ABSENT);
        JsonObject answer = answer(call("autoLogin", "{\"registerAgreementUrl\":\"https://example.org/r\"}"));
        assertEquals(-1, answer.get("resultCode").getAsInt());
        assertEquals("600007", answer.get("result").getAsString());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void loginPageAnswersTheTokenOrOtherLogin() {
        simState(TelephonyManager.SIM_STATE_READY);
        DartExecutor.Reply reply = call("autoLogin", "{\"registerAgreementUrl\":\"https://example.org/r\"}");
        Dialog page = ShadowDialog.getLatestDialog();
        View content = page.getWindow().getDecorView();
        // The page shows the version text in tv_version.
        assertEquals("6.9.60", ((TextView) content.findViewById(R.id.tv_version)).getText().toString());
        Button login = (Button) find(content, "本机号码一键登录");
        // Clicking before the agreement box is ticked only shows the toast and leaves the reply
        // open.
        login.performClick();
        assertEquals("请先阅读并同意《注册协议》", ShadowToast.getTextOfLatestToast());
        assertFalse(reply.answered);
        ((CheckBox) find(content, "同意《注册协议》")).setChecked(true);
        login.performClick();
        // Once the box is ticked, the same click answers with a non-empty token.
        assertTrue(answer(reply).get("result").getAsString().length() > 0);

        reply = call("autoLogin", "{\"registerAgreementUrl\":\"https://example.org/r\"}");
        page = ShadowDialog.getLatestDialog();
        // A second call opens a new page; choosing the other login answers -1 and dismisses that
        // page.
        page.findViewById(R.id.tv_other_login).performClick();
        assertEquals(-1, answer(reply).get("resultCode").getAsInt());
        assertFalse(page.isShowing());
    }

    @Test
    public void hideAutoLoginClosesOnSuccessElseShowsTheMessage() {
        simState(TelephonyManager.SIM_STATE_READY);
        call("autoLogin", "{\"registerAgreementUrl\":\"https://example.org/r\"}");
        Dialog page = ShadowDialog.getLatestDialog();

        // Any code other than 10000 keeps the page open and toasts the message, or a fallback text
        // when no message is given; nothing is answered.
        assertFalse(call("hideAutoLogin", "{\"code\":\"20001\",\"message\":\"账号已停用\"}").answered);
        assertEquals("账号已停用", ShadowToast.getTextOfLatestToast());
        assertFalse(call("hideAutoLogin", "{\"code\":\"20001\"}").answered);
        assertEquals("请求失败", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isShowing());

        // Code 10000 answers resultCode 0 and closes the page.
        assertEquals(0, answer(call("hideAutoLogin", "{\"code\":\"10000\"}")).get("resultCode").getAsInt());
        assertFalse(page.isShowing());
    }
}
