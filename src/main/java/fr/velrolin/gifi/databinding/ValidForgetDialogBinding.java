/*
 * Gives typed access to the views of the valid_forget_dialog layout so callers need no lookups of
 * their own. A caller either uses an inflate method, which inflates the layout and passes its root
 * to bind, or calls bind directly on a tree inflated elsewhere. bind searches for ten views by ID
 * in a fixed order and throws at the first one it cannot find. Otherwise it passes all ten to the
 * private constructor, so every field of a returned binding is non-null. The root must be a
 * ConstraintLayout, because bind casts it to that type.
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

/**
 * Use this ViewBinding to instantiate valid_forget_dialog.xml.
 */
public final class ValidForgetDialogBinding implements ViewBinding {
  /**
   * The top of the inflated tree, returned by getRoot; this is the view a caller places on screen,
   * while the public fields point at views inside it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnLogin;

  /**
   * Held as a RelativeLayout, so the view with this ID in the layout must be a RelativeLayout or a
   * subclass of it.
   */
  @NonNull
  public final RelativeLayout imgForgotPswd;

  @NonNull
  public final AppCompatTextView noAccount;

  /**
   * Held as a plain View, so only View methods are available on it here.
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
  public final AppCompatTextView txtNoAccount;

  @NonNull
  public final AppCompatTextView userMail;

  /**
   * Private, so instances come only from bind, which has checked each argument for null before
   * calling this.
   */
  private ValidForgetDialogBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnLogin,
      @NonNull RelativeLayout imgForgotPswd, @NonNull AppCompatTextView noAccount,
      @NonNull View separe1, @NonNull Toolbar toolbar, @NonNull AppCompatTextView toolbarTitle,
      @NonNull AppCompatTextView txtDescription, @NonNull AppCompatTextView txtForgotPswd,
      @NonNull AppCompatTextView txtNoAccount, @NonNull AppCompatTextView userMail) {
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
  public static ValidForgetDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout parameters from a container and is left
    // detached; the caller adds getRoot to its own container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ValidForgetDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot set to false lets the inflater build layout parameters
    // suited to parent's type while leaving the root detached, so the addView below is the only
    // place that attaches it.
    View root = inflater.inflate(R.layout.valid_forget_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ValidForgetDialogBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block and its ID is reported.
    int id;
    // Each step sets id before searching, so id still names the failed view when control reaches
    // the throw. For example, with btn_login and img_forgot_pswd present but no_account absent,
    // the third check breaks out with id equal to R.id.no_account.
    missingId: {
      id = R.id.btn_login;
      // findChildViewById searches only below rootView, never rootView itself. Assigning the
      // result to a typed local casts it, so a view of the wrong type under this ID raises
      // ClassCastException instead of the missing-view error.
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.img_forgot_pswd;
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

      // Reached only after all ten lookups returned views; the cast throws ClassCastException if
      // the layout root is not a ConstraintLayout.
      return new ValidForgetDialogBinding((ConstraintLayout) rootView, btnLogin, imgForgotPswd,
          noAccount, separe1, toolbar, toolbarTitle, txtDescription, txtForgotPswd, txtNoAccount,
          userMail);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so the message names
    // the view. If only the last lookup failed, the name ends in id/user_mail.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
