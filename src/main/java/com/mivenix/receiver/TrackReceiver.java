package com.mivenix.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

/**
 * While tracking, keeps the CPU awake with a partial wake lock when the screen goes off, so that
 * gathering goes on, and lets go when the screen comes on or on unregister.
 */
public class TrackReceiver extends BroadcastReceiver {
    private final Context context;
    private final PowerManager.WakeLock wakeLock;
    private boolean registered;

    public TrackReceiver(Context context) {
        this.context = context.getApplicationContext();
        PowerManager powerManager = (PowerManager) this.context.getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "driver:track");
        wakeLock.setReferenceCounted(false);
    }

    public void registerReceiver() {
        if (registered) {
            return;
        }
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        context.registerReceiver(this, filter);
        registered = true;
    }

    public void unregisterReceiver() {
        if (!registered) {
            return;
        }
        context.unregisterReceiver(this);
        registered = false;
        wakeLock.release();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            wakeLock.acquire();
        } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            wakeLock.release();
        }
    }
}
