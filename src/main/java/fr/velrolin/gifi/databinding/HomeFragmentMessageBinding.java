/*
 * Binds the home_fragment_message layout: a list, a progress bar, the layout around it and a
 * toolbar, all required, under a ConstraintLayout root. inflate reads the layout and passes the
 * root to bind. bind checks the four ids in order and either builds the holder or throws with the
 * name of the first id it did not find.
 */
package fr.velrolin.gifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.velrolin.gifi.R;

public final class HomeFragmentMessageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView listMessages;

  @NonNull
  public final ProgressBar loadingMag;

  @NonNull
  public final RelativeLayout loadingMagLayout;

  @NonNull
  public final Toolbar toolbar;

  private HomeFragmentMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView listMessages, @NonNull ProgressBar loadingMag,
      @NonNull RelativeLayout loadingMagLayout, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.listMessages = listMessages;
    this.loadingMag = loadingMag;
    this.loadingMagLayout = loadingMagLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeFragmentMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeFragmentMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached even when attachToParent is true and is then added by
    // hand, so bind always receives the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.home_fragment_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeFragmentMessageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.list_messages;
      RecyclerView listMessages = ViewBindings.findChildViewById(rootView, id);
      if (listMessages == null) {
        break missingId;
      }

      // R.id.loadingMag is also used in home_fragment_mag, but the search is confined to the views
      // under rootView, so only this layout's view can match.
      id = R.id.loadingMag;
      ProgressBar loadingMag = ViewBindings.findChildViewById(rootView, id);
      if (loadingMag == null) {
        break missingId;
      }

      id = R.id.loadingMagLayout;
      RelativeLayout loadingMagLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingMagLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all four lookups returned a view, so no field of the new object is null.
      return new HomeFragmentMessageBinding((ConstraintLayout) rootView, listMessages, loadingMag,
          loadingMagLayout, toolbar);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the exception text
    // shows the id as it is named in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
