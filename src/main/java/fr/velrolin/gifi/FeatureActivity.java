/*
 * Decides where a signed-in user lands after launch, using the client stored as JSON in the
 * SAVED_AUTH_KEYS preferences. A VIP client gets a CODE_128 barcode of the member code, the
 * voucher total fetched over HTTP, and an upward swipe that opens the VIP card. A non-VIP client
 * gets a join-VIP offer. If no client is stored, the session is cleared and MainActivity opens.
 * The shared timer sends the user home after five seconds, and every other exit path cancels it so
 * the screen is not left twice.
 */
package fr.velrolin.gifi;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebStorage;

import androidx.appcompat.app.AppCompatActivity;

import co.reachfive.identity.sdk.core.models.AuthToken;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.batch.android.Batch;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import fr.velrolin.gifi.config.GifiReachFive;
import fr.velrolin.gifi.databinding.ActivityFeatureBinding;
import fr.velrolin.gifi.entities.Client;
import fr.velrolin.gifi.widgets.FailDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

public class FeatureActivity extends AppCompatActivity
{
    private ActivityFeatureBinding binding;
    SharedPreferences preferences;
    Gson gson;
    /**
     * Stays null for a VIP user until the amount response arrives. The Continue button, the join
     * button, the swipe and onDestroy all cancel it.
     */
    private Timer timer;
    private RequestQueue mRequestQueue;
    /**
     * Created only in the VIP branch. Its constructor installs itself as the layout's touch
     * listener.
     */
    SwipeListener swipe;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        binding = ActivityFeatureBinding.inflate(getLayoutInflater());

        // GifiWin opens the same preferences file. This screen reads the client under the
        // saved_user_key string resource and the token under TOKEN_USED.
        preferences = getSharedPreferences("SAVED_AUTH_KEYS", Context.MODE_PRIVATE);
        gson = new Gson();
        mRequestQueue = Volley.newRequestQueue(this);

        // The string "null" is the default when nothing is stored, so this test separates a saved
        // client from an empty store. The empty case goes to logout.
        String objUser = preferences.getString(getString(R.string.saved_user_key), "null");
        if (!objUser.equals("null"))
        {
            Client objectUser = gson.fromJson(objUser, Client.class);

            Bundle bundleFire = new Bundle();
            // The VIP flag picks both the analytics screen name and which set of views becomes
            // visible.
            if (objectUser.isVip())
            {
                bundleFire.putString("screen_name", "/connexion/utilisateur-vip");
                bundleFire.putString("page_cat_1", "connexion");
                bundleFire.putString("page_cat_2", "vip");
                FirebaseAnalytics.getInstance(this).logEvent("screen_view", bundleFire);

                // --- BON D'ACHAT
                binding.imgVipBon.setClipToOutline(true);

                // Installed only for VIP users, since only they have a card screen to swipe to.
                swipe = new SwipeListener(this, binding.featureActivityLayout);
                // The barcode is drawn from the already-parsed client, while getTotalBon reads the
                // preferences again and answers asynchronously. The views below are shown before
                // any amount arrives.
                createBarcode(objectUser.getCodeAdherent());
                getTotalBon();
                binding.layoutVip.setVisibility(View.VISIBLE);
                binding.vipBonLayout.setVisibility(View.VISIBLE);
                binding.vipShowCard.setVisibility(View.VISIBLE);
                binding.vipLayoutCard.setVisibility(View.VISIBLE);

            } else
            {
                bundleFire.putString("screen_name", "/connexion/utilisateur-non-vip");
                bundleFire.putString("page_cat_1", "connexion");
                bundleFire.putString("page_cat_2", "non vip");
                FirebaseAnalytics.getInstance(this).logEvent("screen_view", bundleFire);

                // Retour automatique à l'accueil après 5 secondes
                timer = new Timer();
                // The task runs on the Timer's own thread 5000 ms from now. It fires unless one of
                // the cancel calls on this field runs first.
                timer.schedule(new TimerTask()
                {
                    @Override
                    public void run()
                    {
                        gotoHome();
                    }
                }, 5000);

                binding.imgNoVipBon.setClipToOutline(true);
                binding.noVipBonLayout.setVisibility(View.VISIBLE);

                // Cancelling after gotoSignVip stops the countdown from opening HomeActivity a
                // second time once this screen has already left.
                binding.btnGoToVip.setOnClickListener(v ->
                {
                    Bundle bundle = new Bundle();
                    bundle.putString("click_location", "lancement application");
                    FirebaseAnalytics.getInstance(this).logEvent("inscription_vip", bundle);

                    gotoSignVip();
                    if (timer != null)
                        timer.cancel();
                });
            }
        } else
        {
            // logout finishes this activity and opens MainActivity, but onCreate still runs on to
            // set the Continue listener and the content view.
            logout();
        }
        // --- BOUTON "CONTINUER"
        binding.btnClose.setOnClickListener(v ->
        {
            // Shared by both branches. The timer may be null here: for a VIP user before the
            // amount response, or when the store was empty.
            gotoHome();
            if (timer != null)
                timer.cancel();
        });

        // Called last, after every view's visibility and listeners are set on the inflated
        // binding.
        setContentView(binding.getRoot());
    }

    @Override
    protected void onDestroy()
    {
        // L'écran quitté n'ouvre plus l'accueil et n'attend plus de réponse
        if (timer != null)
            timer.cancel();
        // Stops the queue's dispatchers so requests still queued are not sent after the activity
        // is gone.
        mRequestQueue.stop();
        super.onDestroy();
    }



    // --- CREATE BARCODE ---------------------------------------------------------------------------------------
    private void createBarcode(String codeAdherent)
    {
        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
        // Both sizes come from dimension resources, already converted to pixels, so the bitmap
        // matches the size requested from the encoder.
        int width = this.getResources().getDimensionPixelSize(R.dimen.width_barcode);
        int height = this.getResources().getDimensionPixelSize(R.dimen.height_barcode);
        try
        {
            // The loops below read only the requested width by height area of the matrix.
            BitMatrix bitMatrix = multiFormatWriter.encode(codeAdherent, BarcodeFormat.CODE_128, width, height);
            // RGB_565 is enough because only pure black and white are written.
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);

            for (int i = 0; i < width; i++) {
                for (int j = 0; j < height; j++) {
                    // Each set module becomes a black pixel and each clear module a white one.
                    bitmap.setPixel(i, j, bitMatrix.get(i, j) ? Color.BLACK : Color.WHITE);
                }
            }
            binding.codeBarre.setImageBitmap(bitmap);
            binding.numberVip.setText(codeAdherent);
        } catch (WriterException e)
        {
            // If encoding fails, both the barcode image and the member number text stay unset.
            e.printStackTrace();
        }
    }



    // --- GO TO HOME -------------------------------------------------------------------------------------------
    private void gotoHome()
    {
        // finish() removes this screen, so Back from home does not return to it. The slide
        // animation is set after both calls, as the platform requires.
        Intent i = new Intent(FeatureActivity.this, HomeActivity.class);
        startActivity(i);
        finish();

        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
    }



    // --- GO TO SIGN VIP ---------------------------------------------------------------------------------------
    private void gotoSignVip()
    {
        // Goes to the same destination as gotoHome, but the extras carry where=SignVip.
        Intent i = new Intent(FeatureActivity.this, HomeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("where", "SignVip");
        i.putExtras(bundle);

        startActivity(i);
        finish();

        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
    }



    private void logout()
    {
        // Ends the SDK session first, then erases the local traces: stored keys, WebView storage
        // and the push user profile.
        GifiReachFive.getInstance(this, this).logout();

        preferences.edit().clear().apply();
        WebStorage.getInstance().deleteAllData();
        // Attributes and identifier are cleared through two separate editors, each saved on its
        // own.
        Batch.User.editor().clearAttributes().save();
        Batch.User.editor().setIdentifier(null).save();

        // MainActivity is the entry point that routes a user without a stored client.
        Intent intent = new Intent(FeatureActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }


    // Récupère le montant total des bons disponibles du client
    private void getTotalBon()
    {
        AuthToken authToken;
        Client client;

        // Called only from the VIP branch, where a client is known to be stored. The bearer token
        // comes from the TOKEN_USED entry.
        String objToken = preferences.getString("TOKEN_USED", "null");
        String objUser = preferences.getString(getString(R.string.saved_user_key), "null");
        authToken = gson.fromJson(objToken, AuthToken.class);
        client = gson.fromJson(objUser, Client.class);

        // A GET with no body; the client id travels as a query parameter. Volley delivers the
        // response callback on the main thread, which lets it touch views directly.
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, "https://api.store.example/gateway/APIBonClientFinal/1.0/montantDisponible?identifiantClientFinal=" + client.getId(),  null, response ->
        {
            try
            {
                // A JSON null under adhesions makes getString return "null", so the amount views
                // stay untouched but the countdown below still starts.
                if(!response.getString("adhesions").equals("null"))
                {
                    // Only the first adhesion is read. A missing total defaults to "00.00", which
                    // displays as 00 and 00.
                    String montant = response.getJSONArray("adhesions").getJSONObject(0).optString("montantDisponibleTotal", "00.00");
                    // Example: "12.345" gives "12" for the whole part and "345" for the decimals.
                    // "12" alone keeps the default cents "00".
                    String ticketReal = montant.split("\\.")[0];
                    String ticketCents = "00";
                    if (montant.split("\\.").length > 1)
                        ticketCents = montant.split("\\.")[1];
                    // The cents are padded or cut to two digits. For example, "5" becomes "50",
                    // "345" becomes "34", and "00" stays "00".
                    if (ticketCents.length() <= 1)
                        ticketCents += "0";
                    else
                        ticketCents = ticketCents.substring(0, 2);

                    binding.totalBon.setText(ticketReal);
                    binding.totalBonCents.setText(ticketCents);
                }
            } catch (JSONException e)
            {
                e.printStackTrace();
            }

            // Retour automatique à l'accueil après 5 secondes, sauf si l'utilisateur a déjà quitté l'écran
            if (isFinishing())
                return;
            // Unlike the non-VIP branch, the countdown starts only after the amount is shown. On a
            // network error, FailDialog appears instead and no timer is ever set.
            timer = new Timer();
            timer.schedule(new TimerTask()
            {
                @Override
                public void run()
                {
                    gotoHome();
                }
            }, 5000);

        }, error -> new FailDialog(this, "Problème de connexion", String.valueOf(error.networkResponse), null).show())
        {
            // Volley calls this when sending, so the token parsed above is read at that moment.
            @Override
            public Map<String, String> getHeaders()
            {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("Authorization", "Bearer " + authToken.getAccessToken());
                headers.put("x-api-introspection", "true");
                return headers;
            }
        };

        mRequestQueue.add(req);
    }



    // --- SWIPE GESTION
    private class SwipeListener implements View.OnTouchListener
    {
        /**
         * Turns the raw touch stream from onTouch into fling callbacks.
         */
        GestureDetector gestureDetector;
        SwipeListener(Context context, View v)
        {
            GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener()
            {
                // Returning true on the down event is what lets GestureDetector follow the rest of
                // the gesture and report a fling.
                @Override
                public boolean onDown(MotionEvent e)
                {
                    return true;
                }

                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
                {
                    // Screen y grows downward, so a negative difference means the finger moved up.
                    float diffY = e2.getY() - e1.getY();

                    try
                    {
                        // Both distance and speed must exceed 100 (pixels and pixels per second).
                        // For example, a 150 px upward move at 80 px/s is ignored.
                        if (Math.abs(diffY) > 100 && Math.abs(velocityY) > 100)
                        {
                            // Only an upward fling opens the card. A large enough downward fling
                            // is still consumed by the return true below, but does nothing.
                            if (diffY < 0)
                            {
                                Bundle bundle = new Bundle();
                                FirebaseAnalytics.getInstance(context).logEvent("swipe_up_vip", bundle);

                                gotoCardVip();
                                // Stops the pending return home so it does not fire after the card
                                // screen opens.
                                timer.cancel();
                            }
                            return true;
                        }
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                    // Short or slow flings are not consumed.
                    return false;
                }
            };
            gestureDetector = new GestureDetector(context, gestureListener);
            // Replaces any touch listener already on the layout.
            v.setOnTouchListener(this);
        }

        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            return gestureDetector.onTouchEvent(event);
        }



        // --- GO TO CARD VIP
        private void gotoCardVip()
        {
            // Goes to the same destination as the other exits, tagged with where=CardVip.
            Intent i = new Intent(FeatureActivity.this, HomeActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("where", "CardVip");
            i.putExtras(bundle);

            startActivity(i);
            finish();

            overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
        }


    }

}
