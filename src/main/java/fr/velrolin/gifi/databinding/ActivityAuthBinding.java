/*
 * Wraps the activity_auth layout: inflate builds the view tree with a LayoutInflater and hands its
 * root to bind, which looks up the one required child, the FrameLayout under
 * R.id.auth_fragment_container, and stores both references in final fields. bind can also be
 * called alone on a tree inflated elsewhere, but that root must be a ConstraintLayout or the cast
 * in bind throws ClassCastException.
 */
package fr.velrolin.gifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.velrolin.gifi.R;

public final class ActivityAuthBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout authFragmentContainer;

  private ActivityAuthBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout authFragmentContainer) {
    this.rootView = rootView;
    this.authFragmentContainer = authFragmentContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAuthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when attaching, because LayoutInflater would otherwise
    // return the parent rather than the layout's own root; the root is added by hand below.
    View root = inflater.inflate(R.layout.activity_auth, parent, false);
    // A true attachToParent with a null parent ends in a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAuthBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.auth_fragment_container;
      FrameLayout authFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (authFragmentContainer == null) {
        break missingId;
      }

      return new ActivityAuthBinding((ConstraintLayout) rootView, authFragmentContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
