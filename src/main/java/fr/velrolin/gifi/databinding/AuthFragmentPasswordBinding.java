/*
 * Wraps the auth_fragment_password layout: its eleven child views become typed fields of one
 * binding object. Calls flow from inflate to bind. bind looks up each id in a fixed order and only
 * then runs the private constructor, throwing on the first id it cannot find. Because of this,
 * every field of a returned binding is non-null and belongs to the root that getRoot returns.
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

/**
 * Instances come only from bind, and their final fields are never reassigned.
 */
public final class AuthFragmentPasswordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnSignup;

  @NonNull
  public final EditText inputFirstname;

  @NonNull
  public final EditText inputLastname;

  /**
   * The id looked up for this field is input_mail, not the input_email used by the login and
   * forgot-password bindings. Code shared across those screens must not assume the same id.
   */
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

  /**
   * Private, so bind is the only way to build one. It passes each view only after a null check.
   */
  private AuthFragmentPasswordBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnSignup,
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

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AuthFragmentPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching. The root comes back detached, with no layout
    // params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AuthFragmentPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by the addView below rather than by the inflater, so parent here
    // only provides layout params. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.auth_fragment_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fields are checked in declaration order, with id set just before each lookup. For example, if
   * input_firstname and txt_mail were both absent, the block would break at input_firstname after
   * one successful lookup, and only that id would appear in the exception.
   */
  @NonNull
  public static AuthFragmentPasswordBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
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

      // Runs only after all eleven lookups succeed. The cast then requires the root to be a
      // ConstraintLayout and throws a ClassCastException otherwise.
      return new AuthFragmentPasswordBinding((ConstraintLayout) rootView, btnSignup, inputFirstname,
          inputLastname, inputMail, inputPswd, toolbar, toolbarTitle, txtFirstname, txtLastname,
          txtMail, txtPswd);
    }
    // Reached only through a break, so id is the first id whose lookup failed. getResourceName
    // gives its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
