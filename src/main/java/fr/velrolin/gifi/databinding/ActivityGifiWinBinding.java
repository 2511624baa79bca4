/*
 * Binds the activity_gifi_win layout to a ProgressBar and a WebView under a ConstraintLayout root.
 * inflate builds the tree and passes its root to bind, which looks up R.id.progressBar and then
 * R.id.win_webview and throws for the first one absent.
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

public final class ActivityGifiWinBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final WebView winWebview;

  private ActivityGifiWinBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull WebView winWebview) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.winWebview = winWebview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGifiWinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGifiWinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout's root rather than the parent,
    // which is then attached by hand when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_gifi_win, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGifiWinBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      // ActivityResetPasswordBinding uses the same R.id.progressBar constant; each search runs
      // only within the rootView it is given.
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.win_webview;
      WebView winWebview = ViewBindings.findChildViewById(rootView, id);
      if (winWebview == null) {
        break missingId;
      }

      return new ActivityGifiWinBinding((ConstraintLayout) rootView, progressBar, winWebview);
    }
    // For example, with only the WebView absent, id holds R.id.win_webview and the exception
    // message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
