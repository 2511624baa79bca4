/*
 * Gives typed access to the widget_help layout, whose root is cast to ConstraintLayout, and its
 * single text view help_champs. inflate inflates the layout and passes the root to bind. bind
 * either finds help_champs below the root or throws NullPointerException naming that ID, so a
 * returned binding never holds a null view.
 */
package fr.velrolin.gifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.velrolin.gifi.R;

/**
 * Use this ViewBinding to instantiate widget_help.xml.
 */
public final class WidgetHelpBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView helpChamps;

  private WidgetHelpBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView helpChamps) {
    this.rootView = rootView;
    this.helpChamps = helpChamps;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetHelpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent only supplies layout parameters; the root is attached by the addView below, and
    // only when attachToParent is true.
    View root = inflater.inflate(R.layout.widget_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetHelpBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block and its ID is reported.
    int id;
    missingId: {
      id = R.id.help_champs;
      AppCompatTextView helpChamps = ViewBindings.findChildViewById(rootView, id);
      if (helpChamps == null) {
        break missingId;
      }

      return new WidgetHelpBinding((ConstraintLayout) rootView, helpChamps);
    }
    // Reached only when help_champs is absent below the root; the ID is converted to its full
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
