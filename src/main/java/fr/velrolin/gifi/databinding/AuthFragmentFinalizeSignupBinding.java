/*
 * Wraps the auth_fragment_finalize_signup layout in an object with nine public, non-null view
 * fields. The inflate() overloads inflate the layout, optionally add the root to a parent, and
 * then call bind(). bind() walks a fixed list of ids under the root and calls the private
 * constructor only when every view is found. The first missing id becomes a NullPointerException
 * carrying its resource name, and the views after it are never searched.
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

public final class AuthFragmentFinalizeSignupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnContinue;

  @NonNull
  public final RelativeLayout btnResendMail;

  @NonNull
  public final RelativeLayout imgMailSent;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatTextView toolbarTitle;

  @NonNull
  public final AppCompatTextView txtBtnCall;

  @NonNull
  public final AppCompatTextView txtDescription;

  @NonNull
  public final AppCompatTextView txtDontGetMail;

  @NonNull
  public final AppCompatTextView txtFinalizeSignup;

  /**
   * Private, so bind() is the only way to get a binding; the argument order follows the lookup
   * order in bind() and the field order above.
   */
  private AuthFragmentFinalizeSignupBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnContinue, @NonNull RelativeLayout btnResendMail,
      @NonNull RelativeLayout imgMailSent, @NonNull Toolbar toolbar,
      @NonNull AppCompatTextView toolbarTitle, @NonNull AppCompatTextView txtBtnCall,
      @NonNull AppCompatTextView txtDescription, @NonNull AppCompatTextView txtDontGetMail,
      @NonNull AppCompatTextView txtFinalizeSignup) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.btnResendMail = btnResendMail;
    this.imgMailSent = imgMailSent;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
    this.txtBtnCall = txtBtnCall;
    this.txtDescription = txtDescription;
    this.txtDontGetMail = txtDontGetMail;
    this.txtFinalizeSignup = txtFinalizeSignup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AuthFragmentFinalizeSignupBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching; the root's layout_*
    // attributes get no LayoutParams until the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AuthFragmentFinalizeSignupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the call returns the inflated root itself; passing true
    // would return the parent, and bind() would then search the wrong view.
    View root = inflater.inflate(R.layout.auth_fragment_finalize_signup, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true throws NullPointerException. Because the
      // view is added before binding, a later failure in bind() leaves it in the parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AuthFragmentFinalizeSignupBinding bind(@NonNull View rootView) {
    // Each failed lookup leaves the block with the id of the first missing view.
    int id;
    // Nine lookups, each of which can stop the block. For instance, if img_mail_sent resolves but
    // toolbar does not, id ends as R.id.toolbar and the five later ids are not checked.
    missingId: {
      id = R.id.btn_continue;
      Button btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.btn_resend_mail;
      RelativeLayout btnResendMail = ViewBindings.findChildViewById(rootView, id);
      if (btnResendMail == null) {
        break missingId;
      }

      id = R.id.img_mail_sent;
      RelativeLayout imgMailSent = ViewBindings.findChildViewById(rootView, id);
      if (imgMailSent == null) {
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

      id = R.id.txt_btn_call;
      AppCompatTextView txtBtnCall = ViewBindings.findChildViewById(rootView, id);
      if (txtBtnCall == null) {
        break missingId;
      }

      id = R.id.txt_description;
      AppCompatTextView txtDescription = ViewBindings.findChildViewById(rootView, id);
      if (txtDescription == null) {
        break missingId;
      }

      id = R.id.txt_dont_get_mail;
      AppCompatTextView txtDontGetMail = ViewBindings.findChildViewById(rootView, id);
      if (txtDontGetMail == null) {
        break missingId;
      }

      id = R.id.txt_finalize_signup;
      AppCompatTextView txtFinalizeSignup = ViewBindings.findChildViewById(rootView, id);
      if (txtFinalizeSignup == null) {
        break missingId;
      }

      // The only cast of the root; a non-ConstraintLayout root passes all nine lookups and then
      // fails here with ClassCastException.
      return new AuthFragmentFinalizeSignupBinding((ConstraintLayout) rootView, btnContinue,
          btnResendMail, imgMailSent, toolbar, toolbarTitle, txtBtnCall, txtDescription,
          txtDontGetMail, txtFinalizeSignup);
    }
    // getResourceName turns the failed id into its package:type/entry name, for example one ending
    // in id/txt_btn_call, which becomes the text of the NullPointerException below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
