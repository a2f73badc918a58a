package xmleditor.gui.interactive;

import com.obtavio.xml.raw.IOUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;

import xml.LogHandler;

import xmleditor.misc.App;

/**
 * Stores the views of the interactive mode as XML files (&lt;name&gt;.xml) in App.getViewsDir().
 */
public class ViewManager
{
  private static final String FILE_ENDING = ".xml";

  /**
   * Returns the names of the stored views, sorted.
   */
  public static ArrayList<String> readViewNames()
  {
    ArrayList<String> names = new ArrayList<String>();
    File[] files = App.getViewsDir().listFiles();
    if (files == null)
    {
      return names;
    }
    for (File file : files)
    {
      String fileName = file.getName();
      if (file.isFile() && fileName.endsWith(FILE_ENDING))
      {
        names.add(fileName.substring(0, fileName.length() - FILE_ENDING.length()));
      }
    }
    Collections.sort(names);
    return names;
  }

  /**
   * Stores the view under the name; nothing happens without a name (input cancelled).
   */
  public static void writeView(InteractiveView view, String name)
  {
    if (name == null)
    {
      return;
    }
    try
    {
      IOUtils.writeToFile(view.getAsDocument(), getViewFile(name), "UTF-8");
    }
    catch (IOException ex)
    {
      LogHandler.error(ex);
    }
  }

  /**
   * Reads the view stored under the name (an empty view if it cannot be read).
   */
  public static InteractiveView readView(String name)
  {
    InteractiveView view = new InteractiveView();
    try
    {
      SAXBuilder builder = new SAXBuilder();
      IOUtils.prepareSAXBuilder(builder);
      Document doc = builder.build(getViewFile(name));
      for (Element part : doc.getRootElement().getChildren("Part"))
      {
        view.addPart(new InteractivePart(part));
      }
      // a part showing another part's table refers to it by its number
      for (InteractivePart part : view.parts)
      {
        if (part.getRefPartNr() >= 0)
        {
          part.setModeOtherTable(view.parts.get(part.getRefPartNr()));
        }
      }
    }
    catch (JDOMException ex)
    {
      LogHandler.error(ex);
    }
    catch (IOException ex)
    {
      LogHandler.error(ex);
    }
    return view;
  }

  private static File getViewFile(String name)
  {
    return new File(App.getViewsDir(), name + FILE_ENDING);
  }
}
