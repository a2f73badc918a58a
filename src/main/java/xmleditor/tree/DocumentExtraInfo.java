package xmleditor.tree;

/**
 * Store the doctype tag (null, if no doctype set)
 * for a file tab document
 * a doctype tag looks like:
 * &lt;!DOCTYPE Server SYSTEM "../dtd/server.dtd"&gt;
 */
public class DocumentExtraInfo {
	
	public String doctypeTag = null;
	
	public void reset() {
		doctypeTag = null;
	}
	
	/**
	 * Returns null, not an empty string, when no doctype is set.
	 */
	public String toString() {
		return doctypeTag;
	}
	
}
