/*
 * Lists categories in a RecyclerView. Each row shows the category name from "cat_nome" and a strip
 * of program thumbnails built from its "programmi" array. The thumbnails are plain views inflated
 * into lin_programmi on each bind, not a nested adapter. Tapping a thumbnail opens
 * ActDettaglioProgramma with that program object, serialized to JSON text, in the "programma"
 * extra. The category array is handled the same way throughout: add appends to the array passed
 * in, removeAll replaces it, and getItemCount reads its size.
 */
package com.evvitia.telenova.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.evvitia.telenova.R;
import com.evvitia.telenova.activities.ActDettaglioProgramma;
import com.evvitia.telenova.utils.Helper;
import com.squareup.picasso.Picasso;

public class CategoriaAdapter extends RecyclerView.Adapter<CategoriaAdapter.PCHolder> {

    private Context context;
    /**
     * Each element must be an object with a string "cat_nome" and an array "programmi". Each
     * element of "programmi" must be an object carrying a string "pro_image".
     */
    private JsonArray data;
    private Helper helper;

    public CategoriaAdapter(Context context, JsonArray data) {
        this.context = context;
        this.data = data;

        helper = new Helper(context);
    }

    // aggiunge un elemento al data
    public void add(JsonObject o) {
        // Appends to the array given to the constructor until removeAll replaces it.
        data.add(o);
    }

    // rimuove tutto il data
    public void removeAll() {
        // Swaps in a new empty array, so the array passed to the constructor is left untouched and
        // stops being read.
        data = new JsonArray();
    }

    @Override
    public PCHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view;

        // Both cases inflate item_categoria, so the two view types look the same.
        switch (viewType) {
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_categoria, parent, false);
                break;
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_categoria, parent, false);
                break;
        }

        return new PCHolder(view);
    }

    @Override
    public void onBindViewHolder(PCHolder holder, int position) {
        final JsonObject dati = this.data.get(position).getAsJsonObject();

        TextView txt_categoria = holder.itemView.findViewById(R.id.txt_categoria);
        LinearLayout lin_programmi = holder.itemView.findViewById(R.id.lin_programmi);

        txt_categoria.setText(dati.get("cat_nome").getAsString());

        // popola la lista programmi
        JsonArray programmi = dati.get("programmi").getAsJsonArray();

        // Inflating with a null root below drops item_programma's own root layout params, so
        // lin_programmi applies its default ones to each thumbnail.
        LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A recycled holder still holds the program views of its earlier binding: they go first.
        lin_programmi.removeAllViews();
        // The work grows with the number of programs. A category with 12 programs inflates 12
        // views and queues up to 12 image loads on every bind, including each time the row is
        // recycled.
        for (int i = 0; i < programmi.size(); i++) {
            JsonObject programma = programmi.get(i).getAsJsonObject();

            View v = vi.inflate(R.layout.item_programma, null);
            ImageView img_programma = v.findViewById(R.id.img_programma);

            String url_image = programma.get("pro_image").getAsString();
            url_image = url_image.replace("http://", "https://");

            // With an empty URL nothing is loaded, and the freshly inflated view keeps whatever
            // image its layout defines.
            if (!url_image.equals("")) {
                Picasso.with(context).load(url_image).error(R.drawable.no_img).into(img_programma);
            }

            // link
            v.setTag(programma.toString());
            // The tag holds the program's JSON text, so the listener needs no captured loop
            // variable and passes exactly that text on as the extra.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, ActDettaglioProgramma.class);
                    intent.putExtra("programma", view.getTag() + "");
                    context.startActivity(intent);
                }
            });

            lin_programmi.addView(v);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is type 1 and every other position is type 2. Both inflate the same layout.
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
