// Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer (CarGuo), which no registry here serves: a
// player view that takes a URL, shows the cover until it plays, and reports preparing, playing,
// completion and errors to its VideoAllCallBack. It decodes no media: the media end is reported
// through onAutoCompletion(), as the real player's media engine does.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

public class StandardGSYVideoPlayer extends FrameLayout {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    private final FrameLayout thumbContainer;
    private final TextView startButton;
    private final ImageView backButton;
    private final ImageView fullscreenButton;
    private View thumbImageView;
    private VideoAllCallBack callBack;
    private String url = "";
    private int state = CURRENT_STATE_NORMAL;
    private boolean fullscreen;

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        thumbContainer = new FrameLayout(context);
        addView(thumbContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        startButton = new TextView(context);
        startButton.setText("播放");
        startButton.setTextColor(Color.WHITE);
        startButton.setOnClickListener(v -> {
            if (state == CURRENT_STATE_PLAYING) {
                onVideoPause();
            } else if (state == CURRENT_STATE_PAUSE) {
                onVideoResume();
            } else {
                startPlayLogic();
            }
        });
        addView(startButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        backButton = new ImageView(context);
        addView(backButton, new LayoutParams(48, 48, Gravity.TOP | Gravity.START));
        fullscreenButton = new ImageView(context);
        fullscreenButton.setOnClickListener(v -> startWindowFullscreen(getContext(), false, true));
        addView(fullscreenButton, new LayoutParams(48, 48, Gravity.BOTTOM | Gravity.END));
    }

    public ImageView getBackButton() {
        return backButton;
    }

    public ImageView getFullscreenButton() {
        return fullscreenButton;
    }

    public View getStartButton() {
        return startButton;
    }

    public void setThumbImageView(View view) {
        thumbContainer.removeAllViews();
        thumbImageView = view;
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        thumbContainer.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public View getThumbImageView() {
        return thumbImageView;
    }

    /**
     * These four setters ignore their argument in this stub; in the library they control the
     * fullscreen animation, fullscreen chosen by video size, auto-rotation and touch gestures.
     */
    public void setShowFullAnimation(boolean showFullAnimation) {
    }

    public void setAutoFullWithSize(boolean autoFullWithSize) {
    }

    public void setRotateViewAuto(boolean rotateViewAuto) {
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
    }

    /** Takes the URL to play next; whatever played before stops and the cover shows again. */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        // This stub ignores cacheWithPlay and title; the library caches while playing when asked
        // and shows the title in its title bar.
        this.url = url == null ? "" : url;
        setState(CURRENT_STATE_NORMAL);
        return true;
    }

    public String getUrl() {
        return url;
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        this.callBack = callBack;
    }

    public int getCurrentState() {
        return state;
    }

    /** The start button: prepares the URL and plays it, or reports an error when there is none. */
    public void startPlayLogic() {
        GSYVideoManager.add(this);
        setState(CURRENT_STATE_PREPAREING);
        if (callBack != null) {
            callBack.onStartPrepared(url);
        }
        if (url.isEmpty()) {
            setState(CURRENT_STATE_ERROR);
            if (callBack != null) {
                callBack.onPlayError(url);
            }
            return;
        }
        if (state != CURRENT_STATE_PREPAREING) {
            return;
        }
        setState(CURRENT_STATE_PLAYING);
        if (callBack != null) {
            callBack.onPrepared(url);
        }
    }

    /** The media reached its end. */
    public void onAutoCompletion() {
        if (state == CURRENT_STATE_PLAYING || state == CURRENT_STATE_PAUSE) {
            setState(CURRENT_STATE_AUTO_COMPLETE);
            if (callBack != null) {
                callBack.onAutoComplete(url);
            }
        }
    }

    public void onVideoPause() {
        if (state == CURRENT_STATE_PLAYING || state == CURRENT_STATE_PREPAREING) {
            setState(CURRENT_STATE_PAUSE);
        }
    }

    public void onVideoResume() {
        onVideoResume(true);
    }

    public void onVideoResume(boolean seek) {
        // This stub ignores seek; the library seeks back to the saved position before playing
        // again when it is true.
        if (state == CURRENT_STATE_PAUSE) {
            setState(CURRENT_STATE_PLAYING);
        }
    }

    public StandardGSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // This stub only flips a flag and returns this player; the library builds a separate
        // fullscreen player in the window and returns that player.
        fullscreen = !fullscreen;
        return this;
    }

    /** Stops playing and shows the cover. */
    public void release() {
        setState(CURRENT_STATE_NORMAL);
    }

    private void setState(int state) {
        this.state = state;
        boolean showCover = state != CURRENT_STATE_PLAYING && state != CURRENT_STATE_PAUSE;
        thumbContainer.setVisibility(showCover ? VISIBLE : INVISIBLE);
        startButton.setText(state == CURRENT_STATE_PLAYING ? "暂停" : "播放");
    }
}
