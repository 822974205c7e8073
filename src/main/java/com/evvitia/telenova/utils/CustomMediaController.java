/*
 * Adds a fullscreen button to Android's MediaController and shows or hides the controller's parent
 * view together with it. setAnchorView inserts a 25 dp button at the top right. show(int) and
 * hide() also set the parent's visibility and keep an own flag that isShowing reports. The parent
 * must be a ViewGroup whenever show or hide runs.
 */
package com.evvitia.telenova.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.MediaController;

import com.evvitia.telenova.R;

public class CustomMediaController extends MediaController {

    /**
     * Visibility is tracked here, because show(int) and hide() also toggle the parent; show()
     * goes through show(int).
     */
    private boolean _isShowing = false;
    public Button fullscreenButton ;
    Context context;
    /**
     * Keeps the context so setAnchorView can create the button and convert dp values.
     */
    public CustomMediaController(Context context) {
        super(context);
        this.context = context;
    }

    @SuppressLint("RtlHardcoded")
    @Override
    public void setAnchorView(View view) {
        // Each call creates and adds a new button; fullscreenButton points only to the latest one,
        // so listeners must be attached after the last setAnchorView.
        super.setAnchorView(view);
        fullscreenButton = new Button(context);
        fullscreenButton.setBackgroundResource (R.drawable.fullscreen);
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        frameParams.gravity = Gravity.RIGHT;
        // 25 dp converted to pixels; at density 2.0 this gives 50 px, and the 13 dp margins below
        // give 26 px.
        frameParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, context.getResources().getDisplayMetrics());
        frameParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, context.getResources().getDisplayMetrics());
        frameParams.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, context.getResources().getDisplayMetrics());
        frameParams.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, context.getResources().getDisplayMetrics());
        addView(fullscreenButton, frameParams);
    }

    @Override
    public boolean isShowing() {
        // Reports the flag kept by show(int) and hide() rather than the superclass state.
        return _isShowing;
    }

    @Override
    public void show(int timeout) {
        // getParent() is cast to ViewGroup; a detached controller throws NullPointerException
        // here.
        super.show(timeout);
        _isShowing = true;
        ((ViewGroup) getParent()).setVisibility (View.VISIBLE);
    }

    @Override
    public void hide() {
        // Hides the parent with GONE, so it also frees its layout space.
        super.hide();
        _isShowing = false;
        ((ViewGroup) getParent()).setVisibility (View.GONE);
    }
}
