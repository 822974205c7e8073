/*
 * Feeds a ViewPager with one slide per JSON object, each showing an image, a title and a text. If
 * "link" is empty and "program" holds an object, tapping the slide opens ActDettaglioProgramma
 * with that program. Otherwise a non-empty "link" is opened with ACTION_VIEW. With neither, the
 * slide has no click action and the link icon is hidden. instantiateItem creates each view and
 * adds it to the pager, destroyItem removes it, and the view itself is the key object the pager
 * tracks.
 */
package com.evvitia.telenova.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.evvitia.telenova.R;
import com.evvitia.telenova.activities.ActDettaglioProgramma;
import com.evvitia.telenova.utils.Helper;
import com.squareup.picasso.Picasso;

public class SliderAdapter extends PagerAdapter {

    private Context context;
    /**
     * Each element needs string members "url_image", "title", "text" and "link". "program" may be
     * missing or null.
     */
    private JsonArray data;
    private Helper helper;

    public SliderAdapter(Context context, JsonArray data) {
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
        // Swaps in a new empty array; the array passed in is left as it was.
        data = new JsonArray();
    }

    @Override
    public int getCount() {
        return this.data.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key returned by instantiateItem is the inflated layout itself, so a view
        // belongs to a page only when it is that same object.
        return (view.equals(object));
    }

    @Override
    public Object instantiateItem(ViewGroup parent, int position) {
        final JsonObject dati = this.data.get(position).getAsJsonObject();

        ViewGroup layout = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.item_slider, parent, false);
        // Inflated with attachToRoot false and then added by hand, because the adapter must add
        // each page's view to the container itself.
        parent.addView(layout);

        ImageView img_slider = layout.findViewById(R.id.img_slider);
        TextView txt_titolo = layout.findViewById(R.id.txt_titolo);
        TextView txt_testo = layout.findViewById(R.id.txt_testo);
        RelativeLayout rel_container = layout.findViewById(R.id.rel_container);
        ImageView img_link = layout.findViewById(R.id.img_link);

        // The URL is used as given, without the https rewrite done in the other adapters.
        String url_image = dati.get("url_image").getAsString();

        if (!url_image.equals("")) {
            Picasso.with(context).load(url_image).error(R.drawable.no_img).into(img_slider);
        }
        txt_titolo.setText(dati.get("title").getAsString());
        txt_testo.setText(dati.get("text").getAsString());

        // The program case is tested first. A non-empty "link" always goes to the second branch,
        // even when "program" is also set.
        if (dati.get("link").getAsString().equals("") && dati.get("program") != null && !dati.get("program").isJsonNull()) { // è un programma

            Log.i("dfhsihsdfuihadfs", "hefw9fsdhafdsaihoasd " + dati.toString());

            // immagine
            img_link.setVisibility(View.VISIBLE);
            img_link.setImageDrawable(context.getDrawable(R.mipmap.icon_play_video_t));

            // The program object is stored as JSON text in the layout's tag and passed on
            // unchanged as the "programma" extra.
            layout.setTag(dati.get("program").getAsJsonObject().toString());
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, ActDettaglioProgramma.class);
                    intent.putExtra("programma", view.getTag() + "");
                    context.startActivity(intent);
                }
            });
        } else if (!dati.get("link").getAsString().equals("")) { // ha il link per la pagina
            // immagine
            img_link.setVisibility(View.VISIBLE);
            img_link.setImageDrawable(context.getDrawable(R.mipmap.icon_link_t));

            layout.setTag(dati.get("link").getAsString());
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The tag was set just above with the link string, so toString here returns it
                    // unchanged.
                    intent.setData(Uri.parse(view.getTag().toString()));
                    context.startActivity(intent);
                }
            });
        } else { // non ha il link per la pagina
            // immagine
            img_link.setVisibility(View.GONE);
        }

        return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same layout that instantiateItem added and returned as the page key.
        container.removeView((ViewGroup) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every page as gone after notifyDataSetChanged, so
        // all pages are destroyed and rebuilt. That is how changes made by add and removeAll reach
        // the slides once the pager is notified.
        return POSITION_NONE;
    }
}
