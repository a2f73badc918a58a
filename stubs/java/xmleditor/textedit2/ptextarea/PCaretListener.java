/*
 * Replacement for a class of the missing third-party component (salma-hayek's e.ptextarea, repackaged as
 * xmleditor.textedit2.ptextarea), written from the project's calls.
 */
package xmleditor.textedit2.ptextarea;

/**
 * Told of every change of the caret or the selection of a PTextArea.
 */
public interface PCaretListener {
    public void caretMoved(PTextArea textArea, int selectionStart, int selectionEnd);
}
