/*
 * Connects ActSearch's view fields to the views with matching ids and clears them again on unbind.
 * The one-argument constructor searches the activity's whole window starting from its decor view.
 * Each lookup is a required one, so a missing id or a view of another type stops the binding with
 * an error. unbind sets the target to null before clearing the fields, so a second call throws
 * instead of running twice.
 */
package com.evvitia.telenova.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvitia.telenova.R;

public class ActSearch_ViewBinding implements Unbinder {
  private ActSearch target;

  public ActSearch_ViewBinding(ActSearch target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActSearch_ViewBinding(ActSearch target, View source) {
    this.target = target;

    // The quoted field name only feeds the error message of a failed lookup.
    target.edt_search = Utils.findRequiredViewAsType(source, R.id.edt_search, "field 'edt_search'", EditText.class);
    target.rec_search = Utils.findRequiredViewAsType(source, R.id.rec_search, "field 'rec_search'", RecyclerView.class);
    target.rec_suggerimenti = Utils.findRequiredViewAsType(source, R.id.rec_suggerimenti, "field 'rec_suggerimenti'", RecyclerView.class);
    target.rel_nav_bar = Utils.findRequiredViewAsType(source, R.id.rel_nav_bar, "field 'rel_nav_bar'", RelativeLayout.class);
    target.img_delete_text = Utils.findRequiredViewAsType(source, R.id.img_delete_text, "field 'img_delete_text'", ImageView.class);
    target.txt_nessun_risultato = Utils.findRequiredViewAsType(source, R.id.txt_nessun_risultato, "field 'txt_nessun_risultato'", TextView.class);
    target.rel_loading = Utils.findRequiredViewAsType(source, R.id.rel_loading, "field 'rel_loading'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ActSearch target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edt_search = null;
    target.rec_search = null;
    target.rec_suggerimenti = null;
    target.rel_nav_bar = null;
    target.img_delete_text = null;
    target.txt_nessun_risultato = null;
    target.rel_loading = null;
  }
}
