/*
 * Gives typed access to the five child views of the consent_dialog layout. The inflate methods
 * create the layout, attaching it only when asked, and delegate to bind. bind checks the children
 * in order and fails on the first id that is absent.
 */
package fr.velrolin.gifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.velrolin.gifi.R;

public final class ConsentDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnSignup;

  @NonNull
  public final CheckBox cbNewsletter;

  @NonNull
  public final ImageView icConsentts;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatTextView toolbarTitle;

  private ConsentDialogBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnSignup,
      @NonNull CheckBox cbNewsletter, @NonNull ImageView icConsentts, @NonNull Toolbar toolbar,
      @NonNull AppCompatTextView toolbarTitle) {
    this.rootView = rootView;
    this.btnSignup = btnSignup;
    this.cbNewsletter = cbNewsletter;
    this.icConsentts = icConsentts;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConsentDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces an unattached root with no parent-derived layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConsentDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value the layout's root for bind; attaching is done separately below.
    View root = inflater.inflate(R.layout.consent_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConsentDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Falling out of this block through a break skips the return and lands on the throw, with id
    // set to the view that was not found.
    missingId: {
      id = R.id.btn_signup;
      Button btnSignup = ViewBindings.findChildViewById(rootView, id);
      if (btnSignup == null) {
        break missingId;
      }

      id = R.id.cb_newsletter;
      // The checkbox is fetched like any other view; the id must resolve to a CheckBox or the
      // typed assignment fails with ClassCastException.
      CheckBox cbNewsletter = ViewBindings.findChildViewById(rootView, id);
      if (cbNewsletter == null) {
        break missingId;
      }

      id = R.id.ic_consentts;
      ImageView icConsentts = ViewBindings.findChildViewById(rootView, id);
      if (icConsentts == null) {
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

      // All five lookups succeeded here. The cast needs the layout's root to be a
      // ConstraintLayout.
      return new ConsentDialogBinding((ConstraintLayout) rootView, btnSignup, cbNewsletter,
          icConsentts, toolbar, toolbarTitle);
    }
    // Example: with cb_newsletter absent, btn_signup is found, id stays R.id.cb_newsletter, and
    // the resource name ending in id/cb_newsletter goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
