/*
 * Fills ActDiretta's video, close-button and loading-overlay fields from its layout, and clears
 * them on unbind, which throws if called a second time.
 */
package com.evvitia.telenova.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvitia.telenova.R;

public class ActDiretta_ViewBinding implements Unbinder {
  private ActDiretta target;

  public ActDiretta_ViewBinding(ActDiretta target) {
    // Searches from the window's decor view, covering the whole content layout.
    this(target, target.getWindow().getDecorView());
  }

  public ActDiretta_ViewBinding(ActDiretta target, View source) {
    this.target = target;

    // A missing id or a view of another class makes the lookup throw.
    target.vid_video = Utils.findRequiredViewAsType(source, R.id.vid_video, "field 'vid_video'", VideoView.class);
    target.img_close = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'img_close'", ImageView.class);
    target.rel_loading = Utils.findRequiredViewAsType(source, R.id.rel_loading, "field 'rel_loading'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ActDiretta target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail.
    this.target = null;

    target.vid_video = null;
    target.img_close = null;
    target.rel_loading = null;
  }
}
