/*
 * Lays out page thumbnails in a grid with as many equal columns as the parent's width allows,
 * sizing every cell to the first child's preferred size. It reports a matching preferred size so
 * the enclosing scroll pane can scroll. getPreferredSize and doLayout compute the grid the same
 * way and must stay in step.
 */
package xmleditor.print;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JPanel;

public class JPanelPreviewContainer extends JPanel {
    protected int horzGap = 16;
    protected int vertGap = 10;
    
    public JPanelPreviewContainer() {
        super();
        initComponents();
    }
    
    public Dimension getPreferredSize() {
        int componentCount = getComponentCount();
        // An empty container still reserves one gap in each direction.
        if (componentCount == 0) {
            return new Dimension(horzGap, vertGap);
        }
        Component comp = getComponent(0);
        Dimension dim = comp.getPreferredSize();
        int width = dim.width;
        int height = dim.height;
        Dimension dimParent = getParent().getSize();
        // Example: a 600-wide parent, 100-wide cells and a 16 gap give (600-16)/116 = 5 columns.
        // Twelve pages then need 3 rows, and the width is 5*116+16 = 596. There is at least one
        // column even when the parent is narrower than a cell.
        int nCol = Math.max((dimParent.width-horzGap)/(width+horzGap), 1);
        int nRow = componentCount/nCol;
        if (nRow*nCol < componentCount) {
            nRow++;
        }
        int newWidth = nCol*(width+horzGap) + horzGap;
        int newHeight = nRow*(height+vertGap) + vertGap;        
        Insets insets = getInsets();
        return new Dimension(newWidth+insets.left+insets.right, 
                             newHeight+insets.top+insets.bottom);
    }
    
    /**
     * Minimum and maximum equal the preferred size, so layouts keep the computed grid size.
     */
    public Dimension getMaximumSize() {
        return getPreferredSize();
    }
    
    public Dimension getMinimumSize() {
        return getPreferredSize();
    }
    
    /**
     * Places the children row by row with fixed gaps, all at the first child's size. getParent()
     * must not be null, which holds inside the viewport.
     */
    public void doLayout() {
        Insets insets = getInsets();
        int x = insets.left + horzGap;
        int y = insets.top + vertGap;
        int componentCount = getComponentCount();
        if (componentCount == 0) {
            return;
        }
        Component comp = getComponent(0);
        Dimension dim = comp.getPreferredSize();
        int width = dim.width;
        int height = dim.height;
        Dimension dimParent = getParent().getSize();
        int nCol = Math.max((dimParent.width-horzGap)/(width+horzGap), 1);
        int nRow = componentCount/nCol;
        if (nRow*nCol < componentCount) {
            nRow++;
        }
        int index = 0;
        for (int row=0; row<nRow; row++) {
            for (int col=0; col<nCol; col++) {
                // Stops partway through the row when the last row is not full.
                if (index >= componentCount) {
                    return;
                }
                comp = getComponent(index++);
                comp.setBounds(x, y, width, height);
                x += width+horzGap;
            }
            y += height+vertGap;
            x = insets.left+horzGap;
        }
    }


    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">                          
    private void initComponents() {

    }// </editor-fold>                        
}
