/*
 * Renders navigation drawer entries for a list: each DrawerItem becomes one item_drawer row
 * showing its icon and text. Row views are reused through convertView, so every call sets both
 * fields to overwrite what a previous item left.
 */
package com.evvitia.telenova.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvitia.telenova.R;

import java.util.ArrayList;

public class DrawerAdapter extends ArrayAdapter<DrawerItem> {

    public DrawerAdapter(Context context, ArrayList<DrawerItem> list) {
        // getView is overridden and inflates item_drawer itself, so the 0 resource id plays no
        // part in row creation.
        super(context, 0, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recupera il dato di questa posizione
        DrawerItem dati = getItem(position);

        // recupera convertView se possibile, altrimenti crea da zero
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_drawer, parent, false);
        }

        ImageView image = convertView.findViewById(R.id.image);
        TextView txt_text = convertView.findViewById(R.id.txt_text);

        // icon is an Integer, so a null icon throws here on unboxing. text_extra and its
        // background are not shown in this row.
        image.setImageResource(dati.icon);
        txt_text.setText(dati.text);

        return convertView;
    }

}
