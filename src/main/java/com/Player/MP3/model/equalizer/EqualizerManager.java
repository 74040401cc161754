/*
 * Singleton that holds the four audio effects on one session, with the saved choices in Settings.
 * init builds it: the constructor opens Settings and PresetStore and calls attach(0). Each later
 * attach releases the old effects, rebuilds them for the player's session, and replays the preset,
 * reverb, strengths and on/off flag. setEnabled, setBassStrength and setVirtualizerStrength write
 * Settings and the effect together. setBandLevel only changes the live equalizer until applyBands
 * stores the levels as the custom preset.
 */
package com.Player.MP3.model.equalizer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.media.audiofx.Virtualizer;

import com.Player.MP3.activity.PlayActivity;
import com.Player.MP3.bean.EqualizerEffect;
import com.Player.MP3.model.db.PresetStore;

import java.util.List;

/**
 * The sound effects on the player's audio session: the equalizer's five bands, bass boost,
 * virtualizer and reverb, switched on and off together. The kept settings are applied again to
 * each new session. init must run before getInstance is used.
 */
public final class EqualizerManager {
	/** Reverb presets in the order of the reverb spinner's entries. */
	public static final short[] REVERB_PRESETS = { PresetReverb.PRESET_NONE,
			PresetReverb.PRESET_SMALLROOM, PresetReverb.PRESET_MEDIUMROOM,
			PresetReverb.PRESET_LARGEROOM, PresetReverb.PRESET_MEDIUMHALL,
			PresetReverb.PRESET_LARGEHALL, PresetReverb.PRESET_PLATE };

	/**
	 * Null until init runs; getInstance returns it as it is.
	 */
	private static EqualizerManager instance;

	/**
	 * Public so that callers can store the preset and reverb choices, which the manager only reads
	 * back in attach.
	 */
	public final Settings settings;
	/**
	 * Public and replaced on every attach, so a reference held elsewhere points at released
	 * effects after the next session change.
	 */
	public Equalizer equalizer;
	private BassBoost bassBoost;
	private Virtualizer virtualizer;
	private PresetReverb presetReverb;
	private final PresetStore presetStore;

	private EqualizerManager(Context context) {
		settings = new Settings(context);
		presetStore = new PresetStore(context);
		// Session 0 gives working effects before any player session is known.
		attach(0);
	}

	/**
	 * Opens the settings and presets of this context's application, with the effects on session
	 * 0 until the player attaches its own.
	 */
	public static void init(Context context) {
		if (instance != null) {
			// Frees the old instance's effects before the new one creates its own.
			instance.release();
		}
		instance = new EqualizerManager(context.getApplicationContext());
	}

	public static EqualizerManager getInstance() {
		return instance;
	}

	/**
	 * Puts new effects on the given audio session and applies the kept settings to them.
	 */
	public void attach(int audioSessionId) {
		// Old effects are released before new ones are made, so only one set exists at a time.
		release();
		equalizer = new Equalizer(0, audioSessionId);
		bassBoost = new BassBoost(0, audioSessionId);
		virtualizer = new Virtualizer(0, audioSessionId);
		presetReverb = new PresetReverb(0, audioSessionId);
		// Levels, reverb and strengths are set before setEnabled, so the effects switch on already
		// configured.
		applyPreset(settings.getPresetIndex());
		applyReverb(settings.getReverbIndex());
		bassBoost.setStrength(settings.getBassStrength());
		virtualizer.setStrength(settings.getVirtualizerStrength());
		setEnabled(settings.isEnabled());
	}

	private void release() {
		// Before the first attach all four fields are null, which is why each is checked.
		AudioEffect[] effects = { equalizer, bassBoost, virtualizer, presetReverb };
		for (AudioEffect effect : effects) {
			if (effect != null) {
				effect.release();
			}
		}
	}

	public void open(Activity activity) {
		activity.startActivity(new Intent(activity, PlayActivity.class));
	}

	/**
	 * Switches every effect and keeps the state.
	 */
	public void setEnabled(boolean enabled) {
		settings.setEnabled(enabled);
		// Settings is written first, then each effect is switched the same way.
		equalizer.setEnabled(enabled);
		bassBoost.setEnabled(enabled);
		virtualizer.setEnabled(enabled);
		presetReverb.setEnabled(enabled);
	}

	/**
	 * Bands past the equalizer's own count are ignored.
	 */
	public void setBandLevel(short band, short level) {
		// Example: on a three-band equalizer, bands 3 and 4 are skipped.
		if (band < bandCount()) {
			equalizer.setBandLevel(band, level);
		}
	}

	/**
	 * Keeps the current band levels as the custom preset (position 0).
	 */
	public void applyBands() {
		// Position 0 of getPresets is the custom row while the built-ins stay first.
		EqualizerEffect custom = presetStore.getPresets().get(0);
		int[] levels = { custom.band1, custom.band2, custom.band3, custom.band4, custom.band5 };
		// Bands the equalizer lacks keep their stored level: with three bands, levels[3] and
		// levels[4] are written back unchanged.
		for (short i = 0; i < bandCount(); i++) {
			levels[i] = equalizer.getBandLevel(i);
		}
		custom.band1 = levels[0];
		custom.band2 = levels[1];
		custom.band3 = levels[2];
		custom.band4 = levels[3];
		custom.band5 = levels[4];
		presetStore.updatePreset(custom);
	}

	/**
	 * Sets the bands to the levels of the preset at this position of the preset list; a position
	 * past its end (a deleted preset) falls back to the first preset, as PlayActivity does.
	 */
	public void applyPreset(int position) {
		List<EqualizerEffect> presets = presetStore.getPresets();
		// Example: a stored position 25 with 23 presets applies position 0, the custom levels.
		EqualizerEffect preset = presets.get(position < presets.size() ? position : 0);
		int[] levels = { preset.band1, preset.band2, preset.band3, preset.band4, preset.band5 };
		// Only the live equalizer changes; the position itself is stored by Settings.setPreset,
		// not here.
		for (short i = 0; i < bandCount(); i++) {
			equalizer.setBandLevel(i, (short) levels[i]);
		}
	}

	public void applyReverb(int index) {
		// index must be 0 to 6, a position in REVERB_PRESETS.
		presetReverb.setPreset(REVERB_PRESETS[index]);
	}

	/**
	 * Sets and keeps the bass boost strength, 0 to 1000.
	 */
	public void setBassStrength(short strength) {
		settings.setBassStrength(strength);
		bassBoost.setStrength(strength);
	}

	/**
	 * Sets and keeps the virtualizer strength, 0 to 1000.
	 */
	public void setVirtualizerStrength(short strength) {
		settings.setVirtualizerStrength(strength);
		virtualizer.setStrength(strength);
	}

	/**
	 * The presets have five bands; an equalizer may have another count.
	 */
	private int bandCount() {
		// Example: a ten-band equalizer uses 5 bands and a three-band one uses 3.
		return Math.min(5, equalizer.getNumberOfBands());
	}

	/**
	 * The kept equalizer state, in the shared preferences "equalizer". The custom band levels are
	 * kept as preset 0 of PresetStore (applyBands).
	 */
	public static final class Settings {
		/**
		 * Each setter uses commit, so the value is on disk when the setter returns.
		 */
		private final SharedPreferences prefs;

		Settings(Context context) {
			prefs = context.getSharedPreferences("equalizer", Context.MODE_PRIVATE);
		}

		public boolean isEnabled() {
			// Defaults for a fresh install are effects off, preset 0, reverb 0 (PRESET_NONE) and
			// both strengths 0.
			return prefs.getBoolean("enabled", false);
		}

		public void setEnabled(boolean enabled) {
			prefs.edit().putBoolean("enabled", enabled).commit();
		}

		public int getPresetIndex() {
			return prefs.getInt("preset", 0);
		}

		public void setPreset(int index) {
			prefs.edit().putInt("preset", index).commit();
		}

		public int getReverbIndex() {
			return prefs.getInt("reverb", 0);
		}

		public void setReverb(int index) {
			prefs.edit().putInt("reverb", index).commit();
		}

		public short getBassStrength() {
			// Stored as an int and narrowed back; the range 0 to 1000 fits in a short.
			return (short) prefs.getInt("bass", 0);
		}

		public void setBassStrength(short strength) {
			prefs.edit().putInt("bass", strength).commit();
		}

		public short getVirtualizerStrength() {
			return (short) prefs.getInt("virtualizer", 0);
		}

		public void setVirtualizerStrength(short strength) {
			prefs.edit().putInt("virtualizer", strength).commit();
		}
	}
}
