/*
 * Sets up the drawer header for the main activity. The constructor creates a Helper and a Shared
 * for the context. When a layout is given, it looks up the logo and text views and fills the text
 * with the app name and the installed version. The context must be an ActMain.
 */
package com.evvitia.telenova.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvitia.telenova.R;
import com.evvitia.telenova.activities.ActMain;
import com.evvitia.telenova.adapters.DrawerAdapter;

public class DrawerMenu {

    private DrawerAdapter mAdapter;
    private ImageView mDrawerImage;
    private TextView mDrawerTitle, mDrawerSubtitle, mDrawerVersion;
    private Context context;
    private Helper helper;
    private Shared shared;
    private ActMain activity;
    private String user_n_messages = "";
    public DrawerMenu(Context context, LinearLayout layout) {
        this.context = context;
        this.helper = new Helper(context);
        this.shared = new Shared(context);
        // The cast throws ClassCastException if the context is not an ActMain; it runs before the
        // null-layout check.
        this.activity = (ActMain) context;
        // Without a layout the view fields stay null and no text is set.
        if (layout == null) return;
        this.mDrawerImage = layout.findViewById(R.id.img_logo);
        this.mDrawerVersion = layout.findViewById(R.id.txt_testo);
        PackageInfo pinfo = null;
        try {
            // Looks up this app's own package, so NameNotFoundException is only logged.
            pinfo = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0);
            String versionName = pinfo.versionName;
            // Shows the app name with its version, e.g. "Canale TV v. 1.0".
            mDrawerVersion.setText(this.context.getString(R.string.app_name)+" v. "+versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


    }

}
