/*
 * Describes one traced event: when it happened, which kind it was by id, the thread it concerns,
 * and the stack captured when it was recorded, with an index picking the frame that counts as its
 * position. An optional second stack can be attached and is printed after the first.
 */
package xmleditor.qa;

import java.util.Date;

public class Event {
	public static int EVENT_CHANGE_TREE = 0;
	public static int EVENT_UPDATE_SELECTION_INFO = 2;
	public static int EVENT_TREE_DATA_CHANGED = 3;
	public static int EVENT_UPDATE_GUI = 4;
	public static int EVENT_UPDATE_GUI_FULL = 5;
	public static int EVENT_REINIT_SUBELEMENTS = 6;
	
	public Date date = null;
	int id = -1;
	public Thread thread = null;
	public StackTraceElement[] stackTrace = null;
	/**
	 * Index into stackTrace used by getPosition; it must lie within the array.
	 */
	public int stackIndex = -1;
	public StackTraceElement[] extraStackTrace = null;
	
	public Event(Date date, int id, Thread thread, StackTraceElement[] stackTrace, int stackIndex) {		
		this.date = date;
		this.id = id;
		this.thread = thread;
		this.stackTrace = stackTrace;
		this.stackIndex = stackIndex;
	}
	
	public Event(Date date, int id, Thread thread, StackTraceElement[] stackTrace, int stackIndex, StackTraceElement[] extraStackTrace) {
		this(date, id, thread, stackTrace, stackIndex);
		this.extraStackTrace = extraStackTrace;
	}

	/**
	 * Maps the id to a label by comparing it against the constants; any other id, such as 1, gives
	 * null.
	 */
	public String getEventTypeString() {
		if (id == EVENT_CHANGE_TREE) return "Tree changed";
		else if (id == EVENT_UPDATE_SELECTION_INFO) return "Update selection";
		else if (id == EVENT_TREE_DATA_CHANGED) return "Refresh tree data";
		else if (id == EVENT_UPDATE_GUI) return "Update gui";
		else if (id == EVENT_UPDATE_GUI_FULL) return "Update gui full";
		else if (id == EVENT_REINIT_SUBELEMENTS) return "Reinit sub elements";
		return null;
	}
	
	public String getPosition() {
		return stackTrace[stackIndex].toString();
	}
	
	public String getStackTrace() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < stackTrace.length; i++) {
			sb.append(stackTrace[i].toString()).append("\n");
		}
		// The extra stack follows after two empty lines, since the last frame already ends with a
		// newline.
		if (extraStackTrace != null) {
			sb.append("\n\n");
			for (int i = 0; i < extraStackTrace.length; i++) {
				sb.append(extraStackTrace[i].toString()).append("\n");
			}			
		}
		return sb.toString();
	}
}
