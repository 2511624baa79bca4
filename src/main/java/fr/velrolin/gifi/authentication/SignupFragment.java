/*
 * Each navigation goes through a replace transaction that is added to the back stack, so Back
 * walks the user through the screens in the order they were opened. The password block leads to
 * PasswordFragment, and the already-have-an-account link leads to LoginFragment. A screen view is
 * logged every time the view is created.
 */
package fr.velrolin.gifi.authentication;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.analytics.FirebaseAnalytics;

import fr.velrolin.gifi.AuthActivity;
import fr.velrolin.gifi.HomeActivity;
import fr.velrolin.gifi.R;
import fr.velrolin.gifi.databinding.AuthFragmentSignupBinding;

/**
 * Sign-up choice screen shown in auth_fragment_container. The Google and Facebook buttons start the
 * provider sign-in in an AuthActivity or a HomeActivity host.
 */
public class SignupFragment extends Fragment {
    private AuthFragmentSignupBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = AuthFragmentSignupBinding.inflate(inflater, container, false);

        /* Firebase Analytics */
        Bundle bundle = new Bundle();
        bundle.putString("screen_name", "/connexion/je-n-ai-pas-de-compte");
        bundle.putString("page_cat_1", "connexion");
        bundle.putString("page_cat_2", "je n'ai pas de compte");
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(requireContext());
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);

        /* REDIRECT TO PASSWORD FORM */
        binding.blockPswd.setOnClickListener(view -> {
            PasswordFragment fragment = new PasswordFragment();
            FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
            transaction.replace(R.id.auth_fragment_container, fragment);
            transaction.addToBackStack(null);
            transaction.commit();
        });

        /* ALREADY ACCOUNT */
        binding.alreadyAccount.setOnClickListener(view -> {
            LoginFragment fragment = new LoginFragment();
            FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
            transaction.replace(R.id.auth_fragment_container, fragment);
            transaction.addToBackStack(null);
            // LoginFragment and this screen link to each other, and every switch adds one entry.
            // Login, then Signup, then Login leaves two entries, and two Backs return to the first
            // login screen.
            transaction.commit();
        });

        binding.logGoogle.setOnClickListener(view -> {
            // Any host that is not an AuthActivity is cast to HomeActivity, so a host of a third
            // type would throw ClassCastException.
            if (requireActivity() instanceof AuthActivity) ((AuthActivity) requireActivity()).loginWithGoogle();
            else ((HomeActivity) requireActivity()).loginWithGoogle();
        });

        binding.logFacebook.setOnClickListener(view -> {
            if (requireActivity() instanceof AuthActivity) ((AuthActivity) requireActivity()).loginWithFacebook();
            else ((HomeActivity) requireActivity()).loginWithFacebook();
        });

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling the binding releases the view tree while the fragment waits on the back stack
        // after being replaced.
        binding = null;
    }
}
