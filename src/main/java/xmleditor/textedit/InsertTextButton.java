/*
 * Holds the caption, inserted text and shortcut of one insert-text button; the no-argument
 * constructor leaves all three null.
 */
package xmleditor.textedit;

/**
 * Entities for insert text buttons in textedit
 */
public class InsertTextButton {

    public String caption = null;
    public String text = null;
    public String shortcut = null;

    
    public InsertTextButton() {       
    }
    
    
    public InsertTextButton(String caption, String text, String shortcut) {
        this.caption = caption;
        this.text = text;
        this.shortcut = shortcut;
    } 
    
}
