/*
 * Binds the signup_dialog layout to sixteen final fields. Its ConstraintLayout root holds text
 * views, two ConstraintLayout blocks, image views, a RelativeLayout, three separator views and a
 * Toolbar. The two inflate methods inflate the layout without attaching it, add it to the parent
 * only on request, and pass the root to bind. bind looks each child up by ID in declaration order,
 * stops at the first that is absent and throws a NullPointerException with that ID's resource
 * name. Only when all sixteen are found does it call the private constructor. The class attaches
 * no listeners and sets no text.
 */
package fr.velrolin.gifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.velrolin.gifi.R;

public final class SignupDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView alreadyAccount;

  /**
   * blockPswd and blockSimple are typed ConstraintLayout; if the layout uses another view class
   * for either ID, bind fails with a ClassCastException rather than the missing-view exception.
   */
  @NonNull
  public final ConstraintLayout blockPswd;

  @NonNull
  public final ConstraintLayout blockSimple;

  @NonNull
  public final ImageView imgSignupPswd;

  @NonNull
  public final ImageView logFacebook;

  @NonNull
  public final ImageView logGoogle;

  @NonNull
  public final RelativeLayout otherButtons;

  /**
   * Typed as plain View, so any view class declared for separe1 satisfies the lookup; only its
   * absence makes bind throw.
   */
  @NonNull
  public final View separe1;

  @NonNull
  public final View separe2;

  @NonNull
  public final View separe3;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatTextView toolbarTitle;

  @NonNull
  public final AppCompatTextView txtAlreadyAccount;

  @NonNull
  public final AppCompatTextView txtSignup;

  @NonNull
  public final AppCompatTextView txtSignupPswd;

  @NonNull
  public final AppCompatTextView txtSignupSimple;

  /**
   * Stores the references without checking them, relying on bind to have rejected nulls.
   */
  private SignupDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView alreadyAccount, @NonNull ConstraintLayout blockPswd,
      @NonNull ConstraintLayout blockSimple, @NonNull ImageView imgSignupPswd,
      @NonNull ImageView logFacebook, @NonNull ImageView logGoogle,
      @NonNull RelativeLayout otherButtons, @NonNull View separe1, @NonNull View separe2,
      @NonNull View separe3, @NonNull Toolbar toolbar, @NonNull AppCompatTextView toolbarTitle,
      @NonNull AppCompatTextView txtAlreadyAccount, @NonNull AppCompatTextView txtSignup,
      @NonNull AppCompatTextView txtSignupPswd, @NonNull AppCompatTextView txtSignupSimple) {
    this.rootView = rootView;
    this.alreadyAccount = alreadyAccount;
    this.blockPswd = blockPswd;
    this.blockSimple = blockSimple;
    this.imgSignupPswd = imgSignupPswd;
    this.logFacebook = logFacebook;
    this.logGoogle = logGoogle;
    this.otherButtons = otherButtons;
    this.separe1 = separe1;
    this.separe2 = separe2;
    this.separe3 = separe3;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
    this.txtAlreadyAccount = txtAlreadyAccount;
    this.txtSignup = txtSignup;
    this.txtSignupPswd = txtSignupPswd;
    this.txtSignupSimple = txtSignupSimple;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for the three-argument form with a null parent, so the root is neither attached nor
   * given params from a container.
   */
  @NonNull
  public static SignupDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SignupDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment stays false here because inflating with it true returns parent instead of the
    // layout root that bind needs. The explicit addView below attaches it when requested, and that
    // branch requires a non-null parent.
    View root = inflater.inflate(R.layout.signup_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also usable on a root inflated by other means; the root must be a ConstraintLayout containing
   * all sixteen IDs.
   */
  @NonNull
  public static SignupDialogBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing leaves the block and is reported.
    int id;
    missingId: {
      // A root lacking both already_account and toolbar reports only already_account, since the
      // first failure ends the block before later IDs are searched.
      id = R.id.already_account;
      AppCompatTextView alreadyAccount = ViewBindings.findChildViewById(rootView, id);
      if (alreadyAccount == null) {
        break missingId;
      }

      id = R.id.block_pswd;
      ConstraintLayout blockPswd = ViewBindings.findChildViewById(rootView, id);
      if (blockPswd == null) {
        break missingId;
      }

      id = R.id.block_simple;
      ConstraintLayout blockSimple = ViewBindings.findChildViewById(rootView, id);
      if (blockSimple == null) {
        break missingId;
      }

      id = R.id.img_signup_pswd;
      ImageView imgSignupPswd = ViewBindings.findChildViewById(rootView, id);
      if (imgSignupPswd == null) {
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

      id = R.id.other_buttons;
      RelativeLayout otherButtons = ViewBindings.findChildViewById(rootView, id);
      if (otherButtons == null) {
        break missingId;
      }

      id = R.id.separe1;
      View separe1 = ViewBindings.findChildViewById(rootView, id);
      if (separe1 == null) {
        break missingId;
      }

      id = R.id.separe2;
      View separe2 = ViewBindings.findChildViewById(rootView, id);
      if (separe2 == null) {
        break missingId;
      }

      id = R.id.separe3;
      View separe3 = ViewBindings.findChildViewById(rootView, id);
      if (separe3 == null) {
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

      id = R.id.txt_already_account;
      AppCompatTextView txtAlreadyAccount = ViewBindings.findChildViewById(rootView, id);
      if (txtAlreadyAccount == null) {
        break missingId;
      }

      id = R.id.txt_signup;
      AppCompatTextView txtSignup = ViewBindings.findChildViewById(rootView, id);
      if (txtSignup == null) {
        break missingId;
      }

      id = R.id.txt_signup_pswd;
      AppCompatTextView txtSignupPswd = ViewBindings.findChildViewById(rootView, id);
      if (txtSignupPswd == null) {
        break missingId;
      }

      id = R.id.txt_signup_simple;
      AppCompatTextView txtSignupSimple = ViewBindings.findChildViewById(rootView, id);
      if (txtSignupSimple == null) {
        break missingId;
      }

      // The sixteen references go to the constructor in its parameter order; many share a type, so
      // swapped arguments would compile yet bind the wrong views.
      return new SignupDialogBinding((ConstraintLayout) rootView, alreadyAccount, blockPswd,
          blockSimple, imgSignupPswd, logFacebook, logGoogle, otherButtons, separe1, separe2,
          separe3, toolbar, toolbarTitle, txtAlreadyAccount, txtSignup, txtSignupPswd,
          txtSignupSimple);
    }
    // id still holds the value set just before the failed lookup, and getResourceName turns it
    // into the full package:type/entry form, for example ending in id/already_account.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
