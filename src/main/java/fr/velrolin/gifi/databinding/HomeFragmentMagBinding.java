/*
 * Holds typed references to the nine required views of the home_fragment_mag layout, under a
 * ConstraintLayout root. Either inflate overload reads the layout and hands its root to bind. bind
 * looks up each view by id and builds the holder only when all of them are found. bind can also be
 * called directly on a view tree that was inflated elsewhere. A built instance never changes.
 */
package fr.velrolin.gifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.velrolin.gifi.R;

public final class HomeFragmentMagBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is the same view that was passed to bind,
   * cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public view field is set once in the constructor and is never null, because bind reaches
   * the constructor only after all nine lookups succeed.
   */
  @NonNull
  public final Button btnGeoloc;

  @NonNull
  public final EditText iptSearch;

  @NonNull
  public final RecyclerView listMagasins;

  @NonNull
  public final ScrollView loadedMag;

  @NonNull
  public final ProgressBar loadingMag;

  @NonNull
  public final RelativeLayout lstMag;

  @NonNull
  public final RelativeLayout searchMag;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatTextView txtNoGeoloc;

  private HomeFragmentMagBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnGeoloc,
      @NonNull EditText iptSearch, @NonNull RecyclerView listMagasins,
      @NonNull ScrollView loadedMag, @NonNull ProgressBar loadingMag,
      @NonNull RelativeLayout lstMag, @NonNull RelativeLayout searchMag, @NonNull Toolbar toolbar,
      @NonNull AppCompatTextView txtNoGeoloc) {
    this.rootView = rootView;
    this.btnGeoloc = btnGeoloc;
    this.iptSearch = iptSearch;
    this.listMagasins = listMagasins;
    this.loadedMag = loadedMag;
    this.loadingMag = loadingMag;
    this.lstMag = lstMag;
    this.searchMag = searchMag;
    this.toolbar = toolbar;
    this.txtNoGeoloc = txtNoGeoloc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeFragmentMagBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes are not resolved against any
    // container and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeFragmentMagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater and attaches by hand below, while still giving it the parent so
    // the root's layout params are built for that container. A true attachToParent with a null
    // parent fails at addView with a NullPointerException.
    View root = inflater.inflate(R.layout.home_fragment_mag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeFragmentMagBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Example: if btn_geoloc is found but ipt_search is not, id still holds R.id.ipt_search at the
    // break, so the message names that id and the seven later lookups never run. When several
    // views are missing, only the first in this order is reported.
    missingId: {
      id = R.id.btn_geoloc;
      Button btnGeoloc = ViewBindings.findChildViewById(rootView, id);
      if (btnGeoloc == null) {
        break missingId;
      }

      id = R.id.ipt_search;
      EditText iptSearch = ViewBindings.findChildViewById(rootView, id);
      if (iptSearch == null) {
        break missingId;
      }

      id = R.id.listMagasins;
      RecyclerView listMagasins = ViewBindings.findChildViewById(rootView, id);
      if (listMagasins == null) {
        break missingId;
      }

      id = R.id.loadedMag;
      ScrollView loadedMag = ViewBindings.findChildViewById(rootView, id);
      if (loadedMag == null) {
        break missingId;
      }

      id = R.id.loadingMag;
      ProgressBar loadingMag = ViewBindings.findChildViewById(rootView, id);
      if (loadingMag == null) {
        break missingId;
      }

      id = R.id.lst_mag;
      RelativeLayout lstMag = ViewBindings.findChildViewById(rootView, id);
      if (lstMag == null) {
        break missingId;
      }

      id = R.id.search_mag;
      RelativeLayout searchMag = ViewBindings.findChildViewById(rootView, id);
      if (searchMag == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.txtNoGeoloc;
      AppCompatTextView txtNoGeoloc = ViewBindings.findChildViewById(rootView, id);
      if (txtNoGeoloc == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout, even after every
      // lookup has passed.
      return new HomeFragmentMagBinding((ConstraintLayout) rootView, btnGeoloc, iptSearch,
          listMagasins, loadedMag, loadingMag, lstMag, searchMag, toolbar, txtNoGeoloc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
