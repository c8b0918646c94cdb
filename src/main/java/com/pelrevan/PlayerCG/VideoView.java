/*
 * Plays one asset video on a SurfaceView. setVideo hands the asset's byte range to the player and
 * prepares it asynchronously, and playback starts by itself once prepared. The surface callback
 * attaches the display. Natural completion and a skip tap both go through finish, which runs at
 * most once. After finish, pause and resume do nothing, because the player may already be
 * released.
 */
package com.pelrevan.PlayerCG;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Plays one video from the assets. The listener hears once when the video ends, or when the
 * player touches a skippable video; an end-stop video then keeps its last frame.
 */
public class VideoView extends SurfaceView implements SurfaceHolder.Callback {
    public interface OnFinishListener {
        void onVideoFinish();
    }

    /**
     * One player per view: once finish releases it, this view cannot play another video.
     */
    private final MediaPlayer player = new MediaPlayer();
    private OnFinishListener listener;
    private boolean skip;
    private boolean isEndStop;
    /**
     * Set by the first finish; it stops a completion that follows a skip tap from notifying the
     * listener again.
     */
    private boolean finished;

    public VideoView(Context context) {
        super(context);
        getHolder().addCallback(this);
        player.setOnCompletionListener(mp -> finish());
        // prepareAsync returns at once, so playback begins here and not in setVideo.
        player.setOnPreparedListener(mp -> mp.start());
    }

    public void setOnFinishListener(OnFinishListener listener) {
        this.listener = listener;
    }

    public void setSkip(boolean skip) {
        this.skip = skip;
    }

    public void setIsEndStop(boolean isEndStop) {
        this.isEndStop = isEndStop;
    }

    public boolean getIsEndStop() {
        return isEndStop;
    }

    public void setVideo(AssetFileDescriptor afd) throws IOException {
        player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
        // The player has taken the file descriptor's range by this point, so the descriptor can be
        // closed before preparing.
        afd.close();
        player.prepareAsync();
    }

    public void pause() {
        // Checking finished first keeps isPlaying from being called on a released player.
        if (!finished && player.isPlaying()) {
            player.pause();
        }
    }

    public void resume() {
        if (!finished) {
            player.start();
        }
    }

    private void finish() {
        if (finished) {
            return;
        }
        finished = true;
        if (player.isPlaying()) {
            player.stop();
        }
        // An end-stop video keeps its player alive so its last frame stays shown; any other video
        // frees the player.
        if (!isEndStop) {
            player.release();
        }
        if (listener != null) {
            listener.onVideoFinish();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the finger lifting counts as a skip, so one tap finishes once and not once per
        // move.
        if (skip && event.getAction() == MotionEvent.ACTION_UP) {
            finish();
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The display can be attached before or after setVideo; the player draws to it once both
        // are in place.
        player.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.i("VideoView", "surface destroyed");
    }
}
