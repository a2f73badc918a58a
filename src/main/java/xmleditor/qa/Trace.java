/*
 * Records events into a static list while traceActivated is true, then notifies the one optional
 * listener. Each overload captures the calling thread's stack at recording time, while the thread
 * argument is stored separately.
 */
package xmleditor.qa;

import java.util.ArrayList;
import java.util.Date;

public class Trace {
	public static boolean traceActivated = true;
	public final static ArrayList<Event> events = new ArrayList<Event>();
	public static IEventListener listener = null;
	
	public static void event(int id, Thread thread, int stackIndex) {
		if (!traceActivated) return;
		
		synchronized (events) {
			events.add(new Event(new Date(), id, thread, Thread.currentThread().getStackTrace(), stackIndex));			
		}
		// Runs outside the lock and after the add, so the listener already sees the new event.
		informListener();
	}
	
	public static void event(int id, Thread thread, int stackIndex, StackTraceElement[] extraStackTrace) {
		if (!traceActivated) return;
		
		synchronized (events) {
			events.add(new Event(new Date(), id, thread, Thread.currentThread().getStackTrace(), stackIndex, extraStackTrace));			
		}		
		informListener();
	}
	
	
	
	private static void informListener() {
		if (listener != null) {
			listener.eventPerformed();
		}		
	}

	public static void clearEvents() {
		events.clear();
	}
	
	

}
