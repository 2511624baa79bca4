/*
 * Binds the views of the others_my_vipcard layout, whose root must be a ConstraintLayout, to typed
 * final fields. Callers either inflate the layout through one of the two inflate methods, which
 * both end in bind, or hand an already inflated root to bind directly. bind looks up every
 * required child by ID and throws as soon as one is absent. Otherwise it passes all of them to the
 * private constructor, so an instance exists only when every field is non-null. The layout holds
 * both an is_vip and a no_vip ScrollView; this class looks up both and does not pick which one is
 * visible.
 */
package fr.velrolin.gifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.velrolin.gifi.R;

public final class OthersMyVipcardBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final Button btnBecomeVip;

  /**
   * Typed as LinearLayout because that is the view class behind btn_more_infos; if the layout
   * declares a different class there, bind fails with a ClassCastException.
   */
  @NonNull
  public final LinearLayout btnMoreInfos;

  @NonNull
  public final ScrollView isVip;

  @NonNull
  public final ConstraintLayout isVipCardWhite;

  @NonNull
  public final ImageView isVipCodeBarre;

  @NonNull
  public final AppCompatTextView isVipNumberVip;

  @NonNull
  public final ImageView isVipTitleVipcard;

  @NonNull
  public final AppCompatTextView isVipUsernameVip;

  @NonNull
  public final ScrollView noVip;

  @NonNull
  public final ConstraintLayout noVipCard;

  @NonNull
  public final ImageView noVipTitle;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatTextView txtBtnCall;

  /**
   * Private so that instances come only from bind, which has already checked every argument
   * against null.
   */
  private OthersMyVipcardBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnBack,
      @NonNull Button btnBecomeVip, @NonNull LinearLayout btnMoreInfos, @NonNull ScrollView isVip,
      @NonNull ConstraintLayout isVipCardWhite, @NonNull ImageView isVipCodeBarre,
      @NonNull AppCompatTextView isVipNumberVip, @NonNull ImageView isVipTitleVipcard,
      @NonNull AppCompatTextView isVipUsernameVip, @NonNull ScrollView noVip,
      @NonNull ConstraintLayout noVipCard, @NonNull ImageView noVipTitle, @NonNull Toolbar toolbar,
      @NonNull AppCompatTextView txtBtnCall) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnBecomeVip = btnBecomeVip;
    this.btnMoreInfos = btnMoreInfos;
    this.isVip = isVip;
    this.isVipCardWhite = isVipCardWhite;
    this.isVipCodeBarre = isVipCodeBarre;
    this.isVipNumberVip = isVipNumberVip;
    this.isVipTitleVipcard = isVipTitleVipcard;
    this.isVipUsernameVip = isVipUsernameVip;
    this.noVip = noVip;
    this.noVipCard = noVipCard;
    this.noVipTitle = noVipTitle;
    this.toolbar = toolbar;
    this.txtBtnCall = txtBtnCall;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout's root is not attached anywhere and takes no layout
   * params from a container.
   */
  @NonNull
  public static OthersMyVipcardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OthersMyVipcardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for the root. Attachment stays
    // false because inflating with it on would return the parent instead of the layout's own root,
    // which bind needs.
    View root = inflater.inflate(R.layout.others_my_vipcard, parent, false);
    // A true flag requires a non-null parent; the one-argument overload never reaches this branch.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts a root inflated elsewhere; it must be a ConstraintLayout holding all fourteen required
   * children, or this method throws.
   */
  @NonNull
  public static OthersMyVipcardBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing leaves the block and is reported.
    int id;
    missingId: {
      // Each id is stored before its lookup so that after a break it still names the view that was
      // not found. For example, with btnBack present and btn_become_vip absent, the block exits at
      // the second check with id equal to R.id.btn_become_vip.
      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_become_vip;
      Button btnBecomeVip = ViewBindings.findChildViewById(rootView, id);
      if (btnBecomeVip == null) {
        break missingId;
      }

      id = R.id.btn_more_infos;
      LinearLayout btnMoreInfos = ViewBindings.findChildViewById(rootView, id);
      if (btnMoreInfos == null) {
        break missingId;
      }

      id = R.id.is_vip;
      ScrollView isVip = ViewBindings.findChildViewById(rootView, id);
      if (isVip == null) {
        break missingId;
      }

      id = R.id.is_vip_card_white;
      ConstraintLayout isVipCardWhite = ViewBindings.findChildViewById(rootView, id);
      if (isVipCardWhite == null) {
        break missingId;
      }

      id = R.id.is_vip_code_barre;
      ImageView isVipCodeBarre = ViewBindings.findChildViewById(rootView, id);
      if (isVipCodeBarre == null) {
        break missingId;
      }

      id = R.id.is_vip_number_vip;
      AppCompatTextView isVipNumberVip = ViewBindings.findChildViewById(rootView, id);
      if (isVipNumberVip == null) {
        break missingId;
      }

      id = R.id.is_vip_title_vipcard;
      ImageView isVipTitleVipcard = ViewBindings.findChildViewById(rootView, id);
      if (isVipTitleVipcard == null) {
        break missingId;
      }

      id = R.id.is_vip_username_vip;
      AppCompatTextView isVipUsernameVip = ViewBindings.findChildViewById(rootView, id);
      if (isVipUsernameVip == null) {
        break missingId;
      }

      id = R.id.no_vip;
      ScrollView noVip = ViewBindings.findChildViewById(rootView, id);
      if (noVip == null) {
        break missingId;
      }

      id = R.id.no_vip_card;
      ConstraintLayout noVipCard = ViewBindings.findChildViewById(rootView, id);
      if (noVipCard == null) {
        break missingId;
      }

      id = R.id.no_vip_title;
      ImageView noVipTitle = ViewBindings.findChildViewById(rootView, id);
      if (noVipTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.txt_btn_call;
      AppCompatTextView txtBtnCall = ViewBindings.findChildViewById(rootView, id);
      if (txtBtnCall == null) {
        break missingId;
      }

      // The cast requires the root itself to be a ConstraintLayout; the children are not checked
      // again here because each one passed its null test above.
      return new OthersMyVipcardBinding((ConstraintLayout) rootView, btnBack, btnBecomeVip,
          btnMoreInfos, isVip, isVipCardWhite, isVipCodeBarre, isVipNumberVip, isVipTitleVipcard,
          isVipUsernameVip, noVip, noVipCard, noVipTitle, toolbar, txtBtnCall);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name, so the message
    // says which entry is missing, for example one ending in id/btn_become_vip.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
