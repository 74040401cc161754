/*
 * Serializable metadata for one audio item: id, title, artist, album and album id, genre string,
 * file path, duration, file size and two timestamps. Identity is the id alone, since equals
 * compares only trackId and toString prints only it. createDefault builds a placeholder with fixed
 * text and a duration of 1.
 */
package com.Player.MP3.bean;

import java.io.Serializable;

public final class Track implements Serializable {
    
    private int trackId;
    private String title = "";
    private String artist = "";
    private String path = "";
    private int duration;
    private long createTime;
    private long modifyTime;
    private long fileSize;
    private String album = "";
    private int albumId;
    /**
     * Unlike the other strings this has no "" default, so it is null after either public
     * constructor until setGenres runs.
     */
    private String genres;
    
    public Track() {
    }
    
    /**
     * Used only by createDefault; it sets duration to 1 rather than the 0 the public constructors
     * leave.
     */
    private Track(String title, String path, String album,
            String artist, String genres) {
        this.trackId = 0;
        this.title = title;
        this.path = path;
        this.fileSize = 0;
        this.duration = 1;
        this.album = album;
        this.albumId = 0;
        this.artist = artist;
        this.genres = genres;
    }
    
    public static Track createDefault() {
        return new Track("Music", "",
                "album", "artist", "genres");
    }
    
    /**
     * Only the id is set; the other strings stay "", except genres, which is null.
     */
    public Track(int id) {
        trackId = id;
    }
    
    public final int getTrackId() {
        return trackId;
    }
    
    public final void setTrackId(int trackId) {
        this.trackId = trackId;
    }
    
    public final void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }
    
    public final void setTitle(String title) {
        this.title = title;
    }
    
    public final String getTitle() {
        return title;
    }
    
    public final void setPath(String path) {
        this.path = path;
    }
    
    public final void setDuration(int duration) {
        this.duration = duration;
    }
    
    public final void setDateAdded(long dateAdded) {
        createTime = dateAdded;
    }
    
    public final String getPath() {
        return path;
    }
    
    public final void setAlbum(String albumName) {
        album = albumName;
    }
    
    public final void setAlbumId(int albumId) {
        this.albumId = albumId;
    }
    
    public final void setDateModified(long dateValue) {
        modifyTime = dateValue;
    }
    
    public final long getFileSize() {
        return fileSize;
    }
    
    public final void setArtist(String artistName) {
        artist = artistName;
    }
    
    public final int getDuration() {
        return duration;
    }
    
    public final void setGenres(String genreName) {
        genres = genreName;
    }
    
    public final String getAlbum() {
        return album;
    }
    
    public final int getAlbumId() {
        return albumId;
    }
    
    public final String getArtist() {
        return artist;
    }
    
    public final String getGenres() {
        return genres;
    }
    
    public final long getDateModified() {
        return modifyTime;
    }
    
    /**
     * Two tracks with the same id are equal even when title, path or size differ; the classes must
     * also match exactly.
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
        Track other = (Track) obj;
        if (this.trackId != other.trackId) {
            return false;
        }
        return true;
    }
    
    @Override
    public final String toString() {
        return "Music [id=" + trackId + "]";
    }
}
