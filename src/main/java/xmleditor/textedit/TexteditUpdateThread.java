/*
 * Polls every 500 ms and, when flagged by triggerUpdateText, reloads the editor text from the file
 * tree manager's current state. Line endings are normalized and the text is handed to the Swing
 * event thread, which keeps the vertical scroll position. stopThread ends the loop after the
 * current sleep, and selectSteps maps an element path to a text range to select.
 */
package xmleditor.textedit;

import com.obtavio.misc.Pair;
import com.obtavio.misc.PathSteps;
import com.obtavio.xml.XmlStringMapping;

import java.io.IOException;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import xml.LogHandler;

import xmleditor.ObjectMaster;
import xmleditor.gui.JPanelTextedit;

public class TexteditUpdateThread extends Thread
{
	private ObjectMaster om;
	/**
	 * Cleared only after prepareTexteditText returns, so a reload that throws an unchecked
	 * exception is retried on the next poll.
	 */
	private boolean updateText = false;
	private JPanelTextedit jPanelTextedit;
	private boolean running = true;
	
	public TexteditUpdateThread(ObjectMaster om, JPanelTextedit jPanelTextedit)
	{
		this.om = om;
		this.jPanelTextedit = jPanelTextedit;
	}

	public void triggerUpdateText()
	{
		updateText = true;
	}

	public void run()
	{
		while (running)
		{
			try
			{
				if (updateText)
				{
					prepareTexteditText();
					updateText = false;
				}
			}
			catch (Exception e)
			{
				LogHandler.error(e);
			}

			try
			{
				Thread.sleep(500);
			}
			catch (InterruptedException ex)
			{
				LogHandler.error(ex);
			}
		}
	}
	public void stopThread()
	{
		running = false;
	}
	private void prepareTexteditText() 
	{
		String unchangedText;
		try
		{
			unchangedText = om.getFileTreeManager().getCurrentState();
		}
		catch (IOException e)
		{
			LogHandler.error(e);
			return;
		}
		// The text area receives only \n line endings.
		unchangedText = unchangedText.replaceAll("\r\n", "\n");
		setTexteditText(unchangedText);
	}

	private void setTexteditText(final String unchangedText) 
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				// Assumes the text area sits inside a viewport inside a JScrollPane; the scroll
				// value is read before setText and restored after rewrap, so replacing the text
				// does not move the view.
				JScrollPane scrollPane = (JScrollPane)jPanelTextedit.getTextArea().getParent().getParent();
				int scrollVert = scrollPane.getVerticalScrollBar().getValue();
				jPanelTextedit.getTextArea().setText(unchangedText);
				jPanelTextedit.setNotDirty();
				jPanelTextedit.getTextArea().rewrap();
				scrollPane.getVerticalScrollBar().setValue(scrollVert);
			}
		});
	}

	public void selectSteps(PathSteps stepsToSelect)
	{
		XmlStringMapping mapping = new XmlStringMapping(jPanelTextedit.getTextArea().getText());
		// The range is computed from the text area's current text; a null range selects nothing.
		final Pair<Integer, Integer> range = mapping.getRangeElement(stepsToSelect);
		if (range != null)
			selectRange(range);
		
	}

	private void selectRange(final Pair<Integer, Integer> range)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				om.getJPanelTextedit().selectRange(range);
			}});
	}
}
