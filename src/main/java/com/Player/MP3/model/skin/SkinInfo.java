/*
 * Holds one skin's id, image path and source type.
 */
package com.Player.MP3.model.skin;

/**
 * A skin: an asset image (type 0, path under assets) or one added by the user (type 1, absolute
 * file path).
 */
public class SkinInfo {
	public int id;
	public String path;
	public int type;
}
