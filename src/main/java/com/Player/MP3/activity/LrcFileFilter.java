/*
 * The extension check lowercases the name first, so "Song.LRC" passes while "song.txt" or an
 * unreadable lyrics file fails; directories pass whatever their name.
 */
package com.Player.MP3.activity;

import java.io.File;
import java.io.FileFilter;

/**
 * 
 * 文件过滤器
 *
 */
final class LrcFileFilter implements FileFilter {

	final FreeActivity activity;

	LrcFileFilter(FreeActivity activity) {
		this.activity = activity;
	}

	/**
	 * 判断文件是否通过过滤器：可读、非隐藏的目录或.lrc文件
	 */
	@Override
	public final boolean accept(File file) {
		return file.exists() && file.canRead() && !file.isHidden()
				&& (file.isDirectory() || file.getName().toLowerCase().endsWith(
						".lrc"));
	}
};
