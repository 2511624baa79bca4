/*
 * Congratulates a new account holder in a dialog hosted by HomeActivity and offers three next
 * steps: VIP sign-up, continuing without VIP, or more information. Each button first calls goHome
 * on the host, then may open a further screen, then dismisses the dialog. It logs the same
 * compte-cree screen view as CongratFragment. The casts require HomeActivity as the host.
 */
package fr.velrolin.gifi.authentication;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.batch.android.Batch;
import com.google.firebase.analytics.FirebaseAnalytics;

import fr.velrolin.gifi.HomeActivity;
import fr.velrolin.gifi.R;
import fr.velrolin.gifi.databinding.CongratDialogBinding;
import fr.velrolin.gifi.others.MoreInfos;

public class CongratDialogFragment extends DialogFragment {

    private CongratDialogBinding binding;

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        binding = CongratDialogBinding.inflate(getLayoutInflater());

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "/connexion/compte-cree");
        bundle.putString("page_cat_1","connexion");
        bundle.putString("page_cat_2","compte cree");
        FirebaseAnalytics.getInstance(requireContext()).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);

        // With no arguments the greeting keeps the layout's text. If the client_name key is
        // missing, null is passed into the congrat_name_client format.
        if (getArguments() != null) {
            String client_name = getArguments().getString("client_name");
            String welcome = getString(R.string.congrat_name_client, client_name);
            binding.congratNameClient.setText(welcome);
        }

        binding.btnBecomeVip.setOnClickListener(v -> {
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(requireContext());
            Bundle bundleUser = new Bundle();
            bundleUser.putString("click_location", "lancement application");
            mFirebaseAnalytics.logEvent("inscription_vip", bundleUser);
            ((HomeActivity)requireActivity()).goHome();
            ((HomeActivity)requireActivity()).goSignVip(null);
            dismiss();
        });

        binding.btnContinueNotVip.setOnClickListener(v -> {
            // Only this choice reports to Batch; the VIP choice logs a Firebase event instead.
            Batch.User.trackEvent("subscribe_simple_ok_not_vip");
            ((HomeActivity)requireActivity()).goHome();
            dismiss();
        });

        binding.txtMoreInfos.setOnClickListener(v -> {
            ((HomeActivity)requireActivity()).goHome();
            // MoreInfos is shown through the host's showFragment after goHome, not added through
            // this dialog's own fragment manager.
            MoreInfos moreInfos = new MoreInfos();
            ((HomeActivity)requireActivity()).showFragment(moreInfos);
            dismiss();
        });

        builder.setView(binding.getRoot());
        return builder.create();
    }
}
