/*
 * Ties the fifteen views of the auth_fragment_login layout to typed public fields. inflate creates
 * the view tree from that layout and forwards its root to bind. bind checks each expected id in
 * turn and builds the binding only when all of them resolve. Otherwise it throws, naming the first
 * id it could not find. Callers then use getRoot as the content view and reach the input fields,
 * buttons and labels directly through the fields.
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

/**
 * An instance can only come out of bind, so holding one guarantees that every field refers to a
 * view found under the same root.
 */
public final class AuthFragmentLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final EditText inputEmail;

  @NonNull
  public final EditText inputPswd;

  /**
   * Bound as a RelativeLayout container. The views inside it have no fields of their own here.
   */
  @NonNull
  public final RelativeLayout isLoading;

  /**
   * logFacebook and logGoogle are plain ImageViews. Any click behaviour has to be attached by the
   * caller.
   */
  @NonNull
  public final ImageView logFacebook;

  @NonNull
  public final ImageView logGoogle;

  @NonNull
  public final AppCompatTextView noAccount;

  @NonNull
  public final RelativeLayout otherButtons;

  /**
   * This is a LinearLayout here, while the field with the same id in the forgot-password binding
   * is a plain View. Code shared between the two screens cannot assume one type.
   */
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
   * Private and reached only from bind, which has already checked that each of the sixteen
   * arguments is non-null.
   */
  private AuthFragmentLoginBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnLogin,
      @NonNull EditText inputEmail, @NonNull EditText inputPswd, @NonNull RelativeLayout isLoading,
      @NonNull ImageView logFacebook, @NonNull ImageView logGoogle,
      @NonNull AppCompatTextView noAccount, @NonNull RelativeLayout otherButtons,
      @NonNull LinearLayout separe1, @NonNull Toolbar toolbar,
      @NonNull AppCompatTextView toolbarTitle, @NonNull AppCompatTextView txtMail,
      @NonNull AppCompatTextView txtPswd, @NonNull AppCompatTextView txtPswdForget,
      @NonNull AppCompatTextView txtSimpleCo) {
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
  public static AuthFragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the returned root has no parent layout params
    // and is not in any view hierarchy yet.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AuthFragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is deliberately not passed to the inflater. parent only helps build layout
    // params, and the addView call below attaches the root when requested. Passing true with a
    // null parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.auth_fragment_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups go in the order the fields are declared, and id is updated before each one. If both
   * is_loading and txt_mail were absent, the block would stop at is_loading, so only that id is
   * reported. The exception says nothing about txt_mail.
   */
  @NonNull
  public static AuthFragmentLoginBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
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
      EditText inputPswd = ViewBindings.findChildViewById(rootView, id);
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

      // The root must itself be a ConstraintLayout. This cast is attempted only after all fifteen
      // child lookups succeed.
      return new AuthFragmentLoginBinding((ConstraintLayout) rootView, btnLogin, inputEmail,
          inputPswd, isLoading, logFacebook, logGoogle, noAccount, otherButtons, separe1, toolbar,
          toolbarTitle, txtMail, txtPswd, txtPswdForget, txtSimpleCo);
    }
    // id still holds the value from the failed lookup, so the message names that exact view by its
    // full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
