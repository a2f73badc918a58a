/*
 * Appends every monitored action, stamped with the current thread's name and time, to one static
 * list shared by all threads.
 */
package xmleditor.qa;

import java.util.ArrayList;
import java.util.Date;

public class Monitor {
	private static final ArrayList<Act> actions = new ArrayList<Act>();
	
	public static void monitor(String action) {
		Act act = new Act(action, Thread.currentThread().getName(), new Date());
		synchronized (actions) {
			actions.add(act);			
		}
	}

}
