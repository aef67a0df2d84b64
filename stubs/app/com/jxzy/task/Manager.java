/*
 * Stand-in for the reward-task SDK (com.jxzy.task), which no registry serves. It keeps what the app
 * hands it, runs background work on its own thread and reports its start to the TaskListener; it has
 * no task server behind it.
 */
package com.jxzy.task;

import android.content.Context;

import provider.AppIdProvider;

public class Manager {
    public interface Statistics {
        void record(String event);
    }

    private static final Manager INSTANCE = new Manager();
    private static String host;
    private Statistics statistics;

    public static Manager getInstance() {
        return INSTANCE;
    }

    public static void setHost(String apiHost) {
        host = apiHost;
    }

    public void registerStatistics(Statistics statistics) {
        this.statistics = statistics;
    }

    public void init(Context context, AppIdProvider appIdProvider, long appId, TaskListener listener, String appBaseUrl, String channel) {
        if (host == null || host.isEmpty()) {
            listener.onInitError("no host set");
            return;
        }
        if (statistics != null) {
            statistics.record("task sdk init " + appId + " " + appIdProvider.providePrimaryAppId(0) + " " + channel);
        }
        listener.onInitSuccess();
    }

    public void runIo(Runnable runnable) {
        new Thread(runnable, "task-io").start();
    }
}
