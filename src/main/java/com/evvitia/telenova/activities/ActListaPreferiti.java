/*
 * Lists the programs saved as favourites. The list is read from Shared and copied into a
 * PreferitiAdapter. The adapter's reload callback calls reloadPreferiti, so whenever the adapter
 * asks for a reload, the whole list is rebuilt from storage. When storage holds no favourites, the
 * RecyclerView is hidden and a placeholder text is shown instead.
 */
package com.evvitia.telenova.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.evvitia.telenova.R;
import com.evvitia.telenova.adapters.PreferitiAdapter;
import com.evvitia.telenova.interfaces.PreferitiListener;
import com.evvitia.telenova.utils.AppActivity;
import com.evvitia.telenova.utils.Helper;
import com.evvitia.telenova.utils.Shared;

public class ActListaPreferiti extends AppActivity {

    Context context;
    Helper helper;
    Shared shared;

    PreferitiAdapter preferiti_adapter;

    @BindView(R.id.rec_programmi)
    RecyclerView rec_programmi;
    @BindView(R.id.txt_nessun_preferito)
    TextView txt_nessun_preferito;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        shared = new Shared(context);
        helper = new Helper(context);

        // imposta la view da visualizzare
        setContentView(R.layout.act_lista_preferiti);

        ButterKnife.bind(this);

        // adapter per il recyclerview
        preferiti_adapter = new PreferitiAdapter(context, new JsonArray(), true, new PreferitiListener() {
            @Override
            public void reload() {
                reloadPreferiti();
            }
        });

        rec_programmi.setAdapter(preferiti_adapter);
        rec_programmi.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));

        // reload dei preferiti
        reloadPreferiti();
    }

    public void reloadPreferiti() {
        Log.i("fsdijofsdoidfsdf","dfsniudsfioufdndf");
        // Emptying first keeps repeated reloads from duplicating rows, and an entry no longer
        // returned by Shared is not added back.
        preferiti_adapter.removeAll();

        JsonArray data = shared.getPreferiti();
        // Zero entries takes the else branch. For example, once the stored array is empty, the
        // list is hidden and the empty-state text appears.
        if (data.size() > 0) {

            rec_programmi.setVisibility(View.VISIBLE);
            txt_nessun_preferito.setVisibility(View.GONE);

            for (int i = 0; i < data.size(); i++) {
                // Each element must be a JSON object; getAsJsonObject throws otherwise.
                JsonObject obj = data.get(i).getAsJsonObject();
                preferiti_adapter.add(obj);
            }
            // One notify after all the adds refreshes the list once rather than once per item.
            preferiti_adapter.notifyDataSetChanged();
        } else {
            rec_programmi.setVisibility(View.GONE);
            txt_nessun_preferito.setVisibility(View.VISIBLE);
        }
    }

    public void goBack(View view) {
        finish();
    }

    public void goHome(View view) {
        // CLEAR_TOP returns to an existing ActMain by clearing the activities above it.
        Intent intent = new Intent(this, ActMain.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    public void goSearch(View view) {
        Intent intent = new Intent(this, ActSearch.class);
        startActivity(intent);
    }
}
