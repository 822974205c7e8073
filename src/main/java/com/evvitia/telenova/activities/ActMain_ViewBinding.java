/*
 * Copies ActMain's nine @BindView views out of a view tree and clears them again. The one-argument
 * constructor uses the activity's decor view as that tree. The other looks up each id and casts
 * it, throwing if a view is absent or of the wrong type. unbind nulls the fields, and a second
 * call throws.
 */
package com.evvitia.telenova.activities;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvitia.telenova.R;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

public class ActMain_ViewBinding implements Unbinder {
  /**
   * Kept until unbind; null marks the bindings as already cleared.
   */
  private ActMain target;

  public ActMain_ViewBinding(ActMain target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActMain_ViewBinding(ActMain target, View source) {
    this.target = target;

    // The quoted field name appears in the error raised when the id is missing or the view is of
    // another type.
    target.rel_nav_bar = Utils.findRequiredViewAsType(source, R.id.rel_nav_bar, "field 'rel_nav_bar'", RelativeLayout.class);
    target.scroll_home = Utils.findRequiredViewAsType(source, R.id.scroll_home, "field 'scroll_home'", ScrollView.class);
    target.rel_loading = Utils.findRequiredViewAsType(source, R.id.rel_loading, "field 'rel_loading'", RelativeLayout.class);
    target.hor_video = Utils.findRequiredViewAsType(source, R.id.hor_video, "field 'hor_video'", HorizontalScrollView.class);
    target.lin_video = Utils.findRequiredViewAsType(source, R.id.lin_video, "field 'lin_video'", LinearLayout.class);
    target.rec_categorie = Utils.findRequiredViewAsType(source, R.id.rec_categorie, "field 'rec_categorie'", RecyclerView.class);
    target.rec_banner = Utils.findRequiredViewAsType(source, R.id.rec_banner, "field 'rec_banner'", RecyclerView.class);
    target.viewpager_top_home = Utils.findRequiredViewAsType(source, R.id.viewpager_top_home, "field 'viewpager_top_home'", ViewPager.class);
    target.dotsIndicator = Utils.findRequiredViewAsType(source, R.id.dots_indicator, "field 'dotsIndicator'", DotsIndicator.class);
  }

  @Override
  public void unbind() {
    ActMain target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later unbind call hits the check above.
    this.target = null;

    target.rel_nav_bar = null;
    target.scroll_home = null;
    target.rel_loading = null;
    target.hor_video = null;
    target.lin_video = null;
    target.rec_categorie = null;
    target.rec_banner = null;
    target.viewpager_top_home = null;
    target.dotsIndicator = null;
  }
}
