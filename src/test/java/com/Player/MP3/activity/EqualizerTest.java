/*
 * Tests the equalizer screen (PlayActivity) opened from home. It covers the on/off switch,
 * presets, band bars, bass and virtualizer dials, reverb, volume, saving and editing user presets,
 * and state kept after reopening. setUp boots through SplashActivity and gives the equalizer a
 * device range of -1500 to 1500. As a result, bar progress minus 1500 is the band level. Checks
 * compare the widgets with both manager.equalizer and manager.settings, so every change must reach
 * both.
 */
package com.Player.MP3.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.Player.MP3.Host;
import com.Player.MP3.bean.EqualizerEffect;
import com.Player.MP3.model.db.PresetStore;
import com.Player.MP3.model.equalizer.EqualizerManager;
import com.mp3.music.player1.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EqualizerTest {
	/**
	 * Every control the switch must enable and disable together.
	 */
	private static final int[] CONTROLS = { R.id.bar1, R.id.bar5, R.id.bar_volum, R.id.equize_rv_bass,
			R.id.equize_rv_virtual, R.id.equize_sp_effect, R.id.equize_sp_reverb, R.id.equze_btn_save,
			R.id.equze_btn_edit };
	private final Host host = new Host();
	private HomeActivity home;
	private EqualizerManager manager;

	@Before
	public void setUp() {
		home = (HomeActivity) host.start(new Intent(Intent.ACTION_MAIN).setClass(host.app, SplashActivity.class));
		manager = EqualizerManager.getInstance();
		Host.deviceRange(manager.equalizer, (short) -1500, (short) 1500);
	}

	/**
	 * With switchOn false the toggle is left as it is; with true it is tapped once.
	 */
	private PlayActivity open(boolean switchOn) {
		home.findViewById(R.id.main_equalizer).performClick();
		PlayActivity eq = (PlayActivity) host.nextActivity();
		if (switchOn) {
			eq.equalizerToggle.performClick();
		}
		return eq;
	}

	/** Down in the middle, a frame, a move to (x, y), a frame, up. */
	private void drag(View view, float x, float y) {
		// All three events share one timestamp; only the touch positions matter to the views.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f, 0));
		host.idle();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
		host.idle();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
		host.idle();
	}

	private void select(PlayActivity eq, int spinner, int position) {
		((Spinner) eq.findViewById(spinner)).setSelection(position);
		host.idle();
	}

	/** Each band's label / level shown on its bar; then the equalizer's levels. */
	private String bands(PlayActivity eq) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < 5; i++) {
			s.append(eq.bandLabels[i].getText()).append('/').append(eq.bandSeekBars[i].getProgress() - 1500).append(' ');
		}
		for (short i = 0; i < 5; i++) {
			s.append(' ').append(manager.equalizer.getBandLevel(i));
		}
		return s.toString();
	}

	/**
	 * Types name into the latest alert dialog's view and presses the positive button. It returns
	 * the dialog so callers can check whether it stayed open, which signals that the name was
	 * rejected.
	 */
	private AlertDialog enter(String name) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(name);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		host.idle();
		return dialog;
	}

	private void assertToast(int resId) {
		assertEquals(host.app.getString(resId), ShadowToast.getTextOfLatestToast());
	}

	private void assertSwitched(PlayActivity eq, boolean on) {
		assertEquals(on, eq.equalizerToggle.isChecked());
		for (int id : CONTROLS) {
			assertEquals(on, eq.findViewById(id).isEnabled());
		}
		// The overlay over the controls is shown only while the switch is off.
		assertEquals(on ? View.GONE : View.VISIBLE, eq.findViewById(R.id.equize_enable_view).getVisibility());
		assertEquals(on, manager.equalizer.getEnabled());
		assertEquals(on, manager.settings.isEnabled());
	}

	@Test
	public void switchTurnsControlsAndEffect() {
		PlayActivity eq = open(false);
		assertSwitched(eq, false);
		eq.equalizerToggle.performClick();
		assertSwitched(eq, true);
		eq.equalizerToggle.performClick();
		assertSwitched(eq, false);
	}

	@Test
	public void presetMovesBarsAndDragSetsBand() {
		PlayActivity eq = open(false);
		// With the switch off, a preset still moves the bars, but the equalizer keeps 0 on every
		// band. After switching on, preset 10 is applied to both the bars and the equalizer.
		select(eq, R.id.equize_sp_effect, 2);
		assertEquals("5/500 3/300 -2/-200 4/400 4/400  0 0 0 0 0", bands(eq));
		eq.equalizerToggle.performClick();
		select(eq, R.id.equize_sp_effect, 10);
		assertEquals("5/500 3/300 -1/-100 3/300 5/500  500 300 -100 300 500", bands(eq));
		assertEquals(10, eq.presetSpinner.getSelectedItemPosition());
		// A drag to x = 16 takes band 1 to its top level, 1500. The spinner then drops to position
		// 0.
		drag(eq.bandSeekBars[1], 16, 0);
		assertEquals(0, eq.presetSpinner.getSelectedItemPosition());
		assertEquals("5/500 15/1500 -1/-100 3/300 5/500  500 1500 -100 300 500", bands(eq));
	}

	@Test
	public void dialsReverbAndVolume() {
		PlayActivity eq = open(true);
		View bass = eq.findViewById(R.id.equize_rv_bass);
		// The bass dial dragged to its top centre gives strength 500, and the virtualizer dragged
		// to its right edge gives 833.
		drag(bass, bass.getWidth() / 2f, 0);
		View virtualizer = eq.findViewById(R.id.equize_rv_virtual);
		drag(virtualizer, virtualizer.getWidth(), virtualizer.getHeight() / 2f);
		assertEquals(500, manager.settings.getBassStrength());
		assertEquals(833, manager.settings.getVirtualizerStrength());
		select(eq, R.id.equize_sp_reverb, 3);
		assertEquals(3, manager.settings.getReverbIndex());
		// Dragging the volume bar to x = 16 sets the music stream to its maximum.
		drag(eq.volumeSeekBar, 16, 0);
		assertEquals(eq.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
				eq.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
		// The stream is set to 4 outside the bar, then a volume-down key is sent. After 200 ms the
		// bar is expected to read 4.
		eq.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 4, 0);
		eq.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		host.idleFor(200);
		assertEquals(4, eq.volumeSeekBar.getProgress());
	}

	@Test
	public void saveChecksTheName() {
		PlayActivity eq = open(true);
		drag(eq.bandSeekBars[0], 16, 0);
		eq.findViewById(R.id.equze_btn_save).performClick();
		// An empty name and an already-used name ("Rock") keep the dialog open with an error
		// toast. " Mine " is accepted and saved trimmed as "Mine".
		assertEquals(true, enter("").isShowing());
		assertToast(R.string.equize_edit_input_error);
		assertEquals(true, enter("Rock").isShowing());
		assertToast(R.string.name_already_exists);
		assertEquals(false, enter(" Mine ").isShowing());
		assertToast(R.string.equize_save_success);
		// The new preset becomes entry 22 of 23, with band 1 at 1500 from the earlier drag. It is
		// selected both in the spinner and in stored settings.
		assertEquals(23, eq.presetAdapter.getCount());
		assertEquals("Mine", eq.presetAdapter.getPreset(22).name);
		assertEquals(1500, eq.presetAdapter.getPreset(22).band1);
		assertEquals(22, eq.presetSpinner.getSelectedItemPosition());
		assertEquals(22, manager.settings.getPresetIndex());
	}

	/**
	 * Opens the edit list, checks that it shows every preset in the adapter, taps one and returns
	 * the per-preset dialog.
	 */
	private AlertDialog edit(PlayActivity eq, int position) {
		eq.findViewById(R.id.equze_btn_edit).performClick();
		ListView list = (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		assertEquals(eq.presetAdapter.getCount(), list.getCount());
		list.performItemClick(null, position, position);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void editRenamesAndDeletesOnlyTheUsersPresets() {
		// A user preset saved through PresetStore before opening appears at index 22, after the
		// entries at 0 to 21.
		EqualizerEffect mine = new EqualizerEffect();
		mine.name = "Mine";
		new PresetStore(host.app).savePreset(mine);
		PlayActivity eq = open(true);
		// Entry 21 hides the delete action; only the user entry at 22 is renamed and deleted here.
		assertEquals(View.GONE, edit(eq, 21).findViewById(R.id.equize_edit_delete).getVisibility());
		edit(eq, 22).findViewById(R.id.equize_edit_rename).performClick();
		assertEquals(true, enter("").isShowing());
		assertToast(R.string.equize_edit_input_error);
		assertEquals(true, enter("Rock").isShowing());
		assertToast(R.string.name_already_exists);
		assertEquals(false, enter("Ours").isShowing());
		assertToast(R.string.equize_edit_rename_success);
		assertEquals("Ours", eq.presetAdapter.getPreset(22).name);
		edit(eq, 22).findViewById(R.id.equize_edit_delete).performClick();
		host.idle();
		assertToast(R.string.equize_edit_delete_success);
		// After the deletion, the adapter and the spinner both drop back to 22 entries.
		assertEquals(22, eq.presetAdapter.getCount());
		assertEquals(22, eq.presetSpinner.getCount());
	}

	@Test
	public void reopeningShowsKeptStateAndHelp() {
		PlayActivity eq = open(true);
		select(eq, R.id.equize_sp_effect, 10);
		select(eq, R.id.equize_sp_reverb, 3);
		// The screen is finished and reopened without toggling. The switch, preset, band levels
		// and reverb must all come back as they were left.
		eq.finish();
		eq = open(false);
		// The background is the playing track's album art, blurred (ImageManager.setSkinBackground).
		assertEquals("skin:null:0:200x200:false:false:false", eq.getWindow().getDecorView().getTag());
		assertSwitched(eq, true);
		assertEquals(10, eq.presetSpinner.getSelectedItemPosition());
		assertEquals("5/500 3/300 -1/-100 3/300 5/500  500 300 -100 300 500", bands(eq));
		assertEquals(3, ((Spinner) eq.findViewById(R.id.equize_sp_reverb)).getSelectedItemPosition());
		eq.findViewById(R.id.equize_help).performClick();
		assertEquals(eq.getString(R.string.equize_failed_tip), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}
}
