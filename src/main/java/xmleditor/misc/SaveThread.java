package xmleditor.misc;

import com.obtavio.misc.FileIOUtils;

import java.io.File;
import java.io.IOException;

import javax.swing.SwingUtilities;

import xml.LogHandler;

import xmleditor.tree.FileTreeManager;

/**
 * Saves the document of a FileTreeManager to a file in the background.
 * When done, FileTreeManager.saveCallback is called on the event dispatch thread
 * (with the text saved, or null if saving failed).
 */
public class SaveThread extends Thread {
	private FileTreeManager manager = null;
	private File file = null;

	public SaveThread(FileTreeManager manager, File file) {
		this.manager = manager;
		this.file = file;
	}

	public void run() {
		String text = null;
		try {
			text = manager.getCurrentState();
			String encoding = manager.getUsedEncoding();
			String content = text;
			// Byte Order Mark (option WRITE_BOM), for UTF-8 only
			if (Config.getBooleanProperty("WRITE_BOM", false) && "UTF-8".equalsIgnoreCase(encoding)) {
				content = "\uFEFF" + text;
			}
			FileIOUtils.writeToFile(content, file, encoding, false);
		} catch (IOException ex) {
			LogHandler.error(ex);
			text = null;
		}

		final String fileText = text;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				manager.saveCallback(file, fileText);
			}
		});
	}
}
