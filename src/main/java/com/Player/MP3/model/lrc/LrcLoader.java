/*
 * Turns a track's lyric file into time-sorted lines and gives them to an LrcView. load asks
 * findFile for the file, reads it as UTF-8 and runs parse over it. parse reads leading time tags
 * with TIME_TAG and makes one LrcLine per tag. A missing file and a read error both end in
 * setLines with an empty list.
 */
package com.Player.MP3.model.lrc;

import android.content.Context;

import com.Player.MP3.bean.Track;
import com.Player.MP3.util.IoUtils;
import com.Player.MP3.util.Preferences;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads a track's .lrc: the one picked in FreeActivity, else the file with the audio file's name
 * and the .lrc extension beside it.
 */
public final class LrcLoader {

	/** A [mm:ss] or [mm:ss.xx] tag, matched only right after the previous one. */
	private static final Pattern TIME_TAG = Pattern.compile("\\G\\[(\\d+):(\\d{1,2})(?:\\.(\\d{1,3}))?\\]");

	private LrcLoader() {
	}

	/**
	 * Hands the track's lines to the view; no file (or an unreadable one) gives the view no lines.
	 */
	public static void load(Track track, LrcView lrcView) {
		List<LrcLine> lines = new ArrayList<LrcLine>();
		File file = findFile(lrcView.getContext(), track);
		if (file != null) {
			BufferedReader reader = null;
			try {
				reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
				lines = parse(reader);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				IoUtils.close(reader);
			}
		}
		lrcView.setLines(lines);
	}

	static File findFile(Context context, Track track) {
		String picked = new Preferences(context).getLrcPath(track.getTrackId());
		// A stored path whose file has since been deleted falls through to the lookup beside the
		// audio file.
		if (picked != null && new File(picked).exists()) {
			return new File(picked);
		}
		String path = track.getPath();
		// An empty path would become a bare ".lrc" name, so it is ruled out first.
		if (path.length() == 0) {
			return null;
		}
		int dot = path.lastIndexOf('.');
		// The extension is cut only if its dot lies after the last slash: "/music/a.mp3" gives
		// "/music/a.lrc", but "/my.dir/song" gives "/my.dir/song.lrc".
		File file = new File((dot > path.lastIndexOf('/') ? path.substring(0, dot) : path) + ".lrc");
		return file.exists() ? file : null;
	}

	/**
	 * One entry per time tag at the start of a line (several tags share the text); lines without
	 * one, such as [ar:..] metadata, are skipped. Sorted by time, file order kept for equal times.
	 */
	static List<LrcLine> parse(BufferedReader reader) throws IOException {
		List<LrcLine> lines = new ArrayList<LrcLine>();
		String line;
		while ((line = reader.readLine()) != null) {
			line = line.trim();
			// trim keeps a leading byte-order mark, since U+FEFF is above the space character, so
			// it is removed here; otherwise \G could not match at index 0.
			if (line.startsWith("\uFEFF")) {
				line = line.substring(1);
			}
			// \G makes the tags run back to back from the start, so "[00:01] a [00:02]" gives one
			// entry at 1000 with the text "a [00:02]".
			Matcher m = TIME_TAG.matcher(line);
			List<Integer> times = new ArrayList<Integer>();
			int end = 0;
			while (m.find()) {
				// The fraction is right-padded to milliseconds: ".5" becomes 500 and ".05" becomes
				// 50. So [01:02.5] gives (60 + 2) * 1000 + 500 = 62500.
				String fraction = m.group(3) == null ? "000" : (m.group(3) + "00").substring(0, 3);
				times.add((Integer.parseInt(m.group(1)) * 60 + Integer.parseInt(m.group(2))) * 1000
						+ Integer.parseInt(fraction));
				end = m.end();
			}
			String text = line.substring(end).trim();
			for (Integer time : times) {
				lines.add(new LrcLine(time, text));
			}
		}
		Collections.sort(lines, new Comparator<LrcLine>() {
			@Override
			public int compare(LrcLine a, LrcLine b) {
				return Integer.compare(a.time, b.time);
			}
		});
		return lines;
	}
}
