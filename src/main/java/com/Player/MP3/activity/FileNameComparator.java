/*
 * Orders File objects by name with case-sensitive String.compareTo, so "B.lrc" sorts before
 * "a.lrc"; non-File arguments throw ClassCastException.
 */
package com.Player.MP3.activity;

import java.io.File;
import java.util.Comparator;

/**
 * 按文件名排序的比较器
 *
 */
final class FileNameComparator implements Comparator {

	final FreeActivity activity;

	FileNameComparator(FreeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final int compare(Object obj, Object obj1) {
		File file = (File) obj;
		File file1 = (File) obj1;
		return file.getName().compareTo(file1.getName());
	}
}
