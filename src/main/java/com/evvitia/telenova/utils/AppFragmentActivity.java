package com.evvitia.telenova.utils;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/**
 * Base for activities that host fragments through getSupportFragmentManager().
 */
public abstract class AppFragmentActivity extends FragmentActivity {

    /**
     * Only forwards to FragmentActivity. Subclasses that override onCreate still have to call
     * super.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
