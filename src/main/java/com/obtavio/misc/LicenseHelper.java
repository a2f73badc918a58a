/*
 * Finds and reads license files in a directory. Each ".license" or ".bin" file is read fully as
 * bytes, turned into a string, decrypted with StringEncryption, and split on "#" into fields. The
 * fields become a LicenseInfo only if the first one matches one of two expected ids, and the first
 * matching file wins. A file's modification time, truncated to the hour, can be read as a
 * calendar, and a private writer stores one line encrypted.
 */
package com.obtavio.misc;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.GregorianCalendar;

import xml.LogHandler;

public class LicenseHelper {

	/**
	 * Searches the application directory for a license file and returns its info.
	 * @param unlimitedText the textual representation of unlimited licenses
	 */
	public static LicenseInfo checkLicense(File applicationDir, String stringExpected1, String stringExpected2,String unlimitedText) {
		// listFiles returns null when the path is not a directory or cannot be read, so that case
		// gives null, the same as no match.
		File[] files = applicationDir.listFiles();
		if (files == null)
			return null;
		for (File f : files) {
			// File order follows listFiles, which is unspecified, so with several matching files
			// the one returned can vary between systems.
			if (f.getName().endsWith(".license") || f.getName().endsWith(".bin")) {
				LicenseInfo found=parseLicense(f,stringExpected1,stringExpected2,unlimitedText);
				if(found!=null)
					return found;
			}
		}
		return null;
	}

	public static GregorianCalendar readFileDate(File licenseDatFile) {
		if (!licenseDatFile.exists())
			return null;
		long modified = licenseDatFile.lastModified();
		GregorianCalendar installDate = new GregorianCalendar();
		installDate.setTimeInMillis(modified);
		// Clears minutes and seconds but keeps milliseconds; a file modified at 14:37:52.250
		// yields 14:00:00.250.
		installDate.set(GregorianCalendar.MINUTE,0);
		installDate.set(GregorianCalendar.SECOND,0);
		return installDate;
	}
	
	private static void writeLineFileEncoded(File file,String line) {
		char[] encrypted=StringEncryption.encryptString(line);
		try {
			// FileWriter uses the platform default charset and replaces any existing content.
			BufferedWriter bw=new BufferedWriter(new FileWriter(file));
			bw.write(encrypted);
			bw.close();
		} catch (IOException e) {
			LogHandler.error(e);
		}
	}

	private static LicenseInfo parseLicense(File file,String stringExpected1,String stringExpected2,String unlimitedText) {
		String line=readFileEncoded(file);
		// Format: id#name1<br>name2<br>name3#licenseDate#licenseCount
		String[] splitted=line.split("#");
		// An id matching either expected string is accepted; a null expected string never matches.
		boolean ok=false;
		if(stringExpected1!=null && splitted[0].equals(stringExpected1))
			ok=true;
		if(stringExpected2!=null && splitted[0].equals(stringExpected2))
			ok=true;
		if(!ok)
			return null;
		LicenseInfo info=new LicenseInfo();
		if(splitted[1]!=null){
			// Names
			String[] addressParts=splitted[1].split("<br>");
			info.name1=addressParts[0];
			info.name2=addressParts[1];
			info.name3=addressParts[2];
		}
		info.licenseDate=splitted[2];
		info.licenseCount=splitted[3];
		// A stored count of "-1" is replaced by the caller's unlimited text.
		if("-1".equals(info.licenseCount))
			info.licenseCount=unlimitedText;
		return info;
	}

	public static class LicenseInfo {
		public String name1=null;
		public String name2=null;
		public String name3=null;
		public String licenseDate=null;
		public String licenseCount=null;
	}
	
	public static String readFileEncoded(File file){
		String returnValue=readFile(file);
		// Bytes are turned into a string with the platform default charset before decryption.
		return new String(StringEncryption.decryptString(returnValue));
	}
	
	private static String readFile(File file) {
		byte[] bytes = null;
		try {
			bytes = getBytesFromFile(file);
		} catch (IOException e) {
			LogHandler.error(e);
		}
		return new String(bytes);
	}

	private static byte[] getBytesFromFile(File file) throws IOException {
		InputStream is = new FileInputStream(file);
		long length = file.length();
		// Create the byte array to hold the data
		byte[] bytes = new byte[(int) length];
		// Read in the bytes
		int offset = 0;
		int numRead = 0;
		// read may return fewer bytes than requested, so the loop repeats until the array is full
		// or read returns -1 at end of stream.
		while (offset < bytes.length
				&& (numRead = is.read(bytes, offset, bytes.length - offset)) >= 0) {
			offset += numRead;
		}
		// Ensure all the bytes have been read in
		if (offset < bytes.length) {
			throw new IOException("Could not completely read file " + file.getName());
		}
		is.close();
		return bytes;
	}
}
