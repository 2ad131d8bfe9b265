/*
 * Plays asset sounds through a single MediaPlayer held by the singleton. Each playAsset releases
 * the previous player before creating a new one, and a player is released when it completes or
 * fails, so at most one sound plays at a time.
 */
package com.cybebex.bixin.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

/**
 * Plays short sounds from the app's assets, one at a time.
 */
public class MediaPlayerHelper {

    private static final MediaPlayerHelper instance = new MediaPlayerHelper();
    private MediaPlayer player;

    public static MediaPlayerHelper getInstance() {
        return instance;
    }

    /**
     * Stops the sound that is playing, then plays assets/assetName.
     */
    public void playAsset(Context context, String assetName) {
        // Stopping the earlier player first keeps just one player alive, and its completion
        // listener cannot fire later.
        release();
        try (AssetFileDescriptor fd = context.getAssets().openFd(assetName)) {
            player = new MediaPlayer();
            player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            // Releases the player after playback so a finished player is not left holding
            // resources.
            player.setOnCompletionListener(mp -> release());
            // prepare() is synchronous and blocks the calling thread until the asset is ready.
            player.prepare();
            player.start();
        } catch (IOException e) {
            Log.e("MediaPlayerHelper", "cannot play " + assetName, e);
            // Releases a player that was only partly set up when opening or preparing fails.
            release();
        }
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
