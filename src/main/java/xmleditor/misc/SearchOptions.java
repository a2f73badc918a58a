/*
 * Holds the search text and the flags that choose which parts of the XML are searched.
 */
package xmleditor.misc;

/**
 * The options of a search (JPanelSearch).
 */
public class SearchOptions {
	public String needle = null;
	public String needleLower = null;
	public boolean fullMatch = false;
	public boolean matchCase = false;
	public boolean findElementName = false;
	public boolean findElementText = false;
	public boolean findNamespaces = false;
	public boolean findAttributeName = false;
	public boolean findAttributeText = false;
	public boolean findComment = false;
	public boolean findCData = false;
	public boolean findPI = false;
	public boolean ifPresent = false;

	public SearchOptions(String needle) {
		this.needle = needle;
		// The lowercase form is computed once here, which needs a non-null needle and uses the
		// default locale.
		this.needleLower = needle.toLowerCase();
	}
}
