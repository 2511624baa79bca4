/*
 * Binds the home_fragment_account layout, the largest binding in this package. The root and
 * twenty-nine child views are held in final public fields of five kinds: Button, ConstraintLayout,
 * ImageView, plain View and AppCompatTextView, plus one Toolbar. As in the other bindings, the
 * inflate overloads build the tree and always finish in bind. bind checks the ids one by one in
 * declaration order and either returns a complete binding or throws on the first absent id. The
 * bound views are therefore guaranteed present only for bindings created through these factory
 * methods.
 */
package fr.velrolin.gifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.velrolin.gifi.R;

public final class HomeFragmentAccountBinding implements ViewBinding {
  /**
   * Only getRoot exposes the root; the public fields cover the children alone.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnVip;

  /**
   * The seven div fields are ConstraintLayouts nested under the ConstraintLayout root. Their
   * lookups fail with ClassCastException if the view carrying the id is of another class.
   */
  @NonNull
  public final ConstraintLayout divBons;

  @NonNull
  public final ConstraintLayout divHelp;

  @NonNull
  public final ConstraintLayout divLogout;

  @NonNull
  public final ConstraintLayout divProfile;

  @NonNull
  public final ConstraintLayout divPurchases;

  @NonNull
  public final ConstraintLayout divStore;

  @NonNull
  public final ConstraintLayout divVipcard;

  /**
   * Bound under R.id.imageView, whose spelling differs from the snake_case img_ ids. The lookup
   * uses the id exactly as spelled.
   */
  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView imgBons;

  @NonNull
  public final ImageView imgHelp;

  @NonNull
  public final ImageView imgLogout;

  @NonNull
  public final ImageView imgProfile;

  @NonNull
  public final ImageView imgPurchase;

  @NonNull
  public final ImageView imgStore;

  @NonNull
  public final ImageView imgVipcard;

  /**
   * The seven separe fields are plain Views, so only an absent id, never a type mismatch, can stop
   * their lookups.
   */
  @NonNull
  public final View separe1;

  @NonNull
  public final View separe2;

  @NonNull
  public final View separe3;

  @NonNull
  public final View separe4;

  @NonNull
  public final View separe6;

  @NonNull
  public final View separe7;

  @NonNull
  public final View separe8;

  /**
   * Located by R.id.toolbar like in the dialog bindings, but each binding searches only its own
   * root, so the views found are distinct.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatTextView txtCgu;

  @NonNull
  public final AppCompatTextView txtConfid;

  @NonNull
  public final AppCompatTextView txtCookies;

  @NonNull
  public final AppCompatTextView txtGestCookies;

  @NonNull
  public final AppCompatTextView txtVersion;

  /**
   * Takes thirty arguments in a fixed order that bind must follow exactly. Many neighbours share a
   * type, such as the seven ImageViews and the seven separe Views, so a swapped pair would still
   * compile while pointing fields at the wrong views.
   */
  private HomeFragmentAccountBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnVip,
      @NonNull ConstraintLayout divBons, @NonNull ConstraintLayout divHelp,
      @NonNull ConstraintLayout divLogout, @NonNull ConstraintLayout divProfile,
      @NonNull ConstraintLayout divPurchases, @NonNull ConstraintLayout divStore,
      @NonNull ConstraintLayout divVipcard, @NonNull ImageView imageView,
      @NonNull ImageView imgBons, @NonNull ImageView imgHelp, @NonNull ImageView imgLogout,
      @NonNull ImageView imgProfile, @NonNull ImageView imgPurchase, @NonNull ImageView imgStore,
      @NonNull ImageView imgVipcard, @NonNull View separe1, @NonNull View separe2,
      @NonNull View separe3, @NonNull View separe4, @NonNull View separe6, @NonNull View separe7,
      @NonNull View separe8, @NonNull Toolbar toolbar, @NonNull AppCompatTextView txtCgu,
      @NonNull AppCompatTextView txtConfid, @NonNull AppCompatTextView txtCookies,
      @NonNull AppCompatTextView txtGestCookies, @NonNull AppCompatTextView txtVersion) {
    this.rootView = rootView;
    this.btnVip = btnVip;
    this.divBons = divBons;
    this.divHelp = divHelp;
    this.divLogout = divLogout;
    this.divProfile = divProfile;
    this.divPurchases = divPurchases;
    this.divStore = divStore;
    this.divVipcard = divVipcard;
    this.imageView = imageView;
    this.imgBons = imgBons;
    this.imgHelp = imgHelp;
    this.imgLogout = imgLogout;
    this.imgProfile = imgProfile;
    this.imgPurchase = imgPurchase;
    this.imgStore = imgStore;
    this.imgVipcard = imgVipcard;
    this.separe1 = separe1;
    this.separe2 = separe2;
    this.separe3 = separe3;
    this.separe4 = separe4;
    this.separe6 = separe6;
    this.separe7 = separe7;
    this.separe8 = separe8;
    this.toolbar = toolbar;
    this.txtCgu = txtCgu;
    this.txtConfid = txtConfid;
    this.txtCookies = txtCookies;
    this.txtGestCookies = txtGestCookies;
    this.txtVersion = txtVersion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeFragmentAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the caller must add the root to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeFragmentAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root receives its layout params, but attachment is left to the
    // explicit addView below.
    View root = inflater.inflate(R.layout.home_fragment_account, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true, because addView is called on it
      // without a check.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeFragmentAccountBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // The block's only normal exit is the return at its end. Each break skips that return and
    // falls through to the throw with id still set to the failed lookup.
    missingId: {
      id = R.id.btn_vip;
      // Search order follows the field order, which decides which id is reported when several are
      // absent. For example, if img_help and txtCgu are both absent, img_help is named because it
      // comes first.
      Button btnVip = ViewBindings.findChildViewById(rootView, id);
      if (btnVip == null) {
        break missingId;
      }

      id = R.id.div_bons;
      ConstraintLayout divBons = ViewBindings.findChildViewById(rootView, id);
      if (divBons == null) {
        break missingId;
      }

      id = R.id.div_help;
      ConstraintLayout divHelp = ViewBindings.findChildViewById(rootView, id);
      if (divHelp == null) {
        break missingId;
      }

      id = R.id.div_logout;
      ConstraintLayout divLogout = ViewBindings.findChildViewById(rootView, id);
      if (divLogout == null) {
        break missingId;
      }

      id = R.id.div_profile;
      ConstraintLayout divProfile = ViewBindings.findChildViewById(rootView, id);
      if (divProfile == null) {
        break missingId;
      }

      id = R.id.div_purchases;
      ConstraintLayout divPurchases = ViewBindings.findChildViewById(rootView, id);
      if (divPurchases == null) {
        break missingId;
      }

      id = R.id.div_store;
      ConstraintLayout divStore = ViewBindings.findChildViewById(rootView, id);
      if (divStore == null) {
        break missingId;
      }

      id = R.id.div_vipcard;
      ConstraintLayout divVipcard = ViewBindings.findChildViewById(rootView, id);
      if (divVipcard == null) {
        break missingId;
      }

      // findChildViewById looks among rootView's descendants and returns null on an absent id. It
      // returns a typed result, so the ImageView assignment casts implicitly.
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.img_bons;
      ImageView imgBons = ViewBindings.findChildViewById(rootView, id);
      if (imgBons == null) {
        break missingId;
      }

      id = R.id.img_help;
      ImageView imgHelp = ViewBindings.findChildViewById(rootView, id);
      if (imgHelp == null) {
        break missingId;
      }

      id = R.id.img_logout;
      ImageView imgLogout = ViewBindings.findChildViewById(rootView, id);
      if (imgLogout == null) {
        break missingId;
      }

      id = R.id.img_profile;
      ImageView imgProfile = ViewBindings.findChildViewById(rootView, id);
      if (imgProfile == null) {
        break missingId;
      }

      id = R.id.img_purchase;
      ImageView imgPurchase = ViewBindings.findChildViewById(rootView, id);
      if (imgPurchase == null) {
        break missingId;
      }

      id = R.id.img_store;
      ImageView imgStore = ViewBindings.findChildViewById(rootView, id);
      if (imgStore == null) {
        break missingId;
      }

      id = R.id.img_vipcard;
      ImageView imgVipcard = ViewBindings.findChildViewById(rootView, id);
      if (imgVipcard == null) {
        break missingId;
      }

      // The separe ids are checked after all ImageViews and before the toolbar, in the same order
      // as their fields.
      id = R.id.separe1;
      View separe1 = ViewBindings.findChildViewById(rootView, id);
      if (separe1 == null) {
        break missingId;
      }

      id = R.id.separe2;
      View separe2 = ViewBindings.findChildViewById(rootView, id);
      if (separe2 == null) {
        break missingId;
      }

      id = R.id.separe3;
      View separe3 = ViewBindings.findChildViewById(rootView, id);
      if (separe3 == null) {
        break missingId;
      }

      id = R.id.separe4;
      View separe4 = ViewBindings.findChildViewById(rootView, id);
      if (separe4 == null) {
        break missingId;
      }

      id = R.id.separe6;
      View separe6 = ViewBindings.findChildViewById(rootView, id);
      if (separe6 == null) {
        break missingId;
      }

      id = R.id.separe7;
      View separe7 = ViewBindings.findChildViewById(rootView, id);
      if (separe7 == null) {
        break missingId;
      }

      id = R.id.separe8;
      View separe8 = ViewBindings.findChildViewById(rootView, id);
      if (separe8 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The five text views come last, so every earlier view has already been found whenever one
      // of these is reported missing.
      id = R.id.txtCgu;
      AppCompatTextView txtCgu = ViewBindings.findChildViewById(rootView, id);
      if (txtCgu == null) {
        break missingId;
      }

      id = R.id.txtConfid;
      AppCompatTextView txtConfid = ViewBindings.findChildViewById(rootView, id);
      if (txtConfid == null) {
        break missingId;
      }

      id = R.id.txtCookies;
      AppCompatTextView txtCookies = ViewBindings.findChildViewById(rootView, id);
      if (txtCookies == null) {
        break missingId;
      }

      id = R.id.txtGestCookies;
      AppCompatTextView txtGestCookies = ViewBindings.findChildViewById(rootView, id);
      if (txtGestCookies == null) {
        break missingId;
      }

      id = R.id.txtVersion;
      AppCompatTextView txtVersion = ViewBindings.findChildViewById(rootView, id);
      if (txtVersion == null) {
        break missingId;
      }

      // Reached only when all twenty-nine lookups are non-null. The ConstraintLayout cast can
      // still throw ClassCastException if the inflated root has another type.
      return new HomeFragmentAccountBinding((ConstraintLayout) rootView, btnVip, divBons, divHelp,
          divLogout, divProfile, divPurchases, divStore, divVipcard, imageView, imgBons, imgHelp,
          imgLogout, imgProfile, imgPurchase, imgStore, imgVipcard, separe1, separe2, separe3,
          separe4, separe6, separe7, separe8, toolbar, txtCgu, txtConfid, txtCookies,
          txtGestCookies, txtVersion);
    }
    // The local missingId shares its name with the label. Java keeps labels and variables in
    // separate namespaces, and the label is out of scope here anyway. For example, if only
    // txtVersion is absent, twenty-eight lookups pass and the message names txtVersion.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means a caller never holds a binding with unset fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
