/*
 * Supplies the undo history as an ArrayList of ActionPerformed.
 */
package com.obtavio.xml.undo;

import java.util.ArrayList;

public interface IUndoDataProvider {

    ArrayList<ActionPerformed> getUndoActions();

}
