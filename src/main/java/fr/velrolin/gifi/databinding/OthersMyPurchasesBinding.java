/*
 * Turns the others_my_purchases layout, a ConstraintLayout root with a back ImageView, a
 * ProgressBar, a WebView and a Toolbar, into an object with typed, final fields. The inflate
 * overloads inflate the layout and pass its root to bind. bind looks up the four children in a
 * fixed order and builds the instance only when all are present. Otherwise it throws a
 * NullPointerException naming the first id not found.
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

public final class OthersMyPurchasesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final WebView purchasesWebview;

  @NonNull
  public final Toolbar toolbar;

  private OthersMyPurchasesBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnBack,
      @NonNull ProgressBar progressBar, @NonNull WebView purchasesWebview,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.progressBar = progressBar;
    this.purchasesWebview = purchasesWebview;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OthersMyPurchasesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OthersMyPurchasesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here, and the view is added by hand when requested; a
    // true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.others_my_purchases, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OthersMyPurchasesBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      // Lookups run in alphabetical field order, so progressBar is checked before
      // purchases_webview; if both are absent, the message names progressBar.
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.purchases_webview;
      WebView purchasesWebview = ViewBindings.findChildViewById(rootView, id);
      if (purchasesWebview == null) {
        break missingId;
      }

      // A view under this id that is not an androidx.appcompat Toolbar throws ClassCastException
      // here rather than being reported as missing.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Unlike OthersMyProfilBinding, this constructor takes the progress bar before the web view,
      // and the arguments here follow that order.
      return new OthersMyPurchasesBinding((ConstraintLayout) rootView, btnBack, progressBar,
          purchasesWebview, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
