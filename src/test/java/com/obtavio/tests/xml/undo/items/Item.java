/*
 * Base of the random edit actions that exercise the undo manager. getRandomItem or getNextItem
 * wraps a node in one of ten action kinds. perform then applies that edit through the static
 * undoManager, or returns false when it cannot.
 */
package com.obtavio.tests.xml.undo.items;

import com.obtavio.xml.misc.XmlUtilsCommon.NODE_TYPE;
import com.obtavio.xml.undo.UndoManager;

import java.util.Random;

import org.jdom2.Attribute;
import org.jdom2.Content;
import org.jdom2.Element;

public abstract class Item {
	
	/**
	 * Shared by every item and must be assigned before perform reaches an edit.
	 */
	public static UndoManager undoManager=null;

	protected static Random rnd=new Random();
	
	/** the content that may be changed*/
	public Content content=null;
	
	public Item(Content content) {
		this.content=content;
	}
	
	/**
	 * Empty hook that subclasses call with the item and the name and value they used.
	 */
	protected void dump(Item item, String name, String value) {}

	public abstract boolean perform() throws Exception;

	/** Gibt einen String zurück*/
	public static String getRandomString(int length) {
		StringBuffer result = new StringBuffer();
	    Random rand = new Random();
	    // Only lowercase a-z, so five letters give 26^5 = 11,881,376 possible strings, and length
	    // 0 gives an empty string.
	    char[] letters = "abcdefghijklmnopqrstuvwxyz".toCharArray();
	    for (int i = 0; i < length; i++) {
	      result.append(letters[rand.nextInt(letters.length)]);
	    }
	    return result.toString();
	}
	
	/** Gibt ggf. ein Attribut zurück, falls im Inhalt vorhanden, sonst null*/
	protected Attribute getAttribute() {
		if (!(content instanceof Element)) return null;
		Element element=(Element) content;
		if (element.getAttributes().size()==0) return null;
		// Uniform pick: with three attributes, nextInt(3) yields index 0, 1 or 2.
		Attribute attribute=(Attribute) element.getAttributes().get(rnd.nextInt(element.getAttributes().size()));
		return attribute;
	}
	
	/** Gibt ggf. das Element zurück, falls es sich um ein Element handelt, sonst null*/
	protected Element getElement() {
		if (content instanceof Element) return (Element) content;
		else return null;
	}
	
	/** Gibt für einen Knoten zufällig eine Aktion zurück*/
	public static Item getRandomItem(Content content, boolean allowTypeChange) {
		int value=rnd.nextInt(10);
		return getNextItem(content, value, allowTypeChange);
	}
	
	/**
	 * Values 0 to 9 each select one action kind. 7 returns null when allowTypeChange is false, as
	 * does any value outside 0 to 9, so getRandomItem then returns null about one draw in ten.
	 */
	public static Item getNextItem(Content content, int value, boolean allowTypeChange) {
		if (value==0) return new AddAttributeItem(content);
		else if (value==1) return new AddContentItem(content);
		else if (value==2) return new DeleteAttributeItem(content);
		else if (value==3) return new DeleteContentItem(content);
		else if (value==4) return new RenameAttributeItem(content);
		else if (value==5) return new RenameElementItem(content);
		else if (value==6) return new SetAttributeValueItem(content);
		else if (value==7 && allowTypeChange) return new SetContentTypeItem(content);
		else if (value==8) return new AddNamespaceItem(content);
		else if (value==9) return new NamespaceModifiedItem(content);
		else return null;
	}

	/** Gibt zufälligen Inhatstyp zurück*/
	public static NODE_TYPE getRandomType() {
		// Draws only 0 to 4, so the final null branch is not reached from this draw.
		int value=rnd.nextInt(5);
		if (value==0) 	return NODE_TYPE.CDATA;
		else if (value==1) return NODE_TYPE.COMMENT;
		else if (value==2) return NODE_TYPE.ELEMENT;
		else if (value==3) return NODE_TYPE.PI;
		else if (value==4) return NODE_TYPE.TEXT;
		else return null;
	}
	
}
