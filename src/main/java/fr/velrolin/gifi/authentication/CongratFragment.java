/*
 * Congratulates a newly registered user inside AuthActivity and hands each choice to the host: VIP
 * sign-up, continuing to home, or more information. It logs the compte-cree screen view and fills
 * the greeting from the client_name argument. Unlike CongratDialogFragment, it does no navigation
 * or dismissal of its own. The casts require AuthActivity as the host.
 */
package fr.velrolin.gifi.authentication;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.batch.android.Batch;
import com.google.firebase.analytics.FirebaseAnalytics;

import fr.velrolin.gifi.AuthActivity;
import fr.velrolin.gifi.R;
import fr.velrolin.gifi.databinding.AuthFragmentCongratBinding;

public class CongratFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        AuthFragmentCongratBinding binding = AuthFragmentCongratBinding.inflate(inflater, container, false);

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "/connexion/compte-cree");
        bundle.putString("page_cat_1","connexion");
        bundle.putString("page_cat_2","compte cree");
        FirebaseAnalytics.getInstance(requireContext()).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);

        if (getArguments() != null) {
            String client_name = getArguments().getString("client_name");
            String welcome = getString(R.string.congrat_name_client, client_name);
            binding.congratNameClient.setText(welcome);
        }

        binding.btnBecomeVip.setOnClickListener(v -> {
            // The VIP click is logged with click_location "lancement application", the same value
            // the other VIP buttons use.
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(requireContext());
            Bundle bundleUser = new Bundle();
            bundleUser.putString("click_location", "lancement application");
            mFirebaseAnalytics.logEvent("inscription_vip", bundleUser);
            ((AuthActivity) requireActivity()).gotoSignUpVip();
        });

        binding.btnContinueNotVip.setOnClickListener(v -> {
            // Continuing without VIP is tracked as a Batch event, not in Firebase.
            Batch.User.trackEvent("subscribe_simple_ok_not_vip");
            ((AuthActivity) requireActivity()).gotoHome();
        });

        binding.txtMoreInfos.setOnClickListener(v -> ((AuthActivity) requireActivity()).gotoMoreInfos());

        return binding.getRoot();
    }
}
