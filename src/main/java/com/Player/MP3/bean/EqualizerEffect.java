/*
 * Serializable equalizer preset holding five integer band levels, a name and an id, with all seven
 * values printed by toString.
 */
package com.Player.MP3.bean;

import java.io.Serializable;

public final class EqualizerEffect implements Serializable {
	public int band1;
	public int band2;
	public int band3;
	public int band4;
	public int band5;
	public String name; // 名称
	public int effectId; // 编号

    @Override
	public final String toString() {
		return "Effect [name=" + name + ", b1=" + band1 + ", b2=" + band2
				+ ", b3=" + band3 + ", b4=" + band4 + ", b5=" + band5
				+ ", id=" + effectId + "]";
	}
}
