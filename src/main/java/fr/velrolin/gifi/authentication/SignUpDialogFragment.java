/*
 * Dialog offering the ways to create an account from a HomeActivity host. The password block
 * closes it and opens PasswordDialogFragment, and the already-have-an-account link just closes it.
 * The Google and Facebook buttons start the provider login on the host before closing. A screen
 * view is logged each time the dialog is built.
 */
package fr.velrolin.gifi.authentication;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.google.firebase.analytics.FirebaseAnalytics;

import fr.velrolin.gifi.HomeActivity;
import fr.velrolin.gifi.databinding.SignupDialogBinding;

public class SignUpDialogFragment extends DialogFragment {
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());

        SignupDialogBinding binding = SignupDialogBinding.inflate(getLayoutInflater());
        
        //Firebase Analytics
        Bundle bundle = new Bundle();
        bundle.putString("screen_name", "/connexion/je-n-ai-pas-de-compte");
        bundle.putString("page_cat_1", "connexion");
        bundle.putString("page_cat_2", "je n'ai pas de compte");
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(requireContext());
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);

        /* REDIRECT TO PASSWORD DIALOG */
        binding.blockPswd.setOnClickListener(view -> {
            // Dismissing first leaves only the password dialog on screen, and both use the same
            // parent FragmentManager.
            dismiss();
            PasswordDialogFragment passwordDialog = new PasswordDialogFragment();
            passwordDialog.show(getParentFragmentManager(), "passwordDialog");
        });

        /* ALREADY ACCOUNT */
        binding.alreadyAccount.setOnClickListener(view -> dismiss());

        binding.logGoogle.setOnClickListener(view -> {
            ((HomeActivity) requireActivity()).loginWithGoogle();
            // The dialog closes right after the host's login call returns, whatever its outcome.
            dismiss();
        });

        binding.logFacebook.setOnClickListener(view -> {
            ((HomeActivity) requireActivity()).loginWithFacebook();
            dismiss();
        });

        builder.setView(binding.getRoot());
        return builder.create();
    }
}
