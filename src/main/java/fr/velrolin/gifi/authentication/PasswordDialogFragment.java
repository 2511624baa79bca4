/*
 * Account-creation dialog for a HomeActivity host. It logs a screen view and, on the sign-up
 * button, checks the four fields before passing them to HomeActivity.signUp and closing. When any
 * check fails the dialog stays open and each failing field gets its own error message.
 */
package fr.velrolin.gifi.authentication;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.firebase.analytics.FirebaseAnalytics;

import fr.velrolin.gifi.HomeActivity;
import fr.velrolin.gifi.databinding.PasswordDialogBinding;

import java.util.regex.Pattern;

public class PasswordDialogFragment extends DialogFragment {
    private PasswordDialogBinding binding;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());

        binding = PasswordDialogBinding.inflate(getLayoutInflater());

        //Firebase Analytics
        Bundle bundle = new Bundle();
        bundle.putString("screen_name", "/connexion/creation-de-compte");
        bundle.putString("page_cat_1", "connexion");
        bundle.putString("page_cat_2", "creation de compte");
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(requireContext());
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);

        binding.btnSignup.setOnClickListener(view -> signUp());

        builder.setView(binding.getRoot());
        return builder.create();
    }

    private void signUp(){
        String firstname = binding.inputFirstname.getText().toString();
        String lastname = binding.inputLastname.getText().toString();
        String mail = binding.inputMail.getText().toString();
        String password = binding.inputPswd.getText().toString();

        if(isEmailValid(mail) && password.length() >= 8 && firstname.length() > 0 && lastname.length() > 0){
            ((HomeActivity) requireActivity()).signUp(firstname, lastname, mail, password);
            dismiss();
        }else{
            // Each rule is tested separately, so several fields can show errors after one tap.
            if(!isEmailValid(mail)){
                binding.inputMail.setError("Veuillez saisir une adresse mail valide");
            }
            if(password.length() < 8){
                binding.inputPswd.setError("Veuillez saisir un mot de passe d'au moins 8 caractères");
            }
            if(firstname.length() == 0){
                binding.inputFirstname.setError("Veuillez saisir votre prénom");
            }
            if(lastname.length() == 0){
                binding.inputLastname.setError("Veuillez saisir votre nom");
            }
        }
    }

    private boolean isEmailValid(String emailString) {
        Pattern pattern = Pattern.compile("^[\\w-\\.+]+@([\\w-]+\\.)+[\\w-]{2,}$", Pattern.CASE_INSENSITIVE);
        return pattern.matcher(emailString).matches();
    }
}
