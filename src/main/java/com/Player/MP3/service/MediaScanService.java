/*
 * Runs a scan as a chain of worker threads linked through the main-thread handler.
 * onStartCommand's thread walks external storage and sends the found paths. scanPaths parses them
 * into the service's track list, and finishScan writes that list to MusicLibrary in one
 * transaction. Each scan gets a fresh token stored in scan; every worker keeps its own token, and
 * each send checks it. cancel clears scan and empties the handler's queue, which silences an old
 * scan without killing its threads. State and listeners are static, so screens can read them while
 * no service runs.
 */
package com.Player.MP3.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.IBinder;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.Player.MP3.activity.base.MyApplication;
import com.Player.MP3.bean.Track;
import com.Player.MP3.model.library.MusicLibrary;
import com.Player.MP3.util.Preferences;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Scans external storage for audio files into the music library. States: 0 idle, 1 walking
 * folders (data: the folder), 2 parsing files (data: percent), 3 writing the library, 4 done
 * (data: the track count). Worker threads post to a MediaScanHandler on the main looper, which
 * moves the scan on; stop drops whatever the running scan would still post.
 */
public class MediaScanService extends Service {
    private static final String ACTION_START = "scan_action_start";
    private static final String ACTION_STOP = "scan_action_stop";
    /**
     * Compared with the end of the lowercased file name, so ".MP3" counts too.
     */
    private static final String[] AUDIO_EXTENSIONS = { ".mp3", ".wma", ".wav", ".ogg", ".m4a", ".aac", ".flac",
            ".amr", ".ape", ".mid" };
    /** With the scan filter on, files shorter than this (ms, when the duration is known) are skipped. */
    static final int MIN_DURATION_MS = 60 * 1000;
    /** With the scan filter on, files smaller than this (bytes) are skipped. */
    static final long MIN_FILE_SIZE = 100 * 1024;
    private static final String UNKNOWN = "<unknown>";

    /**
     * Static, so it outlives the service and holds the last notified state until the next notify
     * or reset().
     */
    private static int state;
    private static final List<ScanResultListener> listeners = new ArrayList<ScanResultListener>();
    /** The service running the latest scan, so that a stop reaches it. */
    private static MediaScanService current;

    private MediaScanHandler handler;
    /** The running scan's token; workers post only while it is still theirs. */
    private volatile Object scan;
    /** The tracks the running scan keeps, a new list for each scan. */
    private List<Track> tracks = new ArrayList<Track>();

    public static void start(Context context) {
        context.startService(new Intent(context, MediaScanService.class).setAction(ACTION_START));
    }

    public static void stop(Context context) {
        context.startService(new Intent(context, MediaScanService.class).setAction(ACTION_STOP));
    }

    public static void reset() {
        state = 0;
    }

    public static int getState() {
        return state;
    }

    public static boolean isScanning() {
        // States 1 to 3 are in progress; 0 and 4 are not.
        return state >= 1 && state <= 3;
    }

    public static void addListener(ScanResultListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeListener(ScanResultListener listener) {
        listeners.remove(listener);
    }

    /**
     * Sets the state and tells the listeners. Called on the main thread.
     */
    public static void notifyListeners(int newState, Object data) {
        state = newState;
        // Iterates a copy, so a listener may unregister itself while it is being told.
        for (ScanResultListener listener : new ArrayList<ScanResultListener>(listeners)) {
            listener.onResult(newState, data);
        }
    }

    /**
     * Parses the found files on a worker, reporting progress, then asks for finishScan (message 3).
     */
    public static void scanPaths(final MediaScanService service, final String[] paths) {
        // Captured before the thread starts: the loop runs only while this scan is current, and
        // tracks go into this scan's list even after a new scan has replaced tracks.
        final Object token = service.scan;
        final List<Track> found = service.tracks;
        final boolean filter = new Preferences(service).isScanFilterEnabled();
        new Thread() {
            @Override
            public void run() {
                // scan is volatile, so a cancel on the main thread ends the loop after the current
                // file.
                for (int i = 0; i < paths.length && token == service.scan; i++) {
                    Track track = parse(service, paths[i]);
                    // With the filter on, a 50 KB file is dropped, a 3 MB file of 40 s is dropped,
                    // and a 3 MB file of unknown duration (0) is kept.
                    if (!filter || (track.getFileSize() >= MIN_FILE_SIZE
                            && (track.getDuration() <= 0 || track.getDuration() >= MIN_DURATION_MS))) {
                        found.add(track);
                    }
                    // arg1 is the number of files done and arg2 the total, e.g. 30 of 120.
                    service.send(token, service.handler.obtainMessage(2, i + 1, paths.length));
                }
                // Still sent after a cancel, but send drops it because the token no longer
                // matches.
                service.send(token, service.handler.obtainMessage(3));
            }
        }.start();
    }

    /**
     * Writes the parsed tracks to the library on a worker, kept only if the scan was not stopped,
     * tells the player's pages, and reports the count (message 4).
     */
    public static void finishScan(final MediaScanService service) {
        final Object token = service.scan;
        final List<Track> found = service.tracks;
        // Runs on the caller's thread, which must be the main one, as notifyListeners requires.
        notifyListeners(3, null);
        new Thread() {
            @Override
            public void run() {
                MusicLibrary library = MusicLibrary.getInstance();
                SQLiteDatabase db = library.getWritableDatabase();
                // One transaction makes the whole write all or nothing.
                db.beginTransaction();
                try {
                    library.saveScannedMusic(found);
                } finally {
                    // A stop while writing (cancel takes the same lock) rolls the write back.
                    synchronized (service) {
                        if (token == service.scan) {
                            db.setTransactionSuccessful();
                        }
                        db.endTransaction();
                    }
                }
                // Wrapped as a Runnable message so that notifyContentChanged runs on the main
                // thread.
                service.send(token, Message.obtain(service.handler, new Runnable() {
                    @Override
                    public void run() {
                        ((MyApplication) service.getApplication()).player.notifyContentChanged();
                    }
                }));
                // arg1 carries the number of tracks kept.
                service.send(token, service.handler.obtainMessage(4, found.size(), 0));
            }
        }.start();
    }

    /**
     * Tags by MediaMetadataRetriever; a missing title becomes the file name, other missing tags
     * "<unknown>", an unknown duration 0.
     */
    private static Track parse(Context context, String path) {
        File file = new File(path);
        String title = null, artist = null, album = null, duration = null, genre = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            title = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
            artist = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
            album = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);
            duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            genre = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_GENRE);
        } catch (RuntimeException e) {
            Log.w("MediaScanService", "unreadable: " + path);
        } finally {
            try {
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Track track = new Track();
        String name = file.getName();
        // The fallback title drops the extension, e.g. "song.mp3" becomes "song".
        track.setTitle(TextUtils.isEmpty(title) ? name.substring(0, name.lastIndexOf('.')) : title);
        track.setArtist(TextUtils.isEmpty(artist) ? UNKNOWN : artist);
        track.setAlbum(TextUtils.isEmpty(album) ? UNKNOWN : album);
        track.setGenres(TextUtils.isEmpty(genre) ? UNKNOWN : genre);
        try {
            // A null or non-numeric duration throws NumberFormatException and becomes 0, which the
            // filter treats as unknown.
            track.setDuration(Integer.parseInt(duration));
        } catch (NumberFormatException e) {
            track.setDuration(0);
        }
        track.setPath(path);
        track.setFileSize(file.length());
        track.setDateModified(file.lastModified());
        track.setAlbumId(getAlbumId(context, path));
        return track;
    }

    /**
     * The media store's album id of the file, for album art; 0 when it has none.
     */
    private static int getAlbumId(Context context, String path) {
        // Looks the file up by its exact path; a file the media store has not indexed gets 0.
        Cursor c = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Audio.Media.ALBUM_ID }, MediaStore.Audio.Media.DATA + " = ?",
                new String[] { path }, null);
        if (c == null) {
            return 0;
        }
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    private static boolean isAudio(String name) {
        String lower = name.toLowerCase();
        for (String extension : AUDIO_EXTENSIONS) {
            if (lower.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Collects the audio files under the folder, posting each folder walked (message 0).
     */
    private void walk(Object token, File folder, List<String> paths) {
        // listFiles gives null for a folder that cannot be read, so that folder is skipped.
        File[] files = folder.listFiles();
        // The token check ends the recursion soon after a cancel.
        if (files == null || token != scan) {
            return;
        }
        // Sent before the children are walked, so progress shows each folder as it is entered.
        send(token, handler.obtainMessage(0, folder.getPath()));
        for (File file : files) {
            if (file.isDirectory()) {
                walk(token, file, paths);
            } else if (isAudio(file.getName())) {
                paths.add(file.getPath());
            }
        }
    }

    /**
     * Synchronized with cancel: once cancel returns, no message of the old scan can still enter
     * the queue, so the queue stays empty of it.
     */
    private synchronized void send(Object token, Message message) {
        if (token == scan) {
            handler.sendMessage(message);
        }
    }

    private synchronized void cancel() {
        // Clearing scan ends every worker loop and turns later sends into no-ops; emptying the
        // queue drops what was already posted.
        scan = null;
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new MediaScanHandler(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every command first cancels the running scan, so a second start begins from scratch.
        if (current != null) {
            current.cancel();
        }
        if (ACTION_START.equals(intent.getAction())) {
            current = this;
            // A fresh list, because a cancelled scan's worker may still be adding to the old one.
            tracks = new ArrayList<Track>();
            // A plain object used only for identity comparison with scan.
            final Object token = new Object();
            scan = token;
            notifyListeners(1, null);
            new Thread() {
                @Override
                public void run() {
                    List<String> paths = new ArrayList<String>();
                    walk(token, Environment.getExternalStorageDirectory(), paths);
                    // Hands the paths on as message 1 for the next stage.
                    send(token, handler.obtainMessage(1, paths.toArray(new String[paths.size()])));
                }
            }.start();
        } else {
            // Stop reports idle at once and stops the service; onDestroy then cancels again and
            // clears current.
            notifyListeners(0, null);
            stopSelf();
        }
        // The system does not restart the service after killing it, so an interrupted scan is not
        // resumed.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Only the instance holding the latest scan cancels it and clears current.
        if (current == this) {
            cancel();
            current = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
