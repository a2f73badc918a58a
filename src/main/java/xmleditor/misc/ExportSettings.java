/*
 * Mutable holder for export options: destination, file, separator, limiter, headings flag and
 * null-value text.
 */
package xmleditor.misc;

import java.io.File;

/**
 * contains the export settings
 */
public class ExportSettings {
	public int exportDestination = -1;
	public File exportFile = null;
	public String separator = null;
	public String limiter = null;
	public boolean addHeadings = true;
	public String nullValueString = "";
}
