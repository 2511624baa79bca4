/*
 * Asks the user to confirm their email from a dialog over HomeActivity. Continue passes the token
 * held by ReachFiveUtils to the host's checkEmailVerified and closes the dialog. Resend logs
 * resend_link and asks the host to send the mail again.
 */
package fr.velrolin.gifi.authentication;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.firebase.analytics.FirebaseAnalytics;

import fr.velrolin.gifi.HomeActivity;
import fr.velrolin.gifi.config.ReachFiveUtils;
import fr.velrolin.gifi.databinding.FinalizeDialogBinding;

public class FinalizeDialogFragment extends DialogFragment {

    private FinalizeDialogBinding binding;

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        binding = FinalizeDialogBinding.inflate(getLayoutInflater());

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "/connexion/validation-par-mail");
        bundle.putString("page_cat_1","connexion");
        bundle.putString("page_cat_2","validation par mail");
        FirebaseAnalytics.getInstance(requireContext()).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);

        binding.btnContinue.setOnClickListener(v -> {
            ((HomeActivity) requireActivity()).checkEmailVerified(ReachFiveUtils.getToken());
            // The dialog closes right after the check is requested, without waiting for a result.
            dismiss();
        });

        binding.btnResendMail.setOnClickListener(v -> {
            // The dialog stays open after a resend, so Continue is still available afterwards.
            FirebaseAnalytics.getInstance(requireContext()).logEvent("resend_link",new Bundle());
            ((HomeActivity) requireActivity()).resendMail();
        });

        builder.setView(binding.getRoot());
        return builder.create();
    }
}
