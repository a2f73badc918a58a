/*
 * Holds one rectangular part of an interactive view: its position and size in percent, a row and
 * column count, a mode, and optionally another part it references. A part is built either empty or
 * from a saved Part element, and getAsXml writes the mode attribute and the x, y, width and height
 * values back out. A reference is saved as the referenced part's number in its view and read back
 * only as the number refPartNr; refPart is set only through setModeOtherTable(InteractivePart).
 */
package xmleditor.gui.interactive;

import com.obtavio.xml.exception.MissingNamespaceException;
import com.obtavio.xml.misc.XmlUtilsCommon;

import org.jdom2.Element;

import xml.LogHandler;

import xmleditor.XmlUtils;
import xmleditor.gui.JPanelTableedit;

public class InteractivePart
{
  public static enum PART_MODE { SELECTION, OTHER_TABLE, FIXED };
  
  // in %
  public int width = 10;
  public int height = 10;
  public int rows = 1;
  public int cols = 1;
  
  // in %
  public int xPercent = 0;
  public int yPercent = 0;
  
  private JPanelTableedit jPanelTableedit = null;
  
  private InteractivePart refPart = null;
  
  // number of part in view
  private int numberInView = -1;
  
  // number of the referenced part in view, as read from a saved part
  private int refPartNr = -1;
  
  private PART_MODE mode = PART_MODE.SELECTION;
  
  public InteractivePart()
  {
    
  }
  
  public InteractivePart(Element pXmlPart)
  {
    String mode = XmlUtilsCommon.getAttributeValue(pXmlPart, "mode");
    // Matches the mode attribute against the enum names; if none matches, the field keeps its
    // SELECTION default.
    for (PART_MODE curr : PART_MODE.values())
    {
      if (curr.toString().equals(mode))
      {
        this.mode = curr;
        break;
      }
    }
    xPercent = XmlUtilsCommon.getIntValue(pXmlPart, "x");
    yPercent = XmlUtilsCommon.getIntValue(pXmlPart, "y");
    width = XmlUtilsCommon.getIntValue(pXmlPart, "width");
    height = XmlUtilsCommon.getIntValue(pXmlPart, "height");
    refPartNr = XmlUtilsCommon.getIntValue(pXmlPart, "referencedPartNr");
  }
  
  public void setModeSelected()
  {
    mode = PART_MODE.SELECTION;
    // Dropping the reference here means a later getAsXml writes no referencedPartNr for this part.
    refPart = null;
  }
  
  /**
   * Keeps whatever refPart was set before, unlike setModeSelected.
   */
  public void setModeOtherTable()
  {
    mode = PART_MODE.OTHER_TABLE;
  }
  
  public void setModeOtherTable(InteractivePart pRefPart)
  {
    refPart = pRefPart;
    mode = PART_MODE.OTHER_TABLE;
  }
  
  public void setModeFixedPath()
  {
    mode = PART_MODE.FIXED;
  }
  
  public void setJPanelTableedit(JPanelTableedit pPanelTableedit)
  {
    jPanelTableedit = pPanelTableedit;
  }
  
  public JPanelTableedit getJPanelTableedit()
  {
    return jPanelTableedit;
  }
  
  public PART_MODE getMode()
  {
    return mode;
  }
  
  public InteractivePart getRefPart()
  {
    return refPart;
  }
  
  public int getRefPartNr()
  {
    return refPartNr;
  }
  
  public void setWidth(int pPercent)
  {
    width = pPercent;
  }
  
  public int getWidth()
  {
    return width;
  }
  
  public void setHeight(int pPercent)
  {
    height = pPercent;
  }
  
  public int getHeight()
  {
    return height;
  }
  
  @Override
  public String toString()
  {
    return "x=" + xPercent + ", y=" + yPercent + " width=" + width + ", height=" + height + " mode=" + mode;
  }
  
  public Element getAsXml()
  {
    Element root = XmlUtils.createEmptyElementNoNamespace("Part", null);
    try
    {
      XmlUtils.setAttribute(root, "mode", mode.toString());
    }
    catch (MissingNamespaceException ex)
    {
      LogHandler.error(ex);
    }
    XmlUtils.addElementNoNamespace(root, "x", xPercent + "");
    XmlUtils.addElementNoNamespace(root, "y", yPercent + "");
    XmlUtils.addElementNoNamespace(root, "width", width + "");
    XmlUtils.addElementNoNamespace(root, "height", height + "");
    if (refPart != null)
    {
      // save referencedPart
      XmlUtils.addElementNoNamespace(root, "referencedPartNr", refPart.getNumberInView() + "");
    }
    return root;
  }

  public int getNumberInView()
  {
    return numberInView;
  }

  public void setNumberInView(int pNumberInView)
  {
    numberInView = pNumberInView;
  }
}
