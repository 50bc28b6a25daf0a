// Stand-in for EasyPhotos (a picker UI, not served as a jar): its permission helper: a tips view over
// the screen that says why a permission is asked, and the reading of a permission answer.
package com.huantansheng.easyphotos.utils.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class PermissionUtil {
    private static final String TAG = "PermissionUtil";
    private static final String TIPS_TAG = "easyPhotosPermissionTips";

    public interface PermissionCallBack {
        void onSuccess();

        void onShouldShow();

        void onFailed();
    }

    public static void showTipsView(Activity activity, String title, String content) {
        hideTipsView(activity);
        TextView tips = new TextView(activity);
        tips.setTag(TIPS_TAG);
        tips.setText(title + "\n" + content);
        tips.setTextColor(Color.WHITE);
        tips.setBackgroundColor(Color.rgb(0x33, 0x33, 0x33));
        tips.setPadding(32, 32, 32, 32);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(tips, params);
    }

    public static void hideTipsView(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.removeView(decor.findViewWithTag(TIPS_TAG));
    }

    /** Logs a permission that was denied before; true when the system will ask again with a rationale. */
    public static boolean deniedLog(Activity activity, String permission) {
        boolean deniedBefore = activity.shouldShowRequestPermissionRationale(permission);
        if (deniedBefore) {
            Log.w(TAG, "denied before: " + permission);
        }
        return deniedBefore;
    }

    /** onSuccess when all are granted, onShouldShow when one was denied but may be asked again, onFailed otherwise (a cancelled request too). */
    public static void onPermissionResult(Activity activity, String[] permissions, int[] grantResults, PermissionCallBack callBack) {
        if (grantResults.length == 0) {
            callBack.onFailed();
            return;
        }
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults.length <= i || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                if (activity.shouldShowRequestPermissionRationale(permissions[i])) {
                    callBack.onShouldShow();
                } else {
                    callBack.onFailed();
                }
                return;
            }
        }
        callBack.onSuccess();
    }
}
