/*
 * Hands out sequential process-wide IDs starting at 0; synchronized so concurrent callers get
 * distinct values.
 */
package com.evmevex.mindeye.utils;

public class StringUtils {

	private static long id = 0;

	public synchronized static long nextID() {
		return id++;
	}
}
