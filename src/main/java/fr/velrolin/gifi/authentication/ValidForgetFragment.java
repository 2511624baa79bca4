/*
 * Full-screen confirmation, shown in auth_fragment_container, that a password-reset link was sent.
 * It logs a screen view, shows the address passed as "useremail", and offers to move on to
 * LoginFragment or SignupFragment. Both moves replace this screen and push a back-stack entry, so
 * Back comes back to the confirmation.
 */
package fr.velrolin.gifi.authentication;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.analytics.FirebaseAnalytics;

import fr.velrolin.gifi.R;
import fr.velrolin.gifi.databinding.AuthFragmentValidForgetBinding;

public class ValidForgetFragment extends Fragment {
    private AuthFragmentValidForgetBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = AuthFragmentValidForgetBinding.inflate(inflater, container, false);

        //Firebase Analytics
        Bundle bundle = new Bundle();
        bundle.putString("screen_name", "/connexion/lien-de-reinitilisation-envoye");
        bundle.putString("page_cat_1", "connexion");
        bundle.putString("page_cat_2", "lien de reinitilisation envoye");
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(requireContext());
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);

        // When the fragment is created without arguments the address view keeps its layout text.
        if(getArguments() != null){
            String userEmail = getArguments().getString("useremail");
            binding.userMail.setText(userEmail);
        }

        binding.btnLogin.setOnClickListener(view -> {
            LoginFragment fragment = new LoginFragment();
            FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
            transaction.replace(R.id.auth_fragment_container, fragment);
            transaction.addToBackStack(null);
            // Replacing rather than adding destroys the confirmation view, and onDestroyView below
            // drops its binding, until Back restores it.
            transaction.commit();
        });
        binding.noAccount.setOnClickListener(view -> {
            SignupFragment fragment = new SignupFragment();
            FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
            transaction.replace(R.id.auth_fragment_container, fragment);
            transaction.addToBackStack(null);
            transaction.commit();
        });

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this reset the fragment would keep the old view tree alive while it sits on the
        // back stack.
        binding = null;
    }
}
