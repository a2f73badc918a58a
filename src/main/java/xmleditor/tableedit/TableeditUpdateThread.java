package xmleditor.tableedit;

import java.util.ArrayList;

import xml.LogHandler;

import xmleditor.ObjectMasterFrame;
import xmleditor.gui.JPanelFile;
import xmleditor.gui.JPanelFiletabs;
import xmleditor.gui.JPanelTableedit;

/**
 * Update thread for tableedit. It periodically notifies the tableedits
 * to update their data.
 */
public class TableeditUpdateThread extends Thread {

    /**
     * Holds the most recently constructed instance.
     */
    private static TableeditUpdateThread inst = null;
    
    ArrayList<JPanelFile> filePanes = null;

    public TableeditUpdateThread() {
        inst = this;
        filePanes = ObjectMasterFrame.jPanelFiletabs.getFilePanes();
    }
    
    /**
     * Updates all tableedits of all open files.
     */
    public synchronized void updateTableedits() {
        // The file panes are iterated under filePanesLockObj. Code that changes the pane list must
        // hold the same lock for this loop to see a stable list.
        synchronized (JPanelFiletabs.filePanesLockObj) {
            for (int i = 0; i < filePanes.size(); i++) {
                ArrayList<JPanelTableedit> jPanelsTableedit = filePanes.get(i).om.jPanelsTableedit;
                for (int j = 0; j < jPanelsTableedit.size(); j++) {
                    JPanelTableedit panelTableedit = jPanelsTableedit.get(j);
                    panelTableedit.updateData(false);
                }
            }
        }
    }
    
    /**
     * Running endless thread that updates the tableedits periodically.
     */
    @Override
    public void run() {
        // The loop never exits. Each pass waits 1500 ms after the previous update finishes.
        while (true) {
            updateTableedits();
            sleep(1500);
        }
    }

    
    /**
     * Sleep for a few ms
     * 
     * @param millis 
     */
    private void sleep(int millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException ex) {
            // The interrupt is only logged. Thread.sleep clears the interrupted flag, so the loop
            // keeps running.
            LogHandler.error(ex);
        }
    }

    /**
     * returns the instance of this thread
     */
    public static TableeditUpdateThread getInst() {
        return inst;
    }
    
}
