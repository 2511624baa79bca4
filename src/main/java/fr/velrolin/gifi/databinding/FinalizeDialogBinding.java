/*
 * Binds the finalize_dialog layout. It either inflates that layout or takes a root that is already
 * inflated, then looks up nine required child views by id and keeps them in final fields next to
 * the root. Both inflate overloads only build the view tree and hand it to bind, so bind is the
 * one place where ids are checked. A binding exists only when every lookup succeeds; otherwise
 * bind throws and nothing is constructed.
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

public final class FinalizeDialogBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot, which returns the same ConstraintLayout instance
   * that bind received.
   */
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

  private FinalizeDialogBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnContinue,
      @NonNull RelativeLayout btnResendMail, @NonNull RelativeLayout imgMailSent,
      @NonNull Toolbar toolbar, @NonNull AppCompatTextView toolbarTitle,
      @NonNull AppCompatTextView txtBtnCall, @NonNull AppCompatTextView txtDescription,
      @NonNull AppCompatTextView txtDontGetMail, @NonNull AppCompatTextView txtFinalizeSignup) {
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
  public static FinalizeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FinalizeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater size the root from parent without
    // adding it yet. The root is attached below only when asked.
    View root = inflater.inflate(R.layout.finalize_dialog, parent, false);
    if (attachToParent) {
      // Precondition: parent must be non-null whenever attachToParent is true, because addView is
      // called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FinalizeDialogBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Each step stores its id before searching, so after a break id still holds the id that
    // failed. For example, if only txt_description is absent, six lookups succeed and the throw
    // below names txt_description.
    missingId: {
      id = R.id.btn_continue;
      // findChildViewById searches below rootView and returns null when the id is absent. If the
      // view it finds is not a Button, the generic assignment throws ClassCastException here
      // instead of breaking out.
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

      // The cast assumes the layout root is a ConstraintLayout. Any other root type throws
      // ClassCastException even after every lookup has passed.
      return new FinalizeDialogBinding((ConstraintLayout) rootView, btnContinue, btnResendMail,
          imgMailSent, toolbar, toolbarTitle, txtBtnCall, txtDescription, txtDontGetMail,
          txtFinalizeSignup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers of inflate and bind never get a partial
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
