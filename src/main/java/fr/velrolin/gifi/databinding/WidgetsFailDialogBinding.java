/*
 * Gives typed access to the views of the widgets_fail_dialog layout: an error icon, three text
 * views and a separator. Callers get a binding from inflate, which inflates the layout and passes
 * its root to bind, or from bind on an existing tree. bind finds the five children in order and
 * throws at the first missing one. Otherwise it hands them to the private constructor, so a
 * returned binding has every field set. The root must be a ConstraintLayout because bind casts it.
 */
package fr.velrolin.gifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.velrolin.gifi.R;

/**
 * Use this ViewBinding to instantiate widgets_fail_dialog.xml.
 */
public final class WidgetsFailDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView icError;

  /**
   * Typed as a TextView, so any click handling relies on TextView behaviour, not on Button.
   */
  @NonNull
  public final TextView widgetsFailloginDialogBtn;

  @NonNull
  public final TextView widgetsFailloginDialogContent;

  /**
   * Held as a plain View, so only View methods are available on it.
   */
  @NonNull
  public final View widgetsFailloginDialogSepare;

  @NonNull
  public final TextView widgetsFailloginDialogTitle;

  /**
   * Private, so the only way to get a binding is through bind and its null checks.
   */
  private WidgetsFailDialogBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icError,
      @NonNull TextView widgetsFailloginDialogBtn,
      @NonNull TextView widgetsFailloginDialogContent, @NonNull View widgetsFailloginDialogSepare,
      @NonNull TextView widgetsFailloginDialogTitle) {
    this.rootView = rootView;
    this.icError = icError;
    this.widgetsFailloginDialogBtn = widgetsFailloginDialogBtn;
    this.widgetsFailloginDialogContent = widgetsFailloginDialogContent;
    this.widgetsFailloginDialogSepare = widgetsFailloginDialogSepare;
    this.widgetsFailloginDialogTitle = widgetsFailloginDialogTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetsFailDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetsFailDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters while the root stays detached; the addView below attaches
    // it only when attachToParent is true.
    View root = inflater.inflate(R.layout.widgets_fail_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetsFailDialogBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block and its ID is reported.
    int id;
    // id is updated before each search. If widgets_faillogin_dialog_btn is missing, ic_error
    // passes and the second check breaks out with id equal to that button's ID.
    missingId: {
      id = R.id.ic_error;
      ImageView icError = ViewBindings.findChildViewById(rootView, id);
      if (icError == null) {
        break missingId;
      }

      id = R.id.widgets_faillogin_dialog_btn;
      // findChildViewById searches below the root; assigning the result to a TextView casts it, so
      // a view of another type under this ID throws ClassCastException.
      TextView widgetsFailloginDialogBtn = ViewBindings.findChildViewById(rootView, id);
      if (widgetsFailloginDialogBtn == null) {
        break missingId;
      }

      id = R.id.widgets_faillogin_dialog_content;
      TextView widgetsFailloginDialogContent = ViewBindings.findChildViewById(rootView, id);
      if (widgetsFailloginDialogContent == null) {
        break missingId;
      }

      id = R.id.widgets_faillogin_dialog_separe;
      View widgetsFailloginDialogSepare = ViewBindings.findChildViewById(rootView, id);
      if (widgetsFailloginDialogSepare == null) {
        break missingId;
      }

      id = R.id.widgets_faillogin_dialog_title;
      TextView widgetsFailloginDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (widgetsFailloginDialogTitle == null) {
        break missingId;
      }

      // Reached only once all five views are found; the cast fails if the layout root is not a
      // ConstraintLayout.
      return new WidgetsFailDialogBinding((ConstraintLayout) rootView, icError,
          widgetsFailloginDialogBtn, widgetsFailloginDialogContent, widgetsFailloginDialogSepare,
          widgetsFailloginDialogTitle);
    }
    // getResourceName turns the numeric ID into its package:type/entry form for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
