/*
 * Plays a live stream in a full-screen VideoView and reports the view to the server. onCreate
 * reads the stream link from the launching intent's extras and shows a loading overlay. Playback
 * starts only when the player signals it is prepared, which also hides the overlay. The close
 * button returns to ActMain. A statistics request is sent on each onCreate, and its result is
 * ignored.
 */
package com.evvitia.telenova.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.evvitia.telenova.R;
import com.evvitia.telenova.utils.AppActivityVideo;
import com.evvitia.telenova.utils.Constants;
import com.evvitia.telenova.utils.Helper;
import com.evvitia.telenova.utils.Shared;
import com.evvitia.telenova.web.WRequest;
import com.evvitia.telenova.web.interfaces.WStringResult;

public class ActDiretta extends AppActivityVideo {

    Context context;

    Helper helper;
    Shared shared;

    String link;

    @BindView(R.id.vid_video)
    VideoView vid_video;
    @BindView(R.id.img_close)
    ImageView img_close;
    private MediaController media_controller;

    @BindView(R.id.rel_loading)
    RelativeLayout rel_loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_diretta);

        ButterKnife.bind(this);

        context = this;
        helper = new Helper(context);
        shared = new Shared(context);
        // imposto la view
        setContentView(R.layout.act_diretta);

        // prendo i dati presi dall'altra activity
        Bundle bundle = getIntent().getExtras();
        if (bundle.getString("link") != "") {
            // getString with a default returns shared.getDiretta() only when the link key is
            // absent or maps to null; otherwise the extra is used as it is.
            link = bundle.getString("link", shared.getDiretta());
        }
        else
            link = "";
        // bind delle view

        ButterKnife.bind(this);

        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context, ActMain.class);
                // CLEAR_TOP clears whatever sits above an existing ActMain, and finish() removes
                // this screen as well.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });

        // imposta il colore della statusbar
        Window window = getWindow();
        window.setStatusBarColor(Color.BLACK);

        // imposta il loading come visibile
        rel_loading.setVisibility(View.VISIBLE);

        // vidbox controller
        media_controller = new MediaController(this);
        // Anchoring to the video view places the playback controls over it.
        media_controller.setAnchorView(vid_video);
        vid_video.setMediaController(media_controller);
        vid_video.setVisibility(View.VISIBLE);

        Uri src = Uri.parse(link);
        // Preparation runs asynchronously, so registering the listener after setVideoURI still
        // catches onPrepared.
        vid_video.setVideoURI(src);
        vid_video.requestFocus();
        vid_video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                Log.i("vidpla","setOnPreparedListener video");
                // tolgo il loading
                rel_loading.setVisibility(View.GONE);

                // mostro il video e lo faccio partire
                vid_video.setVisibility(View.VISIBLE);

                 // Starting here rather than right after setVideoURI waits until the stream is
                 // ready, so the loading overlay covers the buffering time.
                 vid_video.start();

            }
        });

        // All three values are fixed; nothing taken from the link or the user is sent.
        RequestParams params = new RequestParams();
        params.put("os", "android phone");
        params.put("idcli", "14");
        params.put("diretta", "1");

        // salvo le statistiche sul server
        new WRequest(Constants.URLS.URL_SAVE_VIDEO_STATS, params, new WStringResult() {
            @Override
            public void onSuccess(String responseStr) {
            }

            @Override
            public void onFailure(String errMsg) {

            }
        });
    }

    @Override
    public void onResume(){
        super.onResume();
    }

}
