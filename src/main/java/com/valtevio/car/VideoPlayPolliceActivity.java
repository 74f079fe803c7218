/*
 * Plays one fixed MP4 from a remote address in an IjkplayerVideoView, with a back button that
 * finishes the screen. onStop releases the player and sets released, and the next onStart calls
 * init again to set the path and start playback.
 */
package com.valtevio.car;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.valtevio.car.view.IjkplayerVideoView;

public class VideoPlayPolliceActivity extends BaseActivity implements View.OnClickListener {

    private Button btn_back;
    private IjkplayerVideoView videoView;
    /**
     * True between onStop and the following onStart, so the first onStart after onCreate does not
     * start a second playback.
     */
    private boolean released;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_paly_pollice_videot);
        findView();
        init();

    }

    @Override
    protected void onStart() {
        super.onStart();
        if (released) {
            released = false;
            init();
        }
    }

    private void init() {
        getIntent();
        videoView.setVideoPath("https://video.example/alarm/sample.mp4");
        videoView.start();
    }

    private void findView() {
        videoView = findViewById(R.id.VideoView);
        btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_back:// 返回

                finish();

                break;

        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        videoView.release();
        released = true;
    }

}
