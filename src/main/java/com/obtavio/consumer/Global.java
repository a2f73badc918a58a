package com.obtavio.consumer;

/**
 * The application specific part, set by the program (or a test) before the library is used.
 */
public class Global {
	public static IAppSpecific appSpecific = null;
}
