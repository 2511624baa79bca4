/*
 * Binds the signup layout's child views to typed, final fields so callers reach them without doing
 * their own lookups. A caller either inflates the layout through one of the inflate overloads,
 * which hand the new root to bind, or passes an already inflated root straight to bind. bind looks
 * up all fourteen child views in a fixed order and builds the holder only when every one is found.
 * Otherwise it throws an exception naming the first id it could not find. getRoot returns the same
 * root that bind was given.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.velrolin.gifi.R;

public final class AuthFragmentSignupBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot, which the ViewBinding interface requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView alreadyAccount;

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

  @NonNull
  public final View separe1;

  @NonNull
  public final View separe2;

  @NonNull
  public final View separe3;

  @NonNull
  public final AppCompatTextView txtAlreadyAccount;

  @NonNull
  public final AppCompatTextView txtSignup;

  @NonNull
  public final AppCompatTextView txtSignupPswd;

  @NonNull
  public final AppCompatTextView txtSignupSimple;

  /**
   * Private, so an instance comes only from bind, which has already checked every argument for
   * null.
   */
  private AuthFragmentSignupBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView alreadyAccount, @NonNull ConstraintLayout blockPswd,
      @NonNull ConstraintLayout blockSimple, @NonNull ImageView imgSignupPswd,
      @NonNull ImageView logFacebook, @NonNull ImageView logGoogle,
      @NonNull RelativeLayout otherButtons, @NonNull View separe1, @NonNull View separe2,
      @NonNull View separe3, @NonNull AppCompatTextView txtAlreadyAccount,
      @NonNull AppCompatTextView txtSignup, @NonNull AppCompatTextView txtSignupPswd,
      @NonNull AppCompatTextView txtSignupSimple) {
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
   * With no parent the root gets no layout parameters from a container and is attached nowhere
   * until the caller adds it.
   */
  @NonNull
  public static AuthFragmentSignupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AuthFragmentSignupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps parent available for computing layout parameters, and makes inflate
    // return the layout's own root rather than parent, which is the view bind must receive;
    // attaching is then done explicitly.
    View root = inflater.inflate(R.layout.auth_fragment_signup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AuthFragmentSignupBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // The block ends in a return, so control reaches the code after it only through a break, and
    // id then still holds the id whose lookup failed.
    missingId: {
      id = R.id.already_account;
      // findChildViewById searches the root's descendants, not the root itself. Assigning its
      // generic result to a typed local throws ClassCastException if the view with that id has
      // another type.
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

      // The cast requires the layout's root element to be a ConstraintLayout; any other root
      // throws ClassCastException here.
      return new AuthFragmentSignupBinding((ConstraintLayout) rootView, alreadyAccount, blockPswd,
          blockSimple, imgSignupPswd, logFacebook, logGoogle, otherButtons, separe1, separe2,
          separe3, txtAlreadyAccount, txtSignup, txtSignupPswd, txtSignupSimple);
    }
    // Example: if already_account is found but block_pswd is absent, the break leaves id equal to
    // R.id.block_pswd, and getResourceName gives a name ending in id/block_pswd. That name goes
    // into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
