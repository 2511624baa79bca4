/*
 * Wraps the congrat_dialog layout, exposing its fourteen child views, and its root through
 * getRoot, as final typed fields. Both inflate overloads end in bind: the one-argument form
 * forwards a null parent and no attach, and the other inflates the layout and attaches it only on
 * request. bind resolves the children one id at a time in a fixed order. It constructs the holder
 * only after all fourteen are found, and otherwise throws an exception that names the first id
 * missing from the tree.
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

public final class CongratDialogBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the exact view passed to bind, cast to ConstraintLayout.
   */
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
   * Private so that the only path to an instance runs through bind's checks.
   */
  private CongratDialogBinding(@NonNull ConstraintLayout rootView,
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
  public static CongratDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // A convenience form for callers that add the root to a container themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CongratDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the dialog layout's root and not parent.
    // Attaching, when asked, is done by the explicit addView below.
    View root = inflater.inflate(R.layout.congrat_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CongratDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // The labeled block works as an early exit. The first null lookup jumps past the final return
    // straight to the throw, so later lookups never run.
    missingId: {
      id = R.id.btn_become_vip;
      // The lookup skips the root and searches only its descendants. The typed assignment means
      // btn_become_vip must be a LinearLayout or ClassCastException is thrown.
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
      // This nested ConstraintLayout is fetched as a child like the others, not as the root.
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

      // toolbar, toolbar_title and txt_description are ids also used by other layouts in this
      // package; each lookup stays within this root's tree.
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

      // Reached only when all fourteen lookups returned non-null. The cast still needs the root
      // element to be a ConstraintLayout.
      return new CongratDialogBinding((ConstraintLayout) rootView, btnBecomeVip, btnContinueNotVip,
          congratNameClient, icCheck, logoVipBlanc, logoVipRouge, signupVipCard, signupVipCardDesc,
          signupVipCardTitle, toolbar, toolbarTitle, txtContinueNotVip, txtDescription,
          txtMoreInfos);
    }
    // Example: if logo_vip_rouge alone is missing, the five earlier lookups succeed, id equals
    // R.id.logo_vip_rouge, and the message ends with a name ending in id/logo_vip_rouge.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
