/*
 * Replacement for a class of the missing third-party component (salma-hayek's e.ptextarea, repackaged as
 * xmleditor.textedit2.ptextarea), written from the project's calls.
 */
package xmleditor.textedit2.ptextarea;

import java.awt.Color;
import java.awt.Font;

/**
 * Colour and font style (Font.PLAIN, BOLD, ITALIC) of one kind of text in a PTextArea.
 */
public class PStyle {
    private final Color color;
    private final int fontStyle;

    /**
     * @param name not used (the program passes a dummy name)
     */
    public PStyle(String name, Color color) {
        this(name, color, Font.PLAIN);
    }

    /**
     * @param name not used (the program passes a dummy name)
     */
    public PStyle(String name, Color color, int fontStyle) {
        this.color = color;
        this.fontStyle = fontStyle;
    }

    public Color getColor() {
        return color;
    }

    public int getFontStyle() {
        return fontStyle;
    }
}
