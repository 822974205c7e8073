/*
 * Fills ActListaPreferiti's list and empty-text fields from its layout; unbind clears them again
 * and throws if the binding was already cleared.
 */
package com.evvitia.telenova.activities;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvitia.telenova.R;

public class ActListaPreferiti_ViewBinding implements Unbinder {
  private ActListaPreferiti target;

  public ActListaPreferiti_ViewBinding(ActListaPreferiti target) {
    // Uses the decor view, so ids are found anywhere in the activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  public ActListaPreferiti_ViewBinding(ActListaPreferiti target, View source) {
    this.target = target;

    // Throws, naming the field, if the id is absent or its view is not a RecyclerView.
    target.rec_programmi = Utils.findRequiredViewAsType(source, R.id.rec_programmi, "field 'rec_programmi'", RecyclerView.class);
    target.txt_nessun_preferito = Utils.findRequiredViewAsType(source, R.id.txt_nessun_preferito, "field 'txt_nessun_preferito'", TextView.class);
  }

  @Override
  public void unbind() {
    ActListaPreferiti target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rec_programmi = null;
    target.txt_nessun_preferito = null;
  }
}
