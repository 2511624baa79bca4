/*
 * Tells the user that an email address already has an account and offers two ways on: reset the
 * password or sign in. It logs a screen view and fills the description from the "useremail"
 * argument. Each button swaps the parent's auth_fragment_container for a new ForgetFragment or
 * LoginFragment.
 */
package fr.velrolin.gifi.authentication;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.analytics.FirebaseAnalytics;

import fr.velrolin.gifi.R;
import fr.velrolin.gifi.databinding.AuthFragmentAlreadyUsedBinding;

public class AlreadyUsedFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        AuthFragmentAlreadyUsedBinding binding = AuthFragmentAlreadyUsedBinding.inflate(inflater, container, false);

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "/connexion/compte-deja-existant");
        bundle.putString("page_cat_1","connexion");
        bundle.putString("page_cat_2","compte deja existant");
        FirebaseAnalytics.getInstance(requireContext()).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);

        // Without arguments the description keeps the layout's own text. If the arguments lack the
        // useremail key, the format receives null.
        if (getArguments() != null) {
            String email = getArguments().getString("useremail");
            binding.txtDescription.setText(getString(R.string.txt_already_used_desc, email));
        }

        binding.btnForgotPswd.setOnClickListener(v -> {
            Bundle newBundle = new Bundle();
            FirebaseAnalytics.getInstance(requireContext()).logEvent("reset_password",newBundle);
            // créer un fragment pour le mot de passe oublié
            Fragment forgetFragment = new ForgetFragment();
            FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
            transaction.replace(R.id.auth_fragment_container, forgetFragment);
            // Putting the replacement on the back stack means Back pops it and brings this screen
            // back, instead of leaving the container.
            transaction.addToBackStack(null);
            transaction.commit();
        });

        binding.btnLogin.setOnClickListener(v -> {
            Fragment loginFragment = new LoginFragment();
            FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
            transaction.replace(R.id.auth_fragment_container, loginFragment);
            transaction.addToBackStack(null);
            transaction.commit();
        });

        return binding.getRoot();
    }
}
