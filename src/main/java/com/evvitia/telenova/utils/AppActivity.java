/*
 * Gives menu activities a shared side drawer. A subclass passes its DrawerLayout to setDrawer,
 * which keeps it, hands the lin_drawer view to a DrawerMenu and fills list_drawer with three fixed
 * entries through a DrawerAdapter. Tapping an entry always closes the drawer, then opens the
 * favourites or the about screen. setDrawer must run after the layout holding these ids is in
 * place, because every view is looked up inside the given drawer.
 */
package com.evvitia.telenova.utils;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.evvitia.telenova.R;
import com.evvitia.telenova.activities.ActChiSiamo;
import com.evvitia.telenova.activities.ActListaPreferiti;
import com.evvitia.telenova.adapters.DrawerAdapter;
import com.evvitia.telenova.adapters.DrawerItem;

import java.util.ArrayList;

/**
 * Base for the menu activities; setDrawer keeps the drawer and wires its header and entries.
 */
public abstract class AppActivity extends AppCompatActivity {
    /**
     * Null until setDrawer runs; the click listener reads it later to close the drawer.
     */
    public DrawerLayout mDrawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setDrawer(DrawerLayout drawerLayout) {
        mDrawerLayout = drawerLayout;
        // The DrawerMenu is not kept; it only receives this activity and the lin_drawer view found
        // inside the drawer.
        new DrawerMenu(this, drawerLayout.findViewById(R.id.lin_drawer));

        // The list order is the display order. The click handler routes by item.id, not by
        // position, so reordering these entries keeps each tap going to the same screen.
        ArrayList<DrawerItem> list = new ArrayList<>();
        list.add(new DrawerItem(R.id.rel_home, R.mipmap.icon_home, getString(R.string.home), null, null));
        list.add(new DrawerItem(R.id.rel_lista_preferiti, R.mipmap.icon_lista_preferiti, getString(R.string.lista_preferiti), null, null));
        list.add(new DrawerItem(R.id.rel_chi_siamo, R.mipmap.icon_chi_siamo, getString(R.string.chi_siamo), null, null));

        ListView list_drawer = drawerLayout.findViewById(R.id.list_drawer);
        list_drawer.setAdapter(new DrawerAdapter(this, list));
        list_drawer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The drawer is closed before any screen starts, so it is already shut when the
                // user comes back.
                mDrawerLayout.closeDrawer(GravityCompat.START);
                // home only closes the drawer, since the drawer lives on the home screen
                DrawerItem item = (DrawerItem) parent.getItemAtPosition(position);
                if (item.id == R.id.rel_lista_preferiti) {
                    startActivity(new Intent(AppActivity.this, ActListaPreferiti.class));
                } else if (item.id == R.id.rel_chi_siamo) {
                    startActivity(new Intent(AppActivity.this, ActChiSiamo.class));
                }
            }
        });
    }
}
