/*
 * Login screen for the auth flow. It logs a screen view, pre-fills email and password from the
 * arguments and sends the typed credentials to the host activity. It swaps auth_fragment_container
 * to the sign-up or password-reset screen, adding a back-stack entry each time. A touch listener
 * on the password field flips between masked and plain text when the release lands on its right
 * icon, with the state tracked in passwordShown. The public resetButton restores the login button
 * and hides the loader.
 */
package fr.velrolin.gifi.authentication;

import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.analytics.FirebaseAnalytics;

import fr.velrolin.gifi.AuthActivity;
import fr.velrolin.gifi.HomeActivity;
import fr.velrolin.gifi.R;
import fr.velrolin.gifi.databinding.AuthFragmentLoginBinding;

/**
 * Login screen shown in auth_fragment_container. The login button casts the host to AuthActivity;
 * the Google and Facebook buttons start the provider sign-in in an AuthActivity or a HomeActivity host.
 */
public class LoginFragment extends Fragment {
    private AuthFragmentLoginBinding binding;
    /**
     * Holds whether the password is currently visible. It starts false to match the masked field,
     * so the first icon tap shows the text. The flag belongs to each fragment instance.
     */
    private boolean passwordShown = false;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = AuthFragmentLoginBinding.inflate(inflater, container, false);

        //Firebase Analytics
        Bundle bundle = new Bundle();
        bundle.putString("screen_name", "/connexion/login");
        bundle.putString("page_cat_1", "connexion");
        bundle.putString("page_cat_2", "login");
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(requireContext());
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);

        if(getArguments() != null){
            String currentMail = getArguments().getString("currentMail");
            String currentPassword = getArguments().getString("currentPassword");

            binding.inputEmail.setText(currentMail);
            binding.inputPswd.setText(currentPassword);
        }

        binding.logGoogle.setOnClickListener(view -> {
            if (requireActivity() instanceof AuthActivity) ((AuthActivity) requireActivity()).loginWithGoogle();
            else ((HomeActivity) requireActivity()).loginWithGoogle();
        });
        binding.logFacebook.setOnClickListener(view -> {
            if (requireActivity() instanceof AuthActivity) ((AuthActivity) requireActivity()).loginWithFacebook();
            else ((HomeActivity) requireActivity()).loginWithFacebook();
        });

        //Password show/hide
        binding.inputPswd.setOnTouchListener((view, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Index 2 of getCompoundDrawables is the right-hand drawable. When it is absent,
                // no tap toggles anything.
                if (binding.inputPswd.getCompoundDrawables()[2] != null) {
                    // With getRight 1000 and a 48-pixel icon, a release at raw x 952 or more
                    // toggles visibility.
                    if (event.getRawX() >= (binding.inputPswd.getRight() - binding.inputPswd.getCompoundDrawables()[2].getBounds().width())) {
                        if (!passwordShown) {
                            // The shared getInstance transformations are used, so no new objects
                            // are made per tap.
                            binding.inputPswd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                            passwordShown = true;
                        } else {
                            binding.inputPswd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                            passwordShown = false;
                        }
                    }
                }
            }
            // Returning false even after a toggle lets the field still handle the touch, such as
            // moving the cursor.
            return false;
        });

        /* LOGIN */
        binding.btnLogin.setOnClickListener(view -> {
            String email = String.valueOf(binding.inputEmail.getText());
            String password = String.valueOf(binding.inputPswd.getText());

            ((AuthActivity) requireActivity()).loginWithPswd(email, password);
        });

        /* IS NOT MEMBER */
        binding.noAccount.setOnClickListener(view -> {
            SignupFragment fragment = new SignupFragment();
            FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
            transaction.replace(R.id.auth_fragment_container, fragment);
            // Each navigation adds a back-stack entry, so Back returns to this login screen.
            transaction.addToBackStack(null);
            transaction.commit();
        });

        /* RESET PASSWORD */
        binding.txtPswdForget.setOnClickListener(view -> {
            // Firebase Analytics
            Bundle bundle_reset_pass = new Bundle();
            FirebaseAnalytics mFirebaseAnalytics_reset_pass = FirebaseAnalytics.getInstance(requireContext());
            // The reset event is logged with an empty bundle before the reset screen replaces this
            // one.
            mFirebaseAnalytics_reset_pass.logEvent("reset_password", bundle_reset_pass);

            ForgetFragment fragment = new ForgetFragment();
            FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
            transaction.replace(R.id.auth_fragment_container, fragment);
            transaction.addToBackStack(null);
            transaction.commit();
        });

        return binding.getRoot();
    }

    //Shows the login button again and hides the loader
    public void resetButton(){
        binding.btnLogin.setVisibility(View.VISIBLE);
        // INVISIBLE hides the loader but keeps its space in the layout, unlike GONE.
        binding.isLoading.setVisibility(View.INVISIBLE);
    }
}
