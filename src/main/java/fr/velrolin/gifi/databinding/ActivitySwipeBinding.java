/*
 * Gives typed access to the views of the activity_swipe layout, built either by inflate(), which
 * inflates that layout and hands the new root to bind(), or by calling bind() directly on a view
 * that was already inflated. bind() looks up twelve descendant views by id in a fixed order, uses
 * the root itself as a thirteenth, and stores them all in public final fields. If any lookup comes
 * back null, bind() throws at once and no binding object is created. Callers keep the returned
 * object and read its fields; getRoot() gives the view to hand to the activity.
 */
package fr.velrolin.gifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.velrolin.gifi.R;

public final class ActivitySwipeBinding implements ViewBinding {
  /**
   * Always the view that was passed to bind(); getRoot() returns it, and swipeActivityLayout holds
   * the same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView btnClose;

  @NonNull
  public final Button btnGoToVip;

  @NonNull
  public final ImageView codeBarre;

  @NonNull
  public final ConstraintLayout layoutCard;

  @NonNull
  public final ConstraintLayout layoutNovip;

  @NonNull
  public final ConstraintLayout layoutVip;

  @NonNull
  public final ImageView logoGifi;

  @NonNull
  public final ImageView logoVipcard;

  @NonNull
  public final AppCompatTextView numberVip;

  @NonNull
  public final LinearLayout showCard;

  /**
   * Never looked up by id: bind() fills it by casting the root, so it is the very object getRoot()
   * returns.
   */
  @NonNull
  public final ConstraintLayout swipeActivityLayout;

  @NonNull
  public final AppCompatTextView txtNovip;

  @NonNull
  public final AppCompatTextView usernameVip;

  /**
   * Only bind() calls this, and only after every lookup has succeeded, so no argument is null
   * here.
   */
  private ActivitySwipeBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView btnClose, @NonNull Button btnGoToVip, @NonNull ImageView codeBarre,
      @NonNull ConstraintLayout layoutCard, @NonNull ConstraintLayout layoutNovip,
      @NonNull ConstraintLayout layoutVip, @NonNull ImageView logoGifi, @NonNull ImageView logoVipcard,
      @NonNull AppCompatTextView numberVip, @NonNull LinearLayout showCard,
      @NonNull ConstraintLayout swipeActivityLayout, @NonNull AppCompatTextView txtNovip,
      @NonNull AppCompatTextView usernameVip) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnGoToVip = btnGoToVip;
    this.codeBarre = codeBarre;
    this.layoutCard = layoutCard;
    this.layoutNovip = layoutNovip;
    this.layoutVip = layoutVip;
    this.logoGifi = logoGifi;
    this.logoVipcard = logoVipcard;
    this.numberVip = numberVip;
    this.showCard = showCard;
    this.swipeActivityLayout = swipeActivityLayout;
    this.txtNovip = txtNovip;
    this.usernameVip = usernameVip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySwipeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build the root's LayoutParams from, so the
    // layout_* attributes on the XML root are dropped until the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySwipeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, because inflating with attach set to true returns
    // the parent rather than the new root, and bind() needs the root; the parent here only
    // supplies LayoutParams.
    View root = inflater.inflate(R.layout.activity_swipe, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must not be null, or this call throws
      // NullPointerException. The view is added before bind() runs, so a missing child still
      // leaves it attached when bind() throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySwipeBinding bind(@NonNull View rootView) {
    // Each failed lookup leaves the block with the id of the first missing view.
    int id;
    // Lookups run in a fixed order, and the first failure stops the checks after it. For example,
    // if btn_close and btn_goToVip are found but code_barre is not, id is left as R.id.code_barre
    // and the rest are never searched.
    missingId: {
      id = R.id.btn_close;
      AppCompatTextView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_goToVip;
      Button btnGoToVip = ViewBindings.findChildViewById(rootView, id);
      if (btnGoToVip == null) {
        break missingId;
      }

      id = R.id.code_barre;
      ImageView codeBarre = ViewBindings.findChildViewById(rootView, id);
      if (codeBarre == null) {
        break missingId;
      }

      id = R.id.layout_card;
      ConstraintLayout layoutCard = ViewBindings.findChildViewById(rootView, id);
      if (layoutCard == null) {
        break missingId;
      }

      id = R.id.layout_novip;
      ConstraintLayout layoutNovip = ViewBindings.findChildViewById(rootView, id);
      if (layoutNovip == null) {
        break missingId;
      }

      id = R.id.layout_vip;
      ConstraintLayout layoutVip = ViewBindings.findChildViewById(rootView, id);
      if (layoutVip == null) {
        break missingId;
      }

      id = R.id.logo_gifi;
      ImageView logoGifi = ViewBindings.findChildViewById(rootView, id);
      if (logoGifi == null) {
        break missingId;
      }

      id = R.id.logo_vipcard;
      ImageView logoVipcard = ViewBindings.findChildViewById(rootView, id);
      if (logoVipcard == null) {
        break missingId;
      }

      id = R.id.number_vip;
      AppCompatTextView numberVip = ViewBindings.findChildViewById(rootView, id);
      if (numberVip == null) {
        break missingId;
      }

      id = R.id.show_card;
      LinearLayout showCard = ViewBindings.findChildViewById(rootView, id);
      if (showCard == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails here with ClassCastException, but only after
      // the ten lookups above have all succeeded.
      ConstraintLayout swipeActivityLayout = (ConstraintLayout) rootView;

      id = R.id.txt_novip;
      AppCompatTextView txtNovip = ViewBindings.findChildViewById(rootView, id);
      if (txtNovip == null) {
        break missingId;
      }

      id = R.id.username_vip;
      AppCompatTextView usernameVip = ViewBindings.findChildViewById(rootView, id);
      if (usernameVip == null) {
        break missingId;
      }

      // Uses the same cast root as swipeActivityLayout, so rootView and that field point to one
      // object.
      return new ActivitySwipeBinding((ConstraintLayout) rootView, btnClose, btnGoToVip, codeBarre,
          layoutCard, layoutNovip, layoutVip, logoGifi, logoVipcard, numberVip, showCard,
          swipeActivityLayout, txtNovip, usernameVip);
    }
    // getResourceName returns the name in package:type/entry form, so a missing code_barre gives a
    // name ending in id/code_barre.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
