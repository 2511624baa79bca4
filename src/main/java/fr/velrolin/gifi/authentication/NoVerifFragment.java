/*
 * Screen shown to an AuthActivity host while an email address awaits verification. Continue
 * reloads the saved auth token from shared preferences, rebuilds it with Gson and asks the host to
 * check verification again. The resend button asks the host to send the mail again.
 */
package fr.velrolin.gifi.authentication;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import co.reachfive.identity.sdk.core.models.AuthToken;

import com.google.gson.Gson;

import fr.velrolin.gifi.AuthActivity;
import fr.velrolin.gifi.databinding.AuthFragmentNoVerifBinding;

public class NoVerifFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding is kept only as a local, captured by the two listeners.
        AuthFragmentNoVerifBinding binding = AuthFragmentNoVerifBinding.inflate(inflater, container, false);

        binding.btnContinue.setOnClickListener(view -> {
            SharedPreferences sharedPreferences = requireContext().getApplicationContext().getSharedPreferences("SAVED_AUTH_KEYS", Context.MODE_PRIVATE);
            Gson gson = new Gson();
            // The default is the string "null", so when TOKEN_USED was never saved the click does
            // nothing.
            String jsonToken = sharedPreferences.getString("TOKEN_USED", "null");

            if(!jsonToken.equals("null")){
                AuthToken authToken = gson.fromJson(jsonToken, AuthToken.class);

                ((AuthActivity) requireActivity()).checkIfEmailIsVerified(authToken);
            }
        });

        binding.btnResendMail.setOnClickListener(view -> ((AuthActivity) requireActivity()).resendMail());

        return binding.getRoot();
    }
}
