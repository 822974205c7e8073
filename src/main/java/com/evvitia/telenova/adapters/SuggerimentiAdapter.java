/*
 * Shows search suggestions, held as a JSON array of plain strings, with one text row each. A
 * tapped suggestion is handed to SearchSuggerimentoCallback.onSuggerimentoScelto. The string rides
 * in the clickable view's tag, and the listener reads it at click time. add appends a string to
 * the array, removeAll replaces the array, and getItemCount reads its size.
 */
package com.evvitia.telenova.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.evvitia.telenova.R;
import com.evvitia.telenova.interfaces.SearchSuggerimentoCallback;
import com.evvitia.telenova.utils.Helper;

public class SuggerimentiAdapter extends RecyclerView.Adapter<SuggerimentiAdapter.PCHolder> {

    private Context context;
    /**
     * Elements are read with getAsString, so they must be JSON primitives. An object or array
     * element makes the bind throw.
     */
    private JsonArray data;
    private Helper helper;

    /**
     * Receives the tapped suggestion's text. It must be non-null before any row is clicked.
     */
    private SearchSuggerimentoCallback callback;

    public SuggerimentiAdapter(Context context, JsonArray data, SearchSuggerimentoCallback callback) {
        this.context = context;
        this.data = data;

        helper = new Helper(context);

        this.callback = callback;
    }

    // aggiunge un elemento al data
    public void add(String o) {
        // Appends to the array given to the constructor until removeAll replaces it.
        data.add(o);
    }

    // rimuove tutto il data
    public void removeAll() {
        // Replaces the array with a new empty one, leaving the caller's array unchanged.
        data = new JsonArray();
    }

    @Override
    public PCHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view;

        // There is a single view type, so every row uses item_suggerimento.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_suggerimento, parent, false);

        return new PCHolder(view);
    }

    @Override
    public void onBindViewHolder(PCHolder holder, int position) {
        final String dati = this.data.get(position).getAsString();

        TextView txt_testo = holder.itemView.findViewById(R.id.txt_testo);
        RelativeLayout rec_suggerimento = holder.itemView.findViewById(R.id.rec_suggerimento);

        txt_testo.setText(dati);

        // The tag is set on the same view that gets the listener, which casts it back to String.
        rec_suggerimento.setTag(dati);
        rec_suggerimento.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onSuggerimentoScelto((String) view.getTag());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class PCHolder extends RecyclerView.ViewHolder {

        public PCHolder(View itemView) {
            super(itemView);
        }

    }
}
