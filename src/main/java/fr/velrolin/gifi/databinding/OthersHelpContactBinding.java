/*
 * Turns the contact and help screen layout into one object that holds typed references to its
 * views, so callers read fields instead of repeating id lookups. Both inflate overloads build the
 * view tree from R.layout.others_help_contact and pass its root to bind. bind finds each required
 * child by id and either returns a fully populated instance or throws naming the first id it could
 * not find. Every view is resolved once, up front, so a layout that lacks a view fails when the
 * screen is built rather than later when the field is used.
 */
package fr.velrolin.gifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.velrolin.gifi.R;

/**
 * Holds the layout root plus one final, non-null field per required child view; instances exist
 * only through bind, so every field has been checked against the layout before a caller can read
 * it.
 */
public final class OthersHelpContactBinding implements ViewBinding {
  /**
   * The inflated root, exposed through getRoot; bind casts the view it is given to
   * ConstraintLayout, so the layout's top element must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final LinearLayout btnCall;

  @NonNull
  public final LinearLayout btnFaq;

  @NonNull
  public final Button btnSendContact;

  @NonNull
  public final AppCompatTextView commentContact;

  @NonNull
  public final AppCompatTextView emailContact;

  @NonNull
  public final AppCompatTextView fileChoosed;

  @NonNull
  public final Spinner helpSpinner;

  @NonNull
  public final EditText inputCommentContact;

  @NonNull
  public final EditText inputEmailContact;

  @NonNull
  public final EditText inputNomContact;

  @NonNull
  public final EditText inputPhoneContact;

  @NonNull
  public final RelativeLayout inputPjContact;

  @NonNull
  public final EditText inputPrenomContact;

  @NonNull
  public final EditText inputReferenceContact;

  @NonNull
  public final AppCompatTextView nomContact;

  @NonNull
  public final AppCompatTextView objetContact;

  @NonNull
  public final AppCompatTextView phoneContact;

  @NonNull
  public final AppCompatTextView pjContact;

  @NonNull
  public final AppCompatTextView prenomContact;

  @NonNull
  public final AppCompatTextView referenceContact;

  @NonNull
  public final ImageView testImg;

  @NonNull
  public final AppCompatTextView titleFaq;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatTextView txtBtnCall;

  @NonNull
  public final AppCompatTextView txtBtnFaq;

  @NonNull
  public final AppCompatTextView txtDescContact;

  @NonNull
  public final AppCompatTextView txtDescFaq;

  @NonNull
  public final AppCompatTextView txtTitleContact;

  @NonNull
  public final ConstraintLayout zoneCall;

  @NonNull
  public final ConstraintLayout zoneContact;

  @NonNull
  public final ConstraintLayout zoneFaq;

  /**
   * Private so that bind is the only way to build an instance; it simply stores the views bind has
   * already found and checked, without any lookup or validation of its own.
   */
  private OthersHelpContactBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnBack,
      @NonNull LinearLayout btnCall, @NonNull LinearLayout btnFaq, @NonNull Button btnSendContact,
      @NonNull AppCompatTextView commentContact, @NonNull AppCompatTextView emailContact,
      @NonNull AppCompatTextView fileChoosed, @NonNull Spinner helpSpinner,
      @NonNull EditText inputCommentContact, @NonNull EditText inputEmailContact,
      @NonNull EditText inputNomContact, @NonNull EditText inputPhoneContact,
      @NonNull RelativeLayout inputPjContact, @NonNull EditText inputPrenomContact,
      @NonNull EditText inputReferenceContact, @NonNull AppCompatTextView nomContact,
      @NonNull AppCompatTextView objetContact, @NonNull AppCompatTextView phoneContact,
      @NonNull AppCompatTextView pjContact, @NonNull AppCompatTextView prenomContact,
      @NonNull AppCompatTextView referenceContact, @NonNull ImageView testImg,
      @NonNull AppCompatTextView titleFaq, @NonNull Toolbar toolbar,
      @NonNull AppCompatTextView txtBtnCall, @NonNull AppCompatTextView txtBtnFaq,
      @NonNull AppCompatTextView txtDescContact, @NonNull AppCompatTextView txtDescFaq,
      @NonNull AppCompatTextView txtTitleContact, @NonNull ConstraintLayout zoneCall,
      @NonNull ConstraintLayout zoneContact, @NonNull ConstraintLayout zoneFaq) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnCall = btnCall;
    this.btnFaq = btnFaq;
    this.btnSendContact = btnSendContact;
    this.commentContact = commentContact;
    this.emailContact = emailContact;
    this.fileChoosed = fileChoosed;
    this.helpSpinner = helpSpinner;
    this.inputCommentContact = inputCommentContact;
    this.inputEmailContact = inputEmailContact;
    this.inputNomContact = inputNomContact;
    this.inputPhoneContact = inputPhoneContact;
    this.inputPjContact = inputPjContact;
    this.inputPrenomContact = inputPrenomContact;
    this.inputReferenceContact = inputReferenceContact;
    this.nomContact = nomContact;
    this.objetContact = objetContact;
    this.phoneContact = phoneContact;
    this.pjContact = pjContact;
    this.prenomContact = prenomContact;
    this.referenceContact = referenceContact;
    this.testImg = testImg;
    this.titleFaq = titleFaq;
    this.toolbar = toolbar;
    this.txtBtnCall = txtBtnCall;
    this.txtBtnFaq = txtBtnFaq;
    this.txtDescContact = txtDescContact;
    this.txtDescFaq = txtDescFaq;
    this.txtTitleContact = txtTitleContact;
    this.zoneCall = zoneCall;
    this.zoneContact = zoneContact;
    this.zoneFaq = zoneFaq;
  }

  /**
   * Returns the same root view that bind received, which is what a caller attaches to a window,
   * activity or fragment.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so layout parameters declared on the root element get no parent to
   * resolve against; the caller must attach the returned root itself.
   */
  @NonNull
  public static OthersHelpContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Use this overload when a parent is known, so the root's layout parameters are built for that
   * parent's type.
   */
  @NonNull
  public static OthersHelpContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The flag passed to the inflater is always false, because with true LayoutInflater returns
    // the parent instead of the inflated layout, and bind needs the layout's own root; the parent
    // is still passed so layout parameters are generated for it.
    View root = inflater.inflate(R.layout.others_help_contact, parent, false);
    // Attaching is done by hand after inflating; a true attachToParent with a null parent reaches
    // parent.addView on null and throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Inflation by either overload ends in the same id checks that bind applies to a view tree
    // built elsewhere.
    return bind(root);
  }

  /**
   * Accepts any view tree that contains the required ids below rootView; each lookup's result type
   * comes from the local variable it is assigned to, so a view found under the right id but of an
   * incompatible class fails with a ClassCastException rather than the missing-view error.
   */
  @NonNull
  public static OthersHelpContactBinding bind(@NonNull View rootView) {
    // Looks up each required view in order; the first missing one is reported by its id.
    int id;
    // The labeled block lets every failed lookup jump straight to the error code below with a
    // single break, skipping the constructor call; falling off the end of the block never happens
    // because the last statement inside it returns.
    missingId: {
      // id is reassigned before each lookup so that, after a break, it still holds the id that was
      // being searched for when the lookup failed.
      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      // For example, if btnBack is found but btn_call is not, id now holds R.id.btn_call, the
      // break fires, and the exception message carries that resource's name; no later id is ever
      // tried.
      id = R.id.btn_call;
      LinearLayout btnCall = ViewBindings.findChildViewById(rootView, id);
      if (btnCall == null) {
        break missingId;
      }

      id = R.id.btn_faq;
      LinearLayout btnFaq = ViewBindings.findChildViewById(rootView, id);
      if (btnFaq == null) {
        break missingId;
      }

      id = R.id.btn_send_contact;
      Button btnSendContact = ViewBindings.findChildViewById(rootView, id);
      if (btnSendContact == null) {
        break missingId;
      }

      id = R.id.comment_contact;
      AppCompatTextView commentContact = ViewBindings.findChildViewById(rootView, id);
      if (commentContact == null) {
        break missingId;
      }

      id = R.id.email_contact;
      AppCompatTextView emailContact = ViewBindings.findChildViewById(rootView, id);
      if (emailContact == null) {
        break missingId;
      }

      id = R.id.file_choosed;
      AppCompatTextView fileChoosed = ViewBindings.findChildViewById(rootView, id);
      if (fileChoosed == null) {
        break missingId;
      }

      id = R.id.help_spinner;
      // The spinner is only located here; its adapter and selection handling are left to the code
      // that uses this binding.
      Spinner helpSpinner = ViewBindings.findChildViewById(rootView, id);
      if (helpSpinner == null) {
        break missingId;
      }

      id = R.id.input_comment_contact;
      EditText inputCommentContact = ViewBindings.findChildViewById(rootView, id);
      if (inputCommentContact == null) {
        break missingId;
      }

      id = R.id.input_email_contact;
      EditText inputEmailContact = ViewBindings.findChildViewById(rootView, id);
      if (inputEmailContact == null) {
        break missingId;
      }

      id = R.id.input_nom_contact;
      EditText inputNomContact = ViewBindings.findChildViewById(rootView, id);
      if (inputNomContact == null) {
        break missingId;
      }

      id = R.id.input_phone_contact;
      EditText inputPhoneContact = ViewBindings.findChildViewById(rootView, id);
      if (inputPhoneContact == null) {
        break missingId;
      }

      id = R.id.input_pj_contact;
      // Held as a RelativeLayout container rather than a text field, so the layout must declare
      // this id on a RelativeLayout or a subclass of it.
      RelativeLayout inputPjContact = ViewBindings.findChildViewById(rootView, id);
      if (inputPjContact == null) {
        break missingId;
      }

      id = R.id.input_prenom_contact;
      EditText inputPrenomContact = ViewBindings.findChildViewById(rootView, id);
      if (inputPrenomContact == null) {
        break missingId;
      }

      id = R.id.input_reference_contact;
      EditText inputReferenceContact = ViewBindings.findChildViewById(rootView, id);
      if (inputReferenceContact == null) {
        break missingId;
      }

      id = R.id.nom_contact;
      AppCompatTextView nomContact = ViewBindings.findChildViewById(rootView, id);
      if (nomContact == null) {
        break missingId;
      }

      id = R.id.objet_contact;
      AppCompatTextView objetContact = ViewBindings.findChildViewById(rootView, id);
      if (objetContact == null) {
        break missingId;
      }

      id = R.id.phone_contact;
      AppCompatTextView phoneContact = ViewBindings.findChildViewById(rootView, id);
      if (phoneContact == null) {
        break missingId;
      }

      id = R.id.pj_contact;
      AppCompatTextView pjContact = ViewBindings.findChildViewById(rootView, id);
      if (pjContact == null) {
        break missingId;
      }

      id = R.id.prenom_contact;
      AppCompatTextView prenomContact = ViewBindings.findChildViewById(rootView, id);
      if (prenomContact == null) {
        break missingId;
      }

      id = R.id.reference_contact;
      AppCompatTextView referenceContact = ViewBindings.findChildViewById(rootView, id);
      if (referenceContact == null) {
        break missingId;
      }

      id = R.id.testImg;
      ImageView testImg = ViewBindings.findChildViewById(rootView, id);
      if (testImg == null) {
        break missingId;
      }

      id = R.id.title_faq;
      AppCompatTextView titleFaq = ViewBindings.findChildViewById(rootView, id);
      if (titleFaq == null) {
        break missingId;
      }

      // The found view must be the AppCompat Toolbar class imported above; a view of any other
      // class with this id fails the type check at assignment.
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

      id = R.id.txt_btn_faq;
      AppCompatTextView txtBtnFaq = ViewBindings.findChildViewById(rootView, id);
      if (txtBtnFaq == null) {
        break missingId;
      }

      id = R.id.txt_desc_contact;
      AppCompatTextView txtDescContact = ViewBindings.findChildViewById(rootView, id);
      if (txtDescContact == null) {
        break missingId;
      }

      id = R.id.txt_desc_faq;
      AppCompatTextView txtDescFaq = ViewBindings.findChildViewById(rootView, id);
      if (txtDescFaq == null) {
        break missingId;
      }

      id = R.id.txt_title_contact;
      AppCompatTextView txtTitleContact = ViewBindings.findChildViewById(rootView, id);
      if (txtTitleContact == null) {
        break missingId;
      }

      // The three zone containers are looked up last, after all the views they may contain, but
      // the order affects only which id is reported first when several are missing.
      id = R.id.zone_call;
      ConstraintLayout zoneCall = ViewBindings.findChildViewById(rootView, id);
      if (zoneCall == null) {
        break missingId;
      }

      id = R.id.zone_contact;
      ConstraintLayout zoneContact = ViewBindings.findChildViewById(rootView, id);
      if (zoneContact == null) {
        break missingId;
      }

      id = R.id.zone_faq;
      ConstraintLayout zoneFaq = ViewBindings.findChildViewById(rootView, id);
      if (zoneFaq == null) {
        break missingId;
      }

      // Reached only when every lookup above returned non-null, which is what lets the fields be
      // marked non-null; the cast throws a ClassCastException if the root is not a
      // ConstraintLayout.
      return new OthersHelpContactBinding((ConstraintLayout) rootView, btnBack, btnCall, btnFaq,
          btnSendContact, commentContact, emailContact, fileChoosed, helpSpinner,
          inputCommentContact, inputEmailContact, inputNomContact, inputPhoneContact,
          inputPjContact, inputPrenomContact, inputReferenceContact, nomContact, objetContact,
          phoneContact, pjContact, prenomContact, referenceContact, testImg, titleFaq, toolbar,
          txtBtnCall, txtBtnFaq, txtDescContact, txtDescFaq, txtTitleContact, zoneCall, zoneContact,
          zoneFaq);
    }
    // Converts the numeric id into its full resource name, in the package:type/entry form that
    // Resources uses, so the message points at the layout entry rather than at an opaque integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails with a NullPointerException carrying the missing id's name instead of returning a
    // partially filled binding, so callers never see a null in a field marked non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
