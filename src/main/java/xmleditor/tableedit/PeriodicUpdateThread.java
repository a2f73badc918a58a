/*
 * Background loop that asks every open file pane to check for modification about every 300 ms. On
 * every fifth pass after the first refresh it also updates all table-edit panels of every pane.
 */
package xmleditor.tableedit;

import java.util.ArrayList;

import xml.LogHandler;

import xmleditor.ObjectMasterFrame;
import xmleditor.gui.JPanelFile;
import xmleditor.gui.JPanelFiletabs;
import xmleditor.gui.JPanelTableedit;

public class PeriodicUpdateThread extends Thread {

	/**
	 * Set by the constructor, so getInst returns the most recently created instance, or null
	 * before one exists.
	 */
	private static PeriodicUpdateThread inst = null;

	public PeriodicUpdateThread() {
		inst = this;
	}
	
	public void updateTableedits() {
		// Both passes hold JPanelFiletabs.filePanesLockObj for the whole walk over the pane list.
		synchronized(JPanelFiletabs.filePanesLockObj) {
			ArrayList<JPanelFile> filePanes = ObjectMasterFrame.jPanelFiletabs.getFilePanes();
			for(int i=0; i<filePanes.size(); i++) {
				ArrayList<JPanelTableedit> jPanelsTableedit = filePanes.get(i).om.jPanelsTableedit;
				for(int j=0; j<jPanelsTableedit.size(); j++) {
					jPanelsTableedit.get(j).updateData(false);
				}
			}
		}
	}

	private void checkFileModified() {
		synchronized(JPanelFiletabs.filePanesLockObj) {
			ArrayList<JPanelFile> filePanes = ObjectMasterFrame.jPanelFiletabs.getFilePanes();
			for(int i=0; i<filePanes.size(); i++) {
				JPanelFile curr = filePanes.get(i);
				curr.checkFileModified();
			}
		}
	}

	@Override
	public void run() {
		int tableEditCounter = 0;
		while(true) {
			// The counter reaches 5 only on the sixth pass, so table edits are refreshed on passes
			// 6, 11, 16 and so on, roughly every 1.5 s.
			if(tableEditCounter >= 5) {
				updateTableedits();
				tableEditCounter = 0;
			}
			tableEditCounter++;
			checkFileModified();
			sleep(300);
		}
	}

	private void sleep(int millis) {
		try {
			Thread.sleep(millis);
		} catch(InterruptedException ex) {
			LogHandler.error(ex);
		}
	}

	public static PeriodicUpdateThread getInst() {
		return inst;
	}

}
