/*
 * Turns the others_infos_mag layout into one object whose typed, final fields point at its child
 * views, so callers reach them without repeated lookups. Both inflate overloads inflate the layout
 * and pass its root to bind. bind can also be called directly on a view that was inflated
 * elsewhere. It looks up every required child by id in a fixed order and hands the results to the
 * private constructor. The instance keeps only these references, all set once, and getRoot returns
 * the ConstraintLayout root. If any child is absent, no instance is built and a
 * NullPointerException names the first id not found.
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

/**
 * Each of the 29 public fields is final and set only from bind's results, so callers read the
 * views directly but cannot repoint a field to another view.
 */
public final class OthersInfosMagBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the return type to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView address1Mag;

  @NonNull
  public final AppCompatTextView address2Mag;

  @NonNull
  public final Button btnAddPref;

  @NonNull
  public final ImageView btnBack;

  /**
   * Typed as LinearLayout, which has no setText, so any text shown on it comes from a separate
   * view such as txtBtnCall rather than from this field.
   */
  @NonNull
  public final LinearLayout btnCall;

  @NonNull
  public final LinearLayout btnItin;

  /**
   * dimanche and horaireDimanche are bound from two different ids, so changing one view leaves the
   * other untouched; the same holds for each day's pair of fields.
   */
  @NonNull
  public final AppCompatTextView dimanche;

  @NonNull
  public final ImageView favMag;

  @NonNull
  public final AppCompatTextView horaireDimanche;

  @NonNull
  public final AppCompatTextView horaireJeudi;

  @NonNull
  public final AppCompatTextView horaireLundi;

  @NonNull
  public final AppCompatTextView horaireMardi;

  @NonNull
  public final AppCompatTextView horaireMercredi;

  @NonNull
  public final AppCompatTextView horaireSamedi;

  @NonNull
  public final AppCompatTextView horaireVendredi;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final AppCompatTextView jeudi;

  @NonNull
  public final AppCompatTextView lundi;

  @NonNull
  public final AppCompatTextView mardi;

  @NonNull
  public final AppCompatTextView mercredi;

  @NonNull
  public final AppCompatTextView nameMag;

  @NonNull
  public final AppCompatTextView samedi;

  /**
   * Typed as plain View, so only View methods such as visibility or background are available on it
   * without a cast.
   */
  @NonNull
  public final View separeHoraire;

  @NonNull
  public final View separeInfos;

  @NonNull
  public final AppCompatTextView txtBtnCall;

  @NonNull
  public final AppCompatTextView txtHoraire;

  @NonNull
  public final AppCompatTextView txtInfos;

  @NonNull
  public final AppCompatTextView txtItin;

  @NonNull
  public final AppCompatTextView vendredi;

  /**
   * Private, so instances come only through bind, which has already checked every argument for
   * null; parameter order must match the call in bind exactly.
   */
  private OthersInfosMagBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView address1Mag, @NonNull AppCompatTextView address2Mag,
      @NonNull Button btnAddPref, @NonNull ImageView btnBack, @NonNull LinearLayout btnCall,
      @NonNull LinearLayout btnItin, @NonNull AppCompatTextView dimanche,
      @NonNull ImageView favMag, @NonNull AppCompatTextView horaireDimanche,
      @NonNull AppCompatTextView horaireJeudi, @NonNull AppCompatTextView horaireLundi,
      @NonNull AppCompatTextView horaireMardi, @NonNull AppCompatTextView horaireMercredi,
      @NonNull AppCompatTextView horaireSamedi, @NonNull AppCompatTextView horaireVendredi,
      @NonNull ImageView imageView, @NonNull AppCompatTextView jeudi, @NonNull AppCompatTextView lundi,
      @NonNull AppCompatTextView mardi, @NonNull AppCompatTextView mercredi,
      @NonNull AppCompatTextView nameMag, @NonNull AppCompatTextView samedi,
      @NonNull View separeHoraire, @NonNull View separeInfos,
      @NonNull AppCompatTextView txtBtnCall, @NonNull AppCompatTextView txtHoraire,
      @NonNull AppCompatTextView txtInfos, @NonNull AppCompatTextView txtItin,
      @NonNull AppCompatTextView vendredi) {
    this.rootView = rootView;
    this.address1Mag = address1Mag;
    this.address2Mag = address2Mag;
    this.btnAddPref = btnAddPref;
    this.btnBack = btnBack;
    this.btnCall = btnCall;
    this.btnItin = btnItin;
    this.dimanche = dimanche;
    this.favMag = favMag;
    this.horaireDimanche = horaireDimanche;
    this.horaireJeudi = horaireJeudi;
    this.horaireLundi = horaireLundi;
    this.horaireMardi = horaireMardi;
    this.horaireMercredi = horaireMercredi;
    this.horaireSamedi = horaireSamedi;
    this.horaireVendredi = horaireVendredi;
    this.imageView = imageView;
    this.jeudi = jeudi;
    this.lundi = lundi;
    this.mardi = mardi;
    this.mercredi = mercredi;
    this.nameMag = nameMag;
    this.samedi = samedi;
    this.separeHoraire = separeHoraire;
    this.separeInfos = separeInfos;
    this.txtBtnCall = txtBtnCall;
    this.txtHoraire = txtHoraire;
    this.txtInfos = txtInfos;
    this.txtItin = txtItin;
    this.vendredi = vendredi;
  }

  /**
   * Returns the same view that was handed to bind, so adding it to a window or parent shows every
   * bound child.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses a null parent and no attaching, so the root gets no layout params from a parent and the
   * caller must add it somewhere, for example as an activity's content view.
   */
  @NonNull
  public static OthersInfosMagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because the attach step dereferences it.
   */
  @NonNull
  public static OthersInfosMagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the layout's own root rather than the parent, while a
    // non-null parent still supplies matching layout params; attaching is done by hand just below.
    View root = inflater.inflate(R.layout.others_infos_mag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so if a child is missing the exception is thrown with the root
    // already added to parent.
    return bind(root);
  }

  /**
   * Requires rootView to be a ConstraintLayout that contains all 29 ids; a missing id throws
   * NullPointerException, and a root of another class throws ClassCastException at the final cast.
   */
  @NonNull
  public static OthersInfosMagBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Any break jumps past the return to the throw at the end, so reaching it means id still holds
    // the lookup that came back null.
    missingId: {
      id = R.id.address1_mag;
      // findChildViewById returns null when no child has the id; the result is cast to the
      // declared type on assignment, so a view of the wrong class under this id throws
      // ClassCastException here instead of being reported as missing.
      AppCompatTextView address1Mag = ViewBindings.findChildViewById(rootView, id);
      if (address1Mag == null) {
        break missingId;
      }

      id = R.id.address2_mag;
      AppCompatTextView address2Mag = ViewBindings.findChildViewById(rootView, id);
      if (address2Mag == null) {
        break missingId;
      }

      id = R.id.btn_add_pref;
      Button btnAddPref = ViewBindings.findChildViewById(rootView, id);
      if (btnAddPref == null) {
        break missingId;
      }

      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_call;
      LinearLayout btnCall = ViewBindings.findChildViewById(rootView, id);
      if (btnCall == null) {
        break missingId;
      }

      id = R.id.btn_itin;
      LinearLayout btnItin = ViewBindings.findChildViewById(rootView, id);
      if (btnItin == null) {
        break missingId;
      }

      id = R.id.dimanche;
      AppCompatTextView dimanche = ViewBindings.findChildViewById(rootView, id);
      if (dimanche == null) {
        break missingId;
      }

      id = R.id.fav_mag;
      ImageView favMag = ViewBindings.findChildViewById(rootView, id);
      if (favMag == null) {
        break missingId;
      }

      id = R.id.horaire_dimanche;
      AppCompatTextView horaireDimanche = ViewBindings.findChildViewById(rootView, id);
      if (horaireDimanche == null) {
        break missingId;
      }

      id = R.id.horaire_jeudi;
      AppCompatTextView horaireJeudi = ViewBindings.findChildViewById(rootView, id);
      if (horaireJeudi == null) {
        break missingId;
      }

      // Lookups follow alphabetical field order, not weekday order: if horaire_jeudi and
      // horaire_lundi were both absent, the message would name horaire_jeudi only, because it is
      // checked first.
      id = R.id.horaire_lundi;
      AppCompatTextView horaireLundi = ViewBindings.findChildViewById(rootView, id);
      if (horaireLundi == null) {
        break missingId;
      }

      id = R.id.horaire_mardi;
      AppCompatTextView horaireMardi = ViewBindings.findChildViewById(rootView, id);
      if (horaireMardi == null) {
        break missingId;
      }

      id = R.id.horaire_mercredi;
      AppCompatTextView horaireMercredi = ViewBindings.findChildViewById(rootView, id);
      if (horaireMercredi == null) {
        break missingId;
      }

      id = R.id.horaire_samedi;
      AppCompatTextView horaireSamedi = ViewBindings.findChildViewById(rootView, id);
      if (horaireSamedi == null) {
        break missingId;
      }

      id = R.id.horaire_vendredi;
      AppCompatTextView horaireVendredi = ViewBindings.findChildViewById(rootView, id);
      if (horaireVendredi == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.jeudi;
      AppCompatTextView jeudi = ViewBindings.findChildViewById(rootView, id);
      if (jeudi == null) {
        break missingId;
      }

      id = R.id.lundi;
      AppCompatTextView lundi = ViewBindings.findChildViewById(rootView, id);
      if (lundi == null) {
        break missingId;
      }

      id = R.id.mardi;
      AppCompatTextView mardi = ViewBindings.findChildViewById(rootView, id);
      if (mardi == null) {
        break missingId;
      }

      id = R.id.mercredi;
      AppCompatTextView mercredi = ViewBindings.findChildViewById(rootView, id);
      if (mercredi == null) {
        break missingId;
      }

      id = R.id.name_mag;
      AppCompatTextView nameMag = ViewBindings.findChildViewById(rootView, id);
      if (nameMag == null) {
        break missingId;
      }

      id = R.id.samedi;
      AppCompatTextView samedi = ViewBindings.findChildViewById(rootView, id);
      if (samedi == null) {
        break missingId;
      }

      id = R.id.separe_horaire;
      View separeHoraire = ViewBindings.findChildViewById(rootView, id);
      if (separeHoraire == null) {
        break missingId;
      }

      id = R.id.separe_infos;
      View separeInfos = ViewBindings.findChildViewById(rootView, id);
      if (separeInfos == null) {
        break missingId;
      }

      id = R.id.txt_btn_call;
      AppCompatTextView txtBtnCall = ViewBindings.findChildViewById(rootView, id);
      if (txtBtnCall == null) {
        break missingId;
      }

      id = R.id.txt_horaire;
      AppCompatTextView txtHoraire = ViewBindings.findChildViewById(rootView, id);
      if (txtHoraire == null) {
        break missingId;
      }

      id = R.id.txt_infos;
      AppCompatTextView txtInfos = ViewBindings.findChildViewById(rootView, id);
      if (txtInfos == null) {
        break missingId;
      }

      id = R.id.txt_itin;
      AppCompatTextView txtItin = ViewBindings.findChildViewById(rootView, id);
      if (txtItin == null) {
        break missingId;
      }

      id = R.id.vendredi;
      AppCompatTextView vendredi = ViewBindings.findChildViewById(rootView, id);
      if (vendredi == null) {
        break missingId;
      }

      // The cast runs only after every lookup succeeds. Most arguments share the type
      // AppCompatTextView, so swapping two of them would still compile but bind the wrong views.
      return new OthersInfosMagBinding((ConstraintLayout) rootView, address1Mag, address2Mag,
          btnAddPref, btnBack, btnCall, btnItin, dimanche, favMag, horaireDimanche, horaireJeudi,
          horaireLundi, horaireMardi, horaireMercredi, horaireSamedi, horaireVendredi, imageView,
          jeudi, lundi, mardi, mercredi, nameMag, samedi, separeHoraire, separeInfos, txtBtnCall,
          txtHoraire, txtInfos, txtItin, vendredi);
    }
    // getResourceName turns the int id into its package:id/name form so the message names the
    // view, for example an id ending in id/fav_mag.
    String missingId = rootView.getResources().getResourceName(id);
    // The result is always non-null, so a missing view shows up here at bind time rather than
    // later as a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
