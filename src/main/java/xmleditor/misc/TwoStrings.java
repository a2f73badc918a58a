package xmleditor.misc;

/**
 * Two strings, e.g. the description (first) and the name (second) of an encoding.
 */
public class TwoStrings {
	public String first = null;
	public String second = null;

	public TwoStrings(String first, String second) {
		this.first = first;
		this.second = second;
	}
}
