/*
 * Adapts ExoPlayer to the JZVD player's media interface. Jzvd drives playback through prepare,
 * start, pause, seek and the other controls, and ExoPlayer's listener events are turned back into
 * Jzvd's onPrepared, onAutoCompletion, onError and onVideoSizeChanged. Playback begins when the
 * view's texture becomes available: the first texture is kept in SAVED_SURFACE, and prepare builds
 * a player that draws into it.
 */
package com.pelrerel.official.library;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.view.Surface;

import cn.jzvd.JZMediaInterface;
import cn.jzvd.Jzvd;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.video.VideoSize;

/**
 * The JZVD player's media engine on ExoPlayer. The player is built on the main thread in
 * prepare(), so its calls and its listener callbacks all run there, where the Jzvd view is.
 */
public class JZMediaExo extends JZMediaInterface implements Player.Listener {
    /**
     * Null before prepare and after release. Every control method checks it, so calls in those
     * states do nothing or return 0.
     */
    public SimpleExoPlayer simpleExoPlayer;
    // Set once the first READY state has been passed to jzvd.onPrepared().
    public boolean prepared;

    public JZMediaExo(Jzvd jzvd) {
        super(jzvd);
    }

    @Override
    public void prepare() {
        // Drops any earlier player before building a new one, so only one player plays and listens
        // at a time.
        release();
        handler = new Handler();
        // Reset so that the first READY of the new media reports onPrepared again.
        prepared = false;
        simpleExoPlayer = new SimpleExoPlayer.Builder(jzvd.getContext()).build();
        simpleExoPlayer.addListener(this);
        // A looping source repeats its single item without end; any other source stops and reaches
        // ENDED.
        simpleExoPlayer.setRepeatMode(jzvd.jzDataSource.looping ? Player.REPEAT_MODE_ONE : Player.REPEAT_MODE_OFF);
        simpleExoPlayer.setMediaItem(MediaItem.fromUri(jzvd.jzDataSource.getCurrentUrl().toString()));
        simpleExoPlayer.setVideoSurface(new Surface(SAVED_SURFACE));
        simpleExoPlayer.prepare();
    }

    @Override
    public void start() {
        if (simpleExoPlayer != null) {
            simpleExoPlayer.setPlayWhenReady(true);
        }
    }

    @Override
    public void pause() {
        if (simpleExoPlayer != null) {
            simpleExoPlayer.setPlayWhenReady(false);
        }
    }

    @Override
    public boolean isPlaying() {
        // Reports the requested play state rather than whether frames are moving, so it is still
        // true while buffering with playWhenReady set.
        return simpleExoPlayer != null && simpleExoPlayer.getPlayWhenReady();
    }

    @Override
    public void seekTo(long time) {
        if (simpleExoPlayer != null) {
            simpleExoPlayer.seekTo(time);
        }
    }

    @Override
    public void release() {
        if (simpleExoPlayer != null) {
            SAVED_SURFACE = null;
            simpleExoPlayer.removeListener(this);
            simpleExoPlayer.release();
            simpleExoPlayer = null;
        }
    }

    @Override
    public long getCurrentPosition() {
        return simpleExoPlayer != null ? simpleExoPlayer.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        return simpleExoPlayer != null ? simpleExoPlayer.getDuration() : 0;
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        if (simpleExoPlayer != null) {
            // ExoPlayer takes a single volume, so the right value is dropped: (0.2, 0.8) sets 0.2.
            simpleExoPlayer.setVolume(leftVolume);
        }
    }

    @Override
    public void setSpeed(float speed) {
        if (simpleExoPlayer != null) {
            // A speed of 1.5 plays at one and a half times normal, with the default pitch.
            simpleExoPlayer.setPlaybackParameters(new PlaybackParameters(speed));
        }
    }

    @Override
    public void setSurface(Surface surface) {
        if (simpleExoPlayer != null) {
            simpleExoPlayer.setVideoSurface(surface);
        }
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        if (state == Player.STATE_READY) {
            // READY is reached again after each rebuffer or seek. The buffer percentage is
            // therefore refreshed each time, while onPrepared fires only once per prepare.
            jzvd.setBufferProgress(simpleExoPlayer.getBufferedPercentage());
            if (!prepared) {
                prepared = true;
                jzvd.onPrepared();
            }
        } else if (state == Player.STATE_ENDED) {
            jzvd.onAutoCompletion();
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // Every playback error is reported with the same fixed pair of codes, whatever its cause.
        jzvd.onError(1000, 1000);
    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {
        jzvd.onVideoSizeChanged(videoSize.width, videoSize.height);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // As JZMediaSystem: the first surface starts the player, a later view reuses it.
        if (SAVED_SURFACE == null) {
            SAVED_SURFACE = surface;
            prepare();
        } else {
            // A later view is given the saved texture, so frames from the running player appear
            // there without preparing again.
            jzvd.textureView.setSurfaceTexture(SAVED_SURFACE);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false keeps the SurfaceTexture alive after its view goes away, so it can be
        // handed to the next view.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
