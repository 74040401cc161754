/*
 * Music-scan screen. onResult mirrors MediaScanService's state in a path label, a progress view
 * and a start/stop button. It is called by the service as a registered listener and once by
 * onCreate with the current state. Going by the strings shown, states 0 to 4 are idle, scanning,
 * parsing with a percent, writing to the database, and finished. The button starts a scan when
 * idle, leaves when finished and stops a scan otherwise. Back during a scan opens a dialog instead
 * of closing, and the listener is removed in onDestroy.
 */
package com.Player.MP3.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.Player.MP3.activity.base.BaseActivity;
import com.Player.MP3.dialog.DeleteMusicDialog;
import com.Player.MP3.model.scan.MusicScanProgressView;
import com.Player.MP3.service.MediaScanService;
import com.Player.MP3.service.ScanResultListener;
import com.Player.MP3.util.Preferences;
import com.ijoysoft.ad.AdManager;
import com.mp3.music.player1.R;

import java.util.Random;

public class ScanActivity extends BaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, ScanResultListener {

	private Preferences preferences;

	private CheckBox scanCheckBox;
	private TextView pathView;
	private TextView startStopButton;
	private MusicScanProgressView progressView;
	ProgressBar progressBar;

	/**
	 * Last percentage parsed from a state-2 result.
	 */
	int scanProgress;

	/**
	 * One runnable instance, shared by every thread started in state 2.
	 */
	private Runnable progressUpdate = new ScanProgressRunnable(this);

	@Override
	public final void onResult(int state, Object data) {
		switch (state) {
		case 0:
			this.progressView.resetAnimation();
			this.progressBar.setVisibility(View.INVISIBLE);
			// Idle: the label is cleared and the button reads start again.
			this.pathView.setText("");
			this.startStopButton.setText(R.string.scan_start);
			break;
		case 1:
			this.progressView.startAnimation();
			this.progressBar.setVisibility(View.INVISIBLE);
			if (data != null) {
				this.pathView.setText(data.toString());
			}
			this.startStopButton.setText(R.string.scan_stop);
			break;
		case 2:
			this.progressView.stopAnimation();
			this.progressBar.setVisibility(View.VISIBLE);
			if (data != null) {
				this.pathView.setText(getString(R.string.parse_file) + data.toString() + "%");
				// data must be an integer string here, or parseInt throws. Every such update
				// starts a new thread running the same progressUpdate runnable.
				scanProgress = Integer.parseInt(data.toString());
				new Thread(this.progressUpdate).start();
			} else {
				this.pathView.setText("");
			}
			// The bar is shown in state 2 whether or not data came with the result.
			this.progressBar.setVisibility(View.VISIBLE);
			break;
		case 3:
			this.progressView.stopAnimation();
			this.progressBar.setVisibility(View.INVISIBLE);
			this.pathView.setText(R.string.write_to_database);
			this.startStopButton.setText(R.string.scan_stop);
			break;
		case 4:
			this.progressView.stopAnimation();
			this.progressBar.setVisibility(View.INVISIBLE);
			if (data != null) {
				// The finished message is formatted with the data's text; with null data the label
				// is cleared.
				this.pathView
						.setText(getString(R.string.scan_result, data.toString()));
			} else {
				this.pathView.setText("");
			}
			this.startStopButton.setText(R.string.scan_end);
			break;

		}
	}

	/**
	 * Stops the service before finishing, so no scan is left running after this screen closes.
	 */
	public final void stopScanAndExit() {
		MediaScanService.stop(getApplicationContext());
		finish();
	}

	public void handleBackClicked(View view) {
		onBackPressed();
	}

	public void onBackPressed() {
		if (MediaScanService.isScanning()) {
			// While scanning, back opens DeleteMusicDialog in mode 2 under an empty tag and keeps
			// this screen open.
			DeleteMusicDialog.newInstance(2).show(getSupportFragmentManager(), "");
			return;
		}
		finish();
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The filter choice is saved to preferences as soon as it changes.
		this.preferences.setScanFilterEnabled(isChecked);
	}

	@Override
	public void onClick(View view) {
		// The button's action depends on the service state: 0 starts, 4 leaves through
		// onBackPressed, and any other state stops.
		switch (MediaScanService.getState()) {
		case 0:
			MediaScanService.start(getApplicationContext());
			break;
		case 4:
			onBackPressed();
			break;
		default:
			MediaScanService.stop(getApplicationContext());
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The service is reset only on a fresh start, so a recreated activity keeps showing a scan
		// already running.
		if (savedInstanceState == null) {
			MediaScanService.reset();
		}
		setContentView(R.layout.activity_scan_music);
		this.preferences = new Preferences(getApplicationContext());

		this.pathView = ((TextView) findViewById(R.id.scan_path));
		this.startStopButton = ((TextView) findViewById(R.id.scan_start_stop));
		this.progressView = ((MusicScanProgressView) findViewById(R.id.music_scan_progress));
		this.progressBar = (ProgressBar) findViewById(R.id.scan_progress);
		this.progressBar.setVisibility(View.INVISIBLE);

		this.scanCheckBox = ((CheckBox) findViewById(R.id.scan_checkbox));
		this.scanCheckBox.setChecked(this.preferences.isScanFilterEnabled());
		this.scanCheckBox.setOnCheckedChangeListener(this);

		this.startStopButton.setOnClickListener(this);

		// The listener is registered before the first onResult call, so later state changes reach
		// this screen.
		MediaScanService.addListener(this);

		// With null data, states 2 and 4 clear the path label.
		onResult(MediaScanService.getState(), null);

		Random rand = new Random();
		// Same one-in-three re-arming of the ad flag as on the equalizer screen: the result is 1
		// to 3.
		int randomNum = rand.nextInt((3 - 1) + 1) + 1;

		if (AdManager.getInstance().isAdReady() && HomeActivity.shouldShowAd()) {
			AdManager.getInstance().showAd(this);
			HomeActivity.setShowAd(false);
		} else if (randomNum == 1) {
			HomeActivity.setShowAd(true);
		}
	}

	protected void onDestroy() {
		// The listener is removed before the activity is destroyed, so the service stops calling
		// into it.
		MediaScanService.removeListener(this);
		super.onDestroy();
	}
}
