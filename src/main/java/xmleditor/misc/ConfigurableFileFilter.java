package xmleditor.misc;

import java.io.File;
import java.util.ArrayList;

import javax.swing.filechooser.FileFilter;

public class ConfigurableFileFilter extends FileFilter{
	private boolean allowDirectories = true;
	private boolean allowFiles = true;
	private ArrayList<String> extensionsTable = new ArrayList<String>();
	private String description = null;
	
	public ConfigurableFileFilter(String description){
		this.description = description;
	}
	
	public boolean accept(File file) {
		if (file.isDirectory()) return allowDirectories; //is a directory

		// When files are disallowed or no extension is registered, every plain file gets the
		// allowFiles answer without its name being checked.
		if (file.isFile() && (!allowFiles || extensionsTable.isEmpty())) return allowFiles;

		String name = file.getName();
		int dotIndex = name.lastIndexOf ('.');
		// A name with no dot, or one ending in a dot, has no extension and is rejected.
		if (dotIndex == -1 || dotIndex == name.length ()-1)
			return false;

		String extension = name.substring (dotIndex+1);
		for(int i = 0; i < this.extensionsTable.size(); i++){
			// addExtension stores lowercase, so matching ignores case: "A.XML" matches "xml".
			if (this.extensionsTable.get(i).equals(extension.toLowerCase())) return true;
		}
		return false;
	}

	/**
	 * Adds a filetype to filter
	 * @param extension : String with the file extension (e.g. "rtf" or "txt"  without "." like "*.rtf" )
	 */
	public void addExtension(String extension) {
		extension = extension.toLowerCase();
		this.extensionsTable.add(extension);
	}

	/**
	 * @param allowDirectory the allowDirectory to set
	 */
	public void setAllowDirectories(boolean allowDirectory) {
		this.allowDirectories = allowDirectory;
	}

	/**
	 * @param allowFiles the allowFiles to set
	 */
	public void setAllowFiles(boolean allowFiles) {
		this.allowFiles = allowFiles;
	}


	public String getDescription() {
		return this.description;
	}
}
