/*
 * Runs a started or bound service that drives location reporting for one shipment. Each start
 * command carries shipment, plate and driver ID extras and an action. The action either opens
 * reporting through MYLocationUtil2.start, begins a repeating send loop, or stops the loop and
 * calls MYLocationUtil2.stop. The send task runs on a private HandlerThread created in onCreate
 * and re-posts itself every ten minutes while periodicTaskRunning is true. Results are posted on
 * EventBus as EventLocationShandongUpload, with first argument 1 for start, 3 for send and 5 for
 * stop.
 */
package com.mivenix;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.util.Log;

import com.android.szzl.locationsdk.interfaces.OnResultListener;
import com.google.gson.Gson;
import com.mivenix.event.EventLocationShandongUpload;
import com.tencent.mmkv.MMKV;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class LocationShandongService extends Service {
    private static final String TAG = "LocationShandongService";
    /**
     * Delay between periodic sends in milliseconds: 60*10*1000 = 600000 ms, which is ten minutes.
     */
    private static final long taskTicker=60*10*1000;

    private final Gson mGson = new Gson();

    private final IBinder binder = new LocalBinder();
    /**
     * Intent extra names read in onStartCommand; callers must put the three values under these
     * keys.
     */
    public static String KEY_SHIPMENTNO="shipmentNo";
    public static String KEY_PLATENO="plateNo";
    public static String KEY_DRIVERIDNO="driverIDNo";

    /**
     * Returned from onBind so a client in the same process can cast it and call getService to
     * reach this instance directly.
     */
    public class LocalBinder extends Binder {
        public LocationShandongService getService() { // 返回当前服务对象
            return LocationShandongService.this;
        }
    }

    private HandlerThread handlerThread;
    private Handler handler;
    /**
     * Overwritten by every non-null start command; the periodic task reads these fields on each
     * run, so a later command changes what the following sends report.
     */
    private String shipmentNo, plateNo, driverIDNo;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e(TAG, "onCreate");
        // The handler is bound to this background looper, so the periodic task and its
        // rescheduling run off the main thread.
        handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.e(TAG, "onBind");
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e(TAG, "onStartCommand");
        if(intent==null){
            return super.onStartCommand(intent, flags, startId);
        }
        shipmentNo=intent.getStringExtra(KEY_SHIPMENTNO);
        plateNo=intent.getStringExtra(KEY_PLATENO);
        driverIDNo=intent.getStringExtra(KEY_DRIVERIDNO);
        // The task is created once and reused, so removeCallbacks in stopPeriodicTask and in the
        // task itself match the same Runnable instance.
        if(periodicTask==null){
            periodicTask = () -> {
                Log.e(TAG, "send_upload:"+periodicTaskRunning);
                // A post made by the start_upload success path does not set the flag, so that run
                // only sends if send_upload has set it in the meantime.
                if (!periodicTaskRunning) {
                    return;
                }
                MYLocationUtil2.send(shipmentNo,plateNo,driverIDNo,new OnResultListener() {
                    @Override
                    public void onFailure(String code, String errMsg) {
                        Log.e(TAG, "viewStartUpload send onFailure:"+ code+","+errMsg);
                        EventBus.getDefault().post(new EventLocationShandongUpload(3, false, code));
                    }

                    @Override
                    public void onSuccess(Map<String, String> result) {
                        Log.e(TAG, "viewStartUpload send onSuccess:"+ mGson.toJson(result));
                        EventBus.getDefault().post(new EventLocationShandongUpload(3, true, mGson.toJson(result)));
                    }
                });
                // removeCallbacks drops every pending copy before re-posting, so after these two
                // lines exactly one run is queued, even if start's success callback had queued
                // another; the send above is asynchronous and the reschedule does not wait for its
                // result.
                handler.removeCallbacks(periodicTask);
                handler.postDelayed(periodicTask, taskTicker);
            };
        }
        String action=intent.getAction();
        // Actions other than the three cases below change only the three fields above.
        switch (action){
            case "start_upload":
                Log.e(TAG, "start_upload");
                // The persisted stop_upload flag is cleared by start and send and set by stop, so
                // it records whether reporting was last stopped.
                MMKV.defaultMMKV().putBoolean("stop_upload", false);
                MYLocationUtil2.start(shipmentNo,plateNo,driverIDNo,new OnResultListener() {
                    @Override
                    public void onFailure(String code, String errMsg) {
                        Log.e(TAG, "viewStartUpload start onFailure:"+ code+","+errMsg);
                        EventBus.getDefault().post(new EventLocationShandongUpload(1, false, code));
                    }

                    @Override
                    public void onSuccess(Map<String, String> result) {
                        Log.e(TAG, "viewStartUpload start onSuccess:" + mGson.toJson(result));
                        // The first periodic run is queued ten minutes after a successful start.
                        handler.postDelayed(periodicTask, taskTicker);
                        EventBus.getDefault().post(new EventLocationShandongUpload(1, true, mGson.toJson(result)));
                    }
                });
                break;
            case "send_upload":
                MMKV.defaultMMKV().putBoolean("stop_upload", false);
                // startPeriodicTask returns early when the loop is already running, so repeated
                // send_upload commands do not start a second chain.
                startPeriodicTask();
                break;
            case "stop_upload":
                stopPeriodicTask();
                Log.e(TAG, "stop_upload");
                MMKV.defaultMMKV().putBoolean("stop_upload", true);
                MYLocationUtil2.stop(shipmentNo,plateNo,driverIDNo,new OnResultListener() {
                    @Override
                    public void onFailure(String code, String errMsg) {
                        Log.e(TAG, "viewStartUpload stop onFailure:"+ code+","+errMsg);
                        EventBus.getDefault().post(new EventLocationShandongUpload(5, false, code));
                    }

                    @Override
                    public void onSuccess(Map<String, String> result) {
                        Log.e(TAG, "viewStartUpload stop onSuccess:"+ mGson.toJson(result));
                        EventBus.getDefault().post(new EventLocationShandongUpload(5, true, mGson.toJson(result)));
                    }
                });
                break;
        }

        return super.onStartCommand(intent, flags, startId);
    }
    private Runnable periodicTask;
    private boolean periodicTaskRunning;

    private void startPeriodicTask() {
        if (periodicTaskRunning) {
            return;
        }
        periodicTaskRunning = true;
        // Runs the first send right away on the handler thread; later runs come from the task
        // rescheduling itself.
        handler.post(periodicTask);
    }

    private void stopPeriodicTask() {
        Log.e(TAG, "stopPeriodicTask");
        periodicTaskRunning = false;
        // A run already executing still re-posts itself, but the next run sees the flag false and
        // returns without re-posting, which ends the chain.
        handler.removeCallbacks(periodicTask);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "onDestroy");
        // Stops the loop, then quits the background looper started in onCreate.
        stopPeriodicTask();
        handlerThread.quit();
    }
}
