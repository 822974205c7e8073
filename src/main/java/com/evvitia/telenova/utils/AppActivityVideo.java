/*
 * Abstract AppCompatActivity base that gives subclasses a public DrawerLayout field to assign;
 * onCreate adds nothing.
 */
package com.evvitia.telenova.utils;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

public abstract class AppActivityVideo extends AppCompatActivity {
    public DrawerLayout mDrawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
