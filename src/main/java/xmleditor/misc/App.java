package xmleditor.misc;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.XStreamException;

import java.awt.Image;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.ImageIcon;

import xml.LogHandler;

import xmleditor.gui.vizEdit.Box;
import xmleditor.gui.vizEdit.Layout;
import xmleditor.textedit.InsertTextButton;

/**
 * Application wide state: files and folders of the program, icons, layouts of the visual editor,
 * completion lists for XSD and XSL.
 */
public class App
{
	public static boolean isWindows7 = false;
	public static boolean isWindows7Style = false;
	public static boolean validLicense = false;

	/** Icons of the tree: 0 leaf, 1 closed, 2 opened, 3 comment, 4 text, 5 cdata, 6 pi, 7 entity reference */
	public static ArrayList<ImageIcon> icons = new ArrayList<ImageIcon>();
	public static ArrayList<InsertTextButton> insertTextButtons = new ArrayList<InsertTextButton>();

	/** Layouts of the visual editor (files of getLayoutsDir()), sorted by file name */
	public static ArrayList<Layout> layouts = new ArrayList<Layout>();
	public static XStream xstream = createXStream();

	/** Icons of the boxes of the visual editor */
	public static Image addImage = loadImage("/xmleditor/gui/img/vizedit/add.png");
	public static Image addAttrImage = loadImage("/xmleditor/gui/img/vizedit/add_attr.png");
	public static Image insertImage = loadImage("/xmleditor/gui/img/vizedit/insert.png");
	public static Image deleteImage = loadImage("/xmleditor/gui/img/vizedit/delete.png");
	public static Image closeImage = loadImage("/xmleditor/gui/img/vizedit/close.png");

	/** Element names of XML Schema (completion mode 2, prefix of default.xsd) */
	public static String[] xsdElemente = new String[] {
		"xsd:all", "xsd:annotation", "xsd:any", "xsd:anyAttribute", "xsd:appinfo", "xsd:attribute",
		"xsd:attributeGroup", "xsd:choice", "xsd:complexContent", "xsd:complexType", "xsd:documentation",
		"xsd:element", "xsd:enumeration", "xsd:extension", "xsd:field", "xsd:fractionDigits", "xsd:group",
		"xsd:import", "xsd:include", "xsd:key", "xsd:keyref", "xsd:length", "xsd:list", "xsd:maxExclusive",
		"xsd:maxInclusive", "xsd:maxLength", "xsd:minExclusive", "xsd:minInclusive", "xsd:minLength",
		"xsd:notation", "xsd:pattern", "xsd:redefine", "xsd:restriction", "xsd:schema", "xsd:selector",
		"xsd:sequence", "xsd:simpleContent", "xsd:simpleType", "xsd:totalDigits", "xsd:union", "xsd:unique",
		"xsd:whiteSpace"
	};

	/** Attribute names of XML Schema */
	public static String[] xsdAttribute = new String[] {
		"abstract", "attributeFormDefault", "base", "block", "blockDefault", "default", "elementFormDefault",
		"final", "finalDefault", "fixed", "form", "id", "itemType", "maxOccurs", "memberTypes", "minOccurs",
		"mixed", "name", "namespace", "nillable", "processContents", "public", "ref", "refer", "schemaLocation",
		"source", "substitutionGroup", "system", "targetNamespace", "type", "use", "value", "version", "xpath",
		"xml:lang"
	};

	/** Element names of XSLT 1.0 (completion mode 3, prefix of default.xsl) */
	public static String[] xslElemente = new String[] {
		"xsl:apply-imports", "xsl:apply-templates", "xsl:attribute", "xsl:attribute-set", "xsl:call-template",
		"xsl:choose", "xsl:comment", "xsl:copy", "xsl:copy-of", "xsl:decimal-format", "xsl:element",
		"xsl:fallback", "xsl:for-each", "xsl:if", "xsl:import", "xsl:include", "xsl:key", "xsl:message",
		"xsl:namespace-alias", "xsl:number", "xsl:otherwise", "xsl:output", "xsl:param", "xsl:preserve-space",
		"xsl:processing-instruction", "xsl:sort", "xsl:strip-space", "xsl:stylesheet", "xsl:template",
		"xsl:text", "xsl:transform", "xsl:value-of", "xsl:variable", "xsl:when", "xsl:with-param"
	};

	/** Attribute names of XSLT 1.0 */
	public static String[] xslAttribute = new String[] {
		"case-order", "cdata-section-elements", "count", "data-type", "decimal-separator", "digit",
		"disable-output-escaping", "doctype-public", "doctype-system", "elements", "encoding",
		"exclude-result-prefixes", "extension-element-prefixes", "format", "from", "grouping-separator",
		"grouping-size", "href", "id", "indent", "infinity", "lang", "letter-value", "level", "match",
		"media-type", "method", "minus-sign", "mode", "name", "namespace", "NaN", "omit-xml-declaration",
		"order", "pattern-separator", "per-mille", "percent", "priority", "result-prefix", "select",
		"standalone", "stylesheet-prefix", "terminate", "test", "use", "use-attribute-sets", "value",
		"version", "zero-digit"
	};

	/**
	 * Folder of the user's settings (need not exist yet, see initDirs).
	 */
	public static File getConfigDir()
	{
		return new File(System.getProperty("user.home"), ".easyxmleditor");
	}

	/**
	 * Installation folder of the program.
	 */
	public static File getApplicationDir()
	{
		return Config.applicationDir;
	}

	public static File getLogFile()
	{
		return new File(getConfigDir(), "easyxmleditor.log");
	}

	public static File getConfigFile()
	{
		return new File(getConfigDir(), "config.properties");
	}

	public static File getRecentFile()
	{
		return new File(getConfigDir(), "recent.txt");
	}

	public static File getShorttextFile()
	{
		return new File(getConfigDir(), "shorttexts.xml");
	}

	public static File getPatternsDir()
	{
		return new File(getConfigDir(), "patterns");
	}

	public static File getLayoutsDir()
	{
		return new File(getConfigDir(), "layouts");
	}

	/**
	 * Folder of the views of the interactive mode (ViewManager).
	 */
	public static File getViewsDir()
	{
		return new File(getConfigDir(), "views");
	}

	/**
	 * Launch4j settings (maximum memory) next to EasyXMLEditor.exe.
	 */
	public static File getLaunch4jFile()
	{
		return new File(Config.applicationDir, "EasyXMLEditor.l4j.ini");
	}

	/**
	 * File whose date is the date of installation (created by the installation, not by the program).
	 */
	public static File getLicenseDatFile()
	{
		return new File(getConfigDir(), "easyxmleditor.dat");
	}

	/**
	 * Creates the folders of the user's settings.
	 */
	public static void initDirs()
	{
		getConfigDir().mkdirs();
		getPatternsDir().mkdirs();
		getLayoutsDir().mkdirs();
		getViewsDir().mkdirs();
	}

	/**
	 * Reads the layouts (*.xml of getLayoutsDir()) into layouts.
	 */
	public static void loadLayouts()
	{
		layouts.clear();
		File[] files = getLayoutsDir().listFiles();
		if (files == null)
			return;
		Arrays.sort(files);
		for (File file : files)
		{
			if (!file.isFile() || !file.getName().endsWith(".xml"))
				continue;
			try {
				layouts.add((Layout) xstream.fromXML(file));
			} catch (XStreamException ex) {
				LogHandler.error(ex);
			}
		}
	}

	/**
	 * Returns the layout with the name, null if there is none.
	 */
	public static Layout getLayout(String name)
	{
		for (Layout layout : layouts)
		{
			if (layout.name.equals(name))
				return layout;
		}
		return null;
	}

	private static XStream createXStream()
	{
		XStream xs = new XStream();
		xs.allowTypes(new Class[] { Layout.class, Box.class });
		return xs;
	}

	private static Image loadImage(String path)
	{
		return new ImageIcon(App.class.getResource(path)).getImage();
	}
}
