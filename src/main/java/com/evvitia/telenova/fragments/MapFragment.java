/*
 * Inflates the map card, finds the map fragment nested inside it and asks it for the map
 * asynchronously, passing this fragment as the callback. Once the map is ready, onMapReady applies
 * a style from a raw resource, adds a marker with a custom icon at SEDE and moves the camera
 * there. The map work runs only in that callback, because the map object does not exist until
 * then.
 */
package com.evvitia.telenova.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.evvitia.telenova.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Map card of the about screen: the channel's address in Milan, marked on a styled map.
 */
public class MapFragment extends Fragment implements OnMapReadyCallback {

    /**
     * One fixed latitude/longitude shared by the marker and the camera, so both always point at
     * the same spot.
     */
    private static final LatLng SEDE = new LatLng(45.4642, 9.1900);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_map, container, false);
        // The map fragment is declared inside this fragment's layout, so it is found through the
        // child fragment manager and not the activity's. getMapAsync returns at once, and the view
        // is returned before the map is ready.
        SupportMapFragment google_map = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.google_map);
        google_map.getMapAsync(this);
        return view;
    }

    @Override
    public void onMapReady(GoogleMap map) {
        // requireContext throws IllegalStateException if the fragment is no longer attached when
        // the map callback arrives.
        map.setMapStyle(MapStyleOptions.loadRawResourceStyle(requireContext(), R.raw.google_style));
        map.addMarker(new MarkerOptions().position(SEDE).icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_marker)));
        // moveCamera jumps straight to SEDE at zoom 15, with no animation.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(SEDE, 15));
    }
}
