/*
 * Binds the forget_dialog layout. Inflation and binding follow the same sequence: inflate builds
 * the tree, optionally attaches it, and always ends in bind. bind looks up eleven required views
 * in a fixed order, one of which is an EditText, and builds the binding only when all are found.
 * The first absent view ends the search with an exception that names it. The returned object holds
 * only final references, so the same view instances are handed out for its whole life.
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

public final class ForgetDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final RelativeLayout imgForgotPswd;

  /**
   * The only editable view bound here. The binding stores the reference and never reads or writes
   * its text.
   */
  @NonNull
  public final EditText inputEmail;

  @NonNull
  public final AppCompatTextView noAccount;

  /**
   * Typed as plain View, so the separe1 lookup accepts a view of any class and can fail only when
   * the id is absent.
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

  /**
   * Private so that instances come only from bind, which checks every argument before calling it.
   */
  private ForgetDialogBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnNext,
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
  public static ForgetDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attachment, so the inflater has no parent to derive the root's
    // layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ForgetDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching, then calling addView below, keeps the parent's
    // layout params even when the caller wants the root detached.
    View root = inflater.inflate(R.layout.forget_dialog, parent, false);
    if (attachToParent) {
      // Calling with attachToParent true and a null parent throws NullPointerException here,
      // before any view is looked up.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ForgetDialogBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // id is overwritten before each lookup, so the throw after the block always names the last id
    // tried. If both input_email and txt_mail are absent, only input_email is reported, because it
    // is checked first.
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
      // If the view found under input_email is not an EditText, the generic assignment throws
      // ClassCastException rather than taking the missing-view path.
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

      // Argument order must match the constructor parameters. Several share the type
      // AppCompatTextView, so a swap would still compile.
      return new ForgetDialogBinding((ConstraintLayout) rootView, btnNext, imgForgotPswd,
          inputEmail, noAccount, separe1, toolbar, toolbarTitle, txtDescription, txtForgotPswd,
          txtMail, txtNoAccount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The resource name comes from the root's Resources, so the message shows the full resource
    // name rather than the raw integer id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
