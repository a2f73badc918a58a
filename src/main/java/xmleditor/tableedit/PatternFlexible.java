/*
 * Table pattern model holding a root path of steps and an ordered list of column configurations,
 * each describing an element or attribute column. A pattern is first created from a file with only
 * its title set, and readData later loads the content. readData picks the format by file
 * extension: serialized Pattern objects, line-based .tabledef text or XML. The first two are
 * converted through PatternNew. getAsXml writes the XML form that read(Document) loads back. The
 * list returned by getColumnConfigurations is the live list, so edits through it change the
 * pattern.
 */
package xmleditor.tableedit;

import com.obtavio.misc.PathSteps;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.List;

import org.jdom2.Content;
import org.jdom2.Document;
import org.jdom2.Element;

import xml.LogHandler;

import xmleditor.CustomXmlWriter;
import xmleditor.XmlUtils;
import xmleditor.misc.HashtableExt;

public class PatternFlexible {

	private PathSteps path = null;

	/**
	 * The list order is the column order; moveColumnDefinition rearranges it and readData appends
	 * to it.
	 */
	ArrayList<ColumnConfiguration> columnConfigurations = new ArrayList<ColumnConfiguration>();

	public String title = null;

	/**
	 * Set only by the file constructor and cleared at the end of readData, so content is loaded at
	 * most once per instance; with the default constructor readData does nothing.
	 */
	private File file = null;

	private boolean isDefault = false;

	public PatternFlexible() {
	}

	/**
	 * The title is the file name up to its last dot: "Orders.tabledef" gives "Orders", "a.b.xml"
	 * gives "a.b", and a name without a dot is used whole. Content is not read here; readData must
	 * be called afterwards.
	 */
	public PatternFlexible(File file) {
		this.file = file;
		int index = file.getName().lastIndexOf(".");
		if(index==-1) {
			title = file.getName();
		} else {
			title = file.getName().substring(0, index);
		}
	}

	public void readData() {
		if(file==null) {
			return;
		}
		if(file.getName().toLowerCase().endsWith(".pattern")) {
			ObjectInputStream in = null;
			try {
				in = new ObjectInputStream(new FileInputStream(file)) {
					@Override
					protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
						if(!isPatternFileClass(desc.getName())) {
							throw new InvalidClassException(desc.getName(), "Unexpected class in pattern file");
						}
						return super.resolveClass(desc);
					}
				};
				// The legacy object is rendered with asString and reparsed by PatternNew, so both
				// older formats end up in read(PatternNew).
				Pattern pattern = (Pattern)in.readObject();
				String string = pattern.asString();
				read(new PatternNew(string));
			} catch (IOException ex) {
				LogHandler.error(ex);
			} catch (ClassNotFoundException ex) {
				LogHandler.error(ex);
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException ex) {
						LogHandler.error(ex);
					}
				}
			}
		} else if(file.getName().toLowerCase().endsWith(".tabledef")) {
			StringBuilder sb = new StringBuilder();
			BufferedReader br = null;
			try {
				br = new BufferedReader(new FileReader(file));
				// Each line gets its newline back because readLine strips it and PatternNew splits
				// the text on newlines.
				while(br.ready()) {
					sb.append(br.readLine()).append("\n");
				}
			} catch (FileNotFoundException ex) {
				LogHandler.error(ex);
			} catch (IOException ex) {
				LogHandler.error(ex);
			} finally {
				if(br!=null) {
					try {
						br.close();
					} catch(Exception ex) {
						LogHandler.error(ex);
					}
				}
			}
			read(new PatternNew(sb.toString()));
		} else if(file.getName().toLowerCase().endsWith(PatternManager.PATTERN_FILE_ENDING_NEW)) {
			Document doc = null;
			try {
				doc = XmlUtils.openFile(file, "UTF-8").getSecond();
				read(doc);
			} catch(Exception e) {
				LogHandler.error(e);
			}
		}
		// Cleared whether or not loading succeeded, so later calls return at once and never append
		// the columns a second time.
		file = null;
	}
	
	public void setIsDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

	/**
	 * Accepts primitive arrays of any depth, Pattern, HashtableExt, and classes directly in
	 * java.lang or java.util but not in their subpackages. Array names lose their "[" prefixes and
	 * the L...; wrapper first, so "[Ljava.lang.String;" becomes "java.lang.String" and passes.
	 * "java.util.concurrent.ConcurrentHashMap" fails because another dot follows the prefix.
	 */
	private static boolean isPatternFileClass(String name) {
		String elem = name;
		if(elem.startsWith("[")) {
			while(elem.startsWith("[")) {
				elem = elem.substring(1);
			}
			if(elem.length()==1) {
				return true;
			}
			if(elem.startsWith("L") && elem.endsWith(";")) {
				elem = elem.substring(1, elem.length()-1);
			}
		}
		if(elem.equals(Pattern.class.getName()) || elem.equals(HashtableExt.class.getName())) {
			return true;
		}
		if(elem.startsWith("java.lang.")) {
			return elem.indexOf('.', "java.lang.".length())==-1;
		}
		if(elem.startsWith("java.util.")) {
			return elem.indexOf('.', "java.util.".length())==-1;
		}
		return false;
	}

	private void read(Document doc) {
		Element root = doc.getRootElement();
		// The Steps element holds the path as text, and the Columns element holds one child
		// element per column.
		String steps = XmlUtils.getNodeText(XmlUtils.getChild(root, "Steps"), false);
		path = new PathSteps(steps);
		Element columns = XmlUtils.getChild(root, "Columns");
		List<Content> contents = columns.getContent();
		for(Content child : contents) {
			// Non-element content such as whitespace text between column elements is skipped.
			if(!XmlUtils.isElement(child)) {
				continue;
			}
			columnConfigurations.add(ColumnConfiguration.createFromXml((Element)child));
		}
	}

	/**
	 * Each element name becomes an element column whose path is a single step of that name at
	 * index 0. Each attribute name becomes an attribute column with an empty path, using the name
	 * for both remaining arguments.
	 */
	private void read(PatternNew patternNew) {
		path = patternNew.path;
		for(String curr : patternNew.elements) {
			PathSteps steps = new PathSteps();
			steps.addStep(curr, 0);
			columnConfigurations.add(new ColumnConfigurationElem(steps, curr, 1));
		}
		for(String curr : patternNew.attributes) {
			PathSteps steps = new PathSteps();
			ColumnConfiguration config = new ColumnConfigurationAttr(steps, curr, curr);
			columnConfigurations.add(config);
		}
	}

	/**
	 * Copies the path and each column configuration through their getClone methods, plus the
	 * title. file and isDefault are not carried over, so the clone is not a default and readData
	 * does nothing on it.
	 */
	public PatternFlexible getClone() {
		PatternFlexible clone = new PatternFlexible();
		clone.path = path.getClone();
		clone.title = title;
		for(ColumnConfiguration config : columnConfigurations) {
			clone.columnConfigurations.add(config.getClone());
		}
		return clone;
	}

	public PathSteps getPath() {
		return path;
	}

	public boolean hasPath() {
		return path!=null;
	}

	public void addColumnConfiguration(ColumnConfiguration columnConfiguration) {
		columnConfigurations.add(columnConfiguration);
	}

	/**
	 * Returns the internal list itself, not a copy.
	 */
	public ArrayList<ColumnConfiguration> getColumnConfigurations() {
		return columnConfigurations;
	}

	/**
	 * toIndex counts positions after the removal: for [A,B,C], moving 0 to 2 gives [B,C,A].
	 */
	public void moveColumnDefinition(int fromIndex, int toIndex) {
		ColumnConfiguration removed = columnConfigurations.remove(fromIndex);
		columnConfigurations.add(toIndex, removed);
	}

	/**
	 * Filters the column list by type and keeps the relative order; getElementConfigurations does
	 * the same for element columns.
	 */
	public ArrayList<ColumnConfigurationAttr> getAttributeConfigurations() {
		ArrayList<ColumnConfigurationAttr> ret = new ArrayList<ColumnConfigurationAttr>();
		for(ColumnConfiguration curr : columnConfigurations) {
			if(curr instanceof ColumnConfigurationAttr) {
				ret.add((ColumnConfigurationAttr)curr);
			}
		}
		return ret;
	}

	public ArrayList<ColumnConfigurationElem> getElementConfigurations() {
		ArrayList<ColumnConfigurationElem> ret = new ArrayList<ColumnConfigurationElem>();
		for(ColumnConfiguration curr : columnConfigurations) {
			if(curr instanceof ColumnConfigurationElem) {
				ret.add((ColumnConfigurationElem)curr);
			}
		}
		return ret;
	}


	/**
	 * Keeps only the name part of each step and drops its index; a path must already be set.
	 */
	public ArrayList<String> getPathNamesOnly() {
		ArrayList<String> names = new ArrayList<>();
		for(int i=0; i<path.size(); i++){
			names.add(path.get(i).getFirst());
		}
		return names;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setPath(PathSteps path) {
		this.path = path;
	}

	/**
	 * Builds a TablePattern document with Title, Steps (the path with its indices) and Columns
	 * children in that order, then serializes it as UTF-8 text for savePattern to write.
	 */
	public String getAsXml() {
		Document doc = XmlUtils.createEmptyDocument("TablePattern");
		Element steps = XmlUtils.createEmptyElementNoNamespace("Steps", path.persistWithIndices());
		Element columns = XmlUtils.createEmptyElementNoNamespace("Columns", "");
		for(ColumnConfiguration curr : columnConfigurations) {
			XmlUtils.addContent(columns, curr.getAsXml(doc));
		}
		Element root = doc.getRootElement();
		XmlUtils.addContent(root, XmlUtils.createEmptyElementNoNamespace("Title", title));
		XmlUtils.addContent(root, steps);
		XmlUtils.addContent(root, columns);
		CustomXmlWriter writer = new CustomXmlWriter();
		return writer.getDocumentAsString(doc, "UTF-8", true, true);
	}

	public boolean getIsDefault() {
		return isDefault;
	}

}
