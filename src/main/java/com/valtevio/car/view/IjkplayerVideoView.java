/*
 * Text view that reports playback as text. setVideoPath stores the path and clears the playing
 * flag, start marks playing only once a path is set, and release changes the text only if start
 * ran since the last setVideoPath.
 */
package com.valtevio.car.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 视频播放控件。原控件用 ijkplayer（原生库）解码播放；这里没有原生解码器，
 * 控件只显示当前的播放地址和状态：setVideoPath 记下地址，start 显示“正在播放”，release 显示“已停止”。
 */
public class IjkplayerVideoView extends AppCompatTextView {
    private String path;
    private boolean playing;

    public IjkplayerVideoView(Context context) {
        this(context, null);
    }

    public IjkplayerVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Centered white text on black.
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.BLACK);
    }

    public void setVideoPath(String path) {
        this.path = path;
        playing = false;
        setText("视频：" + path);
    }

    public void start() {
        // start before any setVideoPath does nothing.
        if (path == null) {
            return;
        }
        playing = true;
        setText("正在播放：" + path);
    }

    public void release() {
        // release without a prior start leaves the 视频 text as it is.
        if (playing) {
            playing = false;
            setText("已停止：" + path);
        }
    }
}
