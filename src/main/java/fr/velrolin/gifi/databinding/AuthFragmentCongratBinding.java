/*
 * Exposes the fourteen child views of the auth_fragment_congrat layout, together with its root, as
 * public final fields. The static inflate() methods inflate that layout, optionally add it to a
 * parent, and then call bind(). bind() resolves each child by id under the root, one after
 * another, and returns a new binding only when every lookup succeeds. The first null lookup ends
 * the search and becomes a NullPointerException whose message carries that view's resource name,
 * so a layout edit that drops or renames an id fails the first time this screen is bound.
 */
package fr.velrolin.gifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.velrolin.gifi.R;

public final class AuthFragmentCongratBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout btnBecomeVip;

  @NonNull
  public final LinearLayout btnContinueNotVip;

  @NonNull
  public final AppCompatTextView congratNameClient;

  @NonNull
  public final ImageView icCheck;

  @NonNull
  public final ImageView logoVipBlanc;

  @NonNull
  public final ImageView logoVipRouge;

  @NonNull
  public final ConstraintLayout signupVipCard;

  @NonNull
  public final AppCompatTextView signupVipCardDesc;

  @NonNull
  public final LinearLayout signupVipCardTitle;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatTextView toolbarTitle;

  @NonNull
  public final AppCompatTextView txtContinueNotVip;

  @NonNull
  public final AppCompatTextView txtDescription;

  @NonNull
  public final AppCompatTextView txtMoreInfos;

  /**
   * Only bind() calls this, after all fourteen lookups have returned views. The order of the
   * arguments matches the order of the lookups and of the fields, so adding a view means changing
   * all three in step.
   */
  private AuthFragmentCongratBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout btnBecomeVip, @NonNull LinearLayout btnContinueNotVip,
      @NonNull AppCompatTextView congratNameClient, @NonNull ImageView icCheck,
      @NonNull ImageView logoVipBlanc, @NonNull ImageView logoVipRouge,
      @NonNull ConstraintLayout signupVipCard, @NonNull AppCompatTextView signupVipCardDesc,
      @NonNull LinearLayout signupVipCardTitle, @NonNull Toolbar toolbar,
      @NonNull AppCompatTextView toolbarTitle, @NonNull AppCompatTextView txtContinueNotVip,
      @NonNull AppCompatTextView txtDescription, @NonNull AppCompatTextView txtMoreInfos) {
    this.rootView = rootView;
    this.btnBecomeVip = btnBecomeVip;
    this.btnContinueNotVip = btnContinueNotVip;
    this.congratNameClient = congratNameClient;
    this.icCheck = icCheck;
    this.logoVipBlanc = logoVipBlanc;
    this.logoVipRouge = logoVipRouge;
    this.signupVipCard = signupVipCard;
    this.signupVipCardDesc = signupVipCardDesc;
    this.signupVipCardTitle = signupVipCardTitle;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
    this.txtContinueNotVip = txtContinueNotVip;
    this.txtDescription = txtDescription;
    this.txtMoreInfos = txtMoreInfos;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AuthFragmentCongratBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the view comes back detached and its root layout_*
    // attributes are not resolved against a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AuthFragmentCongratBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false at this step, because a true value would make the inflater return the
    // parent, which bind() would then look through instead of the new root.
    View root = inflater.inflate(R.layout.auth_fragment_congrat, parent, false);
    if (attachToParent) {
      // parent is nullable in the signature, yet attachToParent true with a null parent throws
      // NullPointerException here. When this succeeds and bind() then fails, the view stays in the
      // parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AuthFragmentCongratBinding bind(@NonNull View rootView) {
    // Each failed lookup leaves the block with the id of the first missing view.
    int id;
    // The fourteen lookups run in alphabetical order of their ids, from btn_become_vip to
    // txt_more_infos. For example, if only logo_vip_rouge is missing, the first five succeed, id
    // is left as R.id.logo_vip_rouge, and signup_vip_card and the later ids are never looked up.
    missingId: {
      id = R.id.btn_become_vip;
      LinearLayout btnBecomeVip = ViewBindings.findChildViewById(rootView, id);
      if (btnBecomeVip == null) {
        break missingId;
      }

      id = R.id.btn_continue_not_vip;
      LinearLayout btnContinueNotVip = ViewBindings.findChildViewById(rootView, id);
      if (btnContinueNotVip == null) {
        break missingId;
      }

      id = R.id.congrat_name_client;
      AppCompatTextView congratNameClient = ViewBindings.findChildViewById(rootView, id);
      if (congratNameClient == null) {
        break missingId;
      }

      id = R.id.ic_check;
      ImageView icCheck = ViewBindings.findChildViewById(rootView, id);
      if (icCheck == null) {
        break missingId;
      }

      id = R.id.logo_vip_blanc;
      ImageView logoVipBlanc = ViewBindings.findChildViewById(rootView, id);
      if (logoVipBlanc == null) {
        break missingId;
      }

      id = R.id.logo_vip_rouge;
      ImageView logoVipRouge = ViewBindings.findChildViewById(rootView, id);
      if (logoVipRouge == null) {
        break missingId;
      }

      id = R.id.signup_vip_card;
      ConstraintLayout signupVipCard = ViewBindings.findChildViewById(rootView, id);
      if (signupVipCard == null) {
        break missingId;
      }

      id = R.id.signup_vip_card_desc;
      AppCompatTextView signupVipCardDesc = ViewBindings.findChildViewById(rootView, id);
      if (signupVipCardDesc == null) {
        break missingId;
      }

      id = R.id.signup_vip_card_title;
      LinearLayout signupVipCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (signupVipCardTitle == null) {
        break missingId;
      }

      // The same toolbar, toolbar_title and txt_description ids appear in other auth layouts, so a
      // rename in one layout file shows up here only if this layout uses the renamed id.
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

      id = R.id.txt_continue_not_vip;
      AppCompatTextView txtContinueNotVip = ViewBindings.findChildViewById(rootView, id);
      if (txtContinueNotVip == null) {
        break missingId;
      }

      id = R.id.txt_description;
      AppCompatTextView txtDescription = ViewBindings.findChildViewById(rootView, id);
      if (txtDescription == null) {
        break missingId;
      }

      id = R.id.txt_more_infos;
      AppCompatTextView txtMoreInfos = ViewBindings.findChildViewById(rootView, id);
      if (txtMoreInfos == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, so a root of any other type passes every
      // lookup and then fails with ClassCastException.
      return new AuthFragmentCongratBinding((ConstraintLayout) rootView, btnBecomeVip,
          btnContinueNotVip, congratNameClient, icCheck, logoVipBlanc, logoVipRouge, signupVipCard,
          signupVipCardDesc, signupVipCardTitle, toolbar, toolbarTitle, txtContinueNotVip,
          txtDescription, txtMoreInfos);
    }
    // The label name is reused as a String variable; that is legal because labels and variables
    // live in separate namespaces in Java.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports only the first missing view; any other missing ids show up one at a time in later
    // runs.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
