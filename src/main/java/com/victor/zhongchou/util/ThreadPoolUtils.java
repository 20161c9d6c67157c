/*
 * One shared pool of three threads runs every submitted task, and extra tasks wait in its queue
 * until a thread is free.
 */
package com.victor.zhongchou.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池
 */
public class ThreadPoolUtils {

	private static ExecutorService pool = Executors.newFixedThreadPool(3);

	public static void execute(Runnable runnable) {
		pool.execute(runnable);
	}
}
