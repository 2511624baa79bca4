/*
 * Turns the others_my_profil layout, a ConstraintLayout root with a back ImageView, a WebView, a
 * ProgressBar and a Toolbar, into an object with typed, final fields. The inflate overloads
 * inflate the layout and pass its root to bind. bind looks up all four children in a fixed order
 * and calls the private constructor only when every one is found. Otherwise it throws a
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

public final class OthersMyProfilBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final WebView profilWebview;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Toolbar toolbar;

  private OthersMyProfilBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnBack,
      @NonNull WebView profilWebview, @NonNull ProgressBar progressBar, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.profilWebview = profilWebview;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OthersMyProfilBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OthersMyProfilBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the layout root, which bind needs; when attachToParent
    // is true, parent must be non-null, because the next step adds the view to it.
    View root = inflater.inflate(R.layout.others_my_profil, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OthersMyProfilBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      // Uses the id btnBack, which differs from the btn_back id used in OthersInfosMagBinding, so
      // this layout must declare exactly btnBack.
      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.profil_webview;
      WebView profilWebview = ViewBindings.findChildViewById(rootView, id);
      if (profilWebview == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The Toolbar type comes from androidx.appcompat, so the view under this id must be that
      // class or a subclass; otherwise the typed assignment throws ClassCastException.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Arguments follow the constructor's order of back button, web view, progress bar and
      // toolbar; their types all differ, so a swap would fail to compile.
      return new OthersMyProfilBinding((ConstraintLayout) rootView, btnBack, profilWebview,
          progressBar, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
