package xmleditor.print;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * One page of the print preview, painted scaled to the zoom of JDialogPrintPreview.
 * Laid out by JPanelPreviewContainer, which uses the preferred size.
 */
public class JPanelPagePreview extends JPanel {
    protected int w = 0;
    protected int h = 0;
    protected BufferedImage page = null;
    protected Image imageScaled = null;

    /**
     * @param w     width of the scaled page
     * @param h     height of the scaled page
     * @param page  the full page as printed
     */
    public JPanelPagePreview(int w, int h, BufferedImage page) {
        super();
        this.page = page;
        initComponents();
        setScaledSize(w, h);
    }

    public void setScaledSize(int w, int h) {
        this.w = w;
        this.h = h;
        imageScaled = page.getScaledInstance(w, h, Image.SCALE_SMOOTH);
        repaint();
    }

    public Dimension getPreferredSize() {
        Insets insets = getInsets();
        return new Dimension(w+insets.left+insets.right, h+insets.top+insets.bottom);
    }

    public Dimension getMaximumSize() {
        return getPreferredSize();
    }

    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

    protected void paintComponent(Graphics g) {
        g.setColor(getBackground());
        g.fillRect(0, 0, getWidth(), getHeight());
        Insets insets = getInsets();
        g.drawImage(imageScaled, insets.left, insets.top, this);
    }


    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">
    private void initComponents() {

        setBackground(Color.white);
        setBorder(BorderFactory.createMatteBorder(1, 1, 2, 2, Color.black));
    }// </editor-fold>
}
