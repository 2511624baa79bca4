/*
 * Runs a contact-support screen: it pre-fills the user's identity from the logged-in client, lets
 * them pick a subject, type a message and optionally attach one image, then sends everything
 * through GifiApi. A send click first runs getValues, which copies every input into fields and
 * sets isComplete; only when all required inputs are filled does sendMail build an HTML body and
 * pass the success and failure callbacks to the API. Attaching goes through two launchers in
 * order: a storage permission request, then a system file chooser whose result is kept in
 * fileChoosed. The call button shows the number on the first tap and dials it on the second.
 */
package fr.velrolin.gifi.others;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.batch.android.Batch;
import com.google.firebase.analytics.FirebaseAnalytics;

import fr.velrolin.gifi.BuildConfig;
import fr.velrolin.gifi.R;
import fr.velrolin.gifi.authentication.AuthUtils;
import fr.velrolin.gifi.config.GifiApi;
import fr.velrolin.gifi.config.GifiReachFive;
import fr.velrolin.gifi.databinding.OthersHelpContactBinding;
import fr.velrolin.gifi.widgets.FailDialog;
import fr.velrolin.gifi.widgets.HelpAdapter;
import fr.velrolin.gifi.widgets.SuccessDialog;

public class HelpContact extends Fragment {
    /**
     * Inline error set on each required text field left empty.
     */
    private static final String ERROR = "Veuillez renseigner ce champs";
    /**
     * Separator placed between each block of the HTML mail body.
     */
    private static final String NEW_LINE = "<br><br>";
    private OthersHelpContactBinding binding;
    /**
     * Snapshot of the form taken by getValues and read by sendMail; blank inputs give empty
     * strings here, not null.
     */
    private String message, objet, email, telephone, nom, prenom, reference;

    /**
     * Launchers are registered as field initializers because the Activity Result API requires
     * registration before the fragment starts. The callback ignores the granted flag, so the
     * chooser opens whatever the user answers.
     */
    private final ActivityResultLauncher<String> mPermissionResult = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(),
            result -> {
                doBrowseFile();
            });

    /**
     * A cancelled pick or a missing result intent leaves the previous choice unchanged; otherwise
     * the label shows the document's display name and the URI is kept for sending.
     */
    private final ActivityResultLauncher<Intent> getFileChoosed =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    if (result.getData() != null) {
                        Uri uri = result.getData().getData();
                        String fileName = DocumentFile.fromSingleUri(requireContext(), uri).getName();
                        binding.fileChoosed.setText(fileName);
                        this.fileChoosed = uri;
                    }
                }
            });


    /**
     * Limits the picker to openable images, so the returned URI can be read through a content
     * resolver.
     */
    private void doBrowseFile() {
        Intent chooseFile;
        Intent intent;
        chooseFile = new Intent(Intent.ACTION_GET_CONTENT);
        chooseFile.setType("image/*");
        chooseFile.addCategory(Intent.CATEGORY_OPENABLE);
        intent = Intent.createChooser(chooseFile, "Choose a file");
        getFileChoosed.launch(intent);
    }


    /**
     * Attachment sent with the mail; null when no image is chosen and again after a successful
     * send.
     */
    Uri fileChoosed;
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = OthersHelpContactBinding.inflate(inflater, container, false);
        Batch.User.editor().setAttribute("visited_screen", "Aide et contacts").save();
        analyticsData();
        firstBinding();

        binding.inputPjContact.setOnClickListener(
                view -> {
                    mPermissionResult.launch(Manifest.permission.READ_EXTERNAL_STORAGE);
                }
        );

        // getValues must run first because it refreshes both the fields and isComplete that
        // sendMail relies on.
        binding.btnSendContact.setOnClickListener(view -> {
            getValues();
            if (isComplete)
                sendMail();
        });
        binding.btnCall.setOnClickListener(view -> {


            Bundle bundle = new Bundle();
            FirebaseAnalytics.getInstance(requireContext())
                    .logEvent("click_call_us", bundle);

            // Two-step button: while it shows the call-us label, a tap swaps in the number; once
            // the number is shown, a tap opens the dialer with it.
            if (binding.txtBtnCall.getText().toString().equals(getString(R.string.call_us))) {
                binding.txtBtnCall.setText(R.string.num_faq);
            } else {
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + getString(R.string.num_faq)));
                startActivity(callIntent);
            }
        });
        binding.btnFaq.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            FirebaseAnalytics.getInstance(requireContext())
                    .logEvent("click_faq", bundle);
            changeFragment();
        });
        binding.btnBack.setOnClickListener(view -> {
            requireActivity().getSupportFragmentManager().popBackStack();

        });
        return binding.getRoot();
    }

    /**
     * Treats the literal text "null" as absent, so a profile field stored as that text is not
     * copied into the form.
     */
    private boolean checkIfNotNull(String data) {
        return !data.equals("null");
    }

    private void changeFragment() {
        Fragment newFragment;
        newFragment = new Faq();
        FragmentTransaction transaction = requireActivity().getSupportFragmentManager().beginTransaction();
        // Replaces this screen in fragment_container and records it on the back stack, so Faq's
        // back button, which pops the stack, returns here.
        transaction.replace(R.id.fragment_container, newFragment);
        transaction.addToBackStack("FaqFrag");
        transaction.commit();
    }

    private void analyticsData() {
        Bundle bundle = new Bundle();
        bundle.putString("screen_name", "/mon-compte/aide_contact");
        bundle.putString("page_cat_1", "mon compte");
        bundle.putString("page_cat_2", "aide contact");
        FirebaseAnalytics.getInstance(requireContext())
                .logEvent("screen_view", bundle);
    }

    private void firstBinding() {

        // The email is copied as is, while name, first name and phone skip the "null" text.
        var _userLogged = AuthUtils.getClient();
        var helpAdapter = new HelpAdapter(requireContext());

        if (checkIfNotNull(_userLogged.getNom())) {
            binding.inputNomContact.setText(_userLogged.getNom());
        }
        if (checkIfNotNull(_userLogged.getPrenom())) {
            binding.inputPrenomContact.setText(_userLogged.getPrenom());
        }
        if (checkIfNotNull(_userLogged.getNumeroTelephone())) {
            binding.inputPhoneContact.setText(_userLogged.getNumeroTelephone());
        }
        binding.inputEmailContact.setText(_userLogged.getEmail());
        binding.helpSpinner.setAdapter(helpAdapter);
        // Shifts the drop-down list 100 pixels below the spinner.
        binding.helpSpinner.setDropDownVerticalOffset(100);
    }

    boolean isComplete = true;

    private void getValues() {
        // Reset on each attempt; every check below runs without returning early, so all empty
        // fields are flagged at once. The order reference is the only optional input.
        isComplete = true;

        nom = binding.inputNomContact.getText().toString();
        prenom = binding.inputPrenomContact.getText().toString();
        email = binding.inputEmailContact.getText().toString();
        reference = binding.inputReferenceContact.getText().toString();
        telephone = binding.inputPhoneContact.getText().toString();
        objet = binding.helpSpinner.getSelectedItem().toString();
        message = binding.inputCommentContact.getText().toString();

        if (nom.equals("")) {
            binding.inputNomContact.setError(ERROR);
            isComplete = false;
        }
        if (prenom.equals("")) {
            binding.inputPrenomContact.setError(ERROR);
            isComplete = false;
        }
        if (email.equals("")) {
            binding.inputEmailContact.setError(ERROR);
            isComplete = false;
        }
        if (telephone.equals("")) {
            binding.inputPhoneContact.setError(ERROR);
            isComplete = false;
        }
        // This label is the placeholder subject; leaving it selected blocks sending with a dialog
        // instead of a field error.
        if (objet.equals("Sélectionnez un objet")) {
            new FailDialog(requireContext(), "ATTENTION!", "Veuillez remplir tous les champs avec une astérisque", null).show();
            isComplete = false;
        }
        if (message.equals("")) {
            binding.inputCommentContact.setError(ERROR);
            isComplete = false;
        }
    }

    /**
     * Clears only the per-message inputs (reference, subject, comment and attachment) and keeps
     * the identity fields for a further message.
     */
    Runnable success = () -> {
        binding.inputReferenceContact.setText("");
        binding.helpSpinner.setSelection(0);
        binding.inputCommentContact.setText("");
        binding.fileChoosed.setText("Parcourir");
        fileChoosed = null;
        new SuccessDialog(requireContext(), "Confirmation", "Votre message a bien été envoyé.").show();
    };

    Runnable failure = () -> new FailDialog(requireContext(), "Problème", "Votre message n'a pas pu être envoyé.", null).show();

    private void sendMail() {
        String textName = "<div> De: " + prenom + " " + nom + "</div>";
        String textEmail = "<div> Contact au: " + email + "</div>";
        String textPhone = "<div> Tel: " + telephone + "</div>";
        String appAndroid = getResources().getString(R.string.txtVersionBuild, BuildConfig.VERSION_NAME, BuildConfig.VERSION_CODE);

        // Empty when no reference was typed; e.g. "A12" gives "Référence de commande: A12". The
        // separators around it are kept either way, so a blank reference leaves an empty block in
        // the body.
        String refCoTtl = !reference.equals("") ? "Référence de commande: " + reference : "";

        String value = textName + NEW_LINE + textEmail + NEW_LINE + textPhone +
                NEW_LINE + refCoTtl + NEW_LINE + message + NEW_LINE + appAndroid;

        Bundle bundle = new Bundle();
        FirebaseAnalytics.getInstance(requireContext())
                .logEvent("click_contact_us", bundle);

        // Passes subject, HTML body and the optional attachment with the current auth token, along
        // with success and failure so the API call can report the outcome back to this screen.
        GifiApi.getInstance(requireContext(), GifiReachFive.getCurrentToken()).sendEmailTokenizer(objet, value, fileChoosed, success, failure);
    }
}
