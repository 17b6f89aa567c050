// Stand-in for the Baidu trace service: accepts every call, uploads nothing, and tells the listener on the main
// thread that the service bound and the trace or gathering started or stopped (status 0).
package com.baidu.trace;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.trace.model.OnTraceListener;

public class LBSTraceClient {
    private final Handler main = new Handler(Looper.getMainLooper());
    public LBSTraceClient(Context context) {
    }

    public void setInterval(int gatherInterval, int packInterval) {
    }

    public void startTrace(Trace trace, final OnTraceListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onBindServiceCallback(0, "success");
                listener.onStartTraceCallback(0, "success");
            }
        });
    }

    public void stopTrace(Trace trace, final OnTraceListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onStopTraceCallback(0, "success");
            }
        });
    }

    public void startGather(final OnTraceListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onStartGatherCallback(0, "success");
            }
        });
    }

    public void stopGather(final OnTraceListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onStopGatherCallback(0, "success");
            }
        });
    }
}
