/*
 * Binds the auth_fragment_already_used layout to a typed holder with eight child views plus the
 * root. inflate() inflates the layout, adds it to a parent if asked, and passes the root to
 * bind(). bind() finds each child by id under the root in a fixed order and builds the holder only
 * when all eight are present. Otherwise it throws NullPointerException naming the first id it
 * could not find.
 */
package fr.velrolin.gifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.velrolin.gifi.R;

public final class AuthFragmentAlreadyUsedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout btnForgotPswd;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final RelativeLayout imgAlreadyUsed;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatTextView toolbarTitle;

  @NonNull
  public final AppCompatTextView txtBtnForgetPswd;

  @NonNull
  public final AppCompatTextView txtDescription;

  @NonNull
  public final AppCompatTextView txtFinalizeSignup;

  /**
   * Only called from bind(), once all eight lookups have returned non-null views, and in the same
   * order as the fields.
   */
  private AuthFragmentAlreadyUsedBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout btnForgotPswd, @NonNull Button btnLogin,
      @NonNull RelativeLayout imgAlreadyUsed, @NonNull Toolbar toolbar,
      @NonNull AppCompatTextView toolbarTitle, @NonNull AppCompatTextView txtBtnForgetPswd,
      @NonNull AppCompatTextView txtDescription, @NonNull AppCompatTextView txtFinalizeSignup) {
    this.rootView = rootView;
    this.btnForgotPswd = btnForgotPswd;
    this.btnLogin = btnLogin;
    this.imgAlreadyUsed = imgAlreadyUsed;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
    this.txtBtnForgetPswd = txtBtnForgetPswd;
    this.txtDescription = txtDescription;
    this.txtFinalizeSignup = txtFinalizeSignup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AuthFragmentAlreadyUsedBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attaching; the root then has no LayoutParams
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AuthFragmentAlreadyUsedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always passed as false so that this call returns the inflated root and not
    // the parent. Attaching, if wanted, happens on the next line.
    View root = inflater.inflate(R.layout.auth_fragment_already_used, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true; a null one makes this throw
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AuthFragmentAlreadyUsedBinding bind(@NonNull View rootView) {
    // Each failed lookup leaves the block with the id of the first missing view.
    int id;
    // The checks stop at the first null. If btn_forgot_pswd and btn_login resolve but
    // img_already_used does not, the error names img_already_used and toolbar is never searched.
    missingId: {
      id = R.id.btn_forgot_pswd;
      RelativeLayout btnForgotPswd = ViewBindings.findChildViewById(rootView, id);
      if (btnForgotPswd == null) {
        break missingId;
      }

      id = R.id.btn_login;
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.img_already_used;
      RelativeLayout imgAlreadyUsed = ViewBindings.findChildViewById(rootView, id);
      if (imgAlreadyUsed == null) {
        break missingId;
      }

      // The ids toolbar, toolbar_title and txt_description are also looked up in other layouts'
      // bindings, so one R.id value serves each layout that declares it.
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

      id = R.id.txt_btn_forget_pswd;
      AppCompatTextView txtBtnForgetPswd = ViewBindings.findChildViewById(rootView, id);
      if (txtBtnForgetPswd == null) {
        break missingId;
      }

      id = R.id.txt_description;
      AppCompatTextView txtDescription = ViewBindings.findChildViewById(rootView, id);
      if (txtDescription == null) {
        break missingId;
      }

      id = R.id.txt_finalize_signup;
      AppCompatTextView txtFinalizeSignup = ViewBindings.findChildViewById(rootView, id);
      if (txtFinalizeSignup == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed to bind() is not a ConstraintLayout;
      // that is checked only after all eight children are found.
      return new AuthFragmentAlreadyUsedBinding((ConstraintLayout) rootView, btnForgotPswd,
          btnLogin, imgAlreadyUsed, toolbar, toolbarTitle, txtBtnForgetPswd, txtDescription,
          txtFinalizeSignup);
    }
    // Reached only through break, so id holds the first id whose lookup returned null, and
    // getResourceName turns it into a readable package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
