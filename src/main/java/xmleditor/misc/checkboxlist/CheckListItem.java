/*
 * Holds the state of one row in a checkbox list: its label, whether it is ticked, whether it is
 * enabled, and a background colour that a renderer can read.
 */
package xmleditor.misc.checkboxlist;

import java.awt.Color;

public class CheckListItem{
	private boolean checked = true;
	private boolean enabled = true;
	private String text = null;
	/**
	 * Stays null until setBackground is called; enabled always starts true, whatever the
	 * constructor is given.
	 */
	private Color background = null;
	
	public CheckListItem(boolean isChecked, String text){
		this.checked = isChecked;
		this.text = text;
	}
	
	public Color getBackground(){
		return background;
	}
	
	public String getText(){
		return text;
	}
	
	public boolean isChecked(){
		return checked;
	}
	
	public boolean isEnabled(){
		return enabled;
	}
	
	public void setBackground(Color background){
		this.background = background;
	}
	
	public void setChecked(boolean isChecked){
		this.checked = isChecked;
	}
	
	public void setEnabled(boolean enabled){
		this.enabled = enabled;
	}
	
}
