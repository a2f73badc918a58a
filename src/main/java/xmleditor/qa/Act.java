/*
 * Holds one monitored action: its key, the name of the thread that ran it, and its time.
 */
package xmleditor.qa;

import java.util.Date;

public class Act {
	private String key = null;
	private String threadName = null;
	private Date date = null;
	
	public Act(String key, String threadName, Date date) {
		this.key = key;
		this.threadName = threadName;
		this.date = date;
	}
	
}
