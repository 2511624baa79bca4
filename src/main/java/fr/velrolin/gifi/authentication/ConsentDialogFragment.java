/*
 * Collects newsletter consent in a dialog over HomeActivity. On click it passes the consent,
 * together with the client id, name and creation flag from its arguments, to the host's
 * putConsent, then dismisses.
 */
package fr.velrolin.gifi.authentication;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.firebase.analytics.FirebaseAnalytics;

import fr.velrolin.gifi.HomeActivity;
import fr.velrolin.gifi.databinding.ConsentDialogBinding;

public class ConsentDialogFragment extends DialogFragment {

    private ConsentDialogBinding binding;

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        binding = ConsentDialogBinding.inflate(getLayoutInflater());

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "/connexion/compte-lie");
        bundle.putString("page_cat_1","connexion");
        bundle.putString("page_cat_2","compte lie");
        FirebaseAnalytics.getInstance(requireContext()).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);

        binding.btnSignup.setOnClickListener(v -> {
            // Read at click time, so the state of the box when the button is pressed is what gets
            // sent.
            boolean newsletter_consent = binding.cbNewsletter.isChecked();
            String client_id = null;
            String client_name = null;
            // These defaults apply when no arguments were set: null id and name, and a
            // non-creation flow. Bundle.getBoolean also returns false when the creation key is
            // absent.
            boolean isCreation = false;
            if (getArguments() != null) {
                client_id = getArguments().getString("client_id");
                client_name = getArguments().getString("client_name");
                isCreation = getArguments().getBoolean("creation");
            }
            ((HomeActivity) requireActivity()).putConsent(newsletter_consent, client_id, client_name, isCreation);
            dismiss();
        });

        builder.setView(binding.getRoot());
        return builder.create();
    }
}
