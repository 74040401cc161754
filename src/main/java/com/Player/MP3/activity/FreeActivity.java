/*
 * Lets the user pick a lyrics file for one track by walking folders down from the external storage
 * root. showFolder is the single path that changes the shown folder: it records currentDir, shows
 * the path, refills the shared files list through LrcFileFilter, sorts it with FileNameComparator
 * and tells the adapter. A tap on a folder calls it one level deeper, back calls it with the
 * parent until the root is reached, and a tap on a file saves that file's path for the track and
 * closes the screen.
 */
package com.Player.MP3.activity;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.Player.MP3.activity.base.BaseActivity;
import com.Player.MP3.bean.Track;
import com.Player.MP3.service.MusicPlayService;
import com.Player.MP3.util.Preferences;
import com.mp3.music.player1.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Browses external storage for .lrc files: a folder opens, back goes up (and leaves at the root),
 * a file becomes the lyrics of the "music" track the screen was opened for.
 */
public class FreeActivity extends BaseActivity implements OnItemClickListener {

	/** The shown folder's readable folders and .lrc files, by name. */
	List files = new ArrayList();

	private Track track;
	private File rootDir;
	private File currentDir;
	private TextView pathView;
	private LrcBrowserAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_free);
		// The track must come with the intent under "music"; picking a file reads its id, so a
		// missing extra fails only at that point.
		track = (Track) getIntent().getSerializableExtra("music");
		pathView = (TextView) findViewById(R.id.free_path);
		adapter = new LrcBrowserAdapter(this);
		ListView listView = (ListView) findViewById(R.id.free_list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		rootDir = Environment.getExternalStorageDirectory();
		showFolder(rootDir);
	}

	private void showFolder(File dir) {
		currentDir = dir;
		pathView.setText(dir.getPath());
		files.clear();
		// listFiles returns null when the folder cannot be read, so the list stays empty rather
		// than keeping the previous folder's entries.
		File[] found = dir.listFiles(new LrcFileFilter(this));
		if (found != null) {
			files.addAll(Arrays.asList(found));
			Collections.sort(files, new FileNameComparator(this));
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		File file = adapter.getFile(position);
		if (file.isDirectory()) {
			showFolder(file);
		} else {
			// The path is stored under the track's id, and ACTION_LRC_CHANGED goes to the service
			// after the store, before the screen closes.
			new Preferences(this).setLrcPath(track.getTrackId(), file.getPath());
			MusicPlayService.sendAction(this, MusicPlayService.ACTION_LRC_CHANGED);
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		// File.equals compares paths, so climbing parents stops at the same path the browse
		// started from, and back there leaves the screen.
		if (currentDir.equals(rootDir)) {
			super.onBackPressed();
		} else {
			showFolder(currentDir.getParentFile());
		}
	}
}
