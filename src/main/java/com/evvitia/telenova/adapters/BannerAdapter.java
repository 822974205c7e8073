package com.evvitia.telenova.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.evvitia.telenova.R;
import com.evvitia.telenova.utils.Helper;
import com.squareup.picasso.Picasso;

public class BannerAdapter extends RecyclerView.Adapter<BannerAdapter.PCHolder> {

    /**
     * Used to build the Picasso requests and to call startActivity when a banner is tapped.
     */
    private Context context;
    /**
     * Each element must be a JSON object with string members "url_image" and "link".
     * JsonObject.get returns null for a missing member, so the bind throws if either is absent.
     */
    private JsonArray data;
    private Helper helper;

    public BannerAdapter(Context context, JsonArray data) {
        this.context = context;
        this.data = data;

        helper = new Helper(context);
    }

    // aggiunge un elemento al data
    public void add(JsonObject o) {
        // Appends to the same array object that was passed to the constructor, so the caller's
        // array grows too, until removeAll replaces it.
        data.add(o);
    }

    // rimuove tutto il data
    public void removeAll() {
        // Replaces the array instead of clearing it. The array passed to the constructor keeps its
        // elements and is no longer the one this adapter reads.
        data = new JsonArray();
    }

    @Override
    public PCHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view;

        // Both branches inflate item_banner, so the view type from getItemViewType does not change
        // the layout.
        switch (viewType) {
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_banner, parent, false);
                break;
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_banner, parent, false);
                break;
        }

        return new PCHolder(view);
    }

    @Override
    public void onBindViewHolder(PCHolder holder, int position) {
        final JsonObject dati = this.data.get(position).getAsJsonObject();

        ImageView img_banner = holder.itemView.findViewById(R.id.img_banner);

        String url_image = dati.get("url_image").getAsString();
        url_image = url_image.replace("http://", "https://");

        Log.i("dshnidufshnofds", "fhsdoijdsfoidfs " + url_image);

        // An empty URL skips loading and shows the placeholder, not the image of the item a
        // recycled holder showed before.
        if (!url_image.equals("")) {
            Picasso.with(context).load(url_image).error(R.drawable.no_img).into(img_banner);
        } else {
            Picasso.with(context).cancelRequest(img_banner);
            img_banner.setImageResource(R.drawable.no_img);
        }

        // The listener is set only when a link exists. A recycled holder that had a link loses it
        // for an item without one.
        if (!dati.get("link").getAsString().equals("")) { // ha il link per la pagina
            // link
            holder.itemView.setTag(dati.get("link").getAsString().replace("http://", "https://"));
            // The https form of the link travels in the view's tag, and the listener reads it back
            // at click time.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Concatenating with "" turns the tag into its string form before parsing.
                    Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(view.getTag() + ""));
                    context.startActivity(in);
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
        // Position 0 gets type 1 and every other position gets type 2.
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
