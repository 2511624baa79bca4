/*
 * Binds the nine views of the auth_fragment_no_verif layout to typed fields. inflate produces the
 * view tree, and bind resolves every child id, in declaration order, before creating the object.
 * If any id is absent, bind stops at the first one and throws an exception naming it. getRoot
 * returns the ConstraintLayout that was passed to bind.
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
 * All fields are final and assigned once, so a binding keeps referring to the views it was built
 * with.
 */
public final class AuthFragmentNoVerifBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnContinue;

  /**
   * Although the name suggests a button, it is bound as a RelativeLayout. Button-specific methods
   * are not available on it, though click listeners from View still apply.
   */
  @NonNull
  public final RelativeLayout btnResendMail;

  /**
   * This is also a RelativeLayout container, not an ImageView, so any image inside it is not bound
   * here.
   */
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
  public final AppCompatTextView txtNoVerifSignup;

  /**
   * Only bind calls this constructor, after confirming that every argument is non-null.
   */
  private AuthFragmentNoVerifBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnContinue, @NonNull RelativeLayout btnResendMail,
      @NonNull RelativeLayout imgMailSent, @NonNull Toolbar toolbar,
      @NonNull AppCompatTextView toolbarTitle, @NonNull AppCompatTextView txtBtnCall,
      @NonNull AppCompatTextView txtDescription, @NonNull AppCompatTextView txtDontGetMail,
      @NonNull AppCompatTextView txtNoVerifSignup) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.btnResendMail = btnResendMail;
    this.imgMailSent = imgMailSent;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
    this.txtBtnCall = txtBtnCall;
    this.txtDescription = txtDescription;
    this.txtDontGetMail = txtDontGetMail;
    this.txtNoVerifSignup = txtNoVerifSignup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AuthFragmentNoVerifBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, so the root comes back detached and without parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AuthFragmentNoVerifBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root. parent only shapes the layout params, and addView
    // below performs the attach. attachToParent set to true requires a non-null parent.
    View root = inflater.inflate(R.layout.auth_fragment_no_verif, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * id is reassigned before each lookup, so after a break it identifies the missing view. For
   * example, with img_mail_sent absent, the block exits after two successful lookups, and the six
   * ids after it, toolbar through txt_no_verif_signup, are never searched.
   */
  @NonNull
  public static AuthFragmentNoVerifBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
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

      id = R.id.txt_no_verif_signup;
      AppCompatTextView txtNoVerifSignup = ViewBindings.findChildViewById(rootView, id);
      if (txtNoVerifSignup == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens only once all nine children are found. A different
      // root type fails here with a ClassCastException.
      return new AuthFragmentNoVerifBinding((ConstraintLayout) rootView, btnContinue, btnResendMail,
          imgMailSent, toolbar, toolbarTitle, txtBtnCall, txtDescription, txtDontGetMail,
          txtNoVerifSignup);
    }
    // Reached only by a break. The numeric id is turned into its resource name so the exception
    // names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
