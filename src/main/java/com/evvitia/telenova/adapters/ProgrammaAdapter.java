/*
 * Lists the videos of one program in a RecyclerView, each with a thumbnail, title, formatted date,
 * a "playing" marker and a play icon. The program object given to the constructor is shared by
 * every row. Tapping a video that is not playing restarts ActDettaglioProgramma with that video in
 * "primo_video" and the program in "programma". The video array is managed like the other
 * adapters: add appends to the array passed in, removeAll replaces it, and getItemCount reads its
 * size.
 */
package com.evvitia.telenova.adapters;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.evvitia.telenova.R;
import com.evvitia.telenova.activities.ActDettaglioProgramma;
import com.evvitia.telenova.utils.Helper;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ProgrammaAdapter extends RecyclerView.Adapter<ProgrammaAdapter.PCHolder> {

    private Context context;
    /**
     * Each element must be an object with string members "vid_immagine" and "vid_titolo" and a
     * boolean "in_riproduzione". "vid_data" and "vid_url" may be absent or null.
     */
    private JsonArray data;
    private Helper helper;
    /**
     * Sent with every tapped video. It is serialized at click time, so the extra reflects this
     * object as it is when the tap happens.
     */
    private JsonObject programma;

    public ProgrammaAdapter(Context context, JsonArray data, JsonObject programma) {
        this.context = context;
        this.data = data;
        this.programma = programma;

        helper = new Helper(context);
    }

    // aggiunge un elemento al data
    public void add(JsonObject o) {
        // Appends to the array given to the constructor until removeAll replaces it.
        data.add(o);
    }

    // rimuove tutto il data
    public void removeAll() {
        // Swaps in a new empty array; the caller's array keeps its elements.
        data = new JsonArray();
    }

    @Override
    public PCHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view;

        switch (viewType) {
            // Both cases inflate item_video_programma, so the two view types share one layout.
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_programma, parent, false);
                break;
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_programma, parent, false);
                break;
        }

        return new PCHolder(view);
    }

    @Override
    public void onBindViewHolder(PCHolder holder, int position) {
        final JsonObject dati = this.data.get(position).getAsJsonObject();

        ImageView img_programma = holder.itemView.findViewById(R.id.img_programma);
        TextView txt_data = holder.itemView.findViewById(R.id.txt_data);
        TextView txt_titolo = holder.itemView.findViewById(R.id.txt_titolo);
        ImageView img_play = holder.itemView.findViewById(R.id.img_play);

        TextView txt_in_riproduzione = holder.itemView.findViewById(R.id.txt_in_riproduzione);

        // Trims the thumbnail to the outline given by the view's background.
        img_programma.setClipToOutline(true);

        String url_image = dati.get("vid_immagine").getAsString();
        url_image = url_image.replace("http://", "https://");

        if (!url_image.equals("")) {
            Picasso.with(context).load(url_image).error(R.drawable.no_img).into(img_programma);
        } else {
            Picasso.with(context).cancelRequest(img_programma);
            img_programma.setImageResource(R.drawable.no_img);
        }
        txt_titolo.setText(dati.get("vid_titolo").getAsString());

        Log.i("fsniuidfsdnsmds", "efssdfdsfsd " + dati.get("vid_data"));

        // has is tested first because get returns null for a missing member. isJsonNull catches a
        // JSON null before getAsString could throw on it, and an empty string also hides the date.
        if (!dati.has("vid_data") || dati.get("vid_data") == null || dati.get("vid_data").isJsonNull() || dati.get("vid_data").getAsString().equals("")) {
            txt_data.setVisibility(View.GONE);
        } else {
            txt_data.setVisibility(View.VISIBLE);

            // converte la data
            SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat dt1 = new SimpleDateFormat("dd MMMM yyyy");
            // The stored value is parsed with the first pattern and printed as a two-digit day,
            // the full month name and a four-digit year, then lowercased. The month name follows
            // the default locale.
            try {
                Date parsedDate = dt.parse(dati.get("vid_data").getAsString());
                String data_giusta = dt1.format(parsedDate);
                txt_data.setText(data_giusta.toLowerCase());
            } catch (ParseException e) {
                e.printStackTrace();
                // A value that does not match the input pattern, for example one without the time
                // part, hides the date instead of leaving the text from an earlier bind.
                txt_data.setVisibility(View.GONE);
            }
        }

        // getAsBoolean on a missing "in_riproduzione" throws, since get returns null, so this
        // member is required.
        if (dati.get("in_riproduzione").getAsBoolean()) {
            txt_in_riproduzione.setVisibility(View.VISIBLE);
        } else {
            txt_in_riproduzione.setVisibility(View.GONE);
        }

        // The icon only signals that a "vid_url" is present. The tap target is the whole row, not
        // this icon.
        if (!dati.has("vid_url") || dati.get("vid_url").isJsonNull()) {
            img_play.setVisibility(View.GONE);
        } else {
            img_play.setVisibility(View.VISIBLE);
        }

        // The video currently playing gets no click listener, and a recycled view loses the one
        // of its earlier bind.
        if (!dati.get("in_riproduzione").getAsBoolean()) {
            // The tag holds this video's JSON text, which becomes the "primo_video" extra.
            holder.itemView.setTag(dati.toString());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, ActDettaglioProgramma.class);
                    intent.putExtra("primo_video", view.getTag() + "");
                    intent.putExtra("programma", programma.toString() + "");
                    // NEW_TASK lets startActivity work from a context that is not an Activity.
                    // With CLEAR_TOP, an ActDettaglioProgramma already in the task has the
                    // activities above it closed, so returning from the new screen does not pass
                    // through a stack of earlier detail screens.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                }
            });
        } else {
            holder.itemView.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is type 1 and every other position is type 2.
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
