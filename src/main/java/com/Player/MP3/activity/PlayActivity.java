/*
 * Equalizer screen. onCreate loads the saved presets, reads the equalizer's band level limit and
 * the music-stream volume, then initViews binds five band bars, virtualizer and bass dials, a
 * volume bar, and preset and reverb spinners. Each control gets a small listener object that calls
 * back into this activity. Band bars run from 0 to twice bandLevelRange, so a stored level is
 * shifted by bandLevelRange to get a bar position. The toggle drives setControlsEnabled, which
 * locks or unlocks every control and switches EqualizerManager. Save, rename, edit and help
 * dialogs are also built here.
 */
package com.Player.MP3.activity;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.Player.MP3.adapter.EqPresetAdapter;
import com.Player.MP3.activity.base.ActivityCallback;
import com.Player.MP3.activity.base.BaseActivity;
import com.Player.MP3.bean.EqualizerEffect;
import com.Player.MP3.bean.Track;
import com.Player.MP3.model.db.PresetStore;
import com.Player.MP3.model.equalizer.EqualizerListener;
import com.Player.MP3.model.equalizer.EqualizerManager;
import com.Player.MP3.model.equalizer.RotatView;
import com.Player.MP3.model.equalizer.VerticalSeekBar;
import com.Player.MP3.model.image.ImageManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.ijoysoft.ad.AdManager;
import com.mp3.music.player1.R;

import java.util.Random;

public class PlayActivity extends BaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, ActivityCallback, EqualizerListener {

	/**
	 * Built in onCreate from presetStore's list; the preset spinner shows it and initViews reads
	 * the selected preset's levels from it.
	 */
	EqPresetAdapter presetAdapter;
	ToggleButton equalizerToggle;

	AudioManager audioManager;

	Spinner presetSpinner;
	VerticalSeekBar[] bandSeekBars;
	TextView[] bandLabels;
	private RotatView virtualizerView;
	private RotatView bassView;
	/**
	 * Preset index from the saved settings; onCreate resets it to 0 when it is not below the
	 * adapter count.
	 */
	int selectedPreset;
	private int maxVolume;
	int currentVolume;

	private ImageButton backButton;
	private Button saveButton;
	private Button editButton;
	private Spinner reverbSpinner;
	PresetStore presetStore;
	private int[] bandSeekBarIds = new int[] { R.id.bar1, R.id.bar2, R.id.bar3,
			R.id.bar4, R.id.bar5 };
	private int[] bandLabelIds = new int[] { R.id.effect_tv_des1,
			R.id.effect_tv_des2, R.id.effect_tv_des3, R.id.effect_tv_des4,
			R.id.effect_tv_des5 };
	VerticalSeekBar volumeSeekBar;
	private View enableView;
	/**
	 * Upper limit from the equalizer's band level range. showPreset divides by it, so it must be
	 * set and nonzero before initViews runs.
	 */
	short bandLevelRange = 0;
	/**
	 * Written only by onEnabledChanged, the EqualizerListener callback registered on each band
	 * bar.
	 */
	boolean controlsEnabled = false;
	private ImageView helpView;

	/**
	 * Main-thread handler used to delay the volume sync after a hardware volume key.
	 */
	private Handler handler = new Handler();

	/**
	 * Static entry points that let the helper listener classes reach this activity's private and
	 * Context methods.
	 */
	static void applyPreset(PlayActivity activity, EqualizerEffect preset) {
		activity.showPreset(preset);
	}

	static void showToast(PlayActivity activity, int resId) {
		Toast.makeText(activity, activity.getString(resId), Toast.LENGTH_SHORT).show();
	}

	/**
	 * For example, with a limit of 1500, band1 = -300 sets the bar to 1200 of 3000, and the label
	 * shows 15 * -300 / 1500 = -3. Labels therefore show the level scaled to ±15. Integer division
	 * truncates toward zero, so a level of 50 shows 0.
	 */
	private void showPreset(EqualizerEffect setting) {
		bandSeekBars[0].setProgress(setting.band1 + bandLevelRange);
		bandSeekBars[1].setProgress(setting.band2 + bandLevelRange);
		bandSeekBars[2].setProgress(setting.band3 + bandLevelRange);
		bandSeekBars[3].setProgress(setting.band4 + bandLevelRange);
		bandSeekBars[4].setProgress(setting.band5 + bandLevelRange);
		this.bandLabels[0].setText(String.valueOf((15 * setting.band1 / bandLevelRange)));
		this.bandLabels[1].setText(String.valueOf((15 * setting.band2 / bandLevelRange)));
		this.bandLabels[2].setText(String.valueOf((15 * setting.band3 / bandLevelRange)));
		this.bandLabels[3].setText(String.valueOf((15 * setting.band4 / bandLevelRange)));
		this.bandLabels[4].setText(String.valueOf((15 * setting.band5 / bandLevelRange)));

	}

	/**
	 * When enabled, the enableView overlay is set to GONE; when disabled, it is made visible over
	 * the controls. The same i first holds the visibility and is then reused as the loop index.
	 */
	private void setControlsEnabled(boolean enabled) {
		int i;
		View view = this.enableView;
		if (enabled) {
			i = View.GONE;
		} else {
			i = View.VISIBLE;
		}
		view.setVisibility(i);
		for (i = 0; i < this.bandSeekBars.length; i++) {
			this.bandSeekBars[i].setEnabled(enabled);
		}
		this.virtualizerView.setEnabled(enabled);
		this.bassView.setEnabled(enabled);
		this.presetSpinner.setEnabled(enabled);
		this.editButton.setEnabled(enabled);
		this.saveButton.setEnabled(enabled);
		this.volumeSeekBar.setEnabled(enabled);
		this.reverbSpinner.setEnabled(enabled);
		EqualizerManager.getInstance().setEnabled(enabled);
	}

	private void initViews() {
		backButton = (ImageButton) findViewById(R.id.equize_btn_back);
		backButton.setOnClickListener(this);
		equalizerToggle = (ToggleButton) findViewById(R.id.equize_toggle);
		// The toggle's state is set before its listener is attached, so setup does not trigger
		// onCheckedChanged.
		equalizerToggle.setChecked(EqualizerManager.getInstance().settings.isEnabled());
		equalizerToggle.setOnCheckedChangeListener(this);
		saveButton = (Button) findViewById(R.id.equze_btn_save);
		saveButton.setOnClickListener(this);
		editButton = (Button) findViewById(R.id.equze_btn_edit);
		editButton.setOnClickListener(this);

		bandLabels = new TextView[bandLabelIds.length];
		for (int i = 0; i < this.bandLabelIds.length; i++) {
			this.bandLabels[i] = (TextView) findViewById(this.bandLabelIds[i]);
		}

		presetSpinner = (Spinner) findViewById(R.id.equize_sp_effect);
		presetSpinner.setPrompt(getString(R.string.equize_effect_msg));
		presetSpinner.setAdapter(this.presetAdapter);
		// The second argument 0 marks this as the preset spinner; the reverb spinner below uses 1.
		presetSpinner.setOnItemSelectedListener(new EqualizerSpinnerListener(
				this, 0));
		// The index is already clamped in onCreate to fit presetAdapter.
		presetSpinner.setSelection(selectedPreset);

		this.bandSeekBars = new VerticalSeekBar[5];
		for (int i = 0; i < this.bandSeekBars.length; i++) {
			bandSeekBars[i] = (VerticalSeekBar) findViewById(bandSeekBarIds[i]);
			// A max of 2 * range puts a level of 0 at the middle of the bar.
			bandSeekBars[i].setMax(bandLevelRange * 2);
			bandSeekBars[i]
					.setOnSeekBarChangeListener(new EqualizerBandSeekListener(
							this, i));
			bandSeekBars[i].setEqualizerListener(this);
		}
		// This relies on bandLevelRange already being set, because showPreset uses it as both
		// offset and divisor.
		showPreset(presetAdapter.getPreset(selectedPreset));

		this.virtualizerView = (RotatView) findViewById(R.id.equize_rv_virtual);
		// Stored strength is divided by 1000 for the dial, so 500 becomes 0.5. Listener type 1
		// marks the virtualizer and 0 marks bass.
		this.virtualizerView.setValue(EqualizerManager.getInstance().settings.getVirtualizerStrength() / 1000.0d);
		this.virtualizerView.setOnValueChangeListener(new BandGainListener(this, 1));

		this.volumeSeekBar = (VerticalSeekBar) findViewById(R.id.bar_volum);
		// The volume bar works in music-stream volume steps read in onCreate.
		this.volumeSeekBar.setMax(this.maxVolume);
		this.volumeSeekBar.setProgress(this.currentVolume);
		this.volumeSeekBar
				.setOnSeekBarChangeListener(new EqualizerBandSeekListener(this,
						10));

		this.bassView = (RotatView) findViewById(R.id.equize_rv_bass);
		this.bassView.setValue(EqualizerManager.getInstance().settings.getBassStrength() / 1000.0d);
		this.bassView.setOnValueChangeListener(new BandGainListener(this, 0));

		this.reverbSpinner = (Spinner) findViewById(R.id.equize_sp_reverb);
		// The saved reverb is applied before the spinner's listener and selection are set.
		EqualizerManager.getInstance().applyReverb(EqualizerManager.getInstance().settings.getReverbIndex());
		this.reverbSpinner
				.setOnItemSelectedListener(new EqualizerSpinnerListener(this, 1));
		this.reverbSpinner.setSelection(EqualizerManager.getInstance().settings.getReverbIndex());

		this.enableView = findViewById(R.id.equize_enable_view);
		this.helpView = (ImageView) findViewById(R.id.equize_help);
		this.helpView.setOnClickListener(this);

		// This runs last because it touches every control found above; calling it earlier would
		// reach fields that are still null.
		setControlsEnabled(EqualizerManager.getInstance().settings.isEnabled());
	}

	/**
	 * The text box is prefilled with the preset's current name. On OK, PresetRenameListener
	 * receives both the box and the preset.
	 */
	protected final void showRenameDialog(EqualizerEffect preset) {
		EditText nameText = new EditText(this);
		nameText.setText(preset.name);
		new Builder(this).setTitle(getString(R.string.equize_edit_rename))
				.setCancelable(true).setView(nameText)
				.setPositiveButton(getString(R.string.ok),
						new PresetRenameListener(this, nameText, preset))
				.setNegativeButton(getString(R.string.cancel),
						new DialogStayOpenListener(this)).create().show();
	}

	/**
	 * The rename row gets a PresetApplyListener, and the delete row a PresetDeleteListener. Both
	 * are given the dialog and the preset.
	 */
	protected final void showEditDialog(EqualizerEffect preset,
			boolean showDelete) {
		View dialogView = LayoutInflater.from(this).inflate(
				R.layout.equalizer_edit_view, null);

		AlertDialog dialog = new Builder(this).setTitle(getString(R.string.equize_edit))
				.setCancelable(true).setView(dialogView).create();

		dialogView.findViewById(R.id.equize_edit_rename).setOnClickListener(
				new PresetApplyListener(this, dialog, preset));

		if (showDelete) {
			dialogView.findViewById(R.id.equize_edit_delete)
					.setOnClickListener(
							new PresetDeleteListener(this, dialog, preset));
		} else {
			// Without delete, the delete row is removed entirely, while the divider is only made
			// invisible and so keeps its space.
			dialogView.findViewById(R.id.equize_edit_delete).setVisibility(
					View.GONE);
			dialogView.findViewById(R.id.equize_edit_divider).setVisibility(
					View.INVISIBLE);
		}
		dialog.show();
	}

	@Override
	public final void onTrackChanged(Track track) {
		// The decor view can be null, so the skin background is only applied when it exists.
		View view = getWindow().getDecorView();
		if (view != null) {
			ImageManager.getInstance().setSkinBackground(track.getAlbumId(), view);
		}
	}

	@Override
	public final void onEnabledChanged(boolean enabled) {
		controlsEnabled = enabled;
	}

	/**
	 * Returns false; this screen applies the track's skin background itself in onTrackChanged.
	 */
	@Override
	protected final boolean useSkinBackground() {
		return false;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		setControlsEnabled(isChecked);
	}

	@Override
	public void onClick(View view) {
		AlertDialog dialog;
		switch (view.getId()) {
		case R.id.equze_btn_save:
			// A blank name box; on OK, SavePresetListener reads the text from it.
			final EditText nameText = new EditText(this);
			new Builder(this).setTitle(getString(R.string.equize_save))
					.setCancelable(true).setView(nameText)
					.setPositiveButton(getString(R.string.ok),
							new SavePresetListener(this, nameText))
					.setNegativeButton(getString(R.string.cancel),
							new DialogShownListener(this)).create().show();
			break;
		case R.id.equize_btn_back:
			onBackPressed();
			break;
		case R.id.equize_help:
			new Builder(this, AlertDialog.THEME_HOLO_LIGHT)
					.setTitle(getString(R.string.help))
					.setCancelable(true)
					.setMessage(getString(R.string.equize_failed_tip))
					.setPositiveButton(getString(R.string.ok),
							new DismissClickListener(this)).create().show();
			break;
		case R.id.equze_btn_edit:
			// A new adapter is built from presetStore on each tap, so presets saved since onCreate
			// appear in the list.
			ListView listView = new ListView(this);
			dialog = new Builder(this).setTitle(getString(R.string.equize_edit))
					.setCancelable(true).setView(listView).create();
			// Lists every preset, the 22 built-in ones first; only the user's own (22 and up) may be deleted.
			EqPresetAdapter adapter = new EqPresetAdapter(this, presetStore.getPresets());
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new PresetPickListener(this,
					dialog, adapter));
			dialog.show();
			break;
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_equalizer);
		Random rand = new Random();
		// nextInt(3) gives 0 to 2, so randomNum is 1 to 3. When no ad is shown, the show flag is
		// re-armed one time in three.
		int randomNum = rand.nextInt((3 - 1) + 1) + 1;
		if (AdManager.getInstance().isAdReady() && HomeActivity.shouldShowAd()) {
			AdManager.getInstance().showAd(this);
			HomeActivity.setShowAd(false);
		} else if (randomNum == 1) {
			HomeActivity.setShowAd(true);
		}
		// This runs before the try block, so the background is set even if equalizer setup throws.
		onTrackChanged(app.player.getStatus().getCurrentMusic());
		// Any exception here is only printed. initViews may then not have run, leaving the view
		// fields null.
		try {
			this.presetStore = new PresetStore(getApplicationContext());

			this.presetAdapter = new EqPresetAdapter(this, presetStore.getPresets());
			this.selectedPreset = EqualizerManager.getInstance().settings.getPresetIndex();
			if ((this.selectedPreset >= presetAdapter.getCount())) {
				this.selectedPreset = 0;
			}
			// Only the upper limit [1] is used; the bars span from minus to plus this value around
			// their middle.
			this.bandLevelRange = EqualizerManager.getInstance().equalizer.getBandLevelRange()[1];
			this.audioManager = ((AudioManager) getSystemService(Context.AUDIO_SERVICE));
			this.maxVolume = audioManager
					.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			this.currentVolume = audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			initViews();
		} catch (Exception exp) {
			exp.printStackTrace();
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The superclass handles the key first. For either volume key, VolumeSyncRunnable is
		// posted to run 100 ms later on the main thread.
		boolean ret = super.onKeyDown(keyCode, event);
		if ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) || (keyCode == KeyEvent.KEYCODE_VOLUME_UP)) {
			handler.postDelayed(new VolumeSyncRunnable(this), 100);

		}
		return ret;
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	/**
	 * Builds a new interstitial on each call, requests an ad and shows it only if isLoaded reports
	 * true at that moment.
	 */
	public void showInterstitial() {
		InterstitialAd interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		interstitial.loadAd(new AdRequest.Builder().build());

		if (interstitial.isLoaded()) {
			interstitial.show();
		}

		
	}
}
