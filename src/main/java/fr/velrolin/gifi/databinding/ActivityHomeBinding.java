/*
 * Binds the activity_home layout: inflate creates the tree from R.layout.activity_home and passes
 * its root to bind. bind resolves fifteen child views by id, in the order the fields are declared,
 * and builds the binding only when all are found. Callers reach the bottom-bar views and the
 * FrameLayout under R.id.fragment_container through the final public fields, and the
 * ConstraintLayout root through getRoot. The first absent id stops the lookups and is reported by
 * resource name in a NullPointerException.
 */
package fr.velrolin.gifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.velrolin.gifi.R;

public final class ActivityHomeBinding implements ViewBinding {
  /**
   * Root of the inflated layout; bind casts it to ConstraintLayout, so any other root type fails
   * there.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bottomBar;

  /**
   * Found under R.id.btm_games_img, not a btn_ id like the ids around it, so a search for
   * btn_games_ ids won't find it.
   */
  @NonNull
  public final ImageView btmGamesImg;

  @NonNull
  public final LinearLayout btnAcc;

  @NonNull
  public final ImageView btnAccImg;

  @NonNull
  public final AppCompatTextView btnAccTxt;

  @NonNull
  public final LinearLayout btnGames;

  @NonNull
  public final AppCompatTextView btnGamesTxt;

  /**
   * Unlike the other btn fields, which are LinearLayouts, this is an ImageView; bind casts the
   * lookup result to that type, and a mismatch throws ClassCastException.
   */
  @NonNull
  public final ImageView btnHome;

  @NonNull
  public final LinearLayout btnMag;

  @NonNull
  public final ImageView btnMagImg;

  @NonNull
  public final AppCompatTextView btnMagTxt;

  @NonNull
  public final LinearLayout btnMes;

  @NonNull
  public final ImageView btnMesImg;

  @NonNull
  public final AppCompatTextView btnMesTxt;

  /**
   * Looked up under R.id.fragment_container, a different id from the auth_fragment_container used
   * by ActivityAuthBinding.
   */
  @NonNull
  public final FrameLayout fragmentContainer;

  /**
   * Only bind calls this, after every lookup succeeded. Arguments are positional and several share
   * a type (five ImageView, four LinearLayout besides bottomBar, four AppCompatTextView), so two
   * swapped arguments would compile yet bind the wrong views.
   */
  private ActivityHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bottomBar, @NonNull ImageView btmGamesImg,
      @NonNull LinearLayout btnAcc, @NonNull ImageView btnAccImg,
      @NonNull AppCompatTextView btnAccTxt, @NonNull LinearLayout btnGames,
      @NonNull AppCompatTextView btnGamesTxt, @NonNull ImageView btnHome,
      @NonNull LinearLayout btnMag, @NonNull ImageView btnMagImg,
      @NonNull AppCompatTextView btnMagTxt, @NonNull LinearLayout btnMes,
      @NonNull ImageView btnMesImg, @NonNull AppCompatTextView btnMesTxt,
      @NonNull FrameLayout fragmentContainer) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.btmGamesImg = btmGamesImg;
    this.btnAcc = btnAcc;
    this.btnAccImg = btnAccImg;
    this.btnAccTxt = btnAccTxt;
    this.btnGames = btnGames;
    this.btnGamesTxt = btnGamesTxt;
    this.btnHome = btnHome;
    this.btnMag = btnMag;
    this.btnMagImg = btnMagImg;
    this.btnMagTxt = btnMagTxt;
    this.btnMes = btnMes;
    this.btnMesImg = btnMesImg;
    this.btnMesTxt = btnMesTxt;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root; with true, LayoutInflater
    // would return the parent instead.
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      // Order matters for reporting: if both btn_acc and btn_mes are absent, only btn_acc is
      // named, because it is checked first and the block exits at once.
      id = R.id.bottom_bar;
      LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.btm_games_img;
      ImageView btmGamesImg = ViewBindings.findChildViewById(rootView, id);
      if (btmGamesImg == null) {
        break missingId;
      }

      id = R.id.btn_acc;
      LinearLayout btnAcc = ViewBindings.findChildViewById(rootView, id);
      if (btnAcc == null) {
        break missingId;
      }

      id = R.id.btn_acc_img;
      ImageView btnAccImg = ViewBindings.findChildViewById(rootView, id);
      if (btnAccImg == null) {
        break missingId;
      }

      id = R.id.btn_acc_txt;
      AppCompatTextView btnAccTxt = ViewBindings.findChildViewById(rootView, id);
      if (btnAccTxt == null) {
        break missingId;
      }

      id = R.id.btn_games;
      LinearLayout btnGames = ViewBindings.findChildViewById(rootView, id);
      if (btnGames == null) {
        break missingId;
      }

      id = R.id.btn_games_txt;
      AppCompatTextView btnGamesTxt = ViewBindings.findChildViewById(rootView, id);
      if (btnGamesTxt == null) {
        break missingId;
      }

      id = R.id.btn_home;
      // Assigning the generic result casts it to ImageView, so a view of another class under
      // btn_home throws ClassCastException rather than returning null.
      ImageView btnHome = ViewBindings.findChildViewById(rootView, id);
      if (btnHome == null) {
        break missingId;
      }

      id = R.id.btn_mag;
      LinearLayout btnMag = ViewBindings.findChildViewById(rootView, id);
      if (btnMag == null) {
        break missingId;
      }

      id = R.id.btn_mag_img;
      ImageView btnMagImg = ViewBindings.findChildViewById(rootView, id);
      if (btnMagImg == null) {
        break missingId;
      }

      id = R.id.btn_mag_txt;
      AppCompatTextView btnMagTxt = ViewBindings.findChildViewById(rootView, id);
      if (btnMagTxt == null) {
        break missingId;
      }

      id = R.id.btn_mes;
      LinearLayout btnMes = ViewBindings.findChildViewById(rootView, id);
      if (btnMes == null) {
        break missingId;
      }

      id = R.id.btn_mes_img;
      ImageView btnMesImg = ViewBindings.findChildViewById(rootView, id);
      if (btnMesImg == null) {
        break missingId;
      }

      id = R.id.btn_mes_txt;
      AppCompatTextView btnMesTxt = ViewBindings.findChildViewById(rootView, id);
      if (btnMesTxt == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups returned non-null.
      return new ActivityHomeBinding((ConstraintLayout) rootView, bottomBar, btmGamesImg, btnAcc,
          btnAccImg, btnAccTxt, btnGames, btnGamesTxt, btnHome, btnMag, btnMagImg, btnMagTxt,
          btnMes, btnMesImg, btnMesTxt, fragmentContainer);
    }
    // Reached only through a break, with id still set to the failing lookup; getResourceName turns
    // it into the package:id/entry form, so a missing fragment container yields a message ending
    // in id/fragment_container.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
