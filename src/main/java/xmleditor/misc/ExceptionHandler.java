/*
 * Logs uncaught and handed-over throwables through LogHandler, holding one static lock so that
 * reports are written one at a time.
 */
package xmleditor.misc;

import xml.LogHandler;

public class ExceptionHandler implements Thread.UncaughtExceptionHandler{
	public static Object lockObj = new Object();
	
    public void uncaughtException(Thread t, Throwable e) {
    	synchronized(lockObj) {
    		LogHandler.error(e);
    	}
    }
    
    
    public void handle(Throwable e) {
    	synchronized(lockObj) {
    		LogHandler.error(e);
    	}
    }
      
}
