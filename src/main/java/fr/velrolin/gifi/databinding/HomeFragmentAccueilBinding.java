/*
 * Binds the home_fragment_accueil layout, which holds a WebView and a ProgressBar under a
 * ConstraintLayout root. The inflate overloads create the tree and pass it to bind, which requires
 * both views and stores them with the root in final fields.
 */
package fr.velrolin.gifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.velrolin.gifi.R;

public final class HomeFragmentAccueilBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WebView accueilWebview;

  @NonNull
  public final ProgressBar progressBar;

  private HomeFragmentAccueilBinding(@NonNull ConstraintLayout rootView,
      @NonNull WebView accueilWebview, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.accueilWebview = accueilWebview;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeFragmentAccueilBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeFragmentAccueilBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.home_fragment_accueil, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeFragmentAccueilBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      // The WebView is checked first, so if both views are absent, accueil_webview is the id
      // reported.
      id = R.id.accueil_webview;
      WebView accueilWebview = ViewBindings.findChildViewById(rootView, id);
      if (accueilWebview == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Both views are non-null here. The root cast still requires the inflated layout to start
      // with a ConstraintLayout.
      return new HomeFragmentAccueilBinding((ConstraintLayout) rootView, accueilWebview,
          progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The exception message carries the resource name of whichever of the two lookups failed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
