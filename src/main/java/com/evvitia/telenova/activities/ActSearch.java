/*
 * Runs a program search screen where the text field drives both a server search and a local list
 * of title suggestions. loadPage sends the current text to the programs endpoint. It then fills
 * the results list or shows the no-results label, and when the text is empty it rebuilds arrTitoli
 * from every returned title. Typing and gaining focus filter arrTitoli into the suggestion list,
 * while picking a suggestion, pressing the keyboard search key or tapping the clear icon all end
 * in loadPage. Since arrTitoli is filled only from an unfiltered reply, suggestions stay empty
 * until one such search has succeeded; onCreate starts with one when online.
 */
package com.evvitia.telenova.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.loopj.android.http.RequestParams;
import com.evvitia.telenova.R;
import com.evvitia.telenova.adapters.PreferitiAdapter;
import com.evvitia.telenova.adapters.SuggerimentiAdapter;
import com.evvitia.telenova.interfaces.SearchSuggerimentoCallback;
import com.evvitia.telenova.utils.AppActivity;
import com.evvitia.telenova.utils.Constants;
import com.evvitia.telenova.utils.Helper;
import com.evvitia.telenova.utils.Shared;
import com.evvitia.telenova.web.WRequest;
import com.evvitia.telenova.web.interfaces.WStringResult;

public class ActSearch extends AppActivity {

    Context context;
    Helper helper;
    Shared shared;

    PreferitiAdapter search_adapter;
    SuggerimentiAdapter suggerimenti_adapter;

    /**
     * Source for the suggestion list, replaced whole by each successful search with empty text;
     * elements are read with getAsString, so each must be a JSON string.
     */
    JsonArray arrTitoli = new JsonArray();


    @BindView(R.id.edt_search) EditText edt_search;
    @BindView(R.id.rec_search) RecyclerView rec_search;
    @BindView(R.id.rec_suggerimenti) RecyclerView rec_suggerimenti;
    @BindView(R.id.rel_nav_bar) RelativeLayout rel_nav_bar;
    @BindView(R.id.img_delete_text) ImageView img_delete_text;
    @BindView(R.id.txt_nessun_risultato) TextView txt_nessun_risultato;
    @BindView(R.id.rel_loading) RelativeLayout rel_loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_search);

        context = this;
        helper = new Helper(context);
        shared = new Shared(context);
        ButterKnife.bind(this);

        // Both adapters start with empty arrays; loadPage fills the results and the text listeners
        // fill the suggestions.
        search_adapter = new PreferitiAdapter(context, new JsonArray(), false, null);
        suggerimenti_adapter = new SuggerimentiAdapter(context, new JsonArray(), new SearchSuggerimentoCallback() {
            @Override
            public void onSuggerimentoScelto(String str) {
                edt_search.setText(str);
                edt_search.clearFocus();
                // setText above fires onTextChanged, which shows the suggestion list again;
                // calling loadPage last hides it and runs the search with the chosen text.
                loadPage();
            }
        });

        rec_search.setAdapter(search_adapter);
        rec_suggerimenti.setAdapter(suggerimenti_adapter);
        rec_search.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        rec_suggerimenti.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));

        edt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard search action is consumed; other actions return false so the
                // default editor handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    edt_search.clearFocus();
                    loadPage();
                    return true;
                }
                return false;
            }
        });

        edt_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus does nothing here. On gaining focus, empty text only clears old
                // suggestions and leaves visibility as it was, while non-empty text reopens the
                // list with the same filter used while typing.
                if (hasFocus) {
                    if (edt_search.getText().toString().equals("")) {
                        if (suggerimenti_adapter.getItemCount() > 0) {
                            suggerimenti_adapter.removeAll();
                            suggerimenti_adapter.notifyDataSetChanged();
                        }
                    } else {
                        rec_suggerimenti.setVisibility(View.VISIBLE);
                        suggerimenti_adapter.removeAll();
                        for (int i = 0; i<arrTitoli.size(); i++) {
                            String str = arrTitoli.get(i).getAsString();
                            if (str.toLowerCase().contains(edt_search.getText().toString().toLowerCase())) {
                                suggerimenti_adapter.add(str);
                            }
                        }
                        suggerimenti_adapter.notifyDataSetChanged();
                    }
                }
            }
        });

        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit rebuilds the suggestions from scratch with a case-insensitive
                // substring match. With arrTitoli ["Tg Sera", "Sport"] and text "tg", "tg
                // sera".contains("tg") holds and "sport" fails, so only "Tg Sera" is listed. Empty
                // text hides both the list and the clear icon.
                if (s.length() == 0) {
                    img_delete_text.setVisibility(View.GONE);
                    rec_suggerimenti.setVisibility(View.GONE);
                    suggerimenti_adapter.removeAll();
                    suggerimenti_adapter.notifyDataSetChanged();
                } else {
                    img_delete_text.setVisibility(View.VISIBLE);
                    rec_suggerimenti.setVisibility(View.VISIBLE);
                    suggerimenti_adapter.removeAll();
                    for (int i = 0; i<arrTitoli.size(); i++) {
                        String str = arrTitoli.get(i).getAsString();
                        if (str.toLowerCase().contains(s.toString().toLowerCase())) {
                            suggerimenti_adapter.add(str);
                        }
                    }
                    suggerimenti_adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        img_delete_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setText("") fires onTextChanged, which hides the icon and the suggestions;
                // loadPage then runs an unfiltered search that also rebuilds arrTitoli.
                edt_search.setText("");
                edt_search.clearFocus();
                loadPage();
            }
        });

        // Offline at start, the dialog cannot be dismissed without its retry button, which calls
        // loadPage; that shows the same dialog again while still offline.
        if (!Helper.isOnline()) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
            alertDialogBuilder.setTitle(context.getResources().getString(R.string.attenzione));
            alertDialogBuilder
                    .setMessage(context.getResources().getString(R.string.nessuna_connessione))
                    .setCancelable(false)
                    .setPositiveButton(context.getResources().getString(R.string.riprova),new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,int id) {
                            loadPage();
                        }
                    });
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        } else {
            loadPage();
        }
    }

    /**
     * Entry point of every search. The suggestion list is hidden first so it does not cover the
     * results that are about to load.
     */
    public void loadPage() {
        rec_suggerimenti.setVisibility(View.GONE);

        if (!Helper.isOnline()) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
            alertDialogBuilder.setTitle(context.getResources().getString(R.string.attenzione));
            alertDialogBuilder
                    .setMessage(context.getResources().getString(R.string.nessuna_connessione))
                    .setCancelable(false)
                    .setPositiveButton(context.getResources().getString(R.string.riprova),new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,int id) {
                            loadPage();
                        }
                    });
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        } else {
            // The loading overlay is hidden when the reply or the failure arrives.
            rel_loading.setVisibility(View.VISIBLE);
            RequestParams params = new RequestParams();

            // "text" is the raw field value, empty for the full list; "ricerca" is "1" on every
            // call.
            params.put("text", edt_search.getText().toString());
            params.put("ricerca", "1");

            String url = Constants.URLS.URL_GET_PROGRAMMI;

            Log.i("nfsaiudsfndfiudfs", "nfjhdofsidfjosmofsd " + url + "?" + params);
            new WRequest(url, params, new WStringResult() {
                @Override
                public void onSuccess(String s) {
                    // A reply that is not a JSON object fails like other bad replies; a missing
                    // "data" key leaves the results and empty-state views unchanged.
                    JsonObject obj = WRequest.parseObject(s);
                    if (obj == null) {
                        onFailure(s);
                        return;
                    }
                    if (obj.has("data")) {
                        // Old results are replaced only when new ones arrive, so two searches in
                        // flight don't both add to one emptied list.
                        search_adapter.removeAll();
                        JsonArray arr = obj.get("data").getAsJsonArray();
                        // A non-empty reply shows the list and hides the no-results label; an
                        // empty one does the reverse, so only one of the two is visible after a
                        // reply.
                        if (arr.size() > 0) {
                            txt_nessun_risultato.setVisibility(View.GONE);
                            rec_search.setVisibility(View.VISIBLE);

                            for (int i = 0; i < arr.size(); i++) {
                                JsonObject element = arr.get(i).getAsJsonObject();
                                search_adapter.add(element);
                            }
                            search_adapter.notifyDataSetChanged();
                        } else {
                            txt_nessun_risultato.setVisibility(View.VISIBLE);
                            rec_search.setVisibility(View.GONE);
                        }

                        // An unfiltered search returns all titles: rebuild the suggestion source from it
                        if (edt_search.getText().toString().equals("")) {
                            arrTitoli = new JsonArray();
                            for (int i = 0; i < arr.size(); i++) {
                                JsonObject element = arr.get(i).getAsJsonObject();
                                // Each returned element must hold "pro_titolo" as a string, or
                                // building the suggestion source fails.
                                arrTitoli.add(element.get("pro_titolo").getAsString());
                            }
                        }
                    }
                    rel_loading.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(String s) {
                    rel_loading.setVisibility(View.GONE);
                    // The overlay is hidden even for a destroyed activity, but the error dialog is
                    // only built while the activity is alive.
                    if (isDestroyed()) return;
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                    alertDialogBuilder.setTitle(context.getResources().getString(R.string.attenzione));
                    // Shows the failure text as it arrives, whether a bad reply body or a request
                    // error; unlike the offline dialog this one can be dismissed.
                    alertDialogBuilder
                            .setMessage(s)
                            .setPositiveButton(context.getResources().getString(R.string.riprova),new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,int id) {
                                    loadPage();
                                }
                            });
                    alertDialogBuilder.create().show();
                }
            });
        }
    }

    public void goBack(View view) {
        finish();
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP reuses an ActMain already in the task and removes the activities
     * above it; finish closes this screen either way.
     */
    public void goHome(View view) {
        Intent intent = new Intent(this, ActMain.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
