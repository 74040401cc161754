/*
 * SQLite store of equalizer presets, each a name and five band levels. onCreate fills the table
 * from the parallel NAMES and LEVELS arrays, so a fresh database has the 22 built-ins with ids 1
 * to 22. getPresets returns rows in id order, which makes a preset's list position the number
 * EqualizerManager uses. Saved presets get higher ids and so come after the built-ins. Every write
 * goes through toValues, and the id stays in the caller's EqualizerEffect.
 */
package com.Player.MP3.model.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.Player.MP3.bean.EqualizerEffect;

import java.util.ArrayList;
import java.util.List;

/**
 * The equalizer presets, in their own database. The 22 built-in ones come first: position 0 is
 * the custom preset (the levels the user set by hand), then 21 named ones; the user's own
 * follow in the order they were saved. Levels are in millibels.
 */
public final class PresetStore extends SQLiteOpenHelper {
	private static final String TABLE = "presets";

	/**
	 * Same order and length as LEVELS; index i of both arrays makes built-in preset i.
	 */
	private static final String[] NAMES = { "Custom", "Normal", "Classical", "Dance", "Flat",
			"Folk", "Heavy Metal", "Hip Hop", "Jazz", "Pop", "Rock", "Bass Boost", "Treble Boost",
			"Vocal", "Electronic", "Acoustic", "Blues", "Country", "Latin", "R&B", "Soft",
			"Techno" };

	/**
	 * Each row holds band1 to band5 for the name at the same index.
	 */
	private static final int[][] LEVELS = { { 0, 0, 0, 0, 0 }, { 300, 0, 0, 0, 300 },
			{ 500, 300, -200, 400, 400 }, { 600, 0, 200, 400, 100 }, { 0, 0, 0, 0, 0 },
			{ 300, 0, 0, 200, -100 }, { 400, 100, 900, 300, 0 }, { 500, 300, 0, 100, 300 },
			{ 400, 200, -200, 200, 500 }, { -100, 200, 500, 100, -200 },
			{ 500, 300, -100, 300, 500 }, { 900, 600, 0, 0, 0 }, { 0, 0, 0, 600, 900 },
			{ -200, 0, 600, 400, 0 }, { 500, 200, 0, 300, 500 }, { 400, 200, 100, 300, 300 },
			{ 300, 100, 0, 200, 100 }, { 200, 100, 0, 200, 300 }, { 400, 100, -100, 200, 400 },
			{ 600, 400, -100, 200, 300 }, { 100, 0, -100, -200, -300 },
			{ 700, 300, -200, 300, 600 } };

	public PresetStore(Context context) {
		// Database version 1 with an empty onUpgrade, so the schema and built-ins are only ever
		// written by onCreate.
		super(context, "equalizer.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,"
				+ " band1 INTEGER, band2 INTEGER, band3 INTEGER, band4 INTEGER, band5 INTEGER)");
		// Because rows go in array order, AUTOINCREMENT gives "Custom" id 1 and "Techno" id 22, so
		// position equals id minus 1 until a preset is deleted.
		for (int i = 0; i < NAMES.length; i++) {
			EqualizerEffect preset = new EqualizerEffect();
			preset.name = NAMES[i];
			preset.band1 = LEVELS[i][0];
			preset.band2 = LEVELS[i][1];
			preset.band3 = LEVELS[i][2];
			preset.band4 = LEVELS[i][3];
			preset.band5 = LEVELS[i][4];
			db.insert(TABLE, null, toValues(preset));
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public List<EqualizerEffect> getPresets() {
		List<EqualizerEffect> presets = new ArrayList<EqualizerEffect>();
		// All columns in table order, so indexes 0 to 6 are _id, name and band1 to band5.
		Cursor cursor = getReadableDatabase().query(TABLE, null, null, null, null, null, "_id");
		while (cursor.moveToNext()) {
			EqualizerEffect preset = new EqualizerEffect();
			preset.effectId = cursor.getInt(0);
			preset.name = cursor.getString(1);
			preset.band1 = cursor.getInt(2);
			preset.band2 = cursor.getInt(3);
			preset.band3 = cursor.getInt(4);
			preset.band4 = cursor.getInt(5);
			preset.band5 = cursor.getInt(6);
			presets.add(preset);
		}
		cursor.close();
		return presets;
	}

	/**
	 * Adds the preset after all others and gives it its new id.
	 */
	public void savePreset(EqualizerEffect preset) {
		// insert returns the row id, which later update and delete calls match on.
		preset.effectId = (int) getWritableDatabase().insert(TABLE, null, toValues(preset));
	}

	/**
	 * Stores the name and levels of the preset with this effectId.
	 */
	public void updatePreset(EqualizerEffect preset) {
		// Nothing changes when no row has this id.
		getWritableDatabase().update(TABLE, toValues(preset), "_id = ?",
				new String[] { String.valueOf(preset.effectId) });
	}

	/**
	 * Later presets move up one position in getPresets, so a stored position can then point past
	 * the end or at another preset.
	 */
	public void deletePreset(EqualizerEffect preset) {
		getWritableDatabase().delete(TABLE, "_id = ?",
				new String[] { String.valueOf(preset.effectId) });
	}

	/**
	 * The id is left out, so an insert gets a fresh one and an update keeps the existing one.
	 */
	private static ContentValues toValues(EqualizerEffect preset) {
		ContentValues values = new ContentValues();
		values.put("name", preset.name);
		values.put("band1", preset.band1);
		values.put("band2", preset.band2);
		values.put("band3", preset.band3);
		values.put("band4", preset.band4);
		values.put("band5", preset.band5);
		return values;
	}
}
