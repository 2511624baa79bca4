/*
 * Gives typed access to the views of the widgets_success_dialog layout: a validation icon, three
 * AppCompatTextViews and a separator. The inflate methods inflate the layout and pass its root to
 * bind, and bind can also be called on a tree inflated elsewhere. bind checks the five children in
 * a fixed order and throws NullPointerException naming the first one missing. Only after all
 * checks pass does it call the private constructor. The root must be a ConstraintLayout for the
 * cast in bind to succeed.
 */
package fr.velrolin.gifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.velrolin.gifi.R;

/**
 * Use this ViewBinding to instantiate widgets_success_dialog.xml.
 */
public final class WidgetsSuccessDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView icValid;

  /**
   * The text fields here are AppCompatTextViews, while the fail dialog's binding uses plain
   * TextViews. Each lookup casts to the type declared here, so this type must match the widget
   * class in this layout.
   */
  @NonNull
  public final AppCompatTextView widgetsSuccessDialogBtn;

  @NonNull
  public final AppCompatTextView widgetsSuccessDialogContent;

  /**
   * Held as a plain View, so only View methods are available on it.
   */
  @NonNull
  public final View widgetsSuccessDialogSepare;

  @NonNull
  public final AppCompatTextView widgetsSuccessDialogTitle;

  /**
   * Private, so instances come only from bind after every view has been found.
   */
  private WidgetsSuccessDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView icValid, @NonNull AppCompatTextView widgetsSuccessDialogBtn,
      @NonNull AppCompatTextView widgetsSuccessDialogContent,
      @NonNull View widgetsSuccessDialogSepare,
      @NonNull AppCompatTextView widgetsSuccessDialogTitle) {
    this.rootView = rootView;
    this.icValid = icValid;
    this.widgetsSuccessDialogBtn = widgetsSuccessDialogBtn;
    this.widgetsSuccessDialogContent = widgetsSuccessDialogContent;
    this.widgetsSuccessDialogSepare = widgetsSuccessDialogSepare;
    this.widgetsSuccessDialogTitle = widgetsSuccessDialogTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetsSuccessDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetsSuccessDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout parameters; the root is attached by the addView below, and
    // only when attachToParent is true.
    View root = inflater.inflate(R.layout.widgets_success_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetsSuccessDialogBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block and its ID is reported.
    int id;
    // For example, if widgets_success_dialog_content is absent, the first two lookups succeed and
    // the third breaks out with id set to that content view's ID.
    missingId: {
      id = R.id.ic_valid;
      ImageView icValid = ViewBindings.findChildViewById(rootView, id);
      if (icValid == null) {
        break missingId;
      }

      id = R.id.widgets_success_dialog_btn;
      AppCompatTextView widgetsSuccessDialogBtn = ViewBindings.findChildViewById(rootView, id);
      if (widgetsSuccessDialogBtn == null) {
        break missingId;
      }

      id = R.id.widgets_success_dialog_content;
      // findChildViewById searches only below the root, so the root itself can never fill this
      // field.
      AppCompatTextView widgetsSuccessDialogContent = ViewBindings.findChildViewById(rootView, id);
      if (widgetsSuccessDialogContent == null) {
        break missingId;
      }

      id = R.id.widgets_success_dialog_separe;
      View widgetsSuccessDialogSepare = ViewBindings.findChildViewById(rootView, id);
      if (widgetsSuccessDialogSepare == null) {
        break missingId;
      }

      id = R.id.widgets_success_dialog_title;
      AppCompatTextView widgetsSuccessDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (widgetsSuccessDialogTitle == null) {
        break missingId;
      }

      // Reached only when all five views exist; the cast requires the layout root to be a
      // ConstraintLayout.
      return new WidgetsSuccessDialogBinding((ConstraintLayout) rootView, icValid,
          widgetsSuccessDialogBtn, widgetsSuccessDialogContent, widgetsSuccessDialogSepare,
          widgetsSuccessDialogTitle);
    }
    // The numeric ID is converted to its full resource name, so the exception names which of the
    // five views was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
