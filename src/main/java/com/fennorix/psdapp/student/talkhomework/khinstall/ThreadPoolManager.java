/*
 * Eagerly created singleton around a fixed-size ThreadPoolExecutor, with core and max both 2 ×
 * CPUs + 1, so 9 threads on 4 cores. The queue is unbounded, so surplus tasks wait rather than
 * being rejected. The one-hour keep-alive affects only threads above core size, and there are
 * none.
 */
package com.fennorix.psdapp.student.talkhomework.khinstall;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池管理类
 */

public class ThreadPoolManager {

    private static ThreadPoolManager instance = new ThreadPoolManager();

    private long keepAliveTime = 1;

    private TimeUnit keepAliveUnit = TimeUnit.HOURS;
    //两倍CPU + 1
    private int corePoolSize = Runtime.getRuntime().availableProcessors() * 2 + 1;
    private int maxPoolSize = corePoolSize;
    private ThreadPoolExecutor executor = new ThreadPoolExecutor(corePoolSize,maxPoolSize,keepAliveTime,keepAliveUnit,new LinkedBlockingQueue<Runnable>(),Executors.defaultThreadFactory(),new ThreadPoolExecutor.AbortPolicy());

    private ThreadPoolManager(){

    }

    public static ThreadPoolManager getInstance(){
        return instance;
    }

    public void execute(Runnable runnable) {
        // Null runnables are ignored without error.
        if(runnable != null){
            executor.execute(runnable);
        }
    }
}
