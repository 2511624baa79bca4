/*
 * Builds the account menu screen. On each view creation it logs a screen-view analytics event and
 * decides from two sources whether to offer VIP signup. It then wires each menu row to a
 * navigation action. Most rows hand a new fragment to the host activity's showFragment. The three
 * legal links instead replace the fragment container with a WebviewFragment, added to the back
 * stack, and pass the page address under the "deep" argument. Every click handler casts the
 * activity to HomeActivity, so the fragment must be hosted there.
 */
package fr.velrolin.gifi.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.analytics.FirebaseAnalytics;

import fr.velrolin.gifi.BuildConfig;
import fr.velrolin.gifi.HomeActivity;
import fr.velrolin.gifi.R;
import fr.velrolin.gifi.authentication.AuthUtils;
import fr.velrolin.gifi.databinding.HomeFragmentAccountBinding;
import fr.velrolin.gifi.others.BonDachats;
import fr.velrolin.gifi.others.HelpContact;
import fr.velrolin.gifi.others.MyProfil;
import fr.velrolin.gifi.others.MyPurchases;
import fr.velrolin.gifi.others.MyVipcard;
import fr.velrolin.gifi.others.SignupVip;
import fr.velrolin.gifi.others.WebviewFragment;

import io.didomi.sdk.Didomi;
import io.didomi.sdk.exceptions.DidomiNotReadyException;

public class AccountFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // The binding stays local: the fragment keeps no field for it, and the listeners below
        // reach their views through this captured reference.
        HomeFragmentAccountBinding binding;
        binding = HomeFragmentAccountBinding.inflate(inflater, container, false);

        // Fetched once per view creation and captured by the cookie-preferences listener, which
        // only finds out at tap time whether the SDK is ready.
        Didomi didomi = Didomi.getInstance();

        //firebase event
        Bundle bndl = new Bundle();
        bndl.putString(FirebaseAnalytics.Param.SCREEN_NAME, "/mon-compte");
        bndl.putString("page_cat_1", "mon compte");
        FirebaseAnalytics.getInstance(requireContext()).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bndl);

        //user vip status
        SharedPreferences sharedPreferences = requireContext().getSharedPreferences("SAVED_AUTH_KEYS", Context.MODE_PRIVATE);
        // Defaults to false when the flag was never written, so only the live client can then hide
        // the button.
        boolean isVip = sharedPreferences.getBoolean("USER_IS_VIP", false);

        // hide the VIP signup button for clients that are already VIP
        if ((AuthUtils.getClient() != null && AuthUtils.getClient().isVip()) || isVip) {
            // Either source is enough: a VIP client from AuthUtils or the stored flag hides the
            // button, and in that case no click listener is attached.
            binding.btnVip.setVisibility(View.GONE);
        } else {
            // The analytics event is logged before navigating, tagged with the menu as click
            // location.
            binding.btnVip.setOnClickListener(view -> {
                //firebase event
                Bundle bndl2 = new Bundle();
                bndl2.putString("click_location", "menu");
                FirebaseAnalytics.getInstance(requireContext()).logEvent("inscription_vip", bndl2);

                SignupVip signupVip = new SignupVip();
                ((HomeActivity) requireActivity()).showFragment(signupVip);
            });
        }

        // The store locator does not push a fragment; it asks the activity to switch to its store
        // screen, after logging its own click event.
        binding.divStore.setOnClickListener(view -> {
            //firebase event
            Bundle bndl2 = new Bundle();
            bndl2.putString("click_location", "menu");
            FirebaseAnalytics.getInstance(requireContext()).logEvent("click_storelocator", bndl2);

            ((HomeActivity) requireActivity()).setMagFragment();
        });

        binding.divPurchases.setOnClickListener(view -> {
            MyPurchases myPurchases = new MyPurchases();
            ((HomeActivity) requireActivity()).showFragment(myPurchases);
        });

        binding.divProfile.setOnClickListener(view -> {
            MyProfil myProfil = new MyProfil();
            ((HomeActivity) requireActivity()).showFragment(myProfil);
        });

        binding.divVipcard.setOnClickListener(view -> {
            MyVipcard myVipcard = new MyVipcard();
            ((HomeActivity) requireActivity()).showFragment(myVipcard);
        });

        binding.divBons.setOnClickListener(view -> {
            BonDachats bonDachats = new BonDachats();
            ((HomeActivity) requireActivity()).showFragment(bonDachats);
        });

        binding.divHelp.setOnClickListener(view -> {
            HelpContact helpContact = new HelpContact();
            ((HomeActivity) requireActivity()).showFragment(helpContact);
        });

        // Logout is left entirely to the activity; this screen does no clean-up of its own.
        binding.divLogout.setOnClickListener(view -> {
            ((HomeActivity) requireActivity()).logout();
        });

        // Each legal link builds the same transaction: a new WebviewFragment with the address in
        // its arguments replaces the content of fragment_container. Because it is added to the
        // back stack, Back returns to this menu.
        binding.txtCgu.setOnClickListener(view -> {
            Fragment fragment = new WebviewFragment();
            FragmentTransaction transaction = requireActivity().getSupportFragmentManager().beginTransaction();

            Bundle args = new Bundle();
            args.putString("deep", "https://www.store.example/cgu?didomiConfig.notice.enable=false");

            fragment.setArguments(args);
            transaction.replace(R.id.fragment_container, fragment);
            transaction.addToBackStack(null);
            transaction.commit();
        });

        binding.txtConfid.setOnClickListener(view -> {
            Fragment fragment = new WebviewFragment();
            FragmentTransaction transaction = requireActivity().getSupportFragmentManager().beginTransaction();

            Bundle args = new Bundle();
            args.putString("deep", "https://www.store.example/politique-de-confidentialite?didomiConfig.notice.enable=false");

            fragment.setArguments(args);
            transaction.replace(R.id.fragment_container, fragment);
            transaction.addToBackStack(null);
            transaction.commit();
        });

        binding.txtCookies.setOnClickListener(view -> {
            Fragment fragment = new WebviewFragment();
            FragmentTransaction transaction = requireActivity().getSupportFragmentManager().beginTransaction();

            Bundle args = new Bundle();
            args.putString("deep", "https://www.store.example/privacy?didomiConfig.notice.enable=false");

            fragment.setArguments(args);
            transaction.replace(R.id.fragment_container, fragment);
            transaction.addToBackStack(null);
            transaction.commit();
        });

        // If the consent SDK is not initialised yet, showPreferences throws and the tap only
        // prints the stack trace, so nothing opens.
        binding.txtGestCookies.setOnClickListener(view -> {
            try {
                didomi.showPreferences(requireActivity());
            } catch (DidomiNotReadyException e) {
                e.printStackTrace();
            }
        });

        // The version name and version code are passed in that order as the two format arguments
        // of the string resource.
        binding.txtVersion.setText(getResources().getString(R.string.txtVersionBuild, BuildConfig.VERSION_NAME, BuildConfig.VERSION_CODE));

        return binding.getRoot();
    }

}
