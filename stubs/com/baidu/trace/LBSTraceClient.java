// Stand-in for the Baidu trace SDK (not served; tracks are gathered for a server): the trace client. It keeps whether the
// service and the gathering run and answers each call on its listener at once: status 0 when the
// call makes sense, a non-zero status when it does not (gathering without an entity name, a stop
// when nothing was started), 10006 for a second start and 12003 for a second gathering start.
package com.baidu.trace;

import android.content.Context;

import com.baidu.trace.model.OnTraceListener;

public class LBSTraceClient {
    public static final int STATUS_SUCCESS = 0;
    public static final int STATUS_TRACE_STARTED = 10006;
    public static final int STATUS_TRACE_NOT_STARTED = 11002;
    public static final int STATUS_NO_ENTITY = 12002;
    public static final int STATUS_GATHER_STARTED = 12003;

    private static boolean agreePrivacy;
    private Trace trace;
    private boolean started;
    private boolean gathering;
    private int gatherInterval;
    private int packInterval;

    public LBSTraceClient(Context context) throws Exception {
    }

    public static void setAgreePrivacy(Context context, boolean agree) {
        agreePrivacy = agree;
    }

    public boolean setInterval(int gatherInterval, int packInterval) {
        this.gatherInterval = gatherInterval;
        this.packInterval = packInterval;
        return true;
    }

    public void startTrace(Trace trace, OnTraceListener listener) {
        if (started) {
            listener.onStartTraceCallback(STATUS_TRACE_STARTED, "服务已开启");
            return;
        }
        this.trace = trace;
        started = true;
        listener.onStartTraceCallback(STATUS_SUCCESS, "成功");
    }

    public void startGather(OnTraceListener listener) {
        if (!started || trace == null || trace.getEntityName() == null || trace.getEntityName().isEmpty()) {
            listener.onStartGatherCallback(STATUS_NO_ENTITY, "没有entityName，无法开启采集");
            return;
        }
        if (gathering) {
            listener.onStartGatherCallback(STATUS_GATHER_STARTED, "采集已开启");
            return;
        }
        gathering = true;
        listener.onStartGatherCallback(STATUS_SUCCESS, "成功");
    }

    public void stopTrace(Trace trace, OnTraceListener listener) {
        if (!started) {
            listener.onStopTraceCallback(STATUS_TRACE_NOT_STARTED, "服务未开启");
            return;
        }
        started = false;
        gathering = false;
        listener.onStopTraceCallback(STATUS_SUCCESS, "成功");
    }
}
