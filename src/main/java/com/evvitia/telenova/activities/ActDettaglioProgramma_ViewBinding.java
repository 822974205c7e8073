/*
 * Connects an ActDettaglioProgramma to the views in its layout and later disconnects it. The
 * constructor looks up each view id under a root view, checks its type and writes it into the
 * matching package-visible field of the target. unbind sets the same fields back to null. The
 * calls must come in order: bind once, then unbind at most once, since a second unbind throws.
 */
package com.evvitia.telenova.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvitia.telenova.R;
import com.evvitia.telenova.utils.ScrollViewExt;

public class ActDettaglioProgramma_ViewBinding implements Unbinder {
  private ActDettaglioProgramma target;

  /**
   * Uses the window's decor view as the search root, so every id is looked up across the whole
   * activity layout.
   */
  public ActDettaglioProgramma_ViewBinding(ActDettaglioProgramma target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup is required. If an id is missing under source, or its view is not of the expected
   * class, Utils throws with the quoted field name in the message. Fields assigned before that
   * point stay set.
   */
  public ActDettaglioProgramma_ViewBinding(ActDettaglioProgramma target, View source) {
    this.target = target;

    target.rec_programmi = Utils.findRequiredViewAsType(source, R.id.rec_programmi, "field 'rec_programmi'", RecyclerView.class);
    target.txt_titolo = Utils.findRequiredViewAsType(source, R.id.txt_titolo, "field 'txt_titolo'", TextView.class);
    target.txt_testo = Utils.findRequiredViewAsType(source, R.id.txt_testo, "field 'txt_testo'", TextView.class);
    target.txt_anno = Utils.findRequiredViewAsType(source, R.id.txt_anno, "field 'txt_anno'", TextView.class);
    target.txt_episodi = Utils.findRequiredViewAsType(source, R.id.txt_episodi, "field 'txt_episodi'", TextView.class);
    target.vid_video = Utils.findRequiredViewAsType(source, R.id.vid_video, "field 'vid_video'", VideoView.class);
    // ScrollViewExt is the app's own scroll view class, so the layout must declare that exact type
    // for this id.
    target.scroll_dettaglio_programma = Utils.findRequiredViewAsType(source, R.id.scroll_dettaglio_programma, "field 'scroll_dettaglio_programma'", ScrollViewExt.class);
    target.img_play = Utils.findRequiredViewAsType(source, R.id.img_play, "field 'img_play'", ImageView.class);
    target.rel_share = Utils.findRequiredViewAsType(source, R.id.rel_share, "field 'rel_share'", RelativeLayout.class);
    target.img_preferiti = Utils.findRequiredViewAsType(source, R.id.img_preferiti, "field 'img_preferiti'", ImageView.class);
    target.rel_nav_bar = Utils.findRequiredViewAsType(source, R.id.rel_nav_bar, "field 'rel_nav_bar'", RelativeLayout.class);
    target.rel_parent = Utils.findRequiredViewAsType(source, R.id.rel_parent, "field 'rel_parent'", RelativeLayout.class);
    target.img_logo = Utils.findRequiredViewAsType(source, R.id.img_logo, "field 'img_logo'", ImageView.class);
    target.img_dots = Utils.findRequiredViewAsType(source, R.id.img_dots, "field 'img_dots'", ImageView.class);
    target.rel_loading = Utils.findRequiredViewAsType(source, R.id.rel_loading, "field 'rel_loading'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ActDettaglioProgramma target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field drops the activity's references to the views once unbinding is done.
    target.rec_programmi = null;
    target.txt_titolo = null;
    target.txt_testo = null;
    target.txt_anno = null;
    target.txt_episodi = null;
    target.vid_video = null;
    target.scroll_dettaglio_programma = null;
    target.img_play = null;
    target.rel_share = null;
    target.img_preferiti = null;
    target.rel_nav_bar = null;
    target.rel_parent = null;
    target.img_logo = null;
    target.img_dots = null;
    target.rel_loading = null;
  }
}
