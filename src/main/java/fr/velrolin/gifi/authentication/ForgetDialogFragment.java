/*
 * Password-reset dialog over HomeActivity. Next sends the typed email to the host's resetPassword,
 * and the no-account link replaces this dialog with a SignUpDialogFragment. Both actions dismiss
 * this dialog after starting the next step.
 */
package fr.velrolin.gifi.authentication;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.firebase.analytics.FirebaseAnalytics;

import fr.velrolin.gifi.HomeActivity;
import fr.velrolin.gifi.databinding.ForgetDialogBinding;

public class ForgetDialogFragment extends DialogFragment {

    private ForgetDialogBinding binding;

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        binding = ForgetDialogBinding.inflate(getLayoutInflater());

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "/connexion/mot-de-passe-oublie");
        bundle.putString("page_cat_1","connexion");
        bundle.putString("page_cat_2","mot de passe oublie");
        FirebaseAnalytics.getInstance(requireContext()).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);

        binding.noAccount.setOnClickListener(v -> {
            SignUpDialogFragment signUpDialog = new SignUpDialogFragment();
            // Shown on the parent fragment manager, not this dialog's child manager, so the
            // sign-up dialog stays up after this one is dismissed.
            signUpDialog.show(getParentFragmentManager(), "signup");
            dismiss();
        });

        binding.btnNext.setOnClickListener(v -> {
            // String.valueOf converts the field's text for the host call; the text is not trimmed
            // here.
            String emailToReset = String.valueOf(binding.inputEmail.getText());
            ((HomeActivity) requireActivity()).resetPassword(emailToReset);
            dismiss();
        });

        builder.setView(binding.getRoot());
        return builder.create();
    }
}
