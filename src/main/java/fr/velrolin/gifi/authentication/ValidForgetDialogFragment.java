/*
 * Confirmation dialog shown after a password-reset link is sent. It logs a screen view and shows
 * the address from the "useremail" argument. It offers two exits: closing returns to whatever is
 * underneath, and the other opens the sign-up dialog in its place.
 */
package fr.velrolin.gifi.authentication;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.firebase.analytics.FirebaseAnalytics;

import fr.velrolin.gifi.databinding.ValidForgetDialogBinding;

public class ValidForgetDialogFragment extends DialogFragment {
    private ValidForgetDialogBinding binding;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        binding = ValidForgetDialogBinding.inflate(getLayoutInflater());
        
        //Firebase Analytics
        Bundle bundle = new Bundle();
        bundle.putString("screen_name", "/connexion/lien-de-reinitilisation-envoye");
        bundle.putString("page_cat_1", "connexion");
        bundle.putString("page_cat_2", "lien de reinitilisation envoye");
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(requireContext());
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);

        // With no arguments the address field keeps its layout text. A missing key gives null from
        // getString.
        if(getArguments() != null){
            String userEmail = getArguments().getString("useremail");
            binding.userMail.setText(userEmail);
        }

        binding.btnLogin.setOnClickListener(view -> dismiss());
        binding.noAccount.setOnClickListener(view -> {
            SignUpDialogFragment signUpDialogFragment = new SignUpDialogFragment();
            signUpDialogFragment.show(getParentFragmentManager(), "signup");

            // The sign-up dialog is shown before this one is dismissed. Both go through the parent
            // FragmentManager, so only the sign-up dialog remains.
            dismiss();
        });
        
        builder.setView(binding.getRoot());
        return builder.create();
    }
}
