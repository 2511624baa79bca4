/*
 * Login dialog for a HomeActivity host. It wraps the login layout in an AlertDialog, logs a screen
 * view and pre-fills email and password from the arguments. Each button goes either to a
 * HomeActivity login method or to another dialog shown on the parent FragmentManager. Tapping the
 * password field's end icon switches it between masked and plain text. Every handler casts
 * requireActivity() to HomeActivity, so a host of another type throws ClassCastException on the
 * first tap.
 */
package fr.velrolin.gifi.authentication;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.google.firebase.analytics.FirebaseAnalytics;

import fr.velrolin.gifi.HomeActivity;
import fr.velrolin.gifi.databinding.LoginDialogBinding;

public class LoginDialogFragment extends DialogFragment {
    private LoginDialogBinding binding;
    private boolean passwordShown = false;

    @SuppressLint("ClickableViewAccessibility")
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());

        binding = LoginDialogBinding.inflate(getLayoutInflater());
        
        //Firebase Analytics
        Bundle bundle = new Bundle();
        bundle.putString("screen_name", "/connexion/login");
        bundle.putString("page_cat_1", "connexion");
        bundle.putString("page_cat_2", "login");
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(requireContext());
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);

        // Without arguments both fields keep their layout contents. With arguments, a missing key
        // makes getString return null.
        if(getArguments() != null){
            String currentMail = getArguments().getString("currentMail");
            String currentPassword = getArguments().getString("currentPassword");

            binding.inputEmail.setText(currentMail);
            binding.inputPswd.setText(currentPassword);
        }

        binding.logGoogle.setOnClickListener(view -> ((HomeActivity) requireActivity()).loginWithGoogle());
        binding.logFacebook.setOnClickListener(view -> ((HomeActivity) requireActivity()).loginWithFacebook());

        //Password show/hide
        TransformationMethod hidePaswdTransf = new PasswordTransformationMethod();
        // Both transformations are created once per dialog and reused by every tap.
        TransformationMethod showPasswdTransf = new HideReturnsTransformationMethod();
        binding.inputPswd.setOnTouchListener((view, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // index 2 is the end drawable
                Drawable drawable = binding.inputPswd.getCompoundDrawablesRelative()[2];
                // getRawX is compared with the field's right edge minus the icon width, so only a
                // release over the icon strip counts. With getRight 1000 and a 48-pixel icon, a
                // release at x 952 or more toggles, and one at 951 does not.
                if (drawable != null && event.getRawX() >= (binding.inputPswd.getRight() - drawable.getBounds().width())) {
                    // Any password transformation counts as hidden, including the one the field
                    // starts with, so the first tap shows the password.
                    if(binding.inputPswd.getTransformationMethod() instanceof PasswordTransformationMethod) {
                        binding.inputPswd.setTransformationMethod(showPasswdTransf);
                    } else {
                        binding.inputPswd.setTransformationMethod(hidePaswdTransf);
                    }
                    // Consuming the release keeps the field from treating the icon tap as a normal
                    // touch. performClick keeps the click reported for accessibility, which is why
                    // the lint warning is suppressed above.
                    view.performClick();
                    return true;
                }
            }
            // Any other touch is left to the field, so typing and cursor placement work as usual.
            return false;
        });

        /* LOGIN */
        binding.btnLogin.setOnClickListener(view -> {
            // The button is hidden and the loader shown before the call, then swapped back once
            // loginWithPswd returns on this thread.
            binding.btnLogin.setVisibility(View.GONE);
            binding.isLoading.setVisibility(View.VISIBLE);

            String email = String.valueOf(binding.inputEmail.getText());
            String password = String.valueOf(binding.inputPswd.getText());

            ((HomeActivity) requireActivity()).loginWithPswd(email, password);

            binding.isLoading.setVisibility(View.GONE);
            binding.btnLogin.setVisibility(View.VISIBLE);
        });

        /* IS NOT MEMBER */
        binding.noAccount.setOnClickListener(view -> {
            SignUpDialogFragment signupDialog = new SignUpDialogFragment();
            // The login dialog is not dismissed, so the sign-up dialog opens on top of it.
            signupDialog.show(getParentFragmentManager(), "signUpDialog");
        });

        /* RESET PASSWORD */
        binding.txtPswdForget.setOnClickListener(view -> {
            // Firebase Analytics
            Bundle bundle_reset_pass = new Bundle();
            FirebaseAnalytics mFirebaseAnalytics_reset_pass = FirebaseAnalytics.getInstance(requireContext());
            // The reset event carries an empty bundle, so it is logged as a count only, before the
            // reset dialog opens.
            mFirebaseAnalytics_reset_pass.logEvent("reset_password", bundle_reset_pass);

            ForgetDialogFragment forgetDialog = new ForgetDialogFragment();
            forgetDialog.show(getParentFragmentManager(), "forgetDialog");
        });

        builder.setView(binding.getRoot());
        return builder.create();
    }
}
