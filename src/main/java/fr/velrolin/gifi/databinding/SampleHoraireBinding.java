/*
 * Binds the sample_horaire layout, a LinearLayout root with two TextViews, to final fields.
 * inflate inflates the layout unattached and optionally adds it to a parent. bind returns an
 * instance only when both id_day and id_horaire are found; otherwise it throws with the missing
 * ID's name.
 */
package fr.velrolin.gifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.velrolin.gifi.R;

public final class SampleHoraireBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView idDay;

  @NonNull
  public final TextView idHoraire;

  private SampleHoraireBinding(@NonNull LinearLayout rootView, @NonNull TextView idDay,
      @NonNull TextView idHoraire) {
    this.rootView = rootView;
    this.idDay = idDay;
    this.idHoraire = idHoraire;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SampleHoraireBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SampleHoraireBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater give the root layout params from it, while false keeps the
    // return value as the LinearLayout root rather than parent.
    View root = inflater.inflate(R.layout.sample_horaire, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SampleHoraireBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing leaves the block and is reported.
    int id;
    missingId: {
      id = R.id.id_day;
      TextView idDay = ViewBindings.findChildViewById(rootView, id);
      if (idDay == null) {
        break missingId;
      }

      id = R.id.id_horaire;
      TextView idHoraire = ViewBindings.findChildViewById(rootView, id);
      if (idHoraire == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout, or this cast throws a ClassCastException.
      return new SampleHoraireBinding((LinearLayout) rootView, idDay, idHoraire);
    }
    // If id_day is missing, id_horaire is never looked up and the message names id_day.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
