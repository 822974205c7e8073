/*
 * Shows one programme's detail screen. It reads the programme and an optional first video from the
 * launching intent's JSON extras, then pages the programme's videos from the server into a list.
 * The first video, given or taken from the first row of page 0, fills the header, the share button
 * and the player. Paging runs through onCreate to loadPage to the WRequest callback, which appends
 * rows to ProgrammaAdapter, advances the shared offset start, and sets stop when a page comes back
 * short; onScrollChanged calls loadPage again at the bottom while stop and stopTwice are false.
 * Playback starts once FileExistsChecker reports the URL exists and the player is prepared, and
 * rotation switches between a full-window landscape layout and the portrait layout sized on
 * prepare.
 */
package com.evvitia.telenova.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.media2.common.MediaMetadata;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.RequestParams;
import com.evvitia.telenova.R;
import com.evvitia.telenova.adapters.ProgrammaAdapter;
import com.evvitia.telenova.interfaces.FileExistsListener;
import com.evvitia.telenova.interfaces.ScrollViewListener;
import com.evvitia.telenova.utils.AppActivityVideo;
import com.evvitia.telenova.utils.Constants;
import com.evvitia.telenova.utils.CustomMediaController;
import com.evvitia.telenova.utils.FileExistsChecker;
import com.evvitia.telenova.utils.Helper;
import com.evvitia.telenova.utils.ScrollViewExt;
import com.evvitia.telenova.utils.Shared;
import com.evvitia.telenova.web.WRequest;
import com.evvitia.telenova.web.interfaces.WStringResult;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.Normalizer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

/**
 * Implements Html.ImageGetter through getDrawable(String), and ScrollViewListener through
 * onScrollChanged, which drives paging.
 */
public class ActDettaglioProgramma extends AppActivityVideo implements Html.ImageGetter, ScrollViewListener {

    /**
     * The bound views below are filled by ButterKnife.bind in onCreate, so they are null until
     * that call; onCreate reads no view before it.
     */
    @BindView(R.id.vid_video)
    VideoView vid_video;

    @BindView(R.id.rel_loading)
    RelativeLayout rel_loading;

    @BindView(R.id.img_logo)
    ImageView img_logo;
    @BindView(R.id.img_play)
    ImageView img_play;
    @BindView(R.id.img_preferiti)
    ImageView img_preferiti;
    @BindView(R.id.img_dots)
    ImageView img_dots;

    @BindView(R.id.txt_anno)
    TextView txt_anno;
    @BindView(R.id.txt_testo)
    TextView txt_testo;
    @BindView(R.id.txt_titolo)
    TextView txt_titolo;
    @BindView(R.id.txt_episodi)
    TextView txt_episodi;

    @BindView(R.id.rel_share)
    RelativeLayout rel_share;
    @BindView(R.id.rec_programmi)
    RecyclerView rec_programmi;
    @BindView(R.id.scroll_dettaglio_programma)
    ScrollViewExt scroll_dettaglio_programma;

    @BindView(R.id.rel_nav_bar)
    RelativeLayout rel_nav_bar;
    @BindView(R.id.rel_parent)
    RelativeLayout rel_parent;

    /**
     * Launcher-icon placeholder for the latest getDrawable(String) call, reassigned on every call.
     */
    private Drawable empty;

    Context context;
    Helper helper;
    Shared shared;
    /**
     * Parsed from the "programma" extra; an empty extra gives an empty object. Its "idprogramma"
     * selects which videos loadPage fetches, and it is the key for the favourites calls on shared.
     */
    JsonObject programma;
    /**
     * Video shown in the header and played. It comes from the extras, or from the first row of
     * page 0 when the extras give none; it stays null if that page is empty.
     */
    JsonObject primo_video;
    ProgrammaAdapter programma_adapter;

    String video_url = "";
    Boolean started = false;
    /**
     * Offset of the next page. It grows by the rows actually received, for example 0, then 20,
     * then 40, then 47 for pages of 20, 20 and 7 rows.
     */
    int start = 0;
    /**
     * Page size sent to the server, and also the threshold for deciding that a page is the last
     * one.
     */
    int limit = 20;
    /**
     * Set once a page returns fewer than limit rows; after that loadPage returns at once and
     * scrolling fetches nothing more.
     */
    Boolean stop = false;
    /** True while a page request is out, so bottom hits then send no second one. */
    boolean stopTwice = false;
    CustomMediaController mediaController;
    public DrawerLayout mDrawerLayout;
    /**
     * Portrait height that onPrepared computes for the player, restored on return to portrait; it
     * is 0 until the player has been prepared once.
     */
    int videoHeight;

    /**
     * Cleared in onDestroy. The network and file callbacks check it before showing dialogs or
     * setting up the player, since they can arrive after the screen has gone.
     */
    Boolean activity_active = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        helper = new Helper(context);
        shared = new Shared(context);
        setContentView(R.layout.act_dettaglio_programma);
        // Held in portrait until the video is prepared; onPrepared then frees rotation with
        // SCREEN_ORIENTATION_FULL_USER.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

        Bundle extras = getIntent().getExtras();
        if (!Objects.equals(extras.getString("programma"), ""))
            programma = new JsonParser().parse(extras.getString("programma")).getAsJsonObject();
        else
            programma = new JsonObject();

        // primo_video is parsed only when the extra is present and non-empty; otherwise loadPage
        // picks it from the first page.
        if (extras.getString("primo_video") != null && !Objects.equals(extras.getString("primo_video"), ""))
            primo_video = new JsonParser().parse(extras.getString("primo_video")).getAsJsonObject();
        else
            primo_video = null;
        Log.i("dsnoidsifojnfdsiofds","dsfhudsfahidfsjoidsf "+programma.toString());
        ButterKnife.bind(this);

        // Chooses the full or empty favourite icon from the stored state, the same check
        // addRemovePreferiti repeats after each toggle.
        if (shared.isPreferito(programma)) {
            img_preferiti.setImageDrawable(getDrawable(R.mipmap.icon_preferiti_full));
        } else {
            img_preferiti.setImageDrawable(getDrawable(R.mipmap.icon_preferiti));
        }

        // Shows the server's count followed by the localised word, for example "12" and the video
        // string give "12 " plus that string.
        txt_episodi.setText(programma.get("numvideo").getAsString() + " " + getString(R.string.video));
        if (primo_video != null) {
            // Converts the server's year-month-day-with-time text into day, full month name and
            // year in the default locale; a parse failure is only logged and leaves txt_anno as it
            // was.
            SimpleDateFormat dateInput = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat dateOutput = new SimpleDateFormat("dd MMMM yyyy");
            try {
                Date data = dateInput.parse(primo_video.get("vid_data").getAsString());
                txt_anno.setText(dateOutput.format(data));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Log.i("dsfjnionds","dsiojdiojdmsdf "+programma);
            txt_titolo.setText(primo_video.get("vid_titolo").getAsString());
            txt_testo.setText(primo_video.get("pro_descrizione").getAsString());
        }


        // The logo goes back to ActMain; FLAG_ACTIVITY_CLEAR_TOP removes activities above an
        // existing ActMain, and this screen finishes.
        img_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ActMain.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });

        // Starts with an empty array; loadPage fills it page by page.
        programma_adapter = new ProgrammaAdapter(context, new JsonArray(), programma);
        rec_programmi.setAdapter(programma_adapter);

        rel_parent.setBackgroundColor(getColor(R.color.colorPrimary80));

        rec_programmi.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        scroll_dettaglio_programma.setScrollViewListener(this);
        // Offline at start: a non-cancelable dialog appears, and its retry button shows the
        // overlay and calls loadPage, which checks the connection again and shows the same dialog
        // if it is still down.
        if (!Helper.isOnline()) {
            AlertDialog.Builder alert = new AlertDialog.Builder(context);
            alert.setTitle(context.getResources().getString(R.string.attenzione));
            alert.setMessage(context.getResources().getString(R.string.nessuna_connessione)).setCancelable(false)
                    .setPositiveButton(context.getResources().getString(R.string.riprova),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    rel_loading.setVisibility(View.VISIBLE);
                                    loadPage(start);
                                }
                            });
            final AlertDialog alertConfirmation = alert.create();
            alertConfirmation.show();
        } else {
            rel_loading.setVisibility(View.VISIBLE);
            loadPage(start);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Set after super.onDestroy so that callbacks still pending check the flag and skip UI
        // work.
        activity_active = false;
    }

    /**
     * Requests one page beginning at start_param. The connection check comes before the stop
     * check, so an offline retry never marks a request as pending. Each failure path, including a
     * reply that is not JSON, offers a retry that repeats the same start_param.
     */
    public void loadPage(final int start_param) {
        if (!Helper.isOnline()) {
            rel_loading.setVisibility(View.GONE);
            AlertDialog.Builder alert = new AlertDialog.Builder(context);
            alert.setTitle(context.getResources().getString(R.string.attenzione));
            alert.setMessage(context.getResources().getString(R.string.nessuna_connessione)).setCancelable(false)
                    .setPositiveButton(context.getResources().getString(R.string.riprova),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    rel_loading.setVisibility(View.VISIBLE);
                                    loadPage(start_param);
                                }
                            });
            final AlertDialog alertConfirmation = alert.create();
            alertConfirmation.show();
            return;
        }

        // stopTwice is set only when a request is really sent, and both callbacks clear it before
        // doing anything else.
        if (stop) return;
        stopTwice = true;
        RequestParams params = new RequestParams();
        params.put("start", start_param);
        params.put("limit", limit);
        // The programme id is read as a string and sent as the filter for its videos.
        params.put("idprogramma", "" + programma.get("idprogramma").getAsString());
        Log.i("sdfmfdsoindfnoidfkl","bdshudsfbiudfsudsf "+Constants.URLS.URL_GET_VIDEOS + "?" + params);
        new WRequest(Constants.URLS.URL_GET_VIDEOS, params, new WStringResult() {
            @Override
            public void onSuccess(String response_string) {
                stopTwice = false;
                Log.i("nsadfionadslads","bsfnjdsakffsda "+response_string);
                // A reply that is not a JSON object fails like other bad replies.
                JsonObject response = WRequest.parseObject(response_string);
                if (response == null) {
                    onFailure(response_string);
                    return;
                }
                if (response.has("data")) {
                    // Page 0 replaces the list instead of appending, so a retry or reload from the
                    // first page does not duplicate rows.
                    if (start_param == 0)
                        programma_adapter.removeAll();

                    JsonArray arr_puntate = response.get("data").getAsJsonArray();
                    // start advances by the number of rows received, so a short last page still
                    // leaves the offset exact.
                    start += arr_puntate.size();
                    // With limit 20, a 7-row page sets stop and hides the dots. A full 20-row page
                    // keeps the dots shown and allows one more request, which may come back empty
                    // and then set stop.
                    if (arr_puntate.size() < limit) {
                        stop = true;
                        img_dots.setVisibility(View.GONE);
                    } else
                        img_dots.setVisibility(View.VISIBLE);

                    for (int i = 0; i < arr_puntate.size(); i++) {
                        JsonObject puntata = arr_puntate.get(i).getAsJsonObject();
                        // If no primo_video came in the extras, the first row of the first page
                        // becomes the current video. If the first page is empty, primo_video stays
                        // null and the header and player are not set up.
                        if (i == 0 && start_param == 0&& (primo_video==null||primo_video.isJsonNull()))
                            primo_video = puntata;
                        // Marks with in_riproduzione only the row whose idvideo equals the current
                        // video's, so the list can show which one is playing.
                        if (primo_video.get("idvideo").getAsInt() == puntata.get("idvideo").getAsInt())
                            puntata.addProperty("in_riproduzione", true);
                        else
                            puntata.addProperty("in_riproduzione", false);
                        programma_adapter.add(puntata);
                    }

                    // One notify after the whole page has been added, instead of one per row.
                    programma_adapter.notifyDataSetChanged();
                    // Header, share button and player are set up only for page 0, so later pages
                    // do not restart or reload playback.
                    if (start_param == 0 && primo_video != null) {
                        SimpleDateFormat dateInput = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        SimpleDateFormat dateOutput = new SimpleDateFormat("dd MMMM yyyy");
                        try {
                            Date data = dateInput.parse(primo_video.get("vid_data").getAsString());
                            txt_anno.setText(dateOutput.format(data));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        Log.i("dsfjnionds","dsiojdiojdmsdf "+programma);
                        txt_titolo.setText(primo_video.get("vid_titolo").getAsString());
                        txt_testo.setText(primo_video.get("pro_descrizione").getAsString());
                        Log.i("dsfjdfsiojsdsdfo","fjiosdfjoifdsjiods "+programma);
                        Log.i("dsfjdfsiojsdsdfo","fjiosdfjoifdsjiods "+primo_video);

                        // Shares plain text made of the share_text string, a space and the current
                        // video's site_link, through the system chooser.
                        rel_share.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                                Log.i("dsfjdfsiojsdsdfo","fjiosdfjoifdsjiods "+primo_video.get("site_link").getAsString());
                                String shareBody = getString(R.string.share_text) + " " + primo_video.get("site_link").getAsString();
                                sharingIntent.setType("text/plain");
                                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                                startActivity(Intent.createChooser(sharingIntent, getString(R.string.share_using)));
                            }
                        });
                        Log.i("dsfhjufdsahidfsahifs","dsfnodsaiidfsnsf "+shared.getPreferiti());



                        new MediaMetadata.Builder()
                                .putString(MediaMetadata.METADATA_KEY_TITLE, primo_video.get("vid_titolo").getAsString());
                        // A video without vid_url is checked as an empty URL, so it counts as missing.
                        final Uri uri = Uri.parse(primo_video.get("vid_url").isJsonNull() ? "" : primo_video.get("vid_url").getAsString());
                        // The player gets its source and listeners only after this check reports
                        // that the URL exists; a missing file ends the screen through the dialog
                        // below.
                        new FileExistsChecker(context, uri.toString(), new FileExistsListener() {
                            @Override
                            public void onFileExists() {
                                vid_video.setVideoURI(uri);
                                Log.i("dsfihjdsifuhdfs","husadnsdofnds onFileExists "+String.valueOf(uri));
                                // Listeners and the overlay are set only while the activity is
                                // alive; otherwise the callback only sets the URI.
                                if (activity_active){
                                    rel_loading.setVisibility(View.VISIBLE);
                                    vid_video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                        @Override
                                        public void onPrepared(final MediaPlayer mp) {
                                            Log.i("dsfihjdsifuhdfs","husadnsdofnds onPrepared");
                                            DisplayMetrics displaymetrics = new DisplayMetrics();
                                            getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                                            // The height is scaled to the screen width and keeps
                                            // the video's aspect ratio; multiplying before
                                            // dividing keeps integer precision, for example 720 *
                                            // 1080 / 1280 gives 607 for a 1280x720 video on a
                                            // 1080-pixel-wide screen.
                                            vid_video.getLayoutParams().height = mp.getVideoHeight() * displaymetrics.widthPixels / mp.getVideoWidth();
                                            videoHeight = vid_video.getLayoutParams().height;
                                            rel_loading.setVisibility(View.GONE);
                                            // Rotation is freed only after the portrait height has
                                            // been stored, so onConfigurationChanged has a value
                                            // to restore.
                                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
                                            // Runs the img_play click listener set up in this same
                                            // callback, so playback starts without a tap.
                                            img_play.performClick();
                                        }
                                    });

                                    vid_video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mediaPlayer) {
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onNotFileExists() {
                                // Like onFileExists, nothing is shown once the activity has gone.
                                if (!activity_active) return;
                                // The only button finishes the screen, since there is no video to
                                // play.
                                AlertDialog.Builder alert = new AlertDialog.Builder(context);
                                alert.setTitle(R.string.attenzione);
                                alert.setMessage(R.string.problemi_contenuto);
                                alert.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        finish();
                                    }
                                });
                                alert.create().show();
                            }
                        }).execute();


                        img_play.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Playing hides the play image, so this listener runs once per
                                // prepared video in normal use.
                                started = true;
                                img_play.setVisibility(View.GONE);
                                vid_video.start();

                                // The casts below need the controller's parent to be a FrameLayout
                                // inside a LinearLayout, and the video's grandparent to be a
                                // RelativeLayout; any other layout throws ClassCastException.
                                mediaController = new CustomMediaController(context);
                                FrameLayout mediaControllerParent = (FrameLayout) mediaController.getParent();

                                RelativeLayout.LayoutParams mediaParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                // Pins the controller to the bottom edge of the video inside the
                                // same RelativeLayout.
                                mediaParams.addRule(RelativeLayout.ALIGN_BOTTOM, vid_video.getId());

                                // move the controller's frame from its window into the video container
                                LinearLayout parent = (LinearLayout) mediaControllerParent.getParent();
                                RelativeLayout parentVideo = (RelativeLayout) vid_video.getParent().getParent();
                                parent.removeView(mediaControllerParent);
                                parentVideo.addView(mediaControllerParent, mediaParams);

                                // Starts hidden so the controller covers the video only when it is
                                // shown.
                                mediaController.hide();

                                mediaController.setAnchorView(vid_video);
                                vid_video.setMediaController(mediaController);
                                // SET BUTTONS
                                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                                    mediaController.fullscreenButton.setBackgroundResource(R.drawable.exit_fullscreen);
                                else
                                    mediaController.fullscreenButton.setBackgroundResource(R.drawable.fullscreen);
                                // Forces the opposite orientation, then after 2000 ms returns to
                                // SCREEN_ORIENTATION_SENSOR so that turning the device works
                                // again; the resizing itself happens in onConfigurationChanged.
                                mediaController.fullscreenButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                                                }
                                            }, 2000);
                                        } else {
                                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                                                }
                                            }, 2000);
                                        }
                                    }
                                });

                                // Keeps the screen awake during playback; onPause clears the flag.
                                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                                // Stats payload with fixed os, section and idcli values plus the
                                // current video's id and title.
                                final RequestParams postParams = new RequestParams();
                                postParams.put("os", "android phone");
                                postParams.put("section", "Video");
                                postParams.put("idcli", "24");
                                postParams.put("videoid", "" + primo_video.get("idvideo").getAsInt());
                                postParams.put("title", "" + primo_video.get("vid_titolo").getAsString());

                                // Both callbacks are empty, so a stats request that fails has no
                                // effect on playback or the UI.
                                new WRequest(Constants.URLS.URL_SAVE_VIDEO_STATS, postParams, new WStringResult() {
                                    @Override
                                    public void onSuccess(String response_string) {
                                    }

                                    @Override
                                    public void onFailure(String response_string) {
                                    }
                                });
                            }
                        });
                    }
                }
                // The overlay is hidden for every successful response, including one without
                // "data". A failed request hides it too and offers a retry.
                rel_loading.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(String response_string) {
                // Clearing stopTwice first lets a later bottom scroll try again. The overlay is
                // hidden even when the activity has gone, and the dialog only when it has not.
                stopTwice = false;
                rel_loading.setVisibility(View.GONE);
                if (!activity_active) return;
                AlertDialog.Builder alert = new AlertDialog.Builder(context);
                alert.setTitle(context.getResources().getString(R.string.attenzione));
                // The raw response string becomes the message, and retry repeats the page that
                // failed.
                alert.setMessage(response_string)
                        .setPositiveButton(context.getResources().getString(R.string.riprova),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        rel_loading.setVisibility(View.VISIBLE);
                                        loadPage(start_param);
                                    }
                                });
                alert.create().show();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears the flag that keeps the screen ON
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Its public void signature with a View parameter is the one an android:onClick layout handler
     * needs. It toggles the stored favourite, then reads the state back to pick the icon.
     */
    public void addRemovePreferiti(View view) {
        shared.addRemovePreferito(programma);
        if (shared.isPreferito(programma)) {
            img_preferiti.setImageDrawable(getDrawable(R.mipmap.icon_preferiti_full));
        } else {
            img_preferiti.setImageDrawable(getDrawable(R.mipmap.icon_preferiti));
        }
    }

    /**
     * Sizes the player to the full display in pixels and removes its left margin.
     */
    public void fullscreen() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) vid_video.getLayoutParams();
        params.width = dm.widthPixels;
        params.height = dm.heightPixels;
        params.leftMargin = 0;
        vid_video.setLayoutParams(params);
    }

    /**
     * Fixed size in dp turned into pixels by density, for example 600x500 at density 2.0; the left
     * margin of 30 is in raw pixels.
     */
    public void exitFullscreen() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) vid_video.getLayoutParams();
        params.width = (int) (300 * dm.density);
        params.height = (int) (250 * dm.density);
        params.leftMargin = 30;
        vid_video.setLayoutParams(params);
    }

    /**
     * NFD splits accented letters into a base letter and combining marks, and the regex removes
     * the marks, so "è" becomes "e".
     */
    public static String stripAccents(String s) {
        s = Normalizer.normalize(s, Normalizer.Form.NFD);
        s = s.replaceAll("[\\p{InCombiningDiacriticalMarks}]", "");
        return s;
    }

    /**
     * Landscape hides the nav bar, sets the fullscreen window flag, fills the display, locks
     * scrolling and turns the background black; portrait undoes each of these and restores the
     * stored videoHeight.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // mediaController exists only after the first play, so rotating before then skips the
            // button icon.
            if (mediaController != null)
                mediaController.fullscreenButton.setBackgroundResource(R.drawable.exit_fullscreen);

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            rel_nav_bar.setVisibility(View.GONE);
            vid_video.getLayoutParams().height = display.getHeight();
            vid_video.getLayoutParams().width = display.getWidth();

            scroll_dettaglio_programma.setEnableScrolling(false);
            rel_parent.setBackgroundColor(Color.BLACK);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (mediaController != null)
                mediaController.fullscreenButton.setBackgroundResource(R.drawable.fullscreen);
            // Uses the height saved in onPrepared, which is 0 if the device is turned before the
            // video has been prepared.
            vid_video.getLayoutParams().height = videoHeight;
            vid_video.getLayoutParams().width = display.getWidth();
            rel_nav_bar.setVisibility(View.VISIBLE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            scroll_dettaglio_programma.setEnableScrolling(true);
            rel_parent.setBackgroundColor(getColor(R.color.colorPrimary80));
        }
    }

    /**
     * Walks the tree depth-first, going into every ViewGroup and checking only leaf views.
     */
    public void recursiveLoopChildren(ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof ViewGroup) {
                recursiveLoopChildren((ViewGroup) child);
            } else if (child != null) {
                // Matches by simple class name, so a subclass with another name is not matched.
                if (child.getClass().getSimpleName().equals("AppCompatImageButton")) {
                    AppCompatImageButton button = (AppCompatImageButton) child;
                    if (!button.getDrawable().getConstantState().equals(getDrawable(R.drawable.exit_fullscreen).getConstantState()) && !button.getDrawable().getConstantState().equals(getDrawable(R.drawable.fullscreen).getConstantState())) {
                    }
                }
            }
        }
    }
    /**
     * Finishes at once instead of using the default back handling.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    public void goBack(View view) {
        finish();
    }

    /**
     * Returns to ActMain, clearing activities above an existing instance, then finishes this
     * screen.
     */
    public void goHome(View view) {
        Intent intent = new Intent(this, ActMain.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Opens search on top, leaving this screen on the back stack.
     */
    public void goSearch(View view) {
        startActivity(new Intent(this, ActSearch.class));
    }

    /**
     * Toggles the drawer on the start edge, which is left or right depending on layout direction.
     */
    public void showHideMenu(View view) {
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            mDrawerLayout.openDrawer(GravityCompat.START);
        }
    }


    /**
     * true locks the current orientation while still allowing its sensor-reversed form; false
     * clears FLAG_NOT_TOUCHABLE and allows every orientation.
     */
    public void lockDeviceRotation( boolean value )
    {
        if ( value ) {
            if ( getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ) {
                setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE );
            }
            else {
                setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT );
            }
        }
        else {
            getWindow().clearFlags( WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE );
            setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_FULL_USER );
        }
    }

    /**
     * Html.ImageGetter callback. It returns a LevelListDrawable at once, showing the launcher icon
     * at level 0, and LoadImage later adds the downloaded bitmap as level 1. Calls that pass a
     * resource id, like R.mipmap.icon_preferiti, resolve to Activity.getDrawable(int), not to this
     * overload.
     */
    @Override
    public Drawable getDrawable(String source) {
        LevelListDrawable levelListDrawable = new LevelListDrawable();
        empty = getResources().getDrawable(R.mipmap.ic_launcher);
        levelListDrawable.addLevel(0, 0, empty);
        levelListDrawable.setBounds(0, 0, empty.getIntrinsicWidth(), empty.getIntrinsicHeight());

        new LoadImage().execute(source, levelListDrawable);
        return levelListDrawable;
    }

    /**
     * Downloads an image off the main thread and swaps it into the LevelListDrawable that
     * getDrawable(String) handed out.
     */
    class LoadImage extends AsyncTask<Object, Void, Bitmap> {

        private LevelListDrawable mDrawable;

        @Override
        protected Bitmap doInBackground(Object... args) {
            // Arguments come in the order getDrawable(String) passes them: the source URL, then
            // the target drawable.
            String source = (String) args[0];
            mDrawable = (LevelListDrawable) args[1];
            // try-with-resources closes the stream. Any I/O or URL error is logged and gives null,
            // and so does data that BitmapFactory cannot decode.
            try (InputStream is = new URL(source).openStream()) {
                return BitmapFactory.decodeStream(is);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // With no bitmap, the drawable stays on the placeholder level.
            if (bitmap != null) {
                BitmapDrawable d = new BitmapDrawable(bitmap);
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                mDrawable.addLevel(1, 1, d);
                // Scales the image to screen width and keeps its aspect ratio, for example a
                // 400x300 bitmap on a 1080-pixel screen gets bounds of 1080x810.
                mDrawable.setBounds(0, 0, dm.widthPixels, dm.widthPixels * bitmap.getHeight() / bitmap.getWidth());
                mDrawable.setLevel(1);
            }
        }
    }
    @Override
    public void onScrollChanged(ScrollViewExt scrollView, int x, int y, int oldx, int oldy) {
        // diff is the scroll content's bottom minus the visible bottom. A child bottom of 3000, a
        // view height of 1800 and scrollY of 1200 give 0, which means the end is reached; only
        // exactly 0 loads more.
        View view = scrollView.getChildAt(scrollView.getChildCount() - 1);
        int diff = (view.getBottom() - (scrollView.getHeight() + scrollView.getScrollY()));

        // The scroll callback can fire more than once at the bottom. While a page request is out
        // (stopTwice), extra callbacks do not start duplicate loads.
        if (diff == 0) {
            // When stop is set, the last page came back short and there is nothing more to fetch.
            if (!stop && !stopTwice) {
                rel_loading.setVisibility(View.VISIBLE);
                // Requests the next page from the offset built up by earlier pages.
                loadPage(start);
            }
        }
    }
}
