/*
 * Account-creation form for an AuthActivity host. It logs a screen view and, when the sign-up
 * button is tapped, reads first name, last name, mail and password and hands them to
 * AuthActivity.signUp. No field is checked here, so empty or malformed values are passed through
 * as typed.
 */
package fr.velrolin.gifi.authentication;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;

import fr.velrolin.gifi.AuthActivity;
import fr.velrolin.gifi.databinding.AuthFragmentPasswordBinding;

public class PasswordFragment extends Fragment {
    private AuthFragmentPasswordBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = AuthFragmentPasswordBinding.inflate(inflater, container, false);

        //Firebase Analytics
        Bundle bundle = new Bundle();
        bundle.putString("screen_name", "/connexion/creation-de-compte");
        bundle.putString("page_cat_1", "connexion");
        bundle.putString("page_cat_2", "creation de compte");
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(requireContext());
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);

        binding.btnSignup.setOnClickListener(view -> signUp());

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the binding after the view is destroyed means signUp must only run from the
        // button listener while the view exists.
        binding = null;
    }

    private void signUp(){
        String firstname = binding.inputFirstname.getText().toString();
        String lastname = binding.inputLastname.getText().toString();
        String mail = binding.inputMail.getText().toString();
        String password = binding.inputPswd.getText().toString();

        ((AuthActivity) requireActivity()).signUp(firstname, lastname, mail, password);
    }
}
