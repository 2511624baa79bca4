/*
 * Holds typed references to the ten child views of the auth_fragment_valid_forget layout, behind a
 * private constructor. The inflate overloads inflate that layout, optionally attach it, and pass
 * the root to bind. bind finds each view by id in a fixed order and either returns the filled
 * holder or throws for the first id it cannot find. getRoot returns the ConstraintLayout that bind
 * received.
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

public final class AuthFragmentValidForgetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final RelativeLayout imgForgotPswd;

  @NonNull
  public final AppCompatTextView noAccount;

  @NonNull
  public final View separe1;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatTextView toolbarTitle;

  @NonNull
  public final AppCompatTextView txtDescription;

  @NonNull
  public final AppCompatTextView txtForgotPswd;

  @NonNull
  public final AppCompatTextView txtNoAccount;

  @NonNull
  public final AppCompatTextView userMail;

  private AuthFragmentValidForgetBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnLogin, @NonNull RelativeLayout imgForgotPswd,
      @NonNull AppCompatTextView noAccount, @NonNull View separe1, @NonNull Toolbar toolbar,
      @NonNull AppCompatTextView toolbarTitle, @NonNull AppCompatTextView txtDescription,
      @NonNull AppCompatTextView txtForgotPswd, @NonNull AppCompatTextView txtNoAccount,
      @NonNull AppCompatTextView userMail) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.imgForgotPswd = imgForgotPswd;
    this.noAccount = noAccount;
    this.separe1 = separe1;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
    this.txtDescription = txtDescription;
    this.txtForgotPswd = txtForgotPswd;
    this.txtNoAccount = txtNoAccount;
    this.userMail = userMail;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AuthFragmentValidForgetBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the view is not attached, and any layout parameters must be set by whoever
    // adds it later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AuthFragmentValidForgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's root, which bind needs. A true value
    // would return parent. The optional attach happens on the next lines.
    View root = inflater.inflate(R.layout.auth_fragment_valid_forget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AuthFragmentValidForgetBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of this labeled block, skipping the return. Only the throw
    // below is left to run, with id naming the failed view.
    missingId: {
      id = R.id.btn_login;
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.img_forgot_pswd;
      // The local's type is a runtime check: this id must belong to a RelativeLayout, or the
      // assignment throws ClassCastException.
      RelativeLayout imgForgotPswd = ViewBindings.findChildViewById(rootView, id);
      if (imgForgotPswd == null) {
        break missingId;
      }

      id = R.id.no_account;
      AppCompatTextView noAccount = ViewBindings.findChildViewById(rootView, id);
      if (noAccount == null) {
        break missingId;
      }

      id = R.id.separe1;
      View separe1 = ViewBindings.findChildViewById(rootView, id);
      if (separe1 == null) {
        break missingId;
      }

      // R.id constants are shared across layouts, so this same toolbar id resolves separately
      // within each root passed to bind.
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

      id = R.id.txt_description;
      AppCompatTextView txtDescription = ViewBindings.findChildViewById(rootView, id);
      if (txtDescription == null) {
        break missingId;
      }

      id = R.id.txt_forgot_pswd;
      AppCompatTextView txtForgotPswd = ViewBindings.findChildViewById(rootView, id);
      if (txtForgotPswd == null) {
        break missingId;
      }

      id = R.id.txt_no_account;
      AppCompatTextView txtNoAccount = ViewBindings.findChildViewById(rootView, id);
      if (txtNoAccount == null) {
        break missingId;
      }

      id = R.id.user_mail;
      AppCompatTextView userMail = ViewBindings.findChildViewById(rootView, id);
      if (userMail == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout for this cast to succeed.
      return new AuthFragmentValidForgetBinding((ConstraintLayout) rootView, btnLogin,
          imgForgotPswd, noAccount, separe1, toolbar, toolbarTitle, txtDescription, txtForgotPswd,
          txtNoAccount, userMail);
    }
    // Example: when no_account is missing, the first two lookups pass, id is R.id.no_account, and
    // the message ends with a name ending in id/no_account.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
