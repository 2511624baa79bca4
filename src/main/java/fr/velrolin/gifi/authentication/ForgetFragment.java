/*
 * Password-reset screen for an AuthActivity host. It inflates the form and logs a screen view to
 * Firebase Analytics. It then either hands the typed email to AuthActivity.resetPassword or swaps
 * the auth_fragment_container content for SignupFragment. The binding lives from onCreateView to
 * onDestroyView, and only the click listeners read it in between.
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
import fr.velrolin.gifi.R;
import fr.velrolin.gifi.databinding.AuthFragmentForgetBinding;

public class ForgetFragment extends Fragment {
    private AuthFragmentForgetBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = AuthFragmentForgetBinding.inflate(inflater, container, false);
        
        //Firebase Analytics
        Bundle bundle = new Bundle();
        bundle.putString("screen_name", "/connexion/mot-de-passe-oublie");
        bundle.putString("page_cat_1", "connexion");
        bundle.putString("page_cat_2", "mot de passe oublie");
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(requireContext());
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);

        /* No account */
        binding.noAccount.setOnClickListener(view -> {
            SignupFragment fragment = new SignupFragment();
            FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
            transaction.replace(R.id.auth_fragment_container, fragment);
            // Recording the replace lets Back bring this reset screen back instead of leaving the
            // flow.
            transaction.addToBackStack(null);
            transaction.commit();
        });

        /* RESET PASSWORD */
        binding.btnNext.setOnClickListener(view -> {
            // String.valueOf turns the field's text into a String. An empty field sends an empty
            // email to resetPassword, since nothing is checked here.
            String email = String.valueOf(binding.inputEmail.getText());
            ((AuthActivity) requireActivity()).resetPassword(email);
        });

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding after the view is gone keeps the fragment from holding the
        // destroyed view tree while it sits on the back stack.
        binding = null;
    }
}
