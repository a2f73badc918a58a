/*
 * Finds the character offsets, inside a raw XML string, of one node addressed by a PathSteps path:
 * a whole element, an element's name or first text run, an attribute's name or value, or the n-th
 * text, comment, CDATA or PI child of the target element. A public getRange method stores the
 * request in fields and calls init. runUntilFound then calls findNext repeatedly. findNext is a
 * hand-written scanner that moves pos through tags, text, comments, CDATA and PIs while it tracks
 * depth and per-level sibling counters. The scan stops when a match sets range, when the root
 * closes or when the text ends.
 */
package com.obtavio.xml;

import com.obtavio.consumer.Global;
import com.obtavio.misc.Pair;
import com.obtavio.misc.PathSteps;
import com.obtavio.xml.misc.XmlUtilsCommon;

import java.util.ArrayList;

import org.jdom2.Attribute;

import xml.LogHandler;

public class XmlStringMapping {
	/**
	 * isInElementDec is true from a tag's '<' until the '>' that ends it, so the next characters
	 * belong to a tag and not to text. isInElementName is true only while the tag name is still to
	 * be read, and false while attributes are read.
	 */
	private boolean isInElementDec = false;
	private boolean isInElementName = false;
	private final String text;
	/**
	 * Offset of the next character to examine. Every range returned is a pair of offsets into
	 * text, with the start inclusive and the end exclusive.
	 */
	private int pos;
	private String currName = null;

	public static String CDATA_START = "[CDATA[";
	public static String CDATA_END = "]]>";
	private static String COMMENT_START = "--";
	private static String COMMENT_END = "-->";

	/**
	 * closeLevel and startPos hold the depth of the target element and the offset of its '<' once
	 * its start tag is matched. Both stay -1 until then, so closeElement cannot match a depth
	 * before that.
	 */
	int closeLevel;
	int startPos;
	/**
	 * For each open depth, holds the 0-based index of the last seen element whose name matches the
	 * path step at that depth, or -1 if none. There is always one extra entry for the next depth
	 * down; closeElement drops it, so counting restarts under each new parent.
	 */
	ArrayList<Integer> levelInts;
	int currLevel;
	PathSteps steps;
	boolean go;
	/**
	 * In a partial lookup, true asks for a name range and false for a value range.
	 */
	boolean nameTrueValueFalse;
	Pair<Integer, Integer> range;
	/**
	 * Counts matching content nodes seen inside the target element, starting at -1 so the first
	 * one is 0.
	 */
	int contentCounter;
	/**
	 * Node type that init parses from the type name of the path's content step. In the text phase,
	 * findNext counts text runs only when this is TEXT.
	 */
	XmlUtilsCommon.NODE_TYPE contentType;
	/**
	 * Set only by the two-argument getRangeElement, to ask for an element's name or first text
	 * instead of the whole element.
	 */
	boolean selectOnlyPartOfElement;
	/**
	 * Attribute whose name is looked for on the target element. It stays null unless
	 * getRangeAttribute sets it.
	 */
	Attribute attribute;

	public XmlStringMapping(String text) {
		this.pos = 0;

		this.closeLevel = -1;
		this.currLevel = -1;
		this.startPos = -1;

		this.levelInts = new ArrayList<Integer>();
		this.go = true;
		this.range = null;
		this.contentCounter = -1;
		this.contentType = null;

		this.attribute = null;
		this.selectOnlyPartOfElement = false;
		this.text = text;
	}

	/**
	 * Returns the offsets of the whole target element, from its '<' to just past its end tag or
	 * '/>'. When the path ends in a text content step, it returns that text instead. Returns null
	 * when nothing matched.
	 */
	public Pair<Integer, Integer> getRangeElement(PathSteps steps) {
		this.steps = steps;
		init();

		runUntilFound();
		return range;
	}

	/**
	 * Returns the offsets of the target element's tag name when nameTrueValueFalse is true. When
	 * it is false, returns the text from the end of its start tag to the next '<'.
	 */
	public Pair<Integer, Integer> getRangeElement(PathSteps steps, boolean nameTrueValueFalse) {
		this.steps = steps;
		this.nameTrueValueFalse = nameTrueValueFalse;
		selectOnlyPartOfElement = true;
		init();

		runUntilFound();
		return range;
	}

	/**
	 * Returns the offsets of the target element's attribute with the same name. That is the name
	 * up to the '=' when nameTrueValueFalse is true, or the value inside the quotes when it is
	 * false.
	 */
	public Pair<Integer, Integer> getRangeAttribute(PathSteps steps, Attribute attribute, boolean nameTrueValueFalse) {
		this.steps = steps;
		this.attribute = attribute;
		this.nameTrueValueFalse = nameTrueValueFalse;
		init();

		runUntilFound();
		return range;
	}

	/**
	 * Any exception in the scan, such as a substring past the end of truncated markup, is logged
	 * and ends the loop. range keeps whatever was set before, which is null if nothing matched.
	 */
	private void runUntilFound() {
		try {
			while (go) {
				findNext();

			}
		} catch (Exception e) {
			LogHandler.error(e);
		}

	}

	/**
	 * Seeds the sibling counter for depth 0 and resolves the content type. steps must be assigned
	 * before this runs.
	 */
	private void init() {
		levelInts.add(-1);
		contentType = Global.appSpecific.getNodeTypeFromString(steps.getContentStep().getFirst());
	}

	/**
	 * Counts a node only while startReached holds and its type name equals the content step's
	 * type. With a step of comment and 1, the first comment moves contentCounter from -1 to 0 and
	 * the second moves it to 1, so the second comment sets range and returns true.
	 */
	private boolean handleContent(boolean startReached, XmlUtilsCommon.NODE_TYPE type, int begin, int end) {
		if (startReached) {
			if (steps.getContentStep().getFirst() != null
					&& steps.getContentStep().getFirst().equals(Global.appSpecific.getNodeTypeString(type))) {
				contentCounter++;
				if (contentCounter == steps.getContentStep().getSecond()) {
					range = getCorrectRangeForType(type, begin, end);
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Trims the markup around the node. A comment with begin 10 on its first '-' and end 22 just
	 * past '-->' gives 12 to 19. Text is returned unchanged, and any other type gives null.
	 */
	private Pair<Integer, Integer> getCorrectRangeForType(XmlUtilsCommon.NODE_TYPE type, int begin, int end) {
		if (type == XmlUtilsCommon.NODE_TYPE.CDATA) {
			// begin points to !, skip it and [CDATA[
			return new Pair<Integer, Integer>(begin + 1 + CDATA_START.length(), end - CDATA_END.length());
		} else if (type == XmlUtilsCommon.NODE_TYPE.COMMENT) {
			// begin points to the leading --
			return new Pair<Integer, Integer>(begin + COMMENT_START.length(), end - COMMENT_END.length());
		} else if (type == XmlUtilsCommon.NODE_TYPE.TEXT) {
			return new Pair<Integer, Integer>(begin, end);
		} else if (type == XmlUtilsCommon.NODE_TYPE.PI) {
			// begin points to ?
			return new Pair<Integer, Integer>(begin + 1, end);
		}
		return null;
	}

	/**
	 * Consumes one token per call. Outside a tag that is a text run. At a tag it is the name, a
	 * close tag, a comment, CDATA, a declaration or a PI. Later calls then take one attribute or
	 * the end of the start tag. Results are left only in the fields.
	 */
	private void findNext() {
		if (pos >= text.length()) {
			go = false;
			return;
		}
		if (!isInElementDec) {
			// The text run reaches from pos up to the next '<'.
			int end = text.indexOf("<", pos);
			boolean startReached = startReached();
			// content inside element
			if (steps.pointsToContent()) {
				if (contentType == XmlUtilsCommon.NODE_TYPE.TEXT) {
					boolean found = handleContent(startReached, contentType, pos, end);
					if (found) {
						go = false;
						return;
					}
				}
			} else {
				// startReached holds here only at the depth of the last path step with all
				// counters matching. The first such text run ends a value lookup.
				if (selectOnlyPartOfElement && startReached) {
					if (!nameTrueValueFalse) {
						range = new Pair<Integer, Integer>(pos, end);
						go = false;
						return;
					}
				}
			}
			// pos points to the content start, end to next <
			pos = end;
			// Skips the '<', so the name phase starts on the first character after it.
			pos++;
			isInElementDec = true;
			isInElementName = true;
		}
		if (isInElementName) {
			// inside name
			String first = text.substring(pos, pos + 1);
			if (first.equals("/")) { // </root>
				int end = text.indexOf(">", pos);
				String test = text.substring(pos + 1, end);
				// pos moves past the '>' first, so when closeElement matches the target, the range
				// ends after the end tag.
				pos = end + 1;
				closeElement(false);
				return;
			} else if (first.equals("!")) {
				// Checked before the comment or CDATA is counted, so only nodes read while
				// startReached holds can match.
				boolean startReached = startReached();
				// comment? cdata?
				String commentString = text.substring(pos + 1, pos + 1 + COMMENT_START.length());

				if (commentString.equals(COMMENT_START)) {
					// comment
					int end = text.indexOf(COMMENT_END, pos) + COMMENT_END.length();
					String comment = text.substring(pos + 1, end);
					if (comment.equals("--Neu-->")) {
						comment += "";
					}
					// pos + 1 is the first '-' of the leading '--', which getCorrectRangeForType
					// expects as begin.
					boolean found = handleContent(startReached, XmlUtilsCommon.NODE_TYPE.COMMENT, pos + 1, end);
					if (found) {
						go = false;
						return;
					}
					// to comment end
					isInElementDec = false; // expect no attribute
											// following
					isInElementName = false; // expect no name following
					pos = end;
					return;
				} else {
					// Compares the seven characters after '!' with CDATA_START.
					String cdataString = text.substring(pos + 1, pos + 1 + CDATA_START.length());
					if (cdataString.equals(CDATA_START)) {
						// cdata
						int end = text.indexOf(CDATA_END, pos) + CDATA_END.length();
						String cdata = text.substring(pos, end);
						boolean found = handleContent(startReached, XmlUtilsCommon.NODE_TYPE.CDATA, pos, end);
						if (found) {
							go = false;
							return;
						}
						isInElementDec = false; // expect no attribute
												// following
						isInElementName = false; // expect no name following
						pos = end;
						return;
						// header case (<!name ..)
					} else {
						// Any other '<!' construct, such as a document type declaration, is
						// skipped whole. getClosing also steps over nested '<...>' declarations
						// inside it.
						int end = getClosing(pos);
						if (end != -1) {
							isInElementDec = false;
							isInElementName = false;
							pos = end;
							return;
						}
					}
				}
			}
			// A PI other than the XML declaration is counted and pos moves to its '?>'. The code
			// then falls into the element block below, where the name read at '?>' is '?'. That
			// name starts with '?', so it is only skipped and the '>' is consumed there.
			if (first.equals("?")) { // PI
				int end = nearestDelim(">/ ", pos);
				String piName = text.substring(pos, end);
				if (!piName.equals("?xml")) {
					boolean startReached = startReached();
					// The search starts on the last character of the target name, so a '?>' right
					// after the name is still found.
					end = text.indexOf("?>", pos + piName.length() - 1);
					String property = text.substring(pos + 1, end);
					boolean found = handleContent(startReached, XmlUtilsCommon.NODE_TYPE.PI, pos, end);
					if (found) {
						go = false;
						return;
					}
					isInElementDec = false;
					isInElementName = false;
					pos = end;
				}
			}

			// normal element
			int end = nearestDelim(">/ ", pos);
			String ch = text.substring(end, end + 1);
			currName = text.substring(pos, end);
			if (currName.startsWith("?")) {
				// xml dec: ignore currName for further processing
				// but go over anyways

			} else {
				// Called while pos is on the name's first character, because startNewElement
				// stores pos - 1 as the target's '<'.
				startNewElement(currName);

				if (selectOnlyPartOfElement && startReached()) {
					// A name lookup without a content step returns just the tag name.
					if (steps.getContentStep().getFirst() == null && nameTrueValueFalse) {
						range = new Pair<Integer, Integer>(pos, end);
						go = false;
						return;
					}
				}

				// pos now sits on the delimiter after the name; the '/' branch and closeElement
				// rely on this.
				pos += currName.length();
			}
			// '>' ends the start tag. '/' ends an empty element and closes it at once. A space
			// leads into the attribute phase, with isInElementDec still true.
			if (ch.equals(">")) {
				end++;
				isInElementDec = false; // expect no attribute following
				isInElementName = false; // expect no name following
			} else if (ch.equals("/")) {
				end = text.indexOf(">", end);
				end++;
				closeElement(true);
			} else if (ch.equals(" ")) {
				end++;
				isInElementName = false; // expect no name following
			}
			pos = end;
			return;
		}
		if (isInElementDec) {
			// attribute xxx
			while (text.substring(pos, pos + 1).equals(" ")) {
				pos++;
			}
			// The nearest of '=', '/' and '>' tells whether another attribute follows or the tag
			// ends.
			int delim = nearestDelim("=/>", pos);
			String ch = text.substring(delim, delim + 1);
			if (ch.equals("=")) {
				// attribute
				int end = text.indexOf("=", pos);
				String attrName = text.substring(pos, end);
				// The value is taken between the next two double-quote characters after the '='.
				int valueStart = text.indexOf("\"", end) + 1;
				int valueEnd = text.indexOf("\"", valueStart);
				String attrValue = text.substring(valueStart, valueEnd);
				// An attribute matches only while startReached holds. For an attribute named id at
				// offset 20, the name range is 20 to 22, where its '=' sits.
				if (startReached()) {
					if (attribute != null) {
						if (attrName.equals(attribute.getName())) {
							if (nameTrueValueFalse) {
								range = new Pair<Integer, Integer>(pos, end);
								go = false;
							} else {
								range = new Pair<Integer, Integer>(valueStart, valueEnd);
								go = false;
							}
							return;
						}
					}
				}
				// Resumes just after the closing quote.
				pos = valueEnd + 1;
			} else if (ch.equals(">")) {
				pos = delim + 1;
				isInElementDec = false;
				isInElementName = false;
			} else if (ch.equals("/")) {
				// For '/>', pos moves past the '>' before closeElement, so a matching target ends
				// right after '/>'.
				pos = text.indexOf(">", delim);
				pos++;
				closeElement(false);
			}
			return;
		}

	}

	/**
	 * Returns the offset just past the '>' that closes the construct starting at pos, where the
	 * '<' is already behind. Nested '<' and '>' pairs are counted and anything inside double
	 * quotes is ignored. In '!DOCTYPE r [<!ELEMENT r ANY>]>', the inner '<' raises the depth to 1,
	 * its '>' brings it back to 0, and the final '>' ends the scan. Returns -1 if the text ends
	 * first.
	 */
	private int getClosing(int pos) {
		int currLevel = 0;
		char c;
		boolean inAttributeText = false;
		while (pos < text.length()) {
			c = text.charAt(pos);
			if (inAttributeText) {
				if (c == '\"') {
					inAttributeText = false;
				}
			} else {
				if (c == '\"') {
					inAttributeText = true;
				} else if (c == '>') {
					if (currLevel == 0) {
						return pos + 1;
					} else {
						currLevel--;
					}
				} else if (c == '<') {
					currLevel++;
				}
			}
			pos++;
		}
		return -1;
	}

	/**
	 * Enters one depth and, when the name equals the path step at that depth, advances that
	 * depth's sibling counter. With steps root,0 and item,1, the second item under root sets
	 * levelInts[1] to 1. startReached then becomes true, and the item's '<' is stored as startPos.
	 */
	private void startNewElement(String name) {
		currLevel++;
		if (currLevel < steps.size() && steps.get(currLevel).getFirst().equals(name)) {
			levelInts.set(currLevel, levelInts.get(currLevel) + 1);
			if (startReached()) {
				closeLevel = currLevel;
				startPos = pos - 1; // -1 for <
			}
		}
		// prepare next depth level
		levelInts.add(-1);
	}

	/**
	 * True only when the current depth is the last path step's depth and every level's counter
	 * equals the index in its step.
	 */
	private boolean startReached() {
		int level = currLevel;
		if (steps.size() - 1 != currLevel) {
			return false;
		}
		for (int i = level; i >= 0; i--) {
			if (!steps.get(i).getSecond().equals(levelInts.get(i))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Closing the element at closeLevel ends the scan in every mode, unless an earlier match
	 * already stopped the loop. range then spans from the stored '<' to pos.
	 */
	private void closeElement(boolean isEmptyElement) {
		isInElementDec = false; // expect no attribute following
		isInElementName = false; // expect no name following
		levelInts.remove(levelInts.size() - 1);

		if (closeLevel == currLevel) {
			go = false;
			if (isEmptyElement) {
				// pos is on the '/' of '/>' here, so adding 2 puts the end just past '>'.
				pos += 2; // /> is 2 chars
			}
			range = new Pair<Integer, Integer>(startPos, pos);
		}

		currLevel--;
		// Closing the root ends the scan.
		if (currLevel == -1) {
			go = false;
		}
	}

	/**
	 * Returns the smallest index at or after pos of any single character in delims, or -1 if none
	 * occurs. With delims '>/ ' on 'a b/>' from 0, the indices are 4, 3 and 1, so it returns 1.
	 */
	private int nearestDelim(String delims, int pos) {
		int min = -1;
		for (int i = 0; i < delims.length(); i++) {
			String ch = delims.substring(i, i + 1);
			int found = text.indexOf(ch, pos);
			if (found != -1) {
				if (min == -1) {
					min = found;
				} else {
					if (found < min) {
						min = found;
					}
				}
			}
		}
		return min;
	}
}
