/*
 * Stand-in for the old utilcode 1.x com.blankj.utilcode.util.ThreadPoolUtils, which the served
 * utilcodex no longer has. Only the members the app calls.
 */
package com.blankj.utilcode.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A thread pool. The app asks for type 2, one thread running the tasks in order, the only kind
 * made here.
 */
public class ThreadPoolUtils {

    private final ExecutorService exec = Executors.newSingleThreadExecutor();

    public ThreadPoolUtils(int type, int corePoolSize) {
    }

    public void execute(Runnable command) {
        exec.execute(command);
    }

    /** Takes no new tasks; the queued ones still run. */
    public void shutDown() {
        exec.shutdown();
    }
}
