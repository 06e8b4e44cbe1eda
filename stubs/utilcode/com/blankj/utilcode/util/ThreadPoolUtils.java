/*
 * Stand-in for the old utilcode 1.x com.blankj.utilcode.util.ThreadPoolUtils, which the served
 * utilcodex no longer has. Only the members the app calls.
 */
package com.blankj.utilcode.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A thread pool of one of three kinds, chosen by type.
 */
public class ThreadPoolUtils {

    /** corePoolSize threads. */
    public static final int FixedThread = 0;
    /** Threads made as needed and reused. */
    public static final int CachedThread = 1;
    /** One thread; tasks run in order. */
    public static final int SingleThread = 2;

    private final ExecutorService exec;

    public ThreadPoolUtils(int type, int corePoolSize) {
        switch (type) {
            case FixedThread:
                exec = Executors.newFixedThreadPool(corePoolSize);
                break;
            case CachedThread:
                exec = Executors.newCachedThreadPool();
                break;
            default:
                exec = Executors.newSingleThreadExecutor();
                break;
        }
    }

    public void execute(Runnable command) {
        exec.execute(command);
    }

    /** Takes no new tasks; the queued ones still run. */
    public void shutDown() {
        exec.shutdown();
    }
}
