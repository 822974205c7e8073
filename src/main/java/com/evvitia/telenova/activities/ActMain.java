/*
 * Builds the home screen: it attaches four empty adapters or containers (slider pager, horizontal
 * video strip, category list, banner list), then creates four web requests whose replies fill
 * them. A full-screen loading overlay covers the page until all four requests have succeeded. Each
 * success sets its own flag and then checks all four, so replies may arrive in any order. If the
 * device is offline, or a request fails or returns something other than a JSON object, a dialog
 * that cannot be cancelled offers a retry, which clears the flags and calls loadPage again. Video
 * taps open ActDettaglioProgramma, and the remaining handlers toggle the drawer, open search or
 * open ActDiretta.
 */
package com.evvitia.telenova.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.loopj.android.http.RequestParams;
import com.evvitia.telenova.R;
import com.evvitia.telenova.adapters.BannerAdapter;
import com.evvitia.telenova.adapters.CategoriaAdapter;
import com.evvitia.telenova.adapters.SliderAdapter;
import com.evvitia.telenova.utils.AppActivity;
import com.evvitia.telenova.utils.Constants;
import com.evvitia.telenova.utils.Helper;
import com.evvitia.telenova.utils.Shared;
import com.evvitia.telenova.web.WRequest;
import com.evvitia.telenova.web.interfaces.WStringResult;
import com.squareup.picasso.Picasso;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ActMain extends AppActivity {

    @BindView(R.id.rel_nav_bar)
    RelativeLayout rel_nav_bar;
    @BindView(R.id.scroll_home)
    ScrollView scroll_home;
    @BindView(R.id.rel_loading)
    RelativeLayout rel_loading;
    @BindView(R.id.hor_video)
    HorizontalScrollView hor_video;
    @BindView(R.id.lin_video)
    LinearLayout lin_video;
    @BindView(R.id.rec_categorie)
    RecyclerView rec_categorie;
    @BindView(R.id.rec_banner)
    RecyclerView rec_banner;
    @BindView(R.id.viewpager_top_home)
    ViewPager viewpager_top_home;
    @BindView(R.id.dots_indicator)
    DotsIndicator dotsIndicator;

    /**
     * Read only in goDiretta, where its stored value becomes the link passed to ActDiretta.
     */
    Shared shared;
    Context context;
    Helper helper;

    /**
     * One flag per request. The overlay is hidden only when all four are true, so each is set only
     * in its onSuccess. A failed request leaves its flag false and the overlay visible, and
     * offers a retry.
     */
    boolean loaded_video = false, loaded_categorie = false, loaded_slider = false, loaded_banner = false;
    /**
     * Holds the last dialog built by showRetry; while it is showing, later failures do not stack a
     * second dialog on top of it.
     */
    AlertDialog retry_dialog;

    /**
     * Looked up with findViewById rather than bound, passed to setDrawer, and toggled on its start
     * side by showHideMenu.
     */
    public DrawerLayout mDrawerLayout;
    /**
     * Each adapter starts with an empty array and is refilled in place by its request's onSuccess
     * (removeAll, add each item, notifyDataSetChanged), so the same instance stays attached across
     * retries.
     */
    CategoriaAdapter categoria_adapter;
    BannerAdapter banner_adapter;
    SliderAdapter slider_adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_main);

        context = this;
        helper = new Helper(context);
        shared = new Shared(context);
        categoria_adapter = new CategoriaAdapter(context, new JsonArray());
        banner_adapter = new BannerAdapter(context, new JsonArray());
        slider_adapter = new SliderAdapter(context, new JsonArray());

        // Must run after setContentView, because the binding looks up the views in the window's
        // decor view; a required id missing from the layout makes it throw.
        ButterKnife.bind(this);

        mDrawerLayout = findViewById(R.id.drawer_layout);
        setDrawer(mDrawerLayout);

        viewpager_top_home.setAdapter(slider_adapter);

        rec_categorie.setAdapter(categoria_adapter);
        rec_categorie.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        rec_banner.setAdapter(banner_adapter);
        rec_banner.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        // Offline at start: the overlay is not shown yet, and the retry button shows it and runs
        // loadPage, which checks connectivity again and repeats the dialog if still offline; the
        // flags need no reset because nothing has loaded.
        if (!Helper.isOnline()) {

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
            alertDialog.setTitle(context.getResources().getString(R.string.attenzione));
            // Not cancelable, so back or an outside tap cannot dismiss it; the retry button is the
            // only way out.
            alertDialog.setMessage(context.getResources().getString(R.string.nessuna_connessione)).setCancelable(false)

                    .setPositiveButton(context.getResources().getString(R.string.riprova), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                            rel_loading.setVisibility(View.VISIBLE);
                            loadPage();
                        }
                    });

            AlertDialog alert = alertDialog.create();
            alert.show();

        } else {

            rel_loading.setVisibility(View.VISIBLE);
            loadPage();

        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Creates the slider, video, category and banner requests in that order; their callbacks may
     * finish in any order. Callers that reload reset the four flags first, since a flag left true
     * would let the overlay hide before that request's new data arrived.
     */
    public void loadPage() {

        // Checked again here because retry buttons also reach loadPage. The overlay is hidden
        // while the dialog is up; its retry shows the overlay again and resets all four flags
        // before calling loadPage.
        if (!Helper.isOnline()) {

            rel_loading.setVisibility(View.GONE);

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
            alertDialog.setTitle(context.getResources().getString(R.string.attenzione));
            alertDialog.setMessage(context.getResources().getString(R.string.nessuna_connessione)).setCancelable(false)

                    .setPositiveButton(context.getResources().getString(R.string.riprova), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                            rel_loading.setVisibility(View.VISIBLE);

                            loaded_video = false;
                            loaded_categorie = false;
                            loaded_slider = false;
                            loaded_banner = false;

                            loadPage();

                        }
                    });

            AlertDialog alert = alertDialog.create();
            alert.show();

            // Stops here so that no request is created while offline.
            return;

        }

        RequestParams params_slider = new RequestParams();
        new WRequest(Constants.URLS.URL_GET_SLIDER, params_slider, new WStringResult() {

            public void onSuccess(final String response) {

                // A reply that is not a JSON object fails like other bad replies.
                JsonObject jresponse = WRequest.parseObject(response);
                // The raw reply goes to onFailure, and showRetry shows it as the dialog message.
                if (jresponse == null) {
                    onFailure(response);
                    return;
                }

                // The indicator is attached on every parsed reply, even one without a data key.
                dotsIndicator.setViewPager(viewpager_top_home);

                // A reply without "data" leaves the current slides untouched but still counts as
                // loaded; the other three requests follow the same rule.
                if (jresponse.has("data")) {

                    // Cleared first so that a second successful load replaces the slides instead
                    // of appending duplicates.
                    slider_adapter.removeAll();

                    // Precondition: "data" is an array of JSON objects; getAsJsonArray and
                    // getAsJsonObject throw for any other shape.
                    JsonArray jdata = jresponse.get("data").getAsJsonArray();

                    for (int i = 0; i < jdata.size(); i++) {
                        JsonObject jslider = jdata.get(i).getAsJsonObject();
                        slider_adapter.add(jslider);
                    }
                    slider_adapter.notifyDataSetChanged();
                    // Jumps back to the first page without animation once the slides are refilled.
                    viewpager_top_home.setCurrentItem(0, false);

                }

                loaded_slider = true;

                // Only the last of the four successes to arrive finds every flag true and hides
                // the overlay.
                if (loaded_video && loaded_categorie && loaded_slider && loaded_banner) {
                    rel_loading.setVisibility(View.GONE);
                }
            }

            public void onFailure(String fResponse) {
                showRetry(fResponse);
            }

        });


        RequestParams params_video = new RequestParams();

        // Sends start=0 and limit=10 as string parameters; the strip shows whatever list the
        // server returns for them.
        params_video.put("start", "0");
        params_video.put("limit", "10");

        new WRequest(Constants.URLS.URL_GET_VIDEOS, params_video, new WStringResult() {


            public void onSuccess(final String response) {

                // A reply that is not a JSON object fails like other bad replies.
                JsonObject jresponse = WRequest.parseObject(response);
                if (jresponse == null) {
                    onFailure(response);
                    return;
                }

                if (jresponse.has("data")) {

                    // The strip holds inflated views rather than an adapter, so old items are
                    // removed by hand before refilling.
                    lin_video.removeAllViews();

                    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                    JsonArray jdata = jresponse.get("data").getAsJsonArray();

                    for (int i = 0; i < jdata.size(); i++) {

                        JsonObject jobject = jdata.get(i).getAsJsonObject();

                        // Inflated without a parent, so the item root's layout_ attributes are not
                        // applied; addView below gives it the strip's default layout params.
                        View vi = inflater.inflate(R.layout.item_video, null);

                        ImageView img_video = vi.findViewById(R.id.img_video);
                        TextView txt_titolo = vi.findViewById(R.id.txt_titolo);
                        TextView txt_data = vi.findViewById(R.id.txt_data);
                        ImageView img_play = vi.findViewById(R.id.img_play);

                        // vid_immagine, pro_titolo and vid_data must be present as strings: get
                        // returns null for a missing key, and the chained getAsString then throws.
                        String a_immagine = jobject.get("vid_immagine").getAsString();
                        // Rewrites every occurrence of the plain-http scheme to https before the
                        // image address is loaded.
                        a_immagine = a_immagine.replace("http://", "https://");

                        Picasso.with(context).setLoggingEnabled(true);

                        // An empty address skips loading, so the image keeps whatever the item
                        // layout sets; a failed load shows no_img.
                        if (!a_immagine.equals("")) {
                            Picasso.with(context).load(a_immagine)
                                    .error(R.drawable.no_img)
                                    .into(img_video);
                        }

                        txt_titolo.setText(jobject.get("pro_titolo").getAsString());

                        // Parses the "yyyy-MM-dd HH:mm:ss" text and prints it as day, full month
                        // name and year in the default locale. On a parse failure the stack trace
                        // is printed and txt_data keeps its layout text.
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                        SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMMM yyyy");

                        try {
                            Date valueDate = formatter.parse(jobject.get("vid_data").getAsString());
                            txt_data.setText(outputFormat.format(valueDate));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // The play icon depends only on vid_url being present and not JSON null;
                        // its value is not checked further.
                        if (jobject.has("vid_url") && !jobject.get("vid_url").isJsonNull()) {
                            img_play.setVisibility(View.VISIBLE);
                        } else {
                            img_play.setVisibility(View.GONE);
                        }

                        // The whole item JSON is stored as the tag, and the click handler passes
                        // it as the "programma" string extra, so ActDettaglioProgramma receives
                        // the complete item rather than an id.
                        vi.setTag(jobject.toString());

                        vi.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Intent i = new Intent(context, ActDettaglioProgramma.class);
                                i.putExtra("programma", "" + v.getTag());
                                context.startActivity(i);

                            }
                        });

                        lin_video.addView(vi);

                    }

                    // Returns the strip to its left edge after a refill.
                    hor_video.fullScroll(View.FOCUS_LEFT);

                }

                // Set only after every item is added; a throw inside the loop leaves the flag
                // false and the overlay up.
                loaded_video = true;

                if (loaded_video && loaded_categorie && loaded_slider && loaded_banner) {
                    rel_loading.setVisibility(View.GONE);
                }

            }

            public void onFailure(String fResponse) {
                showRetry(fResponse);
            }

        });

        RequestParams params_cat = new RequestParams();

        Log.i("sndfsimkdsfldfas", "fnoidafsnodfladf " + Constants.URLS.URL_GET_CATEGORIE);

        new WRequest(Constants.URLS.URL_GET_CATEGORIE, params_cat, new WStringResult() {


            public void onSuccess(final String response) {

                Log.i("sndfsimkdsfldfas", "fnoidafsnodfladf " + response);

                // A reply that is not a JSON object fails like other bad replies.
                JsonObject jresponse = WRequest.parseObject(response);
                if (jresponse == null) {
                    onFailure(response);
                    return;
                }

                // Same pattern as the slider: no "data" key keeps the old rows, otherwise the list
                // is cleared and refilled.
                if (jresponse.has("data")) {

                    categoria_adapter.removeAll();

                    JsonArray jdata = jresponse.get("data").getAsJsonArray();

                    for (int i = 0; i < jdata.size(); i++) {
                        JsonObject jcategorie = jdata.get(i).getAsJsonObject();
                        categoria_adapter.add(jcategorie);
                    }
                    categoria_adapter.notifyDataSetChanged();

                }

                loaded_categorie = true;

                if (loaded_video && loaded_categorie && loaded_slider && loaded_banner) {
                    rel_loading.setVisibility(View.GONE);
                }

            }

            public void onFailure(String fResponse) {
                showRetry(fResponse);
            }

        });

        RequestParams params_banner = new RequestParams();

        new WRequest(Constants.URLS.URL_GET_BANNER, params_banner, new WStringResult() {


            public void onSuccess(final String response) {

                Log.i("sndfsimkdsfldfas", "fnoidafsnodfladf " + response);

                // A reply that is not a JSON object fails like other bad replies.
                JsonObject jresponse = WRequest.parseObject(response);
                if (jresponse == null) {
                    onFailure(response);
                    return;
                }

                if (jresponse.has("data")) {

                    // Same clear-and-refill pattern for banners.
                    banner_adapter.removeAll();

                    JsonArray jdata = jresponse.get("data").getAsJsonArray();

                    for (int i = 0; i < jdata.size(); i++) {

                        JsonObject jbanner = jdata.get(i).getAsJsonObject();

                        banner_adapter.add(jbanner);

                    }

                    banner_adapter.notifyDataSetChanged();

                }

                loaded_banner = true;

                if (loaded_video && loaded_categorie && loaded_slider && loaded_banner) {
                    rel_loading.setVisibility(View.GONE);
                }
            }

            public void onFailure(String fResponse) {
                showRetry(fResponse);
            }

        });

    }

    /**
     * A failed home request asks to retry all four, as the offline dialog does; one dialog serves
     * several failures.
     */
    void showRetry(String message) {
        // Returns early if the activity is destroyed, since it has no window to show a dialog in,
        // or if a retry dialog is already showing; with three failing requests, for example, only
        // one dialog appears.
        if (isDestroyed() || (retry_dialog != null && retry_dialog.isShowing())) return;
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle(context.getResources().getString(R.string.attenzione));
        // The failure response itself becomes the message text.
        alertDialog.setMessage(message).setCancelable(false)
                .setPositiveButton(context.getResources().getString(R.string.riprova), new DialogInterface.OnClickListener() {
                    // Tapping the button dismisses this dialog, so a failure in the new round can
                    // open a fresh one.
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        loaded_video = false;
                        loaded_categorie = false;
                        loaded_slider = false;
                        loaded_banner = false;
                        loadPage();
                    }
                });
        retry_dialog = alertDialog.create();
        retry_dialog.show();
    }

    /**
     * v is unused; the signature matches a click handler. Closes the start drawer if it is open,
     * otherwise opens it.
     */
    public void showHideMenu(View v) {

        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            mDrawerLayout.openDrawer(GravityCompat.START);
        }

    }

    public void goSearch(View v) {

        Intent i = new Intent(ActMain.this, ActSearch.class);
        startActivity(i);

    }

    public void goDiretta(View v) {

        // An empty stored value makes the tap do nothing; otherwise the value is read again and
        // sent as the "link" extra.
        if (!shared.getDiretta().equals("")) {
            Intent i = new Intent(context, ActDiretta.class);
            i.putExtra("link", shared.getDiretta());
            context.startActivity(i);
        }

    }

}
