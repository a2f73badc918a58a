package xmleditor.gui.vizEdit;

/**
 * A saved arrangement of boxes of the visual editor. It is written with
 * XStream to &lt;layouts dir&gt;/&lt;name&gt;.xml
 */
public class Layout {

    /** Name of the layout, also the file name */
    public String name = null;
    /** Root of the saved box tree */
    public Box rootBox = null;

    public Layout() {
    }

    @Override
    public String toString() {
        return name;
    }
}
