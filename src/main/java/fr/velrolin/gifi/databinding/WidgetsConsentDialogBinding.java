/*
 * Maps the consent dialog layout onto typed references to its root and four text views. The
 * inflate overloads inflate the layout and hand the root to bind. bind looks up each child by id
 * in a fixed order and builds the holder only when all four are found. If a lookup fails, it
 * throws with the resource name of the first missing id, so a layout that drops one of these views
 * fails at bind time rather than on later use.
 */
package fr.velrolin.gifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.velrolin.gifi.R;

public final class WidgetsConsentDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView widgetsConsentDialogBtnLeft;

  @NonNull
  public final TextView widgetsConsentDialogBtnRight;

  @NonNull
  public final TextView widgetsConsentDialogContent;

  @NonNull
  public final TextView widgetsConsentDialogTitle;

  private WidgetsConsentDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView widgetsConsentDialogBtnLeft, @NonNull TextView widgetsConsentDialogBtnRight,
      @NonNull TextView widgetsConsentDialogContent, @NonNull TextView widgetsConsentDialogTitle) {
    this.rootView = rootView;
    this.widgetsConsentDialogBtnLeft = widgetsConsentDialogBtnLeft;
    this.widgetsConsentDialogBtnRight = widgetsConsentDialogBtnRight;
    this.widgetsConsentDialogContent = widgetsConsentDialogContent;
    this.widgetsConsentDialogTitle = widgetsConsentDialogTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetsConsentDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Overload with no parent: the inflated root is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetsConsentDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout's own root rather than the parent,
    // which is the view bind expects. Attaching is then done by hand just below.
    View root = inflater.inflate(R.layout.widgets_consent_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetsConsentDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported.
    int id;
    // Labelled block: a failed lookup breaks out with id still holding that lookup's id, which
    // skips the constructor call.
    missingId: {
      id = R.id.widgets_consent_dialog_btn_left;
      TextView widgetsConsentDialogBtnLeft = ViewBindings.findChildViewById(rootView, id);
      if (widgetsConsentDialogBtnLeft == null) {
        break missingId;
      }

      id = R.id.widgets_consent_dialog_btn_right;
      TextView widgetsConsentDialogBtnRight = ViewBindings.findChildViewById(rootView, id);
      if (widgetsConsentDialogBtnRight == null) {
        break missingId;
      }

      id = R.id.widgets_consent_dialog_content;
      TextView widgetsConsentDialogContent = ViewBindings.findChildViewById(rootView, id);
      if (widgetsConsentDialogContent == null) {
        break missingId;
      }

      id = R.id.widgets_consent_dialog_title;
      TextView widgetsConsentDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (widgetsConsentDialogTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout, or a
      // ClassCastException is thrown.
      return new WidgetsConsentDialogBinding((ConstraintLayout) rootView,
          widgetsConsentDialogBtnLeft, widgetsConsentDialogBtnRight, widgetsConsentDialogContent,
          widgetsConsentDialogTitle);
    }
    // getResourceName turns the numeric id into its package, type and entry name, so the error
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
