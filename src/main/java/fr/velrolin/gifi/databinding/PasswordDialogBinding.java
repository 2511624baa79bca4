/*
 * Binds the password_dialog layout to final fields: a ConstraintLayout root carrying four EditText
 * inputs with their AppCompatTextView labels, a Toolbar with a title view, and a Button. inflate
 * either creates the layout unattached or adds it to a given parent, then hands the root to bind.
 * bind finds all eleven children by ID in a fixed order and throws a NullPointerException naming
 * the first one absent. Only after all are found does it call the private constructor, so every
 * public field of an instance is non-null. The class neither reads nor sets any text.
 */
package fr.velrolin.gifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.velrolin.gifi.R;

public final class PasswordDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnSignup;

  @NonNull
  public final EditText inputFirstname;

  @NonNull
  public final EditText inputLastname;

  @NonNull
  public final EditText inputMail;

  @NonNull
  public final EditText inputPswd;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatTextView toolbarTitle;

  @NonNull
  public final AppCompatTextView txtFirstname;

  @NonNull
  public final AppCompatTextView txtLastname;

  @NonNull
  public final AppCompatTextView txtMail;

  @NonNull
  public final AppCompatTextView txtPswd;

  private PasswordDialogBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnSignup,
      @NonNull EditText inputFirstname, @NonNull EditText inputLastname,
      @NonNull EditText inputMail, @NonNull EditText inputPswd, @NonNull Toolbar toolbar,
      @NonNull AppCompatTextView toolbarTitle, @NonNull AppCompatTextView txtFirstname,
      @NonNull AppCompatTextView txtLastname, @NonNull AppCompatTextView txtMail,
      @NonNull AppCompatTextView txtPswd) {
    this.rootView = rootView;
    this.btnSignup = btnSignup;
    this.inputFirstname = inputFirstname;
    this.inputLastname = inputLastname;
    this.inputMail = inputMail;
    this.inputPswd = inputPswd;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
    this.txtFirstname = txtFirstname;
    this.txtLastname = txtLastname;
    this.txtMail = txtMail;
    this.txtPswd = txtPswd;
  }

  /**
   * Returns the same root that bind received, already cast to ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PasswordDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PasswordDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is false whatever the flag says, so that inflate returns the layout root that
    // bind expects; attaching is left to addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.password_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PasswordDialogBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing leaves the block and is reported.
    int id;
    missingId: {
      id = R.id.btn_signup;
      Button btnSignup = ViewBindings.findChildViewById(rootView, id);
      if (btnSignup == null) {
        break missingId;
      }

      id = R.id.input_firstname;
      EditText inputFirstname = ViewBindings.findChildViewById(rootView, id);
      if (inputFirstname == null) {
        break missingId;
      }

      id = R.id.input_lastname;
      EditText inputLastname = ViewBindings.findChildViewById(rootView, id);
      if (inputLastname == null) {
        break missingId;
      }

      id = R.id.input_mail;
      EditText inputMail = ViewBindings.findChildViewById(rootView, id);
      if (inputMail == null) {
        break missingId;
      }

      id = R.id.input_pswd;
      EditText inputPswd = ViewBindings.findChildViewById(rootView, id);
      if (inputPswd == null) {
        break missingId;
      }

      // R.id.toolbar is an ID constant shared with other layouts; this lookup is confined to
      // rootView, so a toolbar with the same ID outside it is not matched.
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

      id = R.id.txt_firstname;
      AppCompatTextView txtFirstname = ViewBindings.findChildViewById(rootView, id);
      if (txtFirstname == null) {
        break missingId;
      }

      id = R.id.txt_lastname;
      AppCompatTextView txtLastname = ViewBindings.findChildViewById(rootView, id);
      if (txtLastname == null) {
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

      // Arguments must follow the constructor's parameter order; several share a type, so a swap
      // would still compile but bind the wrong views.
      return new PasswordDialogBinding((ConstraintLayout) rootView, btnSignup, inputFirstname,
          inputLastname, inputMail, inputPswd, toolbar, toolbarTitle, txtFirstname, txtLastname,
          txtMail, txtPswd);
    }
    // Reached only through a break, when id holds the first child not found. For example, if
    // input_mail is missing, the message names that entry and later lookups such as input_pswd are
    // never tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
