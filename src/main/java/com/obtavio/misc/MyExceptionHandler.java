/*
 * Logs uncaught thread exceptions and handed-in throwables through LogHandler, serialised on one
 * shared static lock so concurrent errors are logged one at a time.
 */
package com.obtavio.misc;

import xml.LogHandler;

public class MyExceptionHandler implements Thread.UncaughtExceptionHandler {

	public static Object lockObj=new Object();
	
	public void uncaughtException(Thread t,Throwable e){
		synchronized(lockObj){
			LogHandler.error(e);
		}
	}
	
	public void handle(Throwable throwable) {
		synchronized(lockObj){
			LogHandler.error(throwable);
		}
	}
	
}
