/*
 * Counts the pages a component needs at a given scale. Its scaled preferred size is divided by the
 * page's imageable area and rounded up in each direction, with at least one page per direction.
 */
package xmleditor.print;

import java.awt.Dimension;
import java.awt.print.PageFormat;

import javax.swing.JComponent;

public class PrintUtils {
    public static int getPageCount(JComponent component, PageFormat pageFormat, double scale) {
        Dimension preferredSize = component.getPreferredSize();
        int width = (int)(preferredSize.width * scale);
        int height = (int)(preferredSize.height * scale);
        int pageWidth = (int)pageFormat.getImageableWidth();
        int pageHeight = (int)pageFormat.getImageableHeight();
        // Example: 1000x2000 at scale 0.5 is 500x1000; on a 450x700 area that is 2 columns by 2
        // rows, or 4 pages.
        int nCol = Math.max((int)Math.ceil((double)width/pageWidth), 1);
        int nRow = Math.max((int)Math.ceil((double)height/pageHeight), 1);
        return nCol*nRow;
    }
}
