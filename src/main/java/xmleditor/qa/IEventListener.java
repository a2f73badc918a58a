package xmleditor.qa;

/**
 * Trace calls this after each recorded event. No event data is passed, so the listener must read
 * Trace.events itself.
 */
public interface IEventListener {
	/** Informs about an occured event. */
	public void eventPerformed();
}
