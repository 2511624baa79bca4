/*
 * Binds the views of the auth_fragment_forget layout to typed fields so callers do not have to
 * look them up themselves. Either inflate overload builds the view tree and passes its root to
 * bind. bind searches for all eleven child ids in a fixed order and calls the private constructor
 * only once every one of them is found, so a binding object never exists with a view missing.
 * getRoot hands back the same ConstraintLayout that bind received.
 */
package fr.velrolin.gifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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
 * Every field is final and set once by the private constructor, so a binding keeps pointing at the
 * exact view objects it was built with for its whole life.
 */
public final class AuthFragmentForgetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final RelativeLayout imgForgotPswd;

  @NonNull
  public final EditText inputEmail;

  @NonNull
  public final AppCompatTextView noAccount;

  /**
   * Bound as a plain View, so only View methods are available on it without a cast.
   */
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
  public final AppCompatTextView txtMail;

  @NonNull
  public final AppCompatTextView txtNoAccount;

  private AuthFragmentForgetBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnNext,
      @NonNull RelativeLayout imgForgotPswd, @NonNull EditText inputEmail,
      @NonNull AppCompatTextView noAccount, @NonNull View separe1, @NonNull Toolbar toolbar,
      @NonNull AppCompatTextView toolbarTitle, @NonNull AppCompatTextView txtDescription,
      @NonNull AppCompatTextView txtForgotPswd, @NonNull AppCompatTextView txtMail,
      @NonNull AppCompatTextView txtNoAccount) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.imgForgotPswd = imgForgotPswd;
    this.inputEmail = inputEmail;
    this.noAccount = noAccount;
    this.separe1 = separe1;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
    this.txtDescription = txtDescription;
    this.txtForgotPswd = txtForgotPswd;
    this.txtMail = txtMail;
    this.txtNoAccount = txtNoAccount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AuthFragmentForgetBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params from a container during inflation, and it
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AuthFragmentForgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent only supplies layout params here and
    // the explicit addView below does the attaching. When attachToParent is true, parent must be
    // non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.auth_fragment_forget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each step sets id before its lookup, so when a lookup returns null, id still holds that view's
   * id. For example, if btn_next and img_forgot_pswd are found but input_email is not, the block
   * exits with id equal to R.id.input_email and the eight later ids are never searched.
   */
  @NonNull
  public static AuthFragmentForgetBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    missingId: {
      id = R.id.btn_next;
      Button btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.img_forgot_pswd;
      RelativeLayout imgForgotPswd = ViewBindings.findChildViewById(rootView, id);
      if (imgForgotPswd == null) {
        break missingId;
      }

      id = R.id.input_email;
      EditText inputEmail = ViewBindings.findChildViewById(rootView, id);
      if (inputEmail == null) {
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

      id = R.id.txt_mail;
      AppCompatTextView txtMail = ViewBindings.findChildViewById(rootView, id);
      if (txtMail == null) {
        break missingId;
      }

      id = R.id.txt_no_account;
      AppCompatTextView txtNoAccount = ViewBindings.findChildViewById(rootView, id);
      if (txtNoAccount == null) {
        break missingId;
      }

      // The cast runs only after all eleven lookups succeed. A root of another type fails here
      // with a ClassCastException instead of the missing-view error.
      return new AuthFragmentForgetBinding((ConstraintLayout) rootView, btnNext, imgForgotPswd,
          inputEmail, noAccount, separe1, toolbar, toolbarTitle, txtDescription, txtForgotPswd,
          txtMail, txtNoAccount);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
