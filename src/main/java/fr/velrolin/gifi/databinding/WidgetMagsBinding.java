/*
 * Gives typed access to nine child views of the widget_mags layout, whose root is a RelativeLayout
 * rather than a ConstraintLayout. The inflate methods inflate the layout and pass the root to
 * bind. bind looks the children up in a fixed order and throws at the first one that is missing.
 * Only when all nine are found does it build the binding through the private constructor. The nine
 * children are five TextViews, one AppCompatTextView, two RelativeLayouts and one ImageView.
 */
package fr.velrolin.gifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.velrolin.gifi.R;

/**
 * Use this ViewBinding to instantiate widget_mags.xml.
 */
public final class WidgetMagsBinding implements ViewBinding {
  /**
   * Because the root is a RelativeLayout, getRoot returns that type and bind casts to it. A layout
   * whose root has another type fails at that cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView address1Mag;

  @NonNull
  public final TextView address2Mag;

  /**
   * This is the only field typed as AppCompatTextView; the other text fields are plain TextViews.
   * Each lookup casts to the declared type, so a widget class changed in the layout must still
   * match the type used here.
   */
  @NonNull
  public final AppCompatTextView distMag;

  /**
   * These two containers are required just like the text views: if either is absent, bind throws.
   */
  @NonNull
  public final RelativeLayout divDistance;

  @NonNull
  public final RelativeLayout divInfos;

  @NonNull
  public final ImageView favMag;

  @NonNull
  public final TextView isOpen;

  @NonNull
  public final TextView nameMag;

  @NonNull
  public final TextView untilMag;

  /**
   * Only bind calls this, after every argument has passed its null check.
   */
  private WidgetMagsBinding(@NonNull RelativeLayout rootView, @NonNull TextView address1Mag,
      @NonNull TextView address2Mag, @NonNull AppCompatTextView distMag,
      @NonNull RelativeLayout divDistance, @NonNull RelativeLayout divInfos,
      @NonNull ImageView favMag, @NonNull TextView isOpen, @NonNull TextView nameMag,
      @NonNull TextView untilMag) {
    this.rootView = rootView;
    this.address1Mag = address1Mag;
    this.address2Mag = address2Mag;
    this.distMag = distMag;
    this.divDistance = divDistance;
    this.divInfos = divInfos;
    this.favMag = favMag;
    this.isOpen = isOpen;
    this.nameMag = nameMag;
    this.untilMag = untilMag;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetMagsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetMagsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters only; the root stays detached unless attachToParent
    // triggers the addView below.
    View root = inflater.inflate(R.layout.widget_mags, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetMagsBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block and its ID is reported.
    int id;
    // Lookups run in the same order as the fields. If fav_mag is missing, the five checks before
    // it pass and the sixth check breaks out with id set to R.id.fav_mag.
    missingId: {
      id = R.id.address1_mag;
      TextView address1Mag = ViewBindings.findChildViewById(rootView, id);
      if (address1Mag == null) {
        break missingId;
      }

      id = R.id.address2_mag;
      TextView address2Mag = ViewBindings.findChildViewById(rootView, id);
      if (address2Mag == null) {
        break missingId;
      }

      id = R.id.dist_mag;
      AppCompatTextView distMag = ViewBindings.findChildViewById(rootView, id);
      if (distMag == null) {
        break missingId;
      }

      id = R.id.div_distance;
      RelativeLayout divDistance = ViewBindings.findChildViewById(rootView, id);
      if (divDistance == null) {
        break missingId;
      }

      id = R.id.div_infos;
      RelativeLayout divInfos = ViewBindings.findChildViewById(rootView, id);
      if (divInfos == null) {
        break missingId;
      }

      id = R.id.fav_mag;
      ImageView favMag = ViewBindings.findChildViewById(rootView, id);
      if (favMag == null) {
        break missingId;
      }

      id = R.id.is_open;
      TextView isOpen = ViewBindings.findChildViewById(rootView, id);
      if (isOpen == null) {
        break missingId;
      }

      id = R.id.name_mag;
      TextView nameMag = ViewBindings.findChildViewById(rootView, id);
      if (nameMag == null) {
        break missingId;
      }

      id = R.id.until_mag;
      TextView untilMag = ViewBindings.findChildViewById(rootView, id);
      if (untilMag == null) {
        break missingId;
      }

      // Reached only when all nine views were found; the cast to RelativeLayout must agree with
      // the root type of the layout.
      return new WidgetMagsBinding((RelativeLayout) rootView, address1Mag, address2Mag, distMag,
          divDistance, divInfos, favMag, isOpen, nameMag, untilMag);
    }
    // The numeric ID is converted to its full resource name, so the exception names the missing
    // view instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
