/*
 * Binds the activity_feature layout to typed fields: inflate builds the tree and passes its root
 * to bind, which looks up twenty views by id in a fixed order and stops at the first one absent.
 * On success every field is non-null, and the constructor only stores what bind found. The root is
 * stored twice, as rootView and as featureActivityLayout. A failed lookup leaves the last id tried
 * in id, and the labelled block exits to code that names that id in a NullPointerException.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.velrolin.gifi.R;

public final class ActivityFeatureBinding implements ViewBinding {
  /**
   * The layout's root, returned by getRoot; featureActivityLayout refers to the same object.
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
  public final AppCompatTextView enBon;

  /**
   * Not looked up by id: bind fills it with the root view cast to ConstraintLayout, so it is the
   * same instance as rootView.
   */
  @NonNull
  public final ConstraintLayout featureActivityLayout;

  @NonNull
  public final AppCompatImageView imgNoVipBon;

  @NonNull
  public final ImageView imgVip;

  @NonNull
  public final AppCompatImageView imgVipBon;

  @NonNull
  public final ConstraintLayout layoutVip;

  @NonNull
  public final ImageView logoGifi;

  @NonNull
  public final ImageView logoVipcard;

  @NonNull
  public final ConstraintLayout noVipBonLayout;

  @NonNull
  public final AppCompatTextView numberVip;

  @NonNull
  public final AppCompatTextView titleNoVipBon;

  @NonNull
  public final AppCompatTextView totalBon;

  @NonNull
  public final AppCompatTextView totalBonCents;

  @NonNull
  public final AppCompatTextView totalBonEuro;

  @NonNull
  public final AppCompatTextView usernameVip;

  @NonNull
  public final ConstraintLayout vipBonLayout;

  @NonNull
  public final ConstraintLayout vipLayoutCard;

  @NonNull
  public final LinearLayout vipShowCard;

  /**
   * Only bind calls this, after every lookup has succeeded. Parameters are positional and many
   * share a type, such as the eight AppCompatTextView ones, so swapping two arguments would still
   * compile but bind the wrong views.
   */
  private ActivityFeatureBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView btnClose, @NonNull Button btnGoToVip, @NonNull ImageView codeBarre,
      @NonNull AppCompatTextView enBon, @NonNull ConstraintLayout featureActivityLayout,
      @NonNull AppCompatImageView imgNoVipBon, @NonNull ImageView imgVip,
      @NonNull AppCompatImageView imgVipBon, @NonNull ConstraintLayout layoutVip,
      @NonNull ImageView logoGifi, @NonNull ImageView logoVipcard,
      @NonNull ConstraintLayout noVipBonLayout, @NonNull AppCompatTextView numberVip,
      @NonNull AppCompatTextView titleNoVipBon, @NonNull AppCompatTextView totalBon,
      @NonNull AppCompatTextView totalBonCents, @NonNull AppCompatTextView totalBonEuro,
      @NonNull AppCompatTextView usernameVip, @NonNull ConstraintLayout vipBonLayout,
      @NonNull ConstraintLayout vipLayoutCard, @NonNull LinearLayout vipShowCard) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnGoToVip = btnGoToVip;
    this.codeBarre = codeBarre;
    this.enBon = enBon;
    this.featureActivityLayout = featureActivityLayout;
    this.imgNoVipBon = imgNoVipBon;
    this.imgVip = imgVip;
    this.imgVipBon = imgVipBon;
    this.layoutVip = layoutVip;
    this.logoGifi = logoGifi;
    this.logoVipcard = logoVipcard;
    this.noVipBonLayout = noVipBonLayout;
    this.numberVip = numberVip;
    this.titleNoVipBon = titleNoVipBon;
    this.totalBon = totalBon;
    this.totalBonCents = totalBonCents;
    this.totalBonEuro = totalBonEuro;
    this.usernameVip = usernameVip;
    this.vipBonLayout = vipBonLayout;
    this.vipLayoutCard = vipLayoutCard;
    this.vipShowCard = vipShowCard;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeatureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the returned view is the layout's own root, not the parent;
    // attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_feature, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeatureBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      // Lookup order decides which id is reported when several are absent: if both code_barre and
      // logo_gifi are missing, only code_barre is named, because it is checked first and the block
      // exits at once.
      id = R.id.btn_close;
      // The generic result is cast to AppCompatTextView on assignment, so a view of another class
      // under btn_close throws ClassCastException instead of reaching the null check.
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

      id = R.id.en_bon;
      AppCompatTextView enBon = ViewBindings.findChildViewById(rootView, id);
      if (enBon == null) {
        break missingId;
      }

      // The root is taken as it is, with no lookup and no id recorded, so this step can't lead to
      // the missing-view path; a root that isn't a ConstraintLayout throws ClassCastException
      // here.
      ConstraintLayout featureActivityLayout = (ConstraintLayout) rootView;

      id = R.id.img_no_vip_bon;
      AppCompatImageView imgNoVipBon = ViewBindings.findChildViewById(rootView, id);
      if (imgNoVipBon == null) {
        break missingId;
      }

      id = R.id.img_vip;
      ImageView imgVip = ViewBindings.findChildViewById(rootView, id);
      if (imgVip == null) {
        break missingId;
      }

      id = R.id.img_vip_bon;
      AppCompatImageView imgVipBon = ViewBindings.findChildViewById(rootView, id);
      if (imgVipBon == null) {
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

      id = R.id.no_vip_bon_layout;
      ConstraintLayout noVipBonLayout = ViewBindings.findChildViewById(rootView, id);
      if (noVipBonLayout == null) {
        break missingId;
      }

      id = R.id.number_vip;
      AppCompatTextView numberVip = ViewBindings.findChildViewById(rootView, id);
      if (numberVip == null) {
        break missingId;
      }

      id = R.id.title_no_vip_bon;
      AppCompatTextView titleNoVipBon = ViewBindings.findChildViewById(rootView, id);
      if (titleNoVipBon == null) {
        break missingId;
      }

      id = R.id.total_bon;
      AppCompatTextView totalBon = ViewBindings.findChildViewById(rootView, id);
      if (totalBon == null) {
        break missingId;
      }

      id = R.id.total_bon_cents;
      AppCompatTextView totalBonCents = ViewBindings.findChildViewById(rootView, id);
      if (totalBonCents == null) {
        break missingId;
      }

      id = R.id.total_bon_euro;
      AppCompatTextView totalBonEuro = ViewBindings.findChildViewById(rootView, id);
      if (totalBonEuro == null) {
        break missingId;
      }

      id = R.id.username_vip;
      AppCompatTextView usernameVip = ViewBindings.findChildViewById(rootView, id);
      if (usernameVip == null) {
        break missingId;
      }

      id = R.id.vip_bon_layout;
      ConstraintLayout vipBonLayout = ViewBindings.findChildViewById(rootView, id);
      if (vipBonLayout == null) {
        break missingId;
      }

      id = R.id.vip_layout_card;
      ConstraintLayout vipLayoutCard = ViewBindings.findChildViewById(rootView, id);
      if (vipLayoutCard == null) {
        break missingId;
      }

      id = R.id.vip_show_card;
      LinearLayout vipShowCard = ViewBindings.findChildViewById(rootView, id);
      if (vipShowCard == null) {
        break missingId;
      }

      // Reached only when all twenty lookups returned non-null; rootView and featureActivityLayout
      // receive the same object.
      return new ActivityFeatureBinding((ConstraintLayout) rootView, btnClose, btnGoToVip,
          codeBarre, enBon, featureActivityLayout, imgNoVipBon, imgVip, imgVipBon, layoutVip,
          logoGifi, logoVipcard, noVipBonLayout, numberVip, titleNoVipBon, totalBon, totalBonCents,
          totalBonEuro, usernameVip, vipBonLayout, vipLayoutCard, vipShowCard);
    }
    // Reached only through a break, with id still holding the failing lookup's id; getResourceName
    // gives the full package:id/entry name, so a missing total_bon_cents view yields a message
    // ending in id/total_bon_cents.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
