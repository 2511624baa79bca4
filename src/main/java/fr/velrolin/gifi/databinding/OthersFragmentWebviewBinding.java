/*
 * Binds the others_fragment_webview layout, which needs only a WebView and a progress bar under a
 * ConstraintLayout root; unlike the other bindings here, it has no toolbar. inflate produces the
 * root, and bind checks both ids before building the holder.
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

public final class OthersFragmentWebviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WebView deepWebview;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Private, so the two-view holder can only be made by bind after both lookups succeed.
   */
  private OthersFragmentWebviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull WebView deepWebview, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.deepWebview = deepWebview;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OthersFragmentWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OthersFragmentWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing true to the inflater would return the parent, not the layout root, so attachment is
    // done separately with addView, and that path needs a non-null parent.
    View root = inflater.inflate(R.layout.others_fragment_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OthersFragmentWebviewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Example: a layout with progressBar but no deep_webview stops here, the message names
      // deep_webview, and progressBar is never looked up.
      id = R.id.deep_webview;
      WebView deepWebview = ViewBindings.findChildViewById(rootView, id);
      if (deepWebview == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new OthersFragmentWebviewBinding((ConstraintLayout) rootView, deepWebview, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
