/*
 * Turns the others_more_infos layout, a ConstraintLayout root with a WebView and a ProgressBar,
 * into an object with typed, final fields. The inflate overloads inflate the layout and pass its
 * root to bind. bind looks up both children in turn and builds the instance only if both are
 * found. Otherwise it throws a NullPointerException naming the first id not found.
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

public final class OthersMoreInfosBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WebView moreInfosWebview;

  @NonNull
  public final ProgressBar progressBar;

  private OthersMoreInfosBinding(@NonNull ConstraintLayout rootView,
      @NonNull WebView moreInfosWebview, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.moreInfosWebview = moreInfosWebview;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OthersMoreInfosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OthersMoreInfosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; the view is attached by hand so that bind always
    // receives the layout's own root.
    View root = inflater.inflate(R.layout.others_more_infos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OthersMoreInfosBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      // Checked before progressBar, so if both are absent the message names moreInfos_webview.
      id = R.id.moreInfos_webview;
      WebView moreInfosWebview = ViewBindings.findChildViewById(rootView, id);
      if (moreInfosWebview == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails here with ClassCastException even when both
      // children were found.
      return new OthersMoreInfosBinding((ConstraintLayout) rootView, moreInfosWebview,
          progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
