/*
 * Gives typed access to the views of the widget_message layout: two text views, two image views
 * and an inner ConstraintLayout. inflate inflates the layout and passes its root to bind. bind
 * checks the five children in a fixed order and throws NullPointerException naming the first one
 * missing. Only then does it call the private constructor, so no field of a returned binding is
 * null.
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
 * Use this ViewBinding to instantiate widget_message.xml.
 */
public final class WidgetMessageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView contentMessage;

  @NonNull
  public final ImageView imgMessage;

  /**
   * This inner container is a different view from rootView even though both are ConstraintLayouts,
   * because findChildViewById never matches the root itself.
   */
  @NonNull
  public final ConstraintLayout messageLayout;

  @NonNull
  public final ImageView readMessage;

  @NonNull
  public final TextView titleMessage;

  private WidgetMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView contentMessage, @NonNull ImageView imgMessage,
      @NonNull ConstraintLayout messageLayout, @NonNull ImageView readMessage,
      @NonNull TextView titleMessage) {
    this.rootView = rootView;
    this.contentMessage = contentMessage;
    this.imgMessage = imgMessage;
    this.messageLayout = messageLayout;
    this.readMessage = readMessage;
    this.titleMessage = titleMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout parameters here; attachment happens in the addView below, and
    // only when requested.
    View root = inflater.inflate(R.layout.widget_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetMessageBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block and its ID is reported.
    int id;
    // For example, if read_message is absent, the first three lookups succeed and the fourth
    // breaks out with id holding R.id.read_message.
    missingId: {
      id = R.id.content_message;
      TextView contentMessage = ViewBindings.findChildViewById(rootView, id);
      if (contentMessage == null) {
        break missingId;
      }

      id = R.id.img_message;
      ImageView imgMessage = ViewBindings.findChildViewById(rootView, id);
      if (imgMessage == null) {
        break missingId;
      }

      id = R.id.message_layout;
      ConstraintLayout messageLayout = ViewBindings.findChildViewById(rootView, id);
      if (messageLayout == null) {
        break missingId;
      }

      id = R.id.read_message;
      ImageView readMessage = ViewBindings.findChildViewById(rootView, id);
      if (readMessage == null) {
        break missingId;
      }

      id = R.id.title_message;
      TextView titleMessage = ViewBindings.findChildViewById(rootView, id);
      if (titleMessage == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; the layout root must be a ConstraintLayout
      // for this cast to pass.
      return new WidgetMessageBinding((ConstraintLayout) rootView, contentMessage, imgMessage,
          messageLayout, readMessage, titleMessage);
    }
    // The numeric ID becomes its full resource name, so the message says which required view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
