/*
 * Shows programs in a RecyclerView, each row with image, title, description and video count.
 * Tapping a row opens ActDettaglioProgramma with that program's JSON. When the constructor flag
 * preferiti_btn is true, each row also shows a delete control. That control asks for confirmation
 * in an AlertDialog, then passes the program to Shared.addRemovePreferito and calls reload on the
 * PreferitiListener. The adapter does not take the row out of its own array; what the list shows
 * next rests on that reload.
 */
package com.evvitia.telenova.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.evvitia.telenova.R;
import com.evvitia.telenova.activities.ActDettaglioProgramma;
import com.evvitia.telenova.interfaces.PreferitiListener;
import com.evvitia.telenova.utils.Helper;
import com.evvitia.telenova.utils.Shared;
import com.squareup.picasso.Picasso;

public class PreferitiAdapter extends RecyclerView.Adapter<PreferitiAdapter.PCHolder> {

    private Context context;
    /**
     * Each element must be an object with string members "pro_image", "pro_titolo",
     * "pro_descrizione" and "numvideo". A missing member makes the bind throw.
     */
    private JsonArray data;
    private Helper helper;
    private Shared shared;
    /**
     * Boxed Boolean: a null value throws when the bind unboxes it in the if test.
     */
    private Boolean preferiti_btn;

    /**
     * Called after a confirmed removal. It must be non-null whenever the delete control is shown.
     */
    private PreferitiListener preferiti_listener;

    public PreferitiAdapter(Context context, JsonArray data, Boolean preferiti_btn, PreferitiListener listener) {
        this.context = context;
        this.data = data;
        this.preferiti_btn = preferiti_btn;

        helper = new Helper(context);
        shared = new Shared(context);

        preferiti_listener = listener;
    }

    // aggiunge un elemento al data
    public void add(JsonObject o) {
        // Appends to the array passed to the constructor until removeAll replaces it.
        data.add(o);
    }

    // rimuove tutto il data
    public void removeAll() {
        // Replaces the array with a new empty one instead of clearing the caller's array.
        data = new JsonArray();
    }

    @Override
    public PCHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view;

        switch (viewType) {
            // Both cases inflate item_programmi_preferiti, so the view type does not change the
            // layout.
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_programmi_preferiti, parent, false);
                break;
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_programmi_preferiti, parent, false);
                break;
        }

        return new PCHolder(view);
    }

    @Override
    public void onBindViewHolder(PCHolder holder, int position) {
        final JsonObject dati = this.data.get(position).getAsJsonObject();

        ImageView img_programma = holder.itemView.findViewById(R.id.img_programma);
        TextView txt_episodi = holder.itemView.findViewById(R.id.txt_episodi);
        TextView txt_titolo = holder.itemView.findViewById(R.id.txt_titolo);
        TextView txt_descrizione = holder.itemView.findViewById(R.id.txt_descrizione);
        RelativeLayout rel_delete = holder.itemView.findViewById(R.id.rel_delete);

        // Clips the image to the view's outline, so the loaded picture is trimmed to the shape
        // given by the view's background.
        img_programma.setClipToOutline(true);

        Log.i("dsnoidgidfsimsdfs", "ndsndsoinfdlndfgk " + dati);

        String url_image = dati.get("pro_image").getAsString();
        url_image = url_image.replace("http://", "https://");

        // The else branch cancels any load still pending for this recycled ImageView before
        // setting the placeholder, so a late result cannot replace it.
        if (!url_image.equals("")) {
            Picasso.with(context).load(url_image).error(R.drawable.no_img).into(img_programma);
        } else {
            Picasso.with(context).cancelRequest(img_programma);
            img_programma.setImageResource(R.drawable.no_img);
        }
        txt_titolo.setText(dati.get("pro_titolo").getAsString());
        txt_descrizione.setText(dati.get("pro_descrizione").getAsString());
        // numvideo is read with getAsString, so a numeric JSON value such as 7 also works and
        // shows as "7" followed by the R.string.video text.
        txt_episodi.setText(dati.get("numvideo").getAsString() + " " + context.getString(R.string.video));

        if (preferiti_btn) { // mostra il pulsante di rimozione
            rel_delete.setVisibility(View.VISIBLE);

            // The delete control's tag holds the program JSON text. The click handler parses it
            // back into a fresh JsonObject for the dialog message and for Shared.
            rel_delete.setTag(dati.toString());
            rel_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final JsonObject preferito = new JsonParser().parse(view.getTag().toString()).getAsJsonObject();

                    // dialog per la conferma
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    // setCancelable(false) means the dialog closes only through its two buttons.
                    // The program's "pro_titolo" fills the rimuovere_preferito format string.
                    builder
                            .setTitle(context.getResources().getString(R.string.attenzione))
                            .setMessage(context.getString(R.string.rimuovere_preferito, preferito.get("pro_titolo").getAsString()))
                            .setCancelable(false)
                            .setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialogInterface, int id) {

                                    // Shared is given the program first and the listener is told
                                    // afterwards, so reload runs only after this call has
                                    // returned.
                                    shared.addRemovePreferito(preferito);

                                    // ricarica la lista
                                    preferiti_listener.reload();
                                }
                            })
                            .setNegativeButton(context.getResources().getString(R.string.annulla), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // nulla;
                                }
                            });
                    builder.create().show();

                }
            });
        } else { // nasconde il pulsante di rimozione
            // A GONE view takes no clicks, so the listener left from an earlier bind has no effect
            // while hidden.
            rel_delete.setVisibility(View.GONE);
        }

        // Every row gets a fresh listener and tag here, so a recycled row never opens the program
        // it showed before.
        holder.itemView.setTag(dati.toString());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ActDettaglioProgramma.class);
                intent.putExtra("programma", view.getTag() + "");
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 gets type 1 and all others get type 2.
        if (position == 0) {
            return 1;
        }
        return 2;
    }

    public class PCHolder extends RecyclerView.ViewHolder {

        public PCHolder(View itemView) {
            super(itemView);
        }

    }
}
