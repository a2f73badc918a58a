/*
 * Keeps the ordered parts of one view and serializes them into a document whose root is view, with
 * one Part child per part. addPart gives each part its list index as its number in the view, which
 * saved references rely on.
 */
package xmleditor.gui.interactive;

import com.obtavio.xml.misc.XmlUtilsCommon;

import java.util.ArrayList;

import org.jdom2.Document;
import org.jdom2.Element;

public class InteractiveView
{
  public ArrayList<InteractivePart> parts = new ArrayList<InteractivePart>();
  
  public InteractiveView()
  {
    
  }
  
  public void clear()
  {
    parts.clear();
  }
  
  public void addPart(InteractivePart pPart)
  {
    pPart.setNumberInView(parts.size());
    parts.add(pPart);
  }
  
  public Document getAsDocument()
  {
    Document doc = XmlUtilsCommon.createEmptyDocument("view");
    getAsXml(doc.getRootElement());
    return doc;
  }
  
  // appends one Part element per part to the given root
  public Element getAsXml(Element pRoot)
  {
    for (InteractivePart curr : parts)
    {
      pRoot.addContent(curr.getAsXml());
    }
    return pRoot;
  }
}
