/*
 * Helper for finally blocks: an IOException from close is printed and dropped, so it never
 * replaces the block's own exception.
 */
package com.Player.MP3.util;

import java.io.Closeable;
import java.io.IOException;

public final class IoUtils {
	private IoUtils() {
	}

	/**
	 * Closes quietly; null is ignored.
	 */
	public static void close(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
