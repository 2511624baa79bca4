/*
 * Binds the login_dialog layout, which has fifteen required views under a ConstraintLayout root.
 * They include two input fields (the password field is typed as the app's own PasswordEditText), a
 * loading overlay, two image views, several text labels, grouping layouts and a toolbar with its
 * title. The inflate overloads produce the root view, and bind resolves every id against it in the
 * order the fields are declared. bind builds the holder, which never changes, only when every view
 * is present.
 */
package fr.velrolin.gifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.velrolin.gifi.R;
import fr.velrolin.gifi.widgets.PasswordEditText;

public final class LoginDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final EditText inputEmail;

  /**
   * Typed as the app's PasswordEditText rather than EditText, so callers get the field with that
   * type and need no cast.
   */
  @NonNull
  public final PasswordEditText inputPswd;

  @NonNull
  public final RelativeLayout isLoading;

  @NonNull
  public final ImageView logFacebook;

  @NonNull
  public final ImageView logGoogle;

  @NonNull
  public final AppCompatTextView noAccount;

  @NonNull
  public final RelativeLayout otherButtons;

  @NonNull
  public final LinearLayout separe1;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatTextView toolbarTitle;

  @NonNull
  public final AppCompatTextView txtMail;

  @NonNull
  public final AppCompatTextView txtPswd;

  @NonNull
  public final AppCompatTextView txtPswdForget;

  @NonNull
  public final AppCompatTextView txtSimpleCo;

  /**
   * Private, so instances come only from bind, which guarantees that every argument is non-null.
   * The parameter order must match the call at the end of bind; because many parameters share a
   * type, two of them swapped there would still compile.
   */
  private LoginDialogBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnLogin,
      @NonNull EditText inputEmail, @NonNull PasswordEditText inputPswd,
      @NonNull RelativeLayout isLoading, @NonNull ImageView logFacebook,
      @NonNull ImageView logGoogle, @NonNull AppCompatTextView noAccount,
      @NonNull RelativeLayout otherButtons, @NonNull LinearLayout separe1,
      @NonNull Toolbar toolbar, @NonNull AppCompatTextView toolbarTitle,
      @NonNull AppCompatTextView txtMail, @NonNull AppCompatTextView txtPswd,
      @NonNull AppCompatTextView txtPswdForget, @NonNull AppCompatTextView txtSimpleCo) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.inputEmail = inputEmail;
    this.inputPswd = inputPswd;
    this.isLoading = isLoading;
    this.logFacebook = logFacebook;
    this.logGoogle = logGoogle;
    this.noAccount = noAccount;
    this.otherButtons = otherButtons;
    this.separe1 = separe1;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
    this.txtMail = txtMail;
    this.txtPswd = txtPswd;
    this.txtPswdForget = txtPswdForget;
    this.txtSimpleCo = txtSimpleCo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a standalone inflation with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the call returns the layout root that bind needs; asking the inflater
    // to attach would return the parent instead. A null parent with attachToParent true throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.login_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The fifteen lookups run in field order. Example: if only toolbar_title and txt_mail are
    // absent, the block exits at toolbar_title, the message names it, and txt_mail is never
    // checked.
    missingId: {
      id = R.id.btn_login;
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.input_email;
      EditText inputEmail = ViewBindings.findChildViewById(rootView, id);
      if (inputEmail == null) {
        break missingId;
      }

      id = R.id.input_pswd;
      // The generic lookup takes its type from this declaration, so a view of another class under
      // input_pswd fails here with ClassCastException rather than with the missing-view error.
      PasswordEditText inputPswd = ViewBindings.findChildViewById(rootView, id);
      if (inputPswd == null) {
        break missingId;
      }

      id = R.id.is_loading;
      RelativeLayout isLoading = ViewBindings.findChildViewById(rootView, id);
      if (isLoading == null) {
        break missingId;
      }

      id = R.id.log_facebook;
      ImageView logFacebook = ViewBindings.findChildViewById(rootView, id);
      if (logFacebook == null) {
        break missingId;
      }

      id = R.id.log_google;
      ImageView logGoogle = ViewBindings.findChildViewById(rootView, id);
      if (logGoogle == null) {
        break missingId;
      }

      id = R.id.no_account;
      AppCompatTextView noAccount = ViewBindings.findChildViewById(rootView, id);
      if (noAccount == null) {
        break missingId;
      }

      id = R.id.other_buttons;
      RelativeLayout otherButtons = ViewBindings.findChildViewById(rootView, id);
      if (otherButtons == null) {
        break missingId;
      }

      id = R.id.separe1;
      LinearLayout separe1 = ViewBindings.findChildViewById(rootView, id);
      if (separe1 == null) {
        break missingId;
      }

      // R.id.toolbar is shared with other layouts; the lookup covers only this view tree, so the
      // dialog's own toolbar is the one bound.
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

      id = R.id.txt_mail;
      AppCompatTextView txtMail = ViewBindings.findChildViewById(rootView, id);
      if (txtMail == null) {
        break missingId;
      }

      id = R.id.txt_pswd;
      AppCompatTextView txtPswd = ViewBindings.findChildViewById(rootView, id);
      if (txtPswd == null) {
        break missingId;
      }

      id = R.id.txt_pswd_forget;
      AppCompatTextView txtPswdForget = ViewBindings.findChildViewById(rootView, id);
      if (txtPswdForget == null) {
        break missingId;
      }

      id = R.id.txt_simple_co;
      AppCompatTextView txtSimpleCo = ViewBindings.findChildViewById(rootView, id);
      if (txtSimpleCo == null) {
        break missingId;
      }

      // The cast of the root to ConstraintLayout is the last check; a root of another type throws
      // ClassCastException even when all fifteen views exist.
      return new LoginDialogBinding((ConstraintLayout) rootView, btnLogin, inputEmail, inputPswd,
          isLoading, logFacebook, logGoogle, noAccount, otherButtons, separe1, toolbar, toolbarTitle,
          txtMail, txtPswd, txtPswdForget, txtSimpleCo);
    }
    // Only reached through a break, so id is the one assigned just before the failing lookup,
    // never a later one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
