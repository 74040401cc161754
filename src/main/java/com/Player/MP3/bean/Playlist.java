/*
 * Serializable playlist record holding an id, name, track count, album id, sort value and a
 * selection flag. Its static helpers map the ids -4, -5, -6 and -8 (and -1 for the small icon) to
 * drawable and string resources, and every other id falls to a shared default. isSameAs and equals
 * compare by id and add a name check only for those four ids; equals also compares the selection
 * flag. toJson and fromJson carry only id, name and track count, so the other fields are lost in a
 * round trip.
 */
package com.Player.MP3.bean;

import com.mp3.music.player1.R;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public final class Playlist implements Serializable {
    /**
     * Stays -1 until a constructor argument or setPlaylistId gives another value; getSmallIconRes
     * maps -1 to its own drawable.
     */
    private int playlistId;
    private String name;
    private int musicCount;
    private int albumId;
    private int sort;
    private boolean selected;

    /**
     * Empty playlist: id -1, name "", and every other field zero or false.
     */
    public Playlist() {
        this.playlistId = -1;
        this.name = "";
    }

    /**
     * The -1 default is overwritten at once by the given id; name stays "" and count stays 0.
     */
    public Playlist(int id) {
        this.playlistId = -1;
        this.name = "";

        this.playlistId = id;
    }

    public Playlist(int id, String name, int count) {
        this.playlistId = -1;
        this.name = "";

        this.playlistId = id;
        this.name = name;
        this.musicCount = count;
    }

    public static Playlist createEmpty() {
        return new Playlist();
    }

    public final int getPlaylistId() {
        return this.playlistId;
    }

    public final void setPlaylistId(int id) {
        this.playlistId = id;
    }

    /**
     * Copies all six fields, including the selection flag; a null other throws a
     * NullPointerException on the first read.
     */
    public final void copyFrom(Playlist other) {
        this.playlistId = other.playlistId;
        this.name = other.name;
        this.musicCount = other.musicCount;
        this.albumId = other.albumId;
        this.sort = other.sort;
        this.selected = other.selected;
    }

    /**
     * Looser than equals, because neither the selection flag nor the class is checked. With equal
     * ids, only ids -5, -4, -6 and -8 also need equal names, and a null name matches only null.
     * For example, two id-7 playlists named "A" and "B" count as the same, but two id -4 playlists
     * with those names do not.
     */
    public final boolean isSameAs(Playlist other) {
        if (this == other)
            return true;

        if (other == null)
            return false;

        if (this.playlistId != other.playlistId) {
            return false;
        }

        if (this.playlistId == -5 || this.playlistId == -4 || this.playlistId == -6 ||  this.playlistId == -8) {
            if (this.name == null) {
                if (other.name != null)
                    return false;
            } else if (!this.name.equals(other.name))
                return false;
        }
        return true;
    }


    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final int getMusicCount() {
        return this.musicCount;
    }

    public final void setMusicCount(int count) {
        this.musicCount = count;
    }

    public final int getAlbumId() {
        return albumId;
    }

    public final void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    /**
     * Unlike getLargeIconRes and getTitleRes, this maps -1 to its own drawable rather than to the
     * default.
     */
    public final static int getSmallIconRes(int id) {
        switch (id) {
            case -4:
                return R.drawable.main_artist_simple;
            case -5:
                return R.drawable.main_album_simple;
            case -6:
                return R.drawable.main_folder_simple;
            case -8:
                return R.drawable.main_genre_simple;
            case -1:
                return R.drawable.default_album_identify;
            default:
                return R.drawable.main_list_simple;
        }
    }

    public final static int getLargeIconRes(int id) {
        switch (id) {
            case -4:
                return R.drawable.artist_large;
            case -5:
                return R.drawable.album_large;
            case -6:
                return R.drawable.folder_large;
            case -8:
                return R.drawable.grene_large;
            default:
                return R.drawable.default_album_identify;
        }
    }

    public final static int getTitleRes(int id) {
        switch (id) {
            case -4:
                return R.string.artist;
            case -5:
                return R.string.album;
            case -6:
                return R.string.folder;
            case -8:
                return R.string.genre;
            default:
                return R.string.local_music;
        }
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    public final int getSort() {
        return this.sort;
    }

    public final void setSort(int sort) {
        this.sort = sort;
    }

    /**
     * Same id and name rule as isSameAs, plus an exact class match and equal selected flags, so
     * selecting one of two otherwise matching playlists makes them unequal.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null) {
            return false;
        } else if (getClass() != obj.getClass()) {
            return false;
        }
        Playlist other = (Playlist) obj;
        if (this.playlistId != other.playlistId) {
            return false;
        }
        if (this.selected != other.selected) {
            return false;
        }
        
        if (this.playlistId == -5 || this.playlistId == -4 || this.playlistId == -6 ||  this.playlistId == -8) {
            if (this.name == null) {
                if (other.name != null)
                    return false;
            } else if (!this.name.equals(other.name))
                return false;
        }
        
        return true;
    }

    @Override
    public final String toString() {
        return "MusicSet [id=" + this.playlistId + ", name=" + this.name + ", musicCount=" + this.musicCount
                + ", albumId=" + this.albumId + ", sort=" + this.sort + "]";
    }

    /**
     * Writes only id, name and musicCount, and returns null if the JSONObject calls throw.
     */
    public final String toJson() {
        String result = null;

        JSONObject json = new JSONObject();
        try {
            json.put("id", this.playlistId);
            json.put("name", this.name);
            json.put("musicCount", this.musicCount);
            result = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Malformed JSON or a missing key yields null, so a broken shortcut plays nothing.
     */
    public static Playlist fromJson(String jsonString) {
        Playlist set = null;

        try {
            JSONObject json = new JSONObject(jsonString);
            // albumId and sort come back as 0 and selected as false, because the JSON holds none
            // of them.
            set = new Playlist(json.getInt("id"), json.getString("name"), json.getInt("musicCount"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return set;
    }
}
