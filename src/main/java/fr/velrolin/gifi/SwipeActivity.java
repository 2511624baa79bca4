/*
 * Shows a launch screen for a saved customer, or signs out and opens MainActivity when none is
 * saved. onCreate reads the saved Client JSON from the SAVED_AUTH_KEYS preferences and picks one
 * of two layouts. VIP customers see a CODE_128 barcode of their member code and can swipe up to
 * open their card. Other customers see a button that leads to VIP sign-up. Both branches log a
 * screen view and arm a five-second timer to HomeActivity, and every exit finishes this activity,
 * sometimes passing a "where" extra.
 */
package fr.velrolin.gifi;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebStorage;

import androidx.appcompat.app.AppCompatActivity;

import com.batch.android.Batch;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import fr.velrolin.gifi.config.GifiReachFive;
import fr.velrolin.gifi.databinding.ActivitySwipeBinding;
import fr.velrolin.gifi.entities.Client;

import java.util.Timer;
import java.util.TimerTask;

public class SwipeActivity extends AppCompatActivity {

    private ActivitySwipeBinding binding;
    /**
     * Set only for VIP customers. Its constructor registers the listener on the swipe layout, so
     * this field just keeps a reference to it.
     */
    SwipeListener swipeListener;
    /**
     * Stays null when no customer is saved, which is why onDestroy checks it before cancelling.
     */
    private Timer timer;
    /**
     * Opened in onCreate before any branch, so logout can clear it.
     */
    SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySwipeBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);
        preferences = getSharedPreferences("SAVED_AUTH_KEYS", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        // The text "null" is the default for a missing entry, so the check below compares strings
        // instead of testing for a null reference.
        String userSavedJson = preferences.getString(getString(R.string.saved_user_key), "null");
        Client savedUser;
        if (!userSavedJson.equals("null")) {
            savedUser = gson.fromJson(userSavedJson, Client.class);
            // The task runs gotoHome on the Timer's own thread after 5000 ms. Every manual exit
            // cancels it so HomeActivity is not started a second time, and onDestroy cancels it
            // when the user leaves otherwise.
            timer = new Timer();
            timer.schedule( new TimerTask() {
                @Override
                public void run() {
                    gotoHome();
                }
            }, 5000);
            Bundle bundle = new Bundle();
            if (savedUser.isVip()) {
                bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "/connexion/utilisateur-vip");
                bundle.putString("page_cat_1","connexion");
                bundle.putString("page_cat_2","vip");
                FirebaseAnalytics.getInstance(SwipeActivity.this).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
                swipeListener = new SwipeActivity.SwipeListener(SwipeActivity.this, binding.swipeActivityLayout);
                createBarcode(savedUser.getCodeAdherent(), savedUser.getNom(), savedUser.getPrenom());
                binding.layoutVip.setVisibility(View.VISIBLE);
                binding.showCard.setVisibility(View.VISIBLE);
            } else {
                bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "/connexion/utilisateur-non-vip");
                bundle.putString("page_cat_1","connexion");
                bundle.putString("page_cat_2","non vip");
                FirebaseAnalytics.getInstance(SwipeActivity.this).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
                // add margin bottom to card View
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) binding.layoutCard.getLayoutParams();
                // Layout margins are measured in pixels, so this is 100 raw pixels, not
                // density-independent units.
                params.bottomMargin = 100;
                binding.layoutCard.setLayoutParams(params);

                binding.layoutNovip.setVisibility(View.VISIBLE);
                binding.btnGoToVip.setOnClickListener(v -> {
                    FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
                    Bundle bundleUser = new Bundle();
                    bundleUser.putString("click_location", "lancement application");
                    mFirebaseAnalytics.logEvent("inscription_vip", bundleUser);
                    gotoSignVip();
                    timer.cancel();
                });
            }
        } else {
            // With no saved customer, no timer is scheduled and neither layout is shown. logout
            // wipes the stored session and routes to MainActivity.
            logout();
        }

        // The close button is the manual exit that both the VIP and the non-VIP layouts share.
        binding.btnClose.setOnClickListener(v -> {
            gotoHome();
            timer.cancel();
        });
    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Encodes codebarre as a CODE_128 matrix sized by the width_barcode and height_barcode
     * dimensions. It copies the matrix pixel by pixel into an RGB_565 bitmap, true cells black and
     * false cells white, then shows it with the code and the "nom prenom" label. For example, a
     * 600 by 150 pixel barcode takes 90,000 setPixel calls. If encoding throws WriterException,
     * the trace is printed and none of the three views is updated.
     */
    private void createBarcode(String codebarre, String nom, String prenom) {
        String nomPrenom = nom + " " + prenom;
        MultiFormatWriter writer = new MultiFormatWriter();

        Resources resources = SwipeActivity.this.getResources();
        int width = resources.getDimensionPixelSize(R.dimen.width_barcode);
        int height = resources.getDimensionPixelSize(R.dimen.height_barcode);

        try {
            BitMatrix matrix = writer.encode(codebarre, BarcodeFormat.CODE_128, width, height);
            Bitmap barcodeBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);

            for (int x = 0; x < width; x++) {
                for (int y = 0; y < height; y++) {
                    barcodeBitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }

            binding.codeBarre.setImageBitmap(barcodeBitmap);
            binding.numberVip.setText(codebarre);
            binding.usernameVip.setText(nomPrenom);

        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from the timer and from the close button. It opens HomeActivity without extras and
     * finishes this activity. The slide-up transition is set right after startActivity and finish
     * so that it applies to this switch.
     */
    private void gotoHome() {
        Intent intentHome = new Intent(this, HomeActivity.class);
        startActivity(intentHome);
        finish();
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
    }

    /**
     * Works like gotoHome, except that the intent carries where=SignVip for HomeActivity.
     */
    private void gotoSignVip() {
        Intent intentHome = new Intent(this, HomeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("where", "SignVip");
        intentHome.putExtras(bundle);
        startActivity(intentHome);
        finish();
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
    }

    /**
     * Ends the session in every place this class stores it: the GifiReachFive sign-out, every key
     * in SAVED_AUTH_KEYS (not only the user entry), all WebView storage, and the Batch user
     * attributes and identifier. It then opens MainActivity and finishes.
     */
    private void logout() {
        GifiReachFive.getInstance(this,this).logout();
        preferences.edit().clear().apply();
        WebStorage.getInstance().deleteAllData();
        Batch.User.editor().clearAttributes().save();
        Batch.User.editor().setIdentifier(null).save();
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * GESTION SWIPE
     */
    private class SwipeListener implements View.OnTouchListener {
        GestureDetector gestureDetector;

        SwipeListener(Context context, View layout) {
            GestureDetector.SimpleOnGestureListener simpleOnGestureListener = new GestureDetector.SimpleOnGestureListener() {
                // Override onDown()
                @Override
                public boolean onDown(MotionEvent e) {
                    // Returning true for the down event makes onTouch report the gesture as
                    // handled, so the view keeps delivering the move and up events the detector
                    // needs to report a fling.
                    return true;
                }

                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    float deltaY = e2.getY() - e1.getY();
                    try {
                        // Both the vertical distance and the vertical speed must exceed 100.
                        // Screen Y grows downward, so a drag from y=800 to y=650 gives
                        // deltaY=-150, an upward swipe. A downward fling that passes the same
                        // thresholds is consumed and does nothing.
                        if (Math.abs(deltaY) > 100 && Math.abs(velocityY) > 100) {
                            if (deltaY < 0) {
                                // Gesture Detect UP
                                Bundle bundle = new Bundle();
                                FirebaseAnalytics.getInstance(context).logEvent("swipe_up_vip",bundle);
                                gotoCardVip();
                                // The timer is always set here, because this listener is created
                                // only for saved VIP customers.
                                timer.cancel();
                            }
                            return true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return false;
                }
            };

            gestureDetector = new GestureDetector(context, simpleOnGestureListener);
            layout.setOnTouchListener(this);
        }

        private void gotoCardVip() {
            Intent intentHome = new Intent(SwipeActivity.this, HomeActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("where", "CardVip");
            intentHome.putExtras(bundle);
            startActivity(intentHome);
            finish();
            overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return gestureDetector.onTouchEvent(event);
        }
    }
}
