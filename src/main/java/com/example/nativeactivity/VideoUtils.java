/*
 * Plays one video at a time in a VideoView added over the activity's content, centred at the
 * requested size. Starting a new video first tears down the current one. On completion or error
 * the view is torn down, and VIDEO_COMPLETED or VIDEO_ERROR is reported to the activity with the
 * caller's id.
 */
package com.example.nativeactivity;

import android.media.MediaPlayer;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

/**
 * 在游戏上面播放视频，播完或出错时通知引擎
 */
public class VideoUtils {
    public static final int VIDEO_COMPLETED = 1;
    public static final int VIDEO_ERROR = 2;

    private final GL2JNIActivity activity;
    private VideoView videoView;

    public VideoUtils(GL2JNIActivity activity) {
        this.activity = activity;
    }

    /**
     * scale is only logged; w and h go straight into the layout params.
     */
    public void PlayVideo(final int id, String file, int w, int h, int scale) {
        Log.i("java", String.format("PlayVideo %d %s %d %d %d", id, file, w, h, scale));
        stop();
        videoView = new VideoView(activity);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stop();
                activity.clib_onVideoEvent(id, VIDEO_COMPLETED);
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                stop();
                activity.clib_onVideoEvent(id, VIDEO_ERROR);
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
        activity.addContentView(videoView, new FrameLayout.LayoutParams(w, h, Gravity.CENTER));
        videoView.setVideoPath(file);
        videoView.start();
    }

    private void stop() {
        // The view is stopped, detached from its parent and the field cleared, so a second stop
        // call does nothing.
        if (videoView != null) {
            videoView.stopPlayback();
            ((ViewGroup) videoView.getParent()).removeView(videoView);
            videoView = null;
        }
    }
}
