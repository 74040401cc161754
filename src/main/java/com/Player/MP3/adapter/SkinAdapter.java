/*
 * Shows the skins in a grid and keeps the grid and SkinManager's store in step when skins are
 * added or removed. Type 1 skins are the user's own, loaded from files; other types load from
 * assets. The selected skin is matched by both id and path; setSelectedSkin only records it, so
 * the caller must notify for the check mark to move.
 */
package com.Player.MP3.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.Player.MP3.model.image.ImageManager;
import com.Player.MP3.model.image.ImageRequest;
import com.Player.MP3.model.skin.SkinInfo;
import com.Player.MP3.model.skin.SkinManager;
import com.mp3.music.player1.R;

import java.util.ArrayList;

/**
 * The skin grid: a square thumbnail per skin, the selected one marked.
 */
public class SkinAdapter extends BaseAdapter {
	private final Context context;
	private final ArrayList<SkinInfo> skins;
	private final SkinManager skinManager;
	/**
	 * null marks no skin as selected.
	 */
	private SkinInfo selectedSkin;

	public SkinAdapter(Context context, ArrayList<SkinInfo> skins, SkinManager skinManager,
			SkinInfo selectedSkin) {
		this.context = context;
		this.skins = skins;
		this.skinManager = skinManager;
		this.selectedSkin = selectedSkin;
	}

	public SkinInfo getSkin(int position) {
		return skins.get(position);
	}

	/**
	 * Stores the image as an added skin and appends it to the grid.
	 */
	public SkinInfo addSkin(String path) {
		// The store is written first, then the grid gets the returned entry and is redrawn.
		SkinInfo skin = skinManager.addSkin(context, path);
		skins.add(skin);
		notifyDataSetChanged();
		return skin;
	}

	/**
	 * Only skins the user added (type 1) can be removed, from the store and the grid.
	 */
	public void removeSkin(int position) {
		SkinInfo skin = skins.get(position);
		// Any other type is silently left in place.
		if (skin.type != 1) {
			return;
		}
		skinManager.removeSkin(context, skin);
		// Removed from the store before the grid, and only after the type check.
		skins.remove(position);
		notifyDataSetChanged();
	}

	public void setSelectedSkin(SkinInfo skin) {
		this.selectedSkin = skin;
	}

	private boolean isSelected(SkinInfo skin) {
		// Both must match: the same id with another path does not count as selected.
		return selectedSkin != null && skin.id == selectedSkin.id
				&& TextUtils.equals(skin.path, selectedSkin.path);
	}

	@Override
	public int getCount() {
		return skins.size();
	}

	@Override
	public Object getItem(int position) {
		return getSkin(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.skin_grid_item, parent, false);
		}
		SkinInfo skin = getSkin(position);
		// Same rule as removal: type 1 means a file the user added, other types are in assets.
		ImageRequest request = new ImageRequest(skin.type == 1 ? "file" : "assets");
		request.path = skin.path;
		// A 200 by 200 pixel thumbnail, sampled down and filled.
		request.width = 200;
		request.height = 200;
		request.sample = true;
		request.fill = true;
		ImageManager.getInstance().showImage((ImageView) view.findViewById(R.id.skin_item_image), request,
				R.drawable.skin_item_default);
		// Recomputed on every bind, so the mark follows selectedSkin after a notify.
		view.findViewById(R.id.skin_item_check).setVisibility(isSelected(skin) ? View.VISIBLE : View.GONE);
		return view;
	}
}
