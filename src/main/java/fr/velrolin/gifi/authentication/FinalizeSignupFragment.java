/*
 * Email-validation step inside AuthActivity. Continue rebuilds the AuthToken saved as JSON under
 * TOKEN_USED in SAVED_AUTH_KEYS and asks the host to check whether the address is verified. Resend
 * logs resend_link and asks the host to send the mail again.
 */
package fr.velrolin.gifi.authentication;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import co.reachfive.identity.sdk.core.models.AuthToken;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import fr.velrolin.gifi.AuthActivity;
import fr.velrolin.gifi.databinding.AuthFragmentFinalizeSignupBinding;

public class FinalizeSignupFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        AuthFragmentFinalizeSignupBinding binding = AuthFragmentFinalizeSignupBinding.inflate(inflater, container, false);

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "/connexion/validation-par-mail");
        bundle.putString("page_cat_1","connexion");
        bundle.putString("page_cat_2","validation par mail");
        FirebaseAnalytics.getInstance(requireContext()).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);

        binding.btnContinue.setOnClickListener(v -> {
            // The store is read on every click instead of once, so a token saved after this view
            // was created is still found.
            SharedPreferences preferences = requireContext().getApplicationContext().getSharedPreferences("SAVED_AUTH_KEYS", Context.MODE_PRIVATE);
            Gson gson = new Gson();
            String tokenUsedJson = preferences.getString("TOKEN_USED", "null");
            // "null" is the default that marks a missing token; with no saved token, the button
            // does nothing.
            if (!tokenUsedJson.equals("null")) {
                AuthToken token = gson.fromJson(tokenUsedJson, AuthToken.class);
                ((AuthActivity) requireActivity()).checkIfEmailIsVerified(token);
            }
        });

        // An enabled callback with an empty body consumes every Back press. It is tied to this
        // view's lifecycle, so it goes with the view.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Désactiver le retour en arrière en ne rien faisant ici
            }
        });

        // Resending leaves this fragment in place, so Continue can still be pressed afterwards.
        binding.btnResendMail.setOnClickListener(v -> {
            FirebaseAnalytics.getInstance(requireContext()).logEvent("resend_link",new Bundle());
            ((AuthActivity) requireActivity()).resendMail();
        });

        return binding.getRoot();
    }
}
