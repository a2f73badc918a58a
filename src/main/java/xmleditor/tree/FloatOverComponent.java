package xmleditor.tree;

import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.border.EtchedBorder;

public class FloatOverComponent extends JScrollPane implements KeyListener, MouseListener,
    FocusListener {
  CompletionListHandler owner = null;
  private JList list = null;

  public FloatOverComponent(CompletionListHandler owner, ArrayList<String> items) {
    list = new JList(items.toArray(new String[0]));
    setViewportView(list);

    this.owner = owner;

    setBorder(new EtchedBorder());
    list.setBackground(new JLabel().getBackground());
    list.addKeyListener(this);
    list.addMouseListener(this);

    // Popup schließen, sobald die Liste den Fokus verliert
    list.addFocusListener(new FocusListener() {
      public void focusGained(FocusEvent e) {
      }

      public void focusLost(FocusEvent e) {
        owner.hidePopup();
      }
    });
  } /* FloatOverComponent */

  public int getListHeight() {
    return list.getCellBounds(0, 0).height * list.getModel().getSize();
  } /* getListHeight */

  public void setIndexSelected(int index) {
    list.setSelectedIndex(index);

    // Damit ListView auf markiertes Objekt zurollt
    Rectangle rect = list.getCellBounds(index, index);
    list.scrollRectToVisible(rect);
  } /* setIndexSelected */

  public int getSelectedIndex() {
    return list.getSelectedIndex();
  } /* getSelectedIndex */

  public Object getSelectedValue() {
    return list.getSelectedValue();
  } /* getSelectedValue */

  public ListModel getModel() {
    return list.getModel();
  } /* getModel */

  public void keyTyped(KeyEvent e) {
  } /* keyTyped */

  public void keyPressed(KeyEvent e) {
    if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
      owner.hidePopup();
      return;
    } /* if */
    if (e.getKeyCode() == KeyEvent.VK_ENTER) {
      owner.useSelected();
    } /* if */
  } /* keyPressed */

  public void keyReleased(KeyEvent e) {
  } /* keyReleased */

  public void mouseClicked(MouseEvent e) {
    if (e.getClickCount() == 2) {
      owner.useSelected();
    } /* if */
  } /* mouseClicked */

  public void mousePressed(MouseEvent e) {
  } /* mousePressed */

  public void mouseReleased(MouseEvent e) {
  } /* mouseReleased */

  public void mouseEntered(MouseEvent e) {
  } /* mouseEntered */

  public void mouseExited(MouseEvent e) {
  } /* mouseExited */

  public JList getList() {
    return list;
  }

  public void focusGained(FocusEvent e) {
  }

  public void focusLost(FocusEvent e) {
  }

} /* FloatOverComponent */
