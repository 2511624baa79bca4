/*
 * Holds the five child views of the auth_fragment_consents layout and its ConstraintLayout root.
 * inflate() builds the view tree and passes it to bind(), which finds each child under the root by
 * id, in order. A null at any step makes bind() throw with that id's resource name, so a binding
 * is only created when all five are present.
 */
package fr.velrolin.gifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.velrolin.gifi.R;

public final class AuthFragmentConsentsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnSignup;

  @NonNull
  public final CheckBox cbNewsletter;

  @NonNull
  public final ImageView icConsentts;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatTextView toolbarTitle;

  /**
   * Only reached from bind() with all five views found, so every field is non-null for the life of
   * the binding.
   */
  private AuthFragmentConsentsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnSignup, @NonNull CheckBox cbNewsletter, @NonNull ImageView icConsentts,
      @NonNull Toolbar toolbar, @NonNull AppCompatTextView toolbarTitle) {
    this.rootView = rootView;
    this.btnSignup = btnSignup;
    this.cbNewsletter = cbNewsletter;
    this.icConsentts = icConsentts;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AuthFragmentConsentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AuthFragmentConsentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned view is the layout's root and not the parent;
    // the parent, if any, only provides LayoutParams.
    View root = inflater.inflate(R.layout.auth_fragment_consents, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AuthFragmentConsentsBinding bind(@NonNull View rootView) {
    // Each failed lookup leaves the block with the id of the first missing view.
    int id;
    // Order matters for the error: if both cb_newsletter and toolbar are missing, only
    // cb_newsletter is reported, because the search stops at the first null.
    missingId: {
      id = R.id.btn_signup;
      Button btnSignup = ViewBindings.findChildViewById(rootView, id);
      if (btnSignup == null) {
        break missingId;
      }

      id = R.id.cb_newsletter;
      CheckBox cbNewsletter = ViewBindings.findChildViewById(rootView, id);
      if (cbNewsletter == null) {
        break missingId;
      }

      id = R.id.ic_consentts;
      ImageView icConsentts = ViewBindings.findChildViewById(rootView, id);
      if (icConsentts == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      AppCompatTextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout makes this cast throw ClassCastException after all
      // five lookups have passed.
      return new AuthFragmentConsentsBinding((ConstraintLayout) rootView, btnSignup, cbNewsletter,
          icConsentts, toolbar, toolbarTitle);
    }
    // Runs only when the block was left by break, and id then holds the failed lookup's resource
    // id, which getResourceName resolves to a package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
