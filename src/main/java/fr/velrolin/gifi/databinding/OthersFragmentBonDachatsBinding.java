/*
 * Binds the others_fragment_bon_dachats layout: a WebView, a back image, a progress bar and a
 * toolbar, all required, under a ConstraintLayout root. It follows the same inflate-then-bind path
 * as the FAQ binding, but looks up the WebView first, so the same missing-view errors arise in a
 * different order.
 */
package fr.velrolin.gifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.velrolin.gifi.R;

public final class OthersFragmentBonDachatsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound from ba_webview; set once, and never null in a constructed instance.
   */
  @NonNull
  public final WebView baWebview;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Toolbar toolbar;

  private OthersFragmentBonDachatsBinding(@NonNull ConstraintLayout rootView,
      @NonNull WebView baWebview, @NonNull ImageView btnBack, @NonNull ProgressBar progressBar,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.baWebview = baWebview;
    this.btnBack = btnBack;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OthersFragmentBonDachatsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OthersFragmentBonDachatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, the inflater builds the root's layout params for it. Attachment
    // waits until after inflation, so bind sees the layout root.
    View root = inflater.inflate(R.layout.others_fragment_bon_dachats, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OthersFragmentBonDachatsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Looked up before btnBack here, the reverse of the FAQ binding; when both are missing, the
      // message names ba_webview.
      id = R.id.ba_webview;
      WebView baWebview = ViewBindings.findChildViewById(rootView, id);
      if (baWebview == null) {
        break missingId;
      }

      // btnBack, progressBar and toolbar are ids shared with other layouts; each lookup is limited
      // to the views under rootView.
      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new OthersFragmentBonDachatsBinding((ConstraintLayout) rootView, baWebview, btnBack,
          progressBar, toolbar);
    }
    // Only reached through a break, so id holds the resource id of the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
