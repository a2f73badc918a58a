package xmleditor.misc;

/**
 * A help tip: id, short text (title) and long text (HTML).
 */
public class HelpItem {
	private String id = null;
	private String textShort = null;
	private String textLong = null;

	public HelpItem(String id, String textShort, String textLong) {
		this.id = id;
		this.textShort = textShort;
		this.textLong = textLong;
	}

	public String getId() {
		return id;
	}

	public String getTextShort() {
		return textShort;
	}

	public String getTextLong() {
		return textLong;
	}
}
