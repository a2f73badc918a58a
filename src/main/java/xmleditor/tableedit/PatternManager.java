/*
 * Keeps the in-memory group tree in step with the patterns directory, where directories are groups
 * and files are patterns. readPatterns fills the static root group from disk. Each save, delete,
 * add or move updates both the tree and the matching files, and getGroupPath derives the paths
 * from a group's ancestor titles. Titles pass through Utils.replaceForFilename before they become
 * file or directory names.
 */
package xmleditor.tableedit;

import com.obtavio.misc.FileIOUtils;

import java.io.File;
import java.io.IOException;

import xml.LogHandler;

import xmleditor.lang.L;
import xmleditor.misc.App;
import xmleditor.misc.Utils;

public class PatternManager {

	/**
	 * Shared root of the tree; it maps to the patterns directory itself, and its title never
	 * appears in a path.
	 */
	private static PatternGroup rootGroup = new PatternGroup(L.get("TABLE_DEFINITIONS"), null);

	public static String PATTERN_FILE_ENDING_NEW = ".xml";

	public static void readPatterns() {
		addItems(rootGroup, App.getPatternsDir());
	}

	/**
	 * Recurses depth-first: each directory becomes a subgroup that is filled before the next entry
	 * is handled. Each file becomes a pattern whose content readData reads later. A missing or
	 * unreadable directory makes listFiles return null and adds nothing.
	 */
	public static void addItems(PatternGroup group, File path) {
		File[] files = path.listFiles();
		if(files==null) {
			return;
		}
		for(int i=0; i<files.length; i++) {
			if(files[i].isDirectory()) {
				group.subgroups.add(new PatternGroup(files[i].getName(), group));
				addItems(group.subgroups.get(group.subgroups.size()-1), files[i]);
			} else if(files[i].isFile()) {
				group.patterns.add(new PatternFlexible(files[i]));
			}
		}
	}

	public static void savePattern(PatternGroup group, PatternFlexible pattern) {
		// Save in file system
		String path = getGroupPath(group);
		File f = new File(path);
		f.mkdirs();
		// The pattern is added to the group before writing, so it stays listed even if the write
		// fails and only logs the error.
		group.patterns.add(pattern);
		String filename = getPreparedTitle(pattern.title);
		try {
			FileIOUtils.writeToFile(pattern.getAsXml(), new File(path + filename + PATTERN_FILE_ENDING_NEW), "UTF-8", false);
		} catch (IOException ex) {
			LogHandler.error(ex);
		}
	}

	/**
	 * For group B under A under the root, this gives the patterns directory followed by "/A/B/".
	 * equals is identity here because PatternGroup does not override it.
	 */
	private static String getGroupPath(PatternGroup group) {
		String path = App.getPatternsDir().getPath() + "/";
		for(int i=0; i<group.parents.size(); i++) {
			if(!group.parents.get(i).equals(rootGroup)) {
				path += group.parents.get(i).title + "/";
			}
		}
		if(!group.equals(rootGroup)) {
			path += group.title + "/";
		}
		return path;
	}

	private static String getPreparedTitle(String title) {
		return Utils.replaceForFilename(title);
	}

	/**
	 * Deletes every file form a pattern may exist in. A missing file only makes delete return
	 * false, which is ignored.
	 */
	public static void deletePattern(PatternGroup group, PatternFlexible pattern) {
		group.patterns.remove(pattern);
		String path = getGroupPath(group);
		File f = new File(path + getPreparedTitle(pattern.title) + ".pattern");
		f.delete();
		File f2 = new File(path + getPreparedTitle(pattern.title) + ".tabledef");
		f2.delete();
		File f3 = new File(path + getPreparedTitle(pattern.title) + PATTERN_FILE_ENDING_NEW);
		f3.delete();
	}

	/**
	 * Only the first pattern whose title is exactly equal is deleted.
	 */
	public static void deletePattern(PatternGroup group, String title) {
		for(int i=0; i<group.patterns.size(); i++) {
			if(group.patterns.get(i).title.equals(title)) {
				deletePattern(group, group.patterns.get(i));
				break;
			}
		}
	}

	/**
	 * The parent is the last entry of the parents list, so this must not be called on the root
	 * group, whose list is empty. File.delete removes a directory only if it is empty.
	 */
	public static void deleteGroup(PatternGroup group) {
		PatternGroup parent = group.parents.get(group.parents.size() -1);
		parent.subgroups.remove(group);
		String path = getGroupPath(group);
		File f = new File(path);
		f.delete();
	}

	public static PatternGroup addGroup(PatternGroup parent, String title) {
		// The title is made filename-safe before the group is created, so the group title matches
		// its directory name.
		PatternGroup newGroup = new PatternGroup(getPreparedTitle(title), parent);
		parent.subgroups.add(newGroup);
		String path = getGroupPath(newGroup);
		File f = new File(path);
		f.mkdirs();
		return newGroup;
	}

	public static PatternGroup getRootGroup() {
		return rootGroup;
	}

	/**
	 * Updates both lists first, then renames whichever of the three file forms exist; renameTo
	 * failures are ignored.
	 */
	public static void movePattern(PatternFlexible pattern, PatternGroup oldGroup, PatternGroup newGroup) {
		oldGroup.patterns.remove(pattern);
		newGroup.patterns.add(pattern);
		String pathOld = getGroupPath(oldGroup);
		String pathNew = getGroupPath(newGroup);
		File f = new File(pathOld + getPreparedTitle(pattern.title) + ".pattern");
		File f2 = new File(pathNew + getPreparedTitle(pattern.title) + ".pattern");
		f.renameTo(f2);
		File f3 = new File(pathOld + getPreparedTitle(pattern.title) + PATTERN_FILE_ENDING_NEW);
		File f4 = new File(pathNew + getPreparedTitle(pattern.title) + PATTERN_FILE_ENDING_NEW);
		f3.renameTo(f4);
		File f5 = new File(pathOld + getPreparedTitle(pattern.title) + ".tabledef");
		File f6 = new File(pathNew + getPreparedTitle(pattern.title) + ".tabledef");
		f5.renameTo(f6);
	}

	/**
	 * Checks only the patterns directly in this group, not those in its subgroups.
	 */
	public static boolean patternExists(PatternGroup group, String patternTitle) {
		for(int i=0; i<group.patterns.size(); i++) {
			if(group.patterns.get(i).title.equals(patternTitle)) {
				return true;
			}
		}
		return false;
	}

}
