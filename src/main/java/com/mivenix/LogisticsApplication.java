/*
 * Sets up the process-wide Application. onCreate only initializes MMKV, while initSdk must be
 * called later to set up the Baidu map and trace SDKs and LocationOpenApi. initBaiduLocation
 * builds one Trace, one LBSTraceClient and a listener that starts gathering once the trace service
 * has started, and reports gather and stop results as EventTraceChange posts on EventBus.
 * startTrace and stopTrace use the mTrace and mClient set there, so they rely on initSdk having
 * run in this process.
 */
package com.mivenix;

import android.app.Application;
import android.util.Log;

import cn.hutool.core.util.StrUtil;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.trace.LBSTraceClient;
import com.baidu.trace.Trace;
import com.baidu.trace.model.OnTraceListener;
import com.baidu.trace.model.PushMessage;
import com.hdgq.locationlib.LocationOpenApi;
import com.mivenix.event.EventTraceChange;
import com.tencent.mmkv.MMKV;
import com.utils.CommonUtil;

import org.greenrobot.eventbus.EventBus;

public class LogisticsApplication extends Application {
    private static final String TAG = "LogisticsApplication";
    // 轨迹服务
    private Trace mTrace;
    // 轨迹服务客户端
    private LBSTraceClient mClient;
    // 轨迹服务监听器
    private OnTraceListener mOnTraceListener;
    @Override
    public void onCreate() {
        super.onCreate();
        // Runs in each process before MMKV.defaultMMKV() is used elsewhere, such as the service's
        // stop_upload flag.
        MMKV.initialize(this);
    }

    /**
     * Kept out of onCreate, so the SDKs start only when a caller invokes this; each call builds a
     * new Trace, client and listener.
     */
    public void initSdk(){
        initBaiduLocation();
        LocationOpenApi.init(this);
    }

    private void initBaiduLocation() {
        String processName = CommonUtil.getCurProcessName(this);
        // In the process named com.baidu.track:remote nothing is created, so mTrace and mClient
        // stay null there.
        if ("com.baidu.track:remote".equals(processName)) {
            return;
        }
        // Consent is given for both SDKs before the LBSTraceClient and SDKInitializer calls that
        // follow.
        LocationClient.setAgreePrivacy(true);
        LBSTraceClient.setAgreePrivacy(this, true);
        // The service id is parsed from a fixed string, and the entity name stays null until
        // startTrace sets it.
        mTrace = new Trace(Long.parseLong("241000"), null);
        try {
            mClient = new LBSTraceClient(this);
        } catch (Exception e) {
            // A failure while constructing the client is rethrown unchecked, so initSdk fails
            // instead of going on with mClient null.
            throw new RuntimeException(e);
        }
        SDKInitializer.initialize(getApplicationContext());
        SDKInitializer.setCoordType(CoordType.BD09LL);
        if (null == mClient) return;
        // Collects a point every 10 seconds and packs uploads every 30 seconds.
        mClient.setInterval(10, 30);//上传频率控制
        mOnTraceListener = new OnTraceListener() {
            // 开启服务回调
            @Override
            public void onStartTraceCallback(int status, String message) {
                Log.e(TAG, StrUtil.format("onStartTraceCallback params code={},s={}", status, message) + ")");
                // 开启服务成功后，需要调用如下方法开启采集
                if (0 == status || 10006 == status) {
                    mClient.startGather(mOnTraceListener);
                }
            }

            // 停止服务回调
            @Override
            public void onStopTraceCallback(int status, String message) {
                Log.e(TAG, StrUtil.format("onStopTraceCallback params code={},s={}", status, message) + ")");
                if (0 == status) {
                    // Both stop callbacks post type 1, so a subscriber cannot tell a stopped trace
                    // from stopped gathering by the type alone.
                    EventBus.getDefault().post(new EventTraceChange(1, true, message));
                } else {
                    EventBus.getDefault().post(new EventTraceChange(1, false, message));
                }
            }

            // 开启采集回调
            @Override
            public void onStartGatherCallback(int status, String message) {
                Log.e(TAG, StrUtil.format("onStartGatherCallback params code={},s={}", status, message) + ")");
                // Start-gather results post type 0, and status 12003 counts as success along with
                // 0.
                if (0 == status || 12003 == status) {
                    EventBus.getDefault().post(new EventTraceChange(0, true, message));
                } else {
                    EventBus.getDefault().post(new EventTraceChange(0, false, message));
                }
            }

            // 停止采集回调
            @Override
            public void onStopGatherCallback(int status, String message) {
                Log.e(TAG, StrUtil.format("onStopGatherCallback params code={},s={}", status, message) + ")");
                if (0 == status) {
                    EventBus.getDefault().post(new EventTraceChange(1, true, message));
                } else {
                    EventBus.getDefault().post(new EventTraceChange(1, false, message));
                }
            }

            // 推送消息回调
            @Override
            public void onPushCallback(byte messageNo, PushMessage message) {
            }

            @Override
            public void onBindServiceCallback(int status, String message) {

            }

            @Override
            public void onInitBOSCallback(int status, String message) {

            }

            @Override
            public void onTraceDataUploadCallBack(int status, String message, int total, int success) {

            }
        };
    }

    public void startTrace(String entityName){
        // The entity name is set on the shared Trace just before each start, so the latest call
        // decides which entity is traced.
        mTrace.setEntityName(entityName);
        mClient.startTrace(mTrace, mOnTraceListener);
    }
    public void stopTrace(){
        // Uses the same Trace object, so it acts on the entity name from the last startTrace.
        mClient.stopTrace(mTrace, mOnTraceListener);
    }
}
