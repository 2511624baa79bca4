/*
 * Shows the user's VIP card, or a "become VIP" panel for non-members. onCreateView logs the visit,
 * rebuilds the saved auth token from shared preferences, and asks GifiApi to search for the
 * client, passing functionInSearch as the callback. When that callback runs, it reads the client,
 * then either draws a Code 128 barcode of the member code with the name and number, or shows the
 * non-VIP panel. The buttons switch to the signup, more-info or account screens through
 * HomeActivity.showFragment.
 */
package fr.velrolin.gifi.others;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import co.reachfive.identity.sdk.core.models.AuthToken;

import com.batch.android.Batch;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import fr.velrolin.gifi.HomeActivity;
import fr.velrolin.gifi.R;
import fr.velrolin.gifi.config.GifiApi;
import fr.velrolin.gifi.databinding.OthersMyVipcardBinding;
import fr.velrolin.gifi.entities.Client;
import fr.velrolin.gifi.home.AccountFragment;

public class MyVipcard extends Fragment {
    private OthersMyVipcardBinding binding;

    /**
     * Created once per MyVipcard instance and reused on every click, so returning to one of these
     * screens shows the same instance again.
     */
    private final AccountFragment accountFragment = new AccountFragment();
    private final SignupVip signupVip = new SignupVip();
    private final MoreInfos moreInfos = new MoreInfos();

    /**
     * Filled in onCreateView; both fields must be set before searchClient is called, since the
     * callback passes authToken back to GifiApi.
     */
    SharedPreferences preferences;
    AuthToken authToken;
    Gson gson = new Gson();

    /**
     * Runs after the client search. The getContext check skips everything once the fragment is
     * detached, so no view is touched when there is no context.
     */
    Runnable functionInSearch = () -> {
        if (getContext() != null) {
            Client client = GifiApi.getInstance(getContext(), authToken).getClient();

            // Exactly one of the two panels is made visible; the other keeps whatever visibility
            // the layout gives it.
            if (client.isVip()) {
                // CODE ADHERENT
                createBarcode(client.getNom(), client.getPrenom(), client.getCodeAdherent());
                binding.isVip.setVisibility(View.VISIBLE);
            } else {
                binding.noVip.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = OthersMyVipcardBinding.inflate(inflater, container, false);

        // Token storage is a private preferences file, readable only by this app.
        preferences = requireContext().getSharedPreferences("SAVED_AUTH_KEYS", Context.MODE_PRIVATE);

        // BATCH : ANALYTICS
        Batch.User.editor().setAttribute("visited_screen", "Ma carte VIP").save();

        // FIREBASE ANALYTICS
        Bundle params = new Bundle();
        params.putString("screen_name", "/mon-compte/ma-carte-vip");
        params.putString("page_cat_1", "mon compte");
        params.putString("page_cat_2", "ma carte VIP");

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(requireContext());
        mFirebaseAnalytics.logEvent("screen_view", params);

        // With no saved token, the default "null" is parsed by Gson as JSON null, so authToken
        // becomes null and GifiApi is called with null.
        String tokenString = preferences.getString("TOKEN_USED", "null");
        authToken = gson.fromJson(tokenString, AuthToken.class);
        // The search is started only after authToken is assigned, because functionInSearch reads
        // that field when it runs.
        GifiApi.getInstance(requireContext(), authToken).searchClient(functionInSearch);

        // DEVENIR VIP
        binding.btnBecomeVip.setOnClickListener(v -> {
            // *** ANALYTICS ***
            Bundle paramsAnalytics = new Bundle();
            // Records where the signup click came from before leaving the screen.
            paramsAnalytics.putString("click_location", "ma carte VIP");
            FirebaseAnalytics.getInstance(requireContext()).logEvent("inscription_vip", paramsAnalytics);

            ((HomeActivity) requireActivity()).showFragment(signupVip);
        });

        // Switches to the more-info screen through HomeActivity, so the host activity must be a
        // HomeActivity or the cast fails.
        binding.btnMoreInfos.setOnClickListener(v -> {
            ((HomeActivity) requireActivity()).showFragment(moreInfos);
        });

        // FLECHE RETOUR EN ARRIERE
        binding.btnBack.setOnClickListener(v -> {
            ((HomeActivity) requireActivity()).showFragment(accountFragment);
        });

        return binding.getRoot();
    }

    /**
     * Renders codeAdherent as a barcode image and fills the card's number and name. Nothing is
     * shown if there is no context or encoding fails.
     */
    private void createBarcode(String nom, String prenom, String codeAdherent) {
        // NOM + PRENOM DE L'UTILISATEUR
        String fullName = nom + " " + prenom;

        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();

        // Reading dimension resources needs a context, so a detached fragment skips the whole
        // rendering.
        if (getContext() != null) {
            Resources resources = getContext().getResources();

            // getDimensionPixelSize converts the dimens to whole pixels for this device's density,
            // so the barcode has the same physical size on every screen.
            int width = resources.getDimensionPixelSize(R.dimen.width_barcode);
            int height = resources.getDimensionPixelSize(R.dimen.height_barcode);

            try {
                // Code 128 encoding is scaled to the requested pixel box. A WriterException lands
                // in the catch, and then the image, number and name all stay unset.
                BitMatrix bitMatrix = multiFormatWriter.encode(codeAdherent, BarcodeFormat.CODE_128, width, height);
                // RGB_565 has no alpha channel, which is enough for a bitmap that holds only black
                // and white.
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);

                // Copies the matrix one pixel at a time over the requested width and height.
                for (int x = 0; x < width; x++) {
                    for (int y = 0; y < height; y++) {
                        // A set module becomes black and an unset one white, e.g. get(x, y) true
                        // gives Color.BLACK.
                        bitmap.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
                    }
                }

                binding.isVipCodeBarre.setImageBitmap(bitmap);
                binding.isVipNumberVip.setText(codeAdherent);

                // With nom "A" and prenom "B", the label reads "A B": family name first, then
                // first name.
                binding.isVipUsernameVip.setText(fullName);

            } catch (WriterException e) {
                e.printStackTrace();
            }
        }
    }
}
