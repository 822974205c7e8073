/*
 * Receives a ScrollViewExt's new and previous scroll offsets on each change.
 */
package com.evvitia.telenova.interfaces;

import com.evvitia.telenova.utils.ScrollViewExt;

public interface ScrollViewListener {
    void onScrollChanged(ScrollViewExt scrollView, int x, int y, int oldx, int oldy);
}
