/*
 * Finds the name of the running process by matching its pid against the system's list of running
 * app processes.
 */
package com.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

public class CommonUtil {
    /** This process's name, or null when the system does not list it. */
    public static String getCurProcessName(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null || manager.getRunningAppProcesses() == null) {
            return null;
        }
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        // When no entry has this pid, the answer is also null.
        return null;
    }
}
