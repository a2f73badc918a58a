/*
 * Keeps the editor's settings as static state: a Properties map of strings that readConfig loads
 * and writeConfig saves, typed getters and setters over it, and color and font-style arrays
 * derived from it. It also manages the recent-files list, the encoding table and the help items.
 * initDefaults works on whatever readConfig has already loaded: it seeds only the keys that are
 * missing, fills the color arrays from presets, and then calls updateColorAndBoldVars to lay the
 * stored hex colors over them. The index-to-key helpers at the end tie each array slot to its
 * property name.
 */
package xmleditor.misc;

import com.obtavio.misc.FileIOUtils;

import java.awt.Color;
import java.awt.Rectangle;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Properties;

import javax.swing.JTable;
import javax.swing.tree.DefaultTreeCellRenderer;

import xml.LogHandler;

import xmleditor.ObjectMaster;
import xmleditor.gui.JDialogOptions;
import xmleditor.lang.L;
import xmleditor.textedit.InsertTextButton;
import xmleditor.textedit2.ptextarea.PStyle;
import xmleditor.tree.FileTreeNode;

public class Config
{
	/**
	 * writeConfig saves this under APPVERSION, and initDefaults compares the stored value with 166
	 * to decide whether old values need migrating.
	 */
	public static final String APP_VERSION = "170";

	public static final String LINE_SEPARATOR	= "¶";

	/**
	 * These set the lengths of colorsChanges, colorsSyntax and colorsSyntaxPStyle when the class
	 * loads, so changing them later does not resize those arrays. The key helpers only name
	 * indexes 0 to 5, so any larger count would produce null keys.
	 */
	public static int NUMBER_OF_CHANGES_COLORS = 6;//global constants
    public static int NUMBER_OF_TEXTEDIT_COLORS = 6;//global constants

	public static URL iconUrlMain = null;
	public static URL iconUrlTextedit = null;
	/**
	 * Null until getNewLine runs. addToOpenedRecent writes it after every recent-files entry, so
	 * it should be set before that method is called.
	 */
	public static String newline = null;
	/**
	 * Taken from the JVM working directory at class load, not from where the jar lives.
	 */
	public static File applicationDir = new File(System.getProperty("user.dir"));
	/**
	 * The three default-template fields are set by readConfig. isNewFile compares against them, so
	 * they are null until readConfig has run.
	 */
	public static File FILE_CURRENT_XML = null;
	public static File FILE_DEFAULT_XML = null;
	public static File FILE_DEFAULT_XSD = null;
	public static File FILE_DEFAULT_XSL = null;

	public static boolean statOn = false;
	public static String titleString = null;
	public static String licenseName1 = null;
	public static String licenseName2 = null;
	public static String licenseName3 = null;
	public static String licenseDate = null;
	public static String licenseCount = null;
	public static String URL = null;
	public static String URL_ORDER = null;
	public static String URL_CONTACT = null;
	public static String URL_FAQ = null;
	/**
	 * Null until readOpenedRecent runs. Entries are newest first, each is a list of tagged parts
	 * such as "xml?path", and addToOpenedRecent keeps at most 10 of them.
	 */
	public static ArrayList<ArrayList<String>> openedRecent = null;

	public static int price = 20;

	/**
	 * Every value here is a string. The typed getters parse on each read and fall back to the
	 * caller's default, so nothing is converted or cached at load time.
	 */
	public static Properties properties = new Properties();
	/**
	 * Pairs of a localized description (first) and a charset name (second). initEncodings appends
	 * to it, so calling that method twice duplicates every entry.
	 */
	public static ArrayList<TwoStrings> encodings = new ArrayList<TwoStrings>();

	public static String[] nodeTypeTexts = null;
	public static ArrayList<HelpItem> helpItems = new ArrayList<HelpItem>();

	public static final Color COLOR_BG_NULL = new Color(230,230,230);

	public static final int TYPE_ELEMENT = 0;
	public static final int TYPE_ATTRIBUTE = 1;

	public static final int BOTTOM = 0;
	public static final int RIGHT = 1;

	public static void updateNewline()
	{
		newline = getNewLine();
	}

	/**
	 * Mode 0, which is also the result when the key is unset, gives CRLF, and mode 1 gives LF. Any
	 * other stored mode returns null and leaves the static newline as it was. The static field is
	 * updated as a side effect as well.
	 */
	public static String getNewLine()
	{
		int mode = Config.getIntProperty("OUTPUT_NEWLINE_MODE",0);
		if (mode == 0)
		{
			newline = "\r\n";
			return newline;
		}
		if (mode == 1)
		{
			newline = "\n";
			return newline;
		}
		return null;
	}

	/**
	 * Text that is language-specific
	 */
	public static void initLangSpecificValues()
	{
		Config.nodeTypeTexts = new String[]{L.get("ELEMENT"),L.get("TEXT"),L.get("COMMENT"),L.get("CDATA"),L.get("PROCESSING_INSTRUCTION"),L.get("ENTITY_REF")};

		Config.URL = L.get("URL_HOME");
		Config.URL_ORDER = L.get("URL_ORDER");
		Config.URL_CONTACT = L.get("URL_CONTACT");
		Config.URL_FAQ = L.get("URL_FAQ");
	}

	public static String getStringProperty(String key, String defaultValue)
	{
		// Reads the raw value with get instead of getProperty, so only keys set directly in this
		// map are found.
		String value = (String)properties.get(key);
		if (value == null)
			return defaultValue;
		return value;
	}

	public static boolean getBooleanProperty(String key, boolean defaultValue)
	{
		String value = (String)properties.get(key);
		if (value == null)
			return defaultValue;

		// Boolean.parseBoolean returns true only for "true" in any letter case. A stored "yes" or
		// "1" therefore gives false, not defaultValue; the default applies only when the key is
		// missing.
		boolean ret = defaultValue;
		try {
			ret = Boolean.parseBoolean(value);
		}
		catch (Exception e)
		{
		}
		return ret;
	}

	public static int getIntProperty(String key, int defaultValue)
	{
		String value = (String)properties.get(key);
		if (value == null)
			return defaultValue;
		// An empty stored string counts as missing. Text that fails to parse, such as "12px" or "
		// 12" (parseInt does not trim), falls through the catch and also returns defaultValue.
		if (value.length() == 0)
			return defaultValue;

		int ret = defaultValue;
		try
		{
			ret = Integer.parseInt(value);
		}
		catch (Exception e)
		{
		}
		return ret;
	}
	
	public static void setIntProperty(String key, int value)
	{
		// Stored as plain decimal text so that getIntProperty can parse it back.
		properties.setProperty(key, value+"");
	}

	public static double getDoubleProperty(String key, double defaultValue)
	{
		String value = (String)properties.get(key);
		if (value == null)
			return defaultValue;
		if (value.length() == 0)
			return defaultValue;

		// Same fallback rules as getIntProperty: a missing, empty or unparseable value returns
		// defaultValue.
		double ret = defaultValue;
		try
		{
			ret = Double.parseDouble(value);
		}
		catch (Exception e)
		{
		}
		return ret;
	}

	/**
	 * -1 stands for missing, empty or unparseable, so callers cannot tell a stored -1 apart from
	 * those cases.
	 */
	public static int getIntProperty(String key)
	{
		return getIntProperty(key, -1);
	}

	public static ArrayList<String> getListProperty(String key, ArrayList<String> defaultValue)

	{
		// A missing key returns defaultValue itself, which may be null; initDefaults relies on
		// this to detect an absent layout. A key that is present but empty returns an empty list,
		// not the default.
		String value = (String)properties.get(key);
		if (value == null) return defaultValue;
		String[] valueSplit = value.split(",");
		ArrayList<String> ret = new ArrayList<String>();
		for (String part : valueSplit)
		{
			// Blank parts are dropped but the kept parts are not trimmed: "a, b,,c" gives ["a", "
			// b", "c"].
			if (part.trim().length() == 0)
				continue;
			ret.add(part);
		}
		return ret;
	}

	/**
	 * Joins the values with commas so that getListProperty can split them back. An empty list
	 * stores "", which reads back as an empty list rather than as missing.
	 */
	public static void setListProperty(String key, ArrayList<String> values)
	{
		StringBuilder sb = new StringBuilder();
		boolean first = true;
		for (String value : values)
		{
			if (!first)
				sb.append(",");
			if (value.trim().length() == 0)
				continue;
			sb.append(value);
			first = false;
		}
		properties.setProperty(key, sb.toString());
	}

	public static boolean getShowModificationsNew()
	{
		// The fallback literals are the defaults: new files do not show modifications, opened
		// files do, and the autoparse interval is 10.
		return Boolean.parseBoolean(properties.getProperty("showModificationsNew", "false"));
	}

	public static boolean getShowModificationsOpened()
	{
		return Boolean.parseBoolean(properties.getProperty("showModificationsOpened", "true"));
	}

	public static float getAutoparseCheckInterval()
	{
		// A stored value that is not a float throws NumberFormatException here, because there is
		// no catch.
		return Float.parseFloat(properties.getProperty("autoparseCheckInterval", "10"));
	}

	public static void storeWindowBounds(Rectangle rect, String key)
	{
		// Stored as "x,y,width,height", for example "100,50,800,600"; getWindowBounds reads the
		// four numbers back in the same order.
		properties.setProperty(key, rect.x + "," + rect.y + "," + rect.width + "," + rect.height);
	}

	public static Rectangle getWindowBounds(String key)
	{
		String property = properties.getProperty(key);
		if (property == null)
			return null;

		// A missing key returns null. A value with fewer than four parts or a non-integer part
		// throws, because nothing catches it.
		String[] splitted = property.split(",");
		return new Rectangle(Integer.parseInt(splitted[0]), Integer.parseInt(splitted[1]), Integer.parseInt(splitted[2]), Integer.parseInt(splitted[3]));
	}

	public static void storeColWidths(JTable table, String key)
	{
		StringBuilder sb = new StringBuilder();
		ArrayList<Integer> widths = Utils.getColWidths(table);
		boolean first = true;
		for (Integer width : widths)
		{
			if (!first)
				sb.append(",");
			sb.append(width+"");

			first = false;
		}
		// The "_widths" suffix must match the one restoreColWidths reads, or saved widths are
		// never found.
		Config.properties.setProperty(key+"_widths", sb.toString());
	}

	public static void restoreColWidths(JTable table, String key, int countCols)
	{
		// When nothing was saved the table is left as it is. Each comma-separated part is parsed
		// as an int, and a bad part throws before any width is applied.
		String widths = Config.properties.getProperty(key+"_widths");
		if (widths == null)
			return;
		String[] splitted = widths.split(",");
		ArrayList<Integer> ints = new ArrayList<Integer>();
		for (String curr : splitted)
			ints.add(Integer.parseInt(curr));
		Utils.setColWidths(table, ints);
	}

	/**
	 * Returns a File only if the stored path still exists on disk, so a deleted or moved file
	 * reads as null, just like a missing key.
	 */
	public static File getFileProperty(String key)
	{
		String filepath = Config.properties.getProperty(key);
		if (filepath == null)
			return null;
		File file = new File(filepath);
		if (file.exists())
			return file;
		return null;
	}

	public static void addToOpenedRecent(ObjectMaster om)
	{
		File fileXml = om.getFileTreeManager().getFileOpened();

		// A document with no opened file, such as a new unsaved one, is not added to the recent
		// list.
		if (fileXml != null)
			addToOpenedRecent(fileXml);
	}

	/**
	 * Returns the whole tagged part, prefix included. For ["xml?a.xml", "xsd?a.xsd"] it returns
	 * "xml?a.xml", and null if no part carries the xml tag.
	 */
	public static String getXmlFileRecent(ArrayList<String> entry)
	{
		for (String part : entry)
			if (part.startsWith("xml?"))
				return part;
		return null;
	}
	
	private static void addToOpenedRecent(File fileXml)
	{
		ArrayList<String> newEntry = new ArrayList<String>();
		String pathXml = null;
		if (fileXml != null)
		{
			newEntry.add("xml?"+fileXml.getPath());
			// pathXml keeps the "xml?" prefix so it can be compared directly with what
			// getXmlFileRecent returns.
			pathXml = newEntry.get(newEntry.size() - 1);
		}

		// Loads the list from disk on first use, so the duplicate check and the cap also cover
		// entries from earlier sessions.
		if (openedRecent == null)
			readOpenedRecent();

		// Removes every older entry for the same XML path. The index steps back after each removal
		// because later entries shift down by one.
		for (int i=0;i<openedRecent.size();i++)
		{
			if (getXmlFileRecent(openedRecent.get(i)).equals(pathXml))
			{
				openedRecent.remove(i);
				i--;
			}
		}
		// With 10 entries, the last one (the oldest) is dropped before the new entry goes to the
		// front, so the list stays at 10.
		if (openedRecent.size() >= 10)
			openedRecent.remove(openedRecent.size()-1);
		openedRecent.add(0, newEntry);

		try {
			// Rewrites the whole file. Parts are joined with "|" and each entry is ended with the
			// configured newline, which is the format readOpenedRecent splits.
			BufferedWriter bw = new BufferedWriter(new FileWriter(App.getRecentFile()));
			for (int i=0;i<openedRecent.size();i++)
			{
				ArrayList<String> entry = openedRecent.get(i);
				for (int j=0;j<entry.size();j++)
				{
					if (j != 0)
						bw.append("|");
					bw.append(entry.get(j));
				}
				bw.append(Config.newline);
			}
			bw.close();
		} catch (IOException ex) {
			// A write failure is only logged; the in-memory list has already been updated.
			LogHandler.error(ex);
		}
	}

	public static void readOpenedRecent()
	{
		// Replaces the list each time, so a missing recent file leaves it empty rather than null.
		openedRecent = new ArrayList<ArrayList<String>>();
		if (App.getRecentFile().exists())
		{
			try
			{
				BufferedReader br = new BufferedReader(new FileReader(App.getRecentFile()));
				while (br.ready())
				{
					String line = br.readLine().trim();
					// The bar is escaped because split takes a regular expression, where an
					// unescaped "|" would mean alternation.
					String[] parts = line.split("\\|");
					ArrayList<String> entry = new ArrayList<String>();
					for (int i=0;i<parts.length;i++)
					{
						String part = parts[i];
						// Parts with no "?" tag are tagged by position: the first becomes "xml?"
						// and the second "xsd?". For example "a.xml|a.xsd" becomes ["xml?a.xml",
						// "xsd?a.xsd"], and any later parts are kept unchanged.
						if (i == 0 && part.indexOf("?") == -1)
							part = "xml?"+part;
						if (i == 1 && part.indexOf("?") == -1)
							part = "xsd?"+part;
						entry.add(part);
					}
					openedRecent.add(entry);
				}
				br.close();
			} catch (FileNotFoundException ex) {
				LogHandler.error(ex);
			} catch (IOException ex) {
				LogHandler.error(ex);
			}
		}
	}


	public static void readConfig()
	{
		// The three template files live in the config directory. isNewFile treats exactly these
		// paths as new documents.
		FILE_DEFAULT_XML = new File(App.getConfigDir(), "default.xml");
		FILE_DEFAULT_XSD = new File(App.getConfigDir(), "default.xsd");
		FILE_DEFAULT_XSL = new File(App.getConfigDir(), "default.xsl");
		try {
			// Each template is written only when it is absent, so edits the user made to it are
			// kept across starts.
			if (!FILE_DEFAULT_XML.exists())
				FileIOUtils.writeToFile("<?xml version=\"1.0\" encoding=\"UTF-8\"?><root/>", FILE_DEFAULT_XML, "UTF-8", false);

			if (!FILE_DEFAULT_XSD.exists())
				FileIOUtils.writeToFile("<?xml version=\"1.0\" encoding=\"UTF-8\"?><xsd:schema xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"></xsd:schema>", FILE_DEFAULT_XSD, "UTF-8", false);
			if (!FILE_DEFAULT_XSL.exists())
				FileIOUtils.writeToFile("<?xml version=\"1.0\" encoding=\"UTF-8\"?><xsl:stylesheet version=\"2.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\"><xsl:template match=\"/\"/></xsl:stylesheet>", FILE_DEFAULT_XSL, "UTF-8", false);
		}
		catch (IOException ex) {
			LogHandler.error(ex);
		}

		// With no config file the method returns here, leaving properties unchanged and skipping
		// updatePairComparator.
		if (!App.getConfigFile().exists())
			return;
		
	    try {
	    	// load adds to the existing map rather than replacing it, so keys set before this call
	    	// survive unless the file also defines them.
	    	properties.load(new FileInputStream(App.getConfigFile()));
	    } catch (FileNotFoundException ex) {
	    	LogHandler.error(ex);
	    } catch (IOException ex) {
	    	LogHandler.error(ex);
	    }

	    // Runs only after the properties have loaded successfully or failed to load, never before.
	    FileTreeNode.updatePairComparator();
	}

	public static boolean isNewFile(File file)
	{
		if (file == null)
			return true;

		// File.equals compares abstract paths, so a relative path to a template does not match the
		// absolute one built in readConfig.
		if (file.equals(FILE_DEFAULT_XML) || file.equals(FILE_DEFAULT_XSD) || file.equals(FILE_DEFAULT_XSL))
			return true;
		return false;
	}
	
	/**
	 * Each preset method maps the six syntax keys and the two special keys to colors and returns
	 * null for any other key. The selection entry returns colorSelectionDefault, which stays null
	 * until initDefaults has run.
	 */
	public static Color getPresetColorWiki(String key)
	{
		//keys
		//Element
		if (key.equals(Config.getKeyForColorIndexSyntax(0)))
			return new Color(0,0,0);

		//ELement value
		if (key.equals(Config.getKeyForColorIndexSyntax(1)))
			return new Color(0,0,0);

		//Attrib name
		if (key.equals(Config.getKeyForColorIndexSyntax(2)))
			return new Color(0,0,102);

		//Attrib value
		if (key.equals(Config.getKeyForColorIndexSyntax(3)))
			return new Color(255,0,0);

		//Comment
		if (key.equals(Config.getKeyForColorIndexSyntax(4)))
			return new Color(128,128,128);

		//CDATA
		if (key.equals(Config.getKeyForColorIndexSyntax(5)))
			return new Color(0,170,0);

		//Textedit background
		if (key.equals(getKeyForSpecials(0)))
			return new Color(249,249,249);

		//Selected line in textedit
		if (key.equals(getKeyForSpecials(1)))
			return colorSelectionDefault;
		// The change-color keys are not handled here either, so they also return null.
		return null;
	}

	public static Color getPresetColorEasyXML(String key)
	{
		//keys
		//Tag name
		if (key.equals(Config.getKeyForColorIndexSyntax(0)))
			return new Color(0,0,160);

		//Tag value
		if (key.equals(Config.getKeyForColorIndexSyntax(1)))
			return new Color(0,0,0);

		//Attrib name
		if (key.equals(Config.getKeyForColorIndexSyntax(2)))
			return new Color(255,0,0);

		//Attrib value
		if (key.equals(Config.getKeyForColorIndexSyntax(3)))
			return new Color(0,0,102);

		//Comment
		if (key.equals(Config.getKeyForColorIndexSyntax(4)))
			return new Color(0,170,0);

		//CDATA
		if (key.equals(Config.getKeyForColorIndexSyntax(5)))
			return new Color(128,128,128);

		//Textedit background
		if (key.equals(Config.getKeyForSpecials(0)))
			return Color.WHITE;

		//Selected line in textedit
		if (key.equals(Config.getKeyForSpecials(1)))
			return colorSelectionDefault;
		return null;
	}

	public static Color getPresetColorOldStyle(String key)
	{
		//keys
		//Tag name
		if (key.equals(getKeyForColorIndexSyntax(0)))
			return new Color(155,0,155);

		//Tag value
		if (key.equals(getKeyForColorIndexSyntax(1)))
			return new Color(0,0,0);

		//Attrib name
		if (key.equals(getKeyForColorIndexSyntax(2)))
			return Color.RED;

		//Attrib value
		if (key.equals(getKeyForColorIndexSyntax(3)))
			return Color.BLUE;

		//Comment
		if (key.equals(getKeyForColorIndexSyntax(4)))
			return new Color(0,200,0);

		//CDATA
		if (key.equals(getKeyForColorIndexSyntax(5)))
			return new Color(153,102,102);

		//Textedit background
		if (key.equals(getKeyForSpecials(0)))
			return Color.WHITE;

		//Selected line in textedit
		if (key.equals(getKeyForSpecials(1)))
			return colorSelectionDefault;
		return null;
	}

	public static Color getPresetColorAssistant(String key)
	{
		//keys
		//Tag name
		if (key.equals(getKeyForColorIndexSyntax(0)))
			return new Color(0,0,128);

		//Tag value
		if (key.equals(getKeyForColorIndexSyntax(1)))
			return new Color(0,0,0);

		//Attrib name
		if (key.equals(getKeyForColorIndexSyntax(2)))
			return new Color(0,0,128);

		//Attrib value
		if (key.equals(getKeyForColorIndexSyntax(3)))
			return new Color(0,128,0);

		//Comment
		if (key.equals(getKeyForColorIndexSyntax(4)))
			return new Color(128,0,0);

		//CDATA
		if (key.equals(getKeyForColorIndexSyntax(5)))
			return new Color(0,0,0);

		//Textedit background
		if (key.equals(getKeyForSpecials(0)))
			return Color.WHITE;

		//Selected line in textedit
		if (key.equals(getKeyForSpecials(1)))
			return colorSelectionDefault;
		return null;
	}

	public static Color getPresetColorEclipse(String key)
	{
		//keys
		//Tag name
		if (key.equals(getKeyForColorIndexSyntax(0)))
			return new Color(63,127,127);

		//Tag value
		if (key.equals(getKeyForColorIndexSyntax(1)))
			return new Color(0,0,0);

		//Attrib name
		if (key.equals(getKeyForColorIndexSyntax(2)))
			return new Color(127,0,127);

		//Attrib value
		if (key.equals(getKeyForColorIndexSyntax(3)))
			return new Color(42,0,255);

		//Comment
		if (key.equals(getKeyForColorIndexSyntax(4)))
			return new Color(63,95,191);

		//CDATA
		if (key.equals(getKeyForColorIndexSyntax(5)))
			return new Color(0,0,0);

		//Textedit background
		if (key.equals(getKeyForSpecials(0)))
			return Color.WHITE;

		//Selected line in textedit
		if (key.equals(getKeyForSpecials(1)))
			return colorSelectionDefault;
		return null;
	}

	/**
	 * Taken from Swing's default tree renderer in initDefaults. Until then every preset's
	 * selection entry is null.
	 */
	private static Color colorSelectionDefault = null;

	/**
	 * The six change keys are checked first; any other key falls through to getPresetColorEasyXML.
	 * For example, "COLOR_TEXTEDIT_ELEMENT" gives (0,0,160), and an unknown key gives null.
	 */
	public static Color getDefaultColor(String key)
	{
		if (key.equals(getKeyForColorIndexChanges(0)))
			return new Color(134,226,116); //new
		if (key.equals(getKeyForColorIndexChanges(1)))
			return new Color(102,204,0); //new selected
		if (key.equals(getKeyForColorIndexChanges(2)))
			return new Color(255,184,184);//edited
		if (key.equals(getKeyForColorIndexChanges(3)))
			return new Color(255,128,128);//edited selected
		if (key.equals(getKeyForColorIndexChanges(4)))
			return new Color(255,153,0);//moved
		if (key.equals(getKeyForColorIndexChanges(5)))
			return new Color(255,153,51);//moved selected

		//Preset for text edit component - EasyXML
		return getPresetColorEasyXML(key);
	}

	public static Color getColor(String key)
	{
		// The value is six hex digits without '#', the form toHex writes. "FF8000" decodes to
		// (255,128,0). A value shorter than six characters throws in substring, and non-hex text
		// throws in decode.
		String color = (String)Config.properties.get(key);
		if (color == null) return null;

		String red = color.substring(0, 2);
		String green = color.substring(2, 4);
		String blue = color.substring(4, 6);

		return Color.decode("#"+color);
	}

	/**
	 * Pads each channel to two hex digits and upper-cases the result, so (255,8,0) gives "FF0800".
	 * Alpha is dropped, which matches what getColor reads.
	 */
	public static String toHex(Color color)
	{
		String r = Integer.toHexString(color.getRed());
		if (r.length() == 1)
			r = "0"+r;

		String g = Integer.toHexString(color.getGreen());
		if (g.length() == 1)
			g = "0"+g;

		String b = Integer.toHexString(color.getBlue());
		if (b.length() == 1)
			b = "0"+b;

		return (r+g+b).toUpperCase();
	}

	public static int getAppVersion()
	{
		// A config that never stored APPVERSION reads as 100, so initDefaults treats it as older
		// than 166 and migrates it.
		return getIntProperty("APPVERSION", 100);
	}

	public static void writeConfig()
	{
		// Stamping the current version before saving means the tree-row-height migration in
		// initDefaults does not run again on the next start.
		Config.properties.setProperty("APPVERSION", APP_VERSION);
		try {
			properties.store(new FileOutputStream(App.getConfigFile()), null);
		} catch (FileNotFoundException ex) {
			LogHandler.error(ex);
		} catch (IOException ex) {
			LogHandler.error(ex);
		}
	}

	/**
	 * List order is the search order for getEncodingString and getEncoding, and each lookup
	 * returns the first match.
	 */
	public static void initEncodings()
	{
		encodings.add(new TwoStrings(L.get("ENC_UNICODE"), "UTF-8"));
		encodings.add(new TwoStrings(L.get("ENC_UNICODE16"), "UTF-16"));
		encodings.add(new TwoStrings(L.get("ENC_WEST_EU"), "ISO-8859-1"));
		encodings.add(new TwoStrings(L.get("ENC_EAST_EU"), "ISO-8859-2"));
		encodings.add(new TwoStrings(L.get("ENC_SOUTH_EU"), "ISO-8859-3"));
		encodings.add(new TwoStrings(L.get("ENC_BALTIC1"), "ISO-8859-4"));
		encodings.add(new TwoStrings(L.get("ENC_KYRIL"), "ISO-8859-5"));
		encodings.add(new TwoStrings(L.get("ENC_ARAB"), "ISO-8859-6"));
		encodings.add(new TwoStrings(L.get("ENC_GREEK"), "ISO-8859-7"));
		encodings.add(new TwoStrings(L.get("ENC_HEB"), "ISO-8859-8"));
		encodings.add(new TwoStrings(L.get("ENC_TURKEY"), "ISO-8859-9"));
		encodings.add(new TwoStrings("ENC_THAI", "ISO-8859-11"));
		encodings.add(new TwoStrings(L.get("ENC_BALTIC2"), "ISO-8859-13"));
		encodings.add(new TwoStrings(L.get("ENC_WEST_EU2"), "ISO-8859-15"));
		encodings.add(new TwoStrings(L.get("ENC_W_EAST_EU"), "Windows-1250"));
		encodings.add(new TwoStrings(L.get("ENC_W_KYRIL"), "Windows-1251"));
		encodings.add(new TwoStrings(L.get("ENC_W_LATIN"), "Windows-1252"));
		encodings.add(new TwoStrings(L.get("ENC_W_GREEK"), "Windows-1253"));
		encodings.add(new TwoStrings(L.get("ENC_W_TURKEY"), "Windows-1254"));
		encodings.add(new TwoStrings(L.get("ENC_W_HEB"), "Windows-1255"));
		encodings.add(new TwoStrings(L.get("ENC_W_ARABIC"), "Windows-1256"));
		encodings.add(new TwoStrings(L.get("ENC_W_BALTIC"), "Windows-1257"));
		encodings.add(new TwoStrings(L.get("ENC_W_VIET"), "Windows-1258"));
		encodings.add(new TwoStrings(L.get("ENC_ASCII"), "ASCII"));

		encodings.add(new TwoStrings(L.get("ENC_UKR"), "KOI8-R"));
		encodings.add(new TwoStrings(L.get("ENC_CHINA_SIMPLE"), "GB18030"));


		encodings.add(new TwoStrings(L.get("ENC_CHINA_TRADITIONAL"), "Big5"));
		encodings.add(new TwoStrings(L.get("ENC_THAI"), "TIS-620"));
		encodings.add(new TwoStrings(L.get("ENC_JAPAN"), "ISO-2022-JP"));
		encodings.add(new TwoStrings(L.get("ENC_KOREAN"), "ISO-2022-KR"));
	}

	/**
	 * With descriptionToNameBit true it maps a description to its charset name; with false it maps
	 * a charset name such as "UTF-8" to its description. Matching is exact and case-sensitive, so
	 * "utf-8" finds nothing and returns null.
	 */
	public static String getEncodingString(String text, boolean descriptionToNameBit)
	{
		for (TwoStrings encoding : encodings)
		{
			if (descriptionToNameBit && encoding.first.equals(text))
				return encoding.second;
			if (!descriptionToNameBit && encoding.second.equals(text))
				return encoding.first;
		}
		return null;
	}

	public static TwoStrings getEncoding(String name)
	{
		// Matches the charset name exactly and case-sensitively and returns the whole pair, or
		// null if there is none.
		for (TwoStrings encoding : encodings)
			if (encoding.second.equals(name))
				return encoding;
		return null;
	}

	public static String getAppDefaultEncoding()
	{
		String defaultEncoding = properties.getProperty("defaultEncoding");
		if (defaultEncoding == null)
			defaultEncoding = "UTF-8";
		return defaultEncoding;
	}

	/**
	 * Colors for changes in tree
	 */
	public static Color[] colorsChanges = new Color[NUMBER_OF_CHANGES_COLORS];
	// 0 - new (not selected)
	// 1 - new (selected)
	// 2 - change (not selected)
	// 3 - change (selected)
	// 4 - moved(not selected)
	// 5 - moved(selected)

	/**
	 * Colors for syntax highlighting in textedit editor
	 */
	public static Color[] colorsSyntax = new Color[NUMBER_OF_TEXTEDIT_COLORS];

	/**
	 * Color PStyles for syntax highlighting in textedit editor
	 */
	public static PStyle[] colorsSyntaxPStyle = new PStyle[NUMBER_OF_TEXTEDIT_COLORS];

	/**
	 * Other special colors
	 */
	public static Color[] colorsSpecial = new Color[2];
	// 0 - Textedit background
	// 1 - Selection

	/**
	 * Get help texts
	 */
	public static void initHelpItems()
	{
		// getHelpItem looks items up by these ids, so an id passed there has to appear in this
		// list.
		addHelpItem("short_add_node_attr", L.get("SHORT_ADD_NODE_ATTR"), L.get("SHORT_ADD_NODE_ATTR_TEXT"));
		addHelpItem("short_edit_text_multiline", L.get("SHORT_EDIT_TEXT_MULTILINE"), L.get("SHORT_EDIT_TEXT_MULTILINE_TEXT"));
		addHelpItem("short_edit_in_tree", L.get("SHORT_EDIT_IN_TREE"), L.get("SHORT_EDIT_IN_TREE_TEXT"));
		addHelpItem("short_edit_panel_node_attr", L.get("SHORT_EDIT_PANEL_NODE_ATTR"), L.get("SHORT_EDIT_PANEL_NODE_ATTR_TEXT"));
		addHelpItem("short_tableedit", L.get("SHORT_TABLEEDIT"), L.get("SHORT_TABLEEDIT_TEXT"));
	}

	private static void addHelpItem(String id, String textShort, String textLong)
	{
		// Each "__" in the long text becomes "<br>" and the whole text is wrapped in html tags so
		// that Swing renders the breaks. For example "One__Two" becomes "<html>One<br>Two</html>".
		helpItems.add(new HelpItem(id, textShort, "<html>"+textLong.replaceAll("__", "<br>")+"</html>"));
	}

	public static HelpItem getHelpItem(String id)
	{
		for (HelpItem item : helpItems)
			if (item.getId().equals(id))
				return item;


		// A lookup miss is logged with a new exception so that the log shows the calling stack,
		// and then null is returned.
		LogHandler.error("HelpItem not found: "+id, new Exception("HelpItem not found: "+id));
		return null;
	}

	public static boolean isHelpItemExcluded(String id)
	{
		// The excluded ids are a comma list; a missing key gives an empty list, so no tip counts
		// as excluded.
		ArrayList<String> tips = Config.getListProperty("tipsExcluded", new ArrayList<String>());
		if (tips.contains(id))
			return true;
		return false;
	}

	public static ArrayList<HelpItem> getHelpItems()
	{
		// Returns the live list, so changes made by callers affect every later lookup.
		return helpItems;
	}

	public static void initDefaults()
	{
		// Excluded encodings
		String excluded = properties.getProperty("encodingsExcluded");
		// Every default in this method is written only when its key is missing, so stored user
		// values win.
		if (excluded == null)
			properties.setProperty("encodingsExcluded", "KOI8-R,GB18030,X-EUC-CN,Big5,TIS-620,ISO-2022-JP,ISO-2022-KR");

		if (properties.getProperty("dividerLocation1") == null)
			properties.setProperty("dividerLocation1", "550");
		if (properties.getProperty("dividerLocation2") == null)
			properties.setProperty("dividerLocation2", "390");

		// The null default is what marks layoutParts0 as missing. A stored empty list is not null
		// and is kept.
		if (Config.getListProperty("layoutParts0", null) == null)
			resetParts();

		// Only ICON0 is checked, but all seven icon keys are written together.
		if (properties.getProperty("ICON0") == null)
		{
			Config.properties.setProperty("ICON0", "/xmleditor/gui/img/treedesign/leaf.png");
			Config.properties.setProperty("ICON1", "/xmleditor/gui/img/treedesign/element/folder_closed.png");
			Config.properties.setProperty("ICON2", "/xmleditor/gui/img/treedesign/element/folder_opened.png");
			Config.properties.setProperty("ICON3", "/xmleditor/gui/img/treedesign/comment/comments.png");
			Config.properties.setProperty("ICON4", "/xmleditor/gui/img/treedesign/text/text_align_left.png");
			Config.properties.setProperty("ICON5", "/xmleditor/gui/img/treedesign/cdata/sum.png");
			Config.properties.setProperty("ICON6", "/xmleditor/gui/img/treedesign/pi/cog.png");
		}

		// The default insert-text buttons are added only when the short-text file does not exist.
		if (!App.getShorttextFile().exists())
		{
			App.insertTextButtons.add(new InsertTextButton("<p>", "<p>$t$c</p>", ""));
			App.insertTextButtons.add(new InsertTextButton("<br>", "<br>$c", ""));
			App.insertTextButtons.add(new InsertTextButton("<b>", "<b>$t$c</b>", ""));
			App.insertTextButtons.add(new InsertTextButton("<i>", "<i>$t$c</i>", ""));
			App.insertTextButtons.add(new InsertTextButton("<u>", "<u>$t$c</u>", ""));
		}

		DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer();
		// Must be set before the color arrays are filled, because the special selection slot takes
		// its default from this value.
		colorSelectionDefault = renderer.getBackgroundSelectionColor();

		// The arrays get their preset defaults first; updateColorAndBoldVars then replaces the
		// slots that have stored colors.
		for (int i=0;i<colorsChanges.length;i++)
			colorsChanges[i] = Config.getDefaultColor(getKeyForColorIndexChanges(i));

		for (int i=0; i<colorsSyntax.length; i++)
			colorsSyntax[i] = Config.getDefaultColor(getKeyForColorIndexSyntax(i));
		for (int i=0; i<colorsSpecial.length; i++)
			colorsSpecial[i] = Config.getDefaultColor(getKeyForSpecials(i));

		// These first styles carry only the default colors. updateColorAndBoldVars rebuilds them
		// with the stored colors and font styles.
		for (int i=0; i<colorsSyntaxPStyle.length; i++)
			colorsSyntaxPStyle[i] = new PStyle("hallo", Config.getDefaultColor(getKeyForColorIndexSyntax(i)));

		// Only font style index 3 gets a seeded value; the other indexes fall back to 0 when they
		// are read.
		String style = (String)Config.properties.get(Config.getKeyForFontStyleIndex(3));
		if (style == null)
			Config.properties.setProperty(Config.getKeyForFontStyleIndex(3), "2");

		// Runs after the defaults are in place so that each slot without a stored color keeps its
		// default.
		updateColorAndBoldVars();
		Config.updateNewline();

		// Older configurations stored a larger tree row height
		int version = Config.getAppVersion();
		// The row height is reduced by 3, so a stored 20 becomes 17. The 999 fallback marks an
		// absent key, which is left alone.
		if (version <= 166)
		{
			int height = Config.getIntProperty("treeRowHeight", 999);
			if (height != 999)
			{
				height = height - 3;
				Config.properties.setProperty("treeRowHeight", height+"");
			}
		}
	}

	/**
	 * Writes the four layout lists, overwriting any stored ones; layoutParts1 is stored as an
	 * empty list.
	 */
	public static void resetParts()
	{
		Config.setListProperty("layoutParts0", Utils.fillWith(new ArrayList<String>(), new String[]{
				"elements",
				"tableedit",
				"search",
				"history"
		}));
		Config.setListProperty("layoutParts1", Utils.fillWith(new ArrayList<String>(), new String[]{
		}));
		Config.setListProperty("layoutParts2", Utils.fillWith(new ArrayList<String>(), new String[]{
				"edit",
				"copypaste",
				"patternAssignments"
		}));
		Config.setListProperty("layoutParts3", Utils.fillWith(new ArrayList<String>(), new String[]{
				"attributes",
				"addsimilar"
		}));
	}

	/**
	 * For each slot, a stored hex color wins and otherwise the current array value is kept. Syntax
	 * slots that end with a color also get a new PStyle whose font style comes from the matching
	 * FONT_STYLE key, defaulting to 0.
	 */
	public static void updateColorAndBoldVars()
	{
		for (int i=0;i<colorsChanges.length;i++)
		{
			Color color = Config.getColor(getKeyForColorIndexChanges(i));
			if (color == null)
				color = colorsChanges[i];
			if (color != null)
				colorsChanges[i] = color;
		}

		for (int i=0; i<colorsSyntax.length; i++)
		{
			Color color = Config.getColor(getKeyForColorIndexSyntax(i));
			if (color == null)
				color = colorsSyntax[i];
			if (color != null)
			{
				colorsSyntax[i] = color;
				// colorsSyntax and colorsSyntaxPStyle both have NUMBER_OF_TEXTEDIT_COLORS slots,
				// so this bound matches the loop.
				if (i < colorsSyntaxPStyle.length)
					colorsSyntaxPStyle[i] = new PStyle("hallo", color, Config.getIntProperty(Config.getKeyForFontStyleIndex(i), 0));
			}
		}

		for (int i=0; i<colorsSpecial.length; i++)
		{
			Color color = Config.getColor(getKeyForSpecials(i));
			if (color == null)
				color = colorsSpecial[i];
			if (color != null)
				colorsSpecial[i] = color;
		}
	}

	public static String getFontFaceConfig(JDialogOptions.FONT_SETTING setting)
	{
		// The text editor defaults to Monospaced and every other setting defaults to Tahoma.
		if (setting == JDialogOptions.FONT_SETTING.TEXTEDIT)
			return Config.properties.getProperty(JDialogOptions.getConfigStringFontFace(setting), "Monospaced");
		return Config.properties.getProperty(JDialogOptions.getConfigStringFontFace(setting), "Tahoma");
	}

	public static int getFontSizeConfig(JDialogOptions.FONT_SETTING setting)
	{
		String defaultValue = "11";
		if (setting == JDialogOptions.FONT_SETTING.TEXTEDIT)
			defaultValue = "12";
		// The default size is 12 for the text editor and 11 otherwise. A stored value that is not
		// an integer throws NumberFormatException.
		return Integer.parseInt(Config.properties.getProperty(JDialogOptions.getConfigStringFontSize(setting), defaultValue));
	}

	/**
	 * These names are the stored property keys, so renaming one orphans the values already saved.
	 * Indexes outside 0 to 5 return null.
	 */
	public static String getKeyForColorIndexChanges(int index)
	{
		if (index == 0)
			return "COLOR_BG_NEW_NODE";
		if (index == 1)
			return "COLOR_BG_NEW_NODE_SELECTED";
		if (index == 2)
			return "COLOR_BG_NODE_EDITED";
		if (index == 3)
			return "COLOR_BG_NODE_EDITED_SELECTED";
		if (index == 4)
			return "COLOR_BG_NODE_MOVED";
		if (index == 5)
			return "COLOR_BG_NODE_MOVED_SELECTED";
		return null;
	}

	public static String getKeyForColorIndexSyntax(int index)
	{
		if (index == 0)
			return "COLOR_TEXTEDIT_ELEMENT";
		if (index == 1)
			return "COLOR_TEXTEDIT_ELEMENT_VALUE";
		if (index == 2)
			return "COLOR_TEXTEDIT_ATTR_NAME";
		if (index == 3)
			return "COLOR_TEXTEDIT_ATTR_VALUE";
		if (index == 4)
			return "COLOR_TEXTEDIT_COMMENTS";
		if (index == 5)
			return "COLOR_TEXTEDIT_CDATA";
		return null;
	}

	/**
	 * Only indexes 0 and 1 have names, matching the two slots of colorsSpecial.
	 */
	public static String getKeyForSpecials(int index)
	{
		if (index == 0)
			return "COLOR_TEXTEDIT_BACKGROUND";
		if (index == 1)
			return "COLOR_SELECTION";
		return null;
	}

	/**
	 * The indexes match getKeyForColorIndexSyntax, so slot i of colorsSyntaxPStyle takes its color
	 * and its font style from the same index.
	 */
	public static String getKeyForFontStyleIndex(int index)
	{
		if (index == 0)
			return "FONT_STYLE_TEXTEDIT_ELEMENT";
		if (index == 1)
			return "FONT_STYLE_TEXTEDIT_ELEMENT_VALUE";
		if (index == 2)
			return "FONT_STYLE_TEXTEDIT_ATTR_NAME";
		if (index == 3)
			return "FONT_STYLE_TEXTEDIT_ATTR_VALUE";
		if (index == 4)
			return "FONT_STYLE_TEXTEDIT_COMMENTS";
		if (index == 5)
			return "FONT_STYLE_TEXTEDIT_CDATA";
		return null;
	}
}
