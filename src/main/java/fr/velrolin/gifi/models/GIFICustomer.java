/*
 * Keeps one process-wide loyalty-card customer record. It builds form bodies from that record for
 * an HTTP API and caches the server's JSON reply in an app-private file named customer. Each
 * network method enqueues an OkHttp call; on status 200 it writes the body to that file, and then
 * on the UI thread loadFromDisk reparses it and sets the authenticated flag before the callback
 * gets onSuccess or onError followed by onComplete. Setters fill the fields from a form, isValid
 * checks them before a body is built, and static location and token fields set elsewhere are added
 * to each body. Barcode and kbis images are downloaded once and kept as files beside the record.
 */
package fr.velrolin.gifi.models;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.batch.android.Batch;
import com.batch.android.BatchUserDataEditor;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import fr.velrolin.gifi.config.GIFISettings;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class GIFICustomer{

    /**
     * The one shared instance, created lazily by getInstance; every screen reads and mutates the
     * same fields through it.
     */
    private static GIFICustomer sGIFICustomer;
    private static String UTF8 = "UTF8";
    /**
     * One pattern serves both directions: date_kbis is formatted with it when sent, and date_kbis
     * and date_creation are parsed with it in loadFromDisk, so the client and the cached reply
     * must agree on it.
     */
    public static String dateFormatIdentifier = "yyyy-MM-d";
	/**
	 * Result codes of isValid and isValidForProUpdate; isValid returns the code of the first check
	 * that fails in its fixed order, so a form with several problems reports only one.
	 */
	public static final int kGIFICustomerValidationOK = 0;
	public static final int kGIFICustomerValidationErrorIncomplete = 1;
	public static final int kGIFICustomerValidationErrorZipcode = 2;
	public static final int kGIFICustomerValidationErrorEmail = 3;
	public static final int kGIFICustomerValidationErrorSiret = 4;
	public static final int kGIFICustomerValidationErrorNIF = 5;
	public static final int kGIFICustomerValidationErrorPhonenumber = 6;

    /**
     * Application context, never the Activity passed to getInstance, so the long-lived singleton
     * holds no screen; it is used for the files directory, settings and helper lookups.
     */
    private Context mAppContext;
    private String mFirstName;
    private String mLastName;
    private String mZipcode;
    private String mPhoneNumber;
    private String mEmail;
    private String mCountry;
    private Date mCreatedAt ;
    private String mBarcode;
    private boolean mNewsletter;
    private String mIdentityCardNumber;
    private String mPreferredShopIdentifier;
    private boolean mSettingCatalogs;
    private boolean mSettingShops;
    private String mAdvertisementId;
    /**
     * Account type as sent in the "type" field; value 2 turns on the mPRO fields in the request
     * body, in loadFromDisk and in isValid, 0 makes isValid fail, and a reply without "type" gives
     * 1.
     */
    private int mAccountType;
    private int mPROSector;
    private String mPROSiret;
    private String mPRORaisonSociale;
    private String mPROape;
    /**
     * Filled only by setPROkbisBitmap and compressed to JPEG when a body is built; loadFromDisk
     * never sets it, it sets mPROkbisImageURL from the reply instead.
     */
    private Bitmap mPROkbisBitmap;
    private String mPROkbisImageURL;
    private Date mPROkbisDate;
    /**
     * Becomes true only when loadFromDisk reaches its end without an exception or an inactive
     * status; it gates loadFromRemote, the image downloads, the identity part of syncToBatch and
     * the placeholder values in parseActionLinkURL.
     */
    private boolean mAuthenticated;

	/**
	 * Set only through setGiFiCountry; isValid needs it non-null and takes the zipcode and phone
	 * regexes from it.
	 */
	private GIFICountry gifiCountry;

    /**
     * Written from outside this class; latitude and longitude reach the customer body only while
     * locationAvailable is true.
     */
    public static double latitude;
    public static double longitude;
    public static boolean locationAvailable;

    /**
     * Written from outside; the customer body sends an empty "token" when it is null, while the
     * device body leaves the field out.
     */
    public static String messagingToken;
	/**
	 * Singleton
	 */
    public static GIFICustomer getInstance(Context context){
        // The first caller's context decides the application context; later calls ignore their
        // argument and return the same object.
        if (sGIFICustomer == null) sGIFICustomer = new GIFICustomer(context);
        return sGIFICustomer;
    }
    /**
     * Constructeur
     */
    private GIFICustomer(Context context){
        // Keeping only the application context means the Activity given to the first getInstance
        // call is not retained by the static field.
        mAppContext = context.getApplicationContext();
        mAuthenticated = false;
        mNewsletter = false;
        mSettingCatalogs = true;
        mSettingShops = true;
        // Loading the cache here restores a customer that was authenticated in an earlier run, so
        // isAuthenticated can be true right after the first getInstance.
        loadFromDisk();
    }

    /**
     * Authentification / Inscription
     */
    public void authenticate(final Activity activity, final SLCallback callback){
        OkHttpClient client = new OkHttpClient();
        // POSTs the full customer form to the Clients collection; the reply is the same JSON array
        // that loadFromDisk parses, and it becomes the new cache.
        RequestBody requestBody = toCustomerRequestBody();
        Uri builtUri = Uri.parse(GIFISettings.getInstance(mAppContext).getBaseURL())
                .buildUpon()
                .appendPath("Clients")
                .build();
        Request request = new Request.Builder().url(builtUri.toString()).post(requestBody).build();
        try {
            // OkHttp runs these callbacks on its own worker thread, which is why every callback to
            // the caller is posted through activity.runOnUiThread.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // onFailure covers requests that never got a response (no network, timeout);
                    // an HTTP error status arrives in onResponse instead.
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            callback.onError();
                            callback.onComplete();
                        }
                    });
                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    //
                    // Si tout s'est bien passé, on sauvegarde la réponse et on run le callback onSuccess
                    //
                    if (response.code() == 200) {
                        // Reads the whole body into memory in 512-byte chunks; read returns -1 at
                        // the end of the stream, which ends the loop.
                        BufferedInputStream bis = new BufferedInputStream(response.body().byteStream());
                        ByteArrayOutputStream buf = new ByteArrayOutputStream();
                        int result = 0;
                        byte[] buffer = new byte[512];
                        while ((result = bis.read(buffer)) > 0) {
                            buf.write(buffer, 0, result);
                        }
                        File customerFile = GIFICustomer.this.getCustomerFile();
                        // MODE_PRIVATE replaces any earlier content, and the name comes from
                        // getCustomerFile, so loadFromDisk reads exactly what was just written.
                        OutputStream ostream = mAppContext.openFileOutput(customerFile.getName(), Context.MODE_PRIVATE);
                        buf.writeTo(ostream);
                        ostream.close();
                        buf.close();
                        bis.close();
                        //
                        // On charge depuis le disque et on run le callback
                        //
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                // The file is written before this runnable is posted, so
                                // loadFromDisk parses the new reply; success is decided by
                                // isAuthenticated, so a 200 reply with an inactive status or a
                                // missing key ends in onError even though it has already replaced
                                // the cached file.
                                loadFromDisk();
                                if (isAuthenticated()) {
                                    callback.onSuccess();
                                    callback.onComplete();
                                } else {
                                    callback.onError();
                                    callback.onComplete();
                                }
                            }
                        });
                    } else {
                        // Any status other than 200 leaves the cached file untouched and reports
                        // onError then onComplete.
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                callback.onError();
                                callback.onComplete();
                            }
                        });
                    }
                }
            });
        } catch (Exception ex) {
            // Only exceptions thrown while enqueueing land here; these callbacks then run directly
            // on the caller's thread instead of being posted.
            ex.printStackTrace();
            callback.onError();
            callback.onComplete();
        }
    }

    /**
     * Teste si le champ d'input peut servir à récupérer le compte
     */
    public boolean canRecoverWith(String input) {
        GIFIHelper helper = GIFIHelper.getInstance(mAppContext);
        if (input != null) {
            // The NIF check gets the input in upper case, so a lower-case letter in a NIF still
            // passes; a null input returns false without asking the helper.
            return helper.isValidEmail(input) || helper.isValidVipCardNumber(input) || helper.isValidNIF(input.toUpperCase());
        }
        return false;
    }


    /**
     * Récupère la carte à partir d'un email, d'un numéro de carte ou d'un NIF
     */
    public void recoverCard(String input, final Activity activity, final SLCallback callback){

        GIFIHelper helper = GIFIHelper.getInstance(mAppContext);

        OkHttpClient    client  		= new OkHttpClient();
        Uri             builtUri 		= null;

        // The three checks are not exclusive, so a later match overrides an earlier one: NIF wins
        // over card number, which wins over email. Precondition: input must pass canRecoverWith,
        // otherwise builtUri is still null here.
        if (input != null) {
            if (helper.isValidEmail(input)) {
                // An email is sent as the third path segment, after a "%20" segment under Clients.
                builtUri = Uri.parse(GIFISettings.getInstance(mAppContext).getBaseURL()).buildUpon()
                        .appendPath("Clients")
                        .appendPath("%20")
                        .appendPath(input)
                        .build();
            }
            if (helper.isValidVipCardNumber(input)) {
                // A card number goes straight after Clients, the same path shape loadFromRemote
                // uses with the stored barcode.
                builtUri = Uri.parse(GIFISettings.getInstance(mAppContext).getBaseURL()).buildUpon()
                        .appendPath("Clients")
                        .appendPath(input)
                        .build();
            }
            if (helper.isValidNIF(input.toUpperCase())) {
                // A NIF is sent in upper case as the fourth segment, after two "%20" segments, so
                // the server can tell the three kinds of input apart by position.
                builtUri = Uri.parse(GIFISettings.getInstance(mAppContext).getBaseURL()).buildUpon()
                        .appendPath("Clients")
                        .appendPath("%20")
                        .appendPath("%20")
                        .appendPath(input.toUpperCase())
                        .build();
            }
        }
        Log.d("SMATH", builtUri.toString());

        // A plain GET; the server answers with the customer JSON array, which the 200 branch
        // writes over the cached file.
        Request request = new Request.Builder().url(builtUri.toString()).build();
        try {
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            callback.onError();
                            callback.onComplete();
                        }
                    });
                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    //
                    // Si tout s'est bien passé, on sauvegarde la réponse et on run le callback onSuccess
                    //
                    if (response.code() == 200) {
                        BufferedInputStream bis = new BufferedInputStream(response.body().byteStream());
                        ByteArrayOutputStream buf = new ByteArrayOutputStream();
                        int result = 0;
                        byte[] buffer = new byte[512];
                        while ((result = bis.read(buffer)) > 0) {
                            buf.write(buffer, 0, result);
                        }
                        // Overwriting the cache means a successful recovery switches the stored
                        // customer to whatever account the server returned for the input.
                        File customerFile = GIFICustomer.this.getCustomerFile();
                        OutputStream ostream = mAppContext.openFileOutput(customerFile.getName(), Context.MODE_PRIVATE);
                        buf.writeTo(ostream);
                        ostream.close();
                        buf.close();
                        bis.close();
                        //
                        // On charge depuis le disque et on run le callback
                        //
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                loadFromDisk();
                                if (isAuthenticated()) {
                                    callback.onSuccess();
                                    callback.onComplete();
                                } else {
                                    callback.onError();
                                    callback.onComplete();
                                }
                            }
                        });
                    } else {
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                callback.onError();
                                callback.onComplete();
                            }
                        });
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            callback.onError();
            callback.onComplete();
        }
    }
    /**
     * Mise à jour du compte PRO
     */
    public void updatePro(final Activity activity, final SLCallback callback){
        OkHttpClient client = new OkHttpClient();
        GIFIHelper helper = GIFIHelper.getInstance(mAppContext);
        FormBody.Builder builder = new FormBody.Builder();
        // The update body carries only the email plus the kbis fields; the other customer fields
        // are not sent here.
        builder.add("email", mEmail);

        if (mPROkbisBitmap != null)
            builder.add("kbis",kbisBitmapToBase64());
        if (mPROkbisDate != null)
            builder.add("date_kbis",helper.stringWithFormatFromDate(dateFormatIdentifier, mPROkbisDate));

        RequestBody requestBody = builder.build();
        // Same Clients endpoint and POST method as authenticate, only with the smaller body.
        Uri builtUri = Uri.parse(GIFISettings.getInstance(mAppContext).getBaseURL())
                .buildUpon()
                .appendPath("Clients")
                .build();
        Request request = new Request.Builder().url(builtUri.toString()).post(requestBody).build();
        try {
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            callback.onError();
                            callback.onComplete();
                        }
                    });
                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    //
                    // Si tout s'est bien passé, on sauvegarde la réponse et on run le callback onSuccess
                    //
                    if (response.code() == 200) {
                        BufferedInputStream bis = new BufferedInputStream(response.body().byteStream());
                        ByteArrayOutputStream buf = new ByteArrayOutputStream();
                        int result = 0;
                        byte[] buffer = new byte[512];
                        while ((result = bis.read(buffer)) > 0) {
                            buf.write(buffer, 0, result);
                        }
                        File customerFile = GIFICustomer.this.getCustomerFile();
                        OutputStream ostream = mAppContext.openFileOutput(customerFile.getName(), Context.MODE_PRIVATE);
                        buf.writeTo(ostream);
                        ostream.close();
                        buf.close();
                        bis.close();
                        //
                        // On charge depuis le disque et on run le callback
                        //
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                // Removing the cached image before reloading makes the next
                                // getCachedKbisImage call download the image from the kbis URL
                                // found in the new reply rather than show the old file.
                                removeCachedKbisImageFile();
                                loadFromDisk();
                                if (isAuthenticated()) {
                                    callback.onSuccess();
                                    callback.onComplete();
                                } else {
                                    callback.onError();
                                    callback.onComplete();
                                }
                            }
                        });
                    } else {
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                callback.onError();
                                callback.onComplete();
                            }
                        });
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            callback.onError();
            callback.onComplete();
        }
    }

    /**
     * Génère un RequestBody pour envoyer à l'API
     */
    public RequestBody toCustomerRequestBody(){
        FormBody.Builder builder = new FormBody.Builder();
        GIFIHelper helper = GIFIHelper.getInstance(mAppContext);
        // "type" is always sent, for example "2" for the account type that also sends the mPRO
        // fields below.
        builder.add("type", String.format("%d",mAccountType));
        if (mAccountType == 2) {
            // Each mPRO field is added only when set: the sector when above 0, the text fields
            // when non-empty, the image and date when non-null.
            if (mPROSector > 0) builder.add("secteur", String.format("%d",mPROSector));
            if (mPROSiret != null && mPROSiret.length() > 0) builder.add("siret", mPROSiret);
            if (mPRORaisonSociale != null && mPRORaisonSociale.length() > 0) builder.add("raison_sociale", mPRORaisonSociale);
            if (mPROape != null && mPROape.length() > 0) builder.add("code_ape", mPROape);
            if (mPROkbisBitmap != null) builder.add("kbis",kbisBitmapToBase64());
            if (mPROkbisDate != null) builder.add("date_kbis",helper.stringWithFormatFromDate(dateFormatIdentifier, mPROkbisDate));
        }


        // Email, last name, first name and zipcode are added as they stand, so they must be set
        // before building; isValid checks that they are non-empty.
        builder.add("email", mEmail)
                .add("device",              GIFISettings.getInstance(mAppContext).getDeviceId())
                .add("android",             "1")
                .add("nom",           	    mLastName)
                .add("prenom",              mFirstName)
                .add("cp",                  mZipcode)
                .add("mobile",              mPhoneNumber != null ? mPhoneNumber : "")
                .add("pays",                mCountry != null ? mCountry : "");




        if (messagingToken != null) {
            builder.add("token", messagingToken);
        }
        else {
            builder.add("token","");
        }


        
        // Identity number and preferred shop are added only when non-null; an empty string is
        // still sent.
        if (mIdentityCardNumber != null) builder.add("code_identite", mIdentityCardNumber);
        if (mPreferredShopIdentifier != null) builder.add("mag_prefere", mPreferredShopIdentifier);
        
        // Booleans are sent as "1" or "0", the same encoding loadFromDisk reads back for
        // newsletter, alerte_mag and alerte_cata.
        builder.add("newsletter",           mNewsletter ? "1" : "0")
        	.add("alerte_mag",		        mSettingShops ? "1" : "0")
        	.add("alerte_cata",		        mSettingCatalogs ? "1" : "0")
        	.add("alerte_promo",		        "1"); // Toujours activé



        if (locationAvailable) {
            // Locale.US forces a dot as decimal separator whatever the device locale, and %f gives
            // six decimals: 43.6 becomes "43.600000".
            builder.add("lat", String.format(Locale.US,"%f",latitude))
                    .add("long", String.format(Locale.US, "%f", longitude));
        }

        return builder.build();
    }

    private String kbisBitmapToBase64() {
        if (mPROkbisBitmap != null) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // The bitmap is compressed to JPEG at quality 90 on every call, so building a body
            // more than once compresses again.
            mPROkbisBitmap.compress(Bitmap.CompressFormat.JPEG, 90, byteArrayOutputStream);
            byte[] byteArray = byteArrayOutputStream .toByteArray();
            // Base64.DEFAULT wraps lines with newlines every 76 characters; the encoded data
            // follows a fixed data-URL style prefix.
            return String.format("//data:image/jpg;base64,%s", Base64.encodeToString(byteArray, Base64.DEFAULT));
        }
        return null;
    }

    /**
     * Builds the body for the Devices endpoint: platform flag, device id, app version and OS
     * release, plus token and tracking id when known.
     */
    private RequestBody toDeviceRequestBody(){
        FormBody.Builder builder = new FormBody.Builder();
        // If the package lookup throws, "unknown" is sent as the version instead of failing the
        // registration.
        String appVersion = "unknown";
        try {
            PackageInfo pInfo = mAppContext.getPackageManager().getPackageInfo(mAppContext.getPackageName(), 0);
            appVersion = pInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        builder.add("android","1")
        .add("device",GIFISettings.getInstance(mAppContext).getDeviceId())
        .add("version",appVersion)
        .add("os", Build.VERSION.RELEASE);
        if (messagingToken != null) builder.add("token", messagingToken);
        // The advertising id is present only after loadAdvertisementIdAndRegisterInBackground has
        // stored it, so earlier registrations omit tracking_id.
        if (mAdvertisementId != null) builder.add("tracking_id", mAdvertisementId);
        return builder.build();
    }

    /**
     * Retourne le fichier de la carte en cache
     */
    private File getCustomerFile(){
        // All three cache files live in the app's files directory under fixed names, which is
        // where openFileOutput and openFileInput resolve a bare name.
        String path = mAppContext.getFilesDir().getPath();
        return new File(path, "customer");
    }
    /**
     * Retourne le fichier du barcode en cache
     */
    public File getBarcodeFile(){
        String path = mAppContext.getFilesDir().getPath();
        return new File(path, "barcode");
    }
    public File getCachedKbisImageFile(){
        String path = mAppContext.getFilesDir().getPath();
        return new File(path, "kbis");
    }
    private void removeCachedKbisImageFile(){
        File image = getCachedKbisImageFile();
        // Deleting is skipped when the file is absent, so calling this with no cached image does
        // nothing.
        if (image.exists()) image.delete();
    }
    /**
     * Charge les informations depuis le fichier de la carte en cache
     * On parse le JSON enregistré
     */
    public void loadFromDisk(){
        File cardFile = getCustomerFile();
        // Cleared first, so any exit before the end (no file, inactive status, parse error) leaves
        // the customer unauthenticated; fields set before such an exit keep their new values.
        mAuthenticated = false;
        if (cardFile.exists()){
        	GIFIHelper helper = GIFIHelper.getInstance(mAppContext);
            try {
                InputStream instream = mAppContext.openFileInput(cardFile.getName());
                // The buffer is sized by available() and filled by one read call, then decoded as
                // UTF-8 text.
                byte[] buffer = new byte[instream.available()];
                instream.read(buffer);
                instream.close();
                

                String jsonStr = new String(buffer, UTF8);

                JSONArray jsonArray = new JSONArray(new JSONTokener(jsonStr));
                // The cache holds a JSON array; only its first element is read, and an empty array
                // throws and leaves mAuthenticated false.
                JSONObject jsonObject = jsonArray.getJSONObject(0);

                // Gestion du compte carte de fidélité désactivé
                if (jsonObject.has("statut")) {
                    String statut = jsonObject.getString("statut");
                    // An inactive card returns before any field is read, so every field keeps its
                    // previous value while the flag stays false.
                    if (statut.equals("inactif")) return;
                }

                // optInt falls back to 1 when "type" is present but not a number; a missing key
                // also gives 1.
                if (jsonObject.has("type")) mAccountType = jsonObject.optInt("type", 1);
                else mAccountType = 1;

                // These are cleared on every load so values from an earlier type-2 account do not
                // survive when the new reply is of another type.
                mPRORaisonSociale = null;
                mPROkbisImageURL = null;
                mPROkbisDate = null;

                if (mAccountType == 2) {
                    if (jsonObject.has("raison_sociale")) mPRORaisonSociale = jsonObject.getString("raison_sociale");
                    if (jsonObject.has("kbis")) mPROkbisImageURL = jsonObject.getString("kbis");
                    if (jsonObject.has("date_kbis"))
                        mPROkbisDate = helper.stringWithFormatToDate(GIFICustomer.dateFormatIdentifier, jsonObject.getString("date_kbis"));

                }

                // getString throws when a key is missing, so nom, prenom, code_postal, mobile,
                // email, newsletter, code and date_creation are all required for authentication to
                // succeed.
                mLastName			= jsonObject.getString("nom");
                mFirstName			= jsonObject.getString("prenom");
                mZipcode 			= jsonObject.getString("code_postal");
                mPhoneNumber 		= jsonObject.getString("mobile");
                mEmail 				= jsonObject.getString("email");
				if( jsonObject.has("pays")) {
					mCountry 		= jsonObject.getString("pays");
				}
				else {
					mCountry = null;
				}

				// Only the exact string "1" means subscribed; any other value, including "true",
				// reads as false.
				mNewsletter 		= jsonObject.getString("newsletter").equals("1");
				mBarcode 			= jsonObject.getString("code");
                mCreatedAt 			= helper.stringWithFormatToDate(GIFICustomer.dateFormatIdentifier, jsonObject.getString("date_creation"));
                // The identity number is replaced only when the key exists; otherwise the value
                // from a previous load or setter stays.
                if (jsonObject.has("code_identite")) mIdentityCardNumber = jsonObject.getString("code_identite");


                // The devices array is required as well; each entry whose uuid matches this device
                // sets the two alert flags, a later match overwrites an earlier one, and with no
                // match the flags keep their current values (true right after the constructor).
                JSONArray jsonDevices = jsonObject.getJSONArray("devices");
                for (int i = 0 ; i < jsonDevices.length() ; i++) {
                    JSONObject item = jsonDevices.getJSONObject(i);
                    // Both ids are trimmed and lower-cased with the same locale so a difference in
                    // case or surrounding spaces still counts as a match.
                    String currentUuid = GIFISettings.getInstance(mAppContext).getDeviceId().trim().toLowerCase(Locale.FRANCE);
                    String registeredUuid = item.getString("uuid").trim().toLowerCase(Locale.FRANCE);
                    if (registeredUuid.equals(currentUuid)) {
                        mSettingShops = item.getString("alerte_mag").equals("1");
                        mSettingCatalogs = item.getString("alerte_cata").equals("1");
                    }
                }
                // Reached only when every required key parsed, which is the single place
                // authentication becomes true.
                mAuthenticated = true;
            } catch (Exception ex){
                // Parse and I/O errors are only logged; the result is visible to callers through
                // isAuthenticated.
                ex.printStackTrace();
            }
        }
    }

    public void registerDevice(){
        // Fire-and-forget registration: with no activity or callback, the result is not reported.
        registerDevice(null,null);
    }
    public void registerDevice(final Activity activity, final SLCallback callback){
        OkHttpClient client = new OkHttpClient();
        RequestBody requestBody = toDeviceRequestBody();
        Uri builtUri = Uri.parse(GIFISettings.getInstance(mAppContext).getBaseURL())
                .buildUpon()
                .appendPath("Devices")
                .build();
        Request request = new Request.Builder().url(builtUri.toString()).post(requestBody).build();
        try {
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Every report is guarded by both arguments being non-null, so the no-argument
                    // form never touches them.
                    if (activity != null && callback != null) {
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                callback.onError();
                                callback.onComplete();
                            }
                        });
                    }
                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.code() == 200) {
                        // A 200 reply carries no data used here; the body is not read or cached,
                        // only the status matters.
                        if (activity != null && callback != null) {
                            activity.runOnUiThread(new Runnable() {
                                public void run() {
                                    callback.onSuccess();
                                    callback.onComplete();
                                }
                            });
                        }
                    } else {
                        if (activity != null && callback != null) {
                            activity.runOnUiThread(new Runnable() {
                                public void run() {
                                    callback.onError();
                                    callback.onComplete();
                                }
                            });
                        }
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            // A synchronous enqueue failure reports directly on the caller's thread, again only
            // when both arguments exist.
            if (activity != null && callback != null) {
                callback.onError();
                callback.onComplete();
            }
        }
    }
    /**
     * Chargement distant de la carte
     */
    public void loadFromRemote(final Activity activity, final SLCallback callback){
        // Without authentication or a barcode nothing is sent and neither callback method is
        // called, so a caller waiting for onComplete gets nothing.
        if (mAuthenticated && mBarcode != null && !mBarcode.equals("")){
            OkHttpClient client  		= new OkHttpClient();
            // Fetches the customer by its stored barcode as the path segment under Clients.
            Uri builtUri = Uri.parse(GIFISettings.getInstance(mAppContext).getBaseURL()).buildUpon()
                    .appendPath("Clients")
                    .appendPath(mBarcode)
                    .build();
            Request request = new Request.Builder().url(builtUri.toString()).build();
            client.newCall(request).enqueue(new Callback() {
                @Override public void onFailure(Call call, IOException e) {
                    if (activity != null && callback != null) {
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                callback.onError();
                                callback.onComplete();
                            }
                        });
                    }
                }
                @Override public void onResponse(Call call, Response response) throws IOException {
                    //
                    // Si tout s'est bien passé, on sauvegarde la réponse et on run le callback onSuccess
                    //
                    if (response.code() == 200) {

                        BufferedInputStream bis = new BufferedInputStream(response.body().byteStream());
                        ByteArrayOutputStream buf = new ByteArrayOutputStream();
                        int result = 0;
                        byte[] buffer = new byte[512];
                        while ((result = bis.read(buffer)) > 0) {
                            buf.write(buffer, 0, result);
                        }
                        // As in the other customer calls, the reply replaces the cached file
                        // before loadFromDisk runs on the UI thread.
                        File customerFile = GIFICustomer.this.getCustomerFile();
                        OutputStream ostream = mAppContext.openFileOutput(customerFile.getName(), Context.MODE_PRIVATE);
                        buf.writeTo(ostream);
                        ostream.close();
                        buf.close();
                        bis.close();
                        //
                        // On charge depuis le disque et on run le callback
                        //
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                loadFromDisk();
                                if (isAuthenticated()) {
                                    callback.onSuccess();
                                    callback.onComplete();
                                } else {
                                    callback.onError();
                                    callback.onComplete();
                                }
                            }
                        });
                    } else {
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                callback.onError();
                                callback.onComplete();
                            }
                        });
                    }
                }
            });

        }
    }
    /**
     * Enregistrement distant de la carte
     */
    public void saveToRemote(final Activity activity, final SLCallback callback){
        OkHttpClient client = new OkHttpClient();
        RequestBody requestBody = toCustomerRequestBody();
        Uri builtUri = Uri.parse(GIFISettings.getInstance(mAppContext).getBaseURL())
                .buildUpon()
                .appendPath("Clients")
                .appendPath(mBarcode)
                .build();
        Request request = new Request.Builder().url(builtUri.toString()).put(requestBody).build();
        try {
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            callback.onError();
                            callback.onComplete();
                        }
                    });
                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    //
                    // Si tout s'est bien passé, on sauvegarde la réponse et on run le callback onSuccess
                    //
                    if (response.code() == 200) {
                        BufferedInputStream bis = new BufferedInputStream(response.body().byteStream());
                        ByteArrayOutputStream buf = new ByteArrayOutputStream();
                        int result = 0;
                        byte[] buffer = new byte[512];
                        while ((result = bis.read(buffer)) > 0) {
                            buf.write(buffer, 0, result);
                        }
                        File customerFile = GIFICustomer.this.getCustomerFile();
                        OutputStream ostream = mAppContext.openFileOutput(customerFile.getName(), Context.MODE_PRIVATE);
                        buf.writeTo(ostream);
                        ostream.close();
                        buf.close();
                        bis.close();
                        //
                        // On charge depuis le disque et on run le callback
                        //
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                loadFromDisk();
                                if (isAuthenticated()) {
                                    callback.onSuccess();
                                    callback.onComplete();
                                } else {
                                    callback.onError();
                                    callback.onComplete();
                                }
                            }
                        });
                    } else {
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                callback.onError();
                                callback.onComplete();
                            }
                        });
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            callback.onError();
            callback.onComplete();
        }
    }

    /**
     * Synchronise les informations Batch
     */
    public void syncToBatch(){
        // Nothing is sent to Batch unless the settings enable it.
        if (GIFISettings.getInstance(mAppContext).isConnectingToBatch()) {
            BatchUserDataEditor editor = Batch.User.editor();
            if (isAuthenticated()) {
                // Identity and profile attributes are set only for an authenticated customer, and
                // each only when non-null.
                if (getBarcode() != null) editor.setIdentifier(getBarcode());
                if (getFirstName()!= null) editor.setAttribute("prenom", getFirstName());
                if (getZipcode() != null) editor.setAttribute("code_postal", getZipcode());
                if (getPreferredShopIdentifier() != null) editor.setAttribute("magasin_choisi", getPreferredShopIdentifier());
            }
            // The two push preferences are sent whether or not the customer is authenticated, so a
            // guest's choices still reach Batch.
            editor.setAttribute("push_shop", isSettingShops().booleanValue());
            editor.setAttribute("push_catalog", isSettingCatalogs().booleanValue());
            // The editor's changes are applied only once save is called.
            editor.save();
        }
    }


    /**
     * Récupère le barcode
     */
    public void getBarcodeImage(final Activity activity, final SLCallback callback){
        File barcodeFile = getBarcodeFile();
        // The barcode image needs an authenticated customer with a non-empty barcode; otherwise
        // the call reports onError at once.
        if (mAuthenticated && mBarcode != null && !mBarcode.equals("")){
            //
            // Si le fichier de la carte de fidélité existe, on run le callback onSuccess
            //
            if (barcodeFile.exists()){

                // A cached file answers synchronously on the caller's thread, while a download
                // answers later through runOnUiThread.
                callback.onSuccess();
                callback.onComplete();
            }
            //
            // Sinon on la télécharge, on la sauvegarde puis on run le callback
            //
            else {

                OkHttpClient client = new OkHttpClient();
                // The image URL is derived from the barcode by the settings object, not taken from
                // the cached JSON.
                Request request = new Request.Builder().url(GIFISettings.getInstance(mAppContext).getBarcodeUrl(getBarcode())).build();
                client.newCall(request).enqueue(new Callback() {
                    @Override public void onFailure(Call call, IOException e) {
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                callback.onError();
                                callback.onComplete();
                            }
                        });
                    }
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // Only a 200 body is written to the barcode file. An error status ends
                        // as a failure and leaves no file, so the next call downloads it again.
                        if (response.code() != 200) {
                            onFailure(call, new IOException("HTTP " + response.code()));
                            return;
                        }
                        BufferedInputStream bis = new BufferedInputStream(response.body().byteStream());
                        ByteArrayOutputStream buf = new ByteArrayOutputStream();
                        int result = 0;
                        byte[] buffer = new byte[512];
                        while ((result = bis.read(buffer)) > 0) {
                            buf.write(buffer, 0, result);
                        }
                        // The image bytes are stored as received; callers read them from
                        // getBarcodeFile after onSuccess.
                        File file = GIFICustomer.this.getBarcodeFile();
                        OutputStream ostream = mAppContext.openFileOutput(file.getName(), Context.MODE_PRIVATE);
                        buf.writeTo(ostream);
                        ostream.close();
                        buf.close();
                        bis.close();
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                callback.onSuccess();
                                callback.onComplete();
                            }
                        });
                    }
                });
            }
        }
        else {
            callback.onError();
            callback.onComplete();
        }
    }


    /**
     * Récupère le Kbis
     */
    public void getCachedKbisImage(final Activity activity, final SLCallback callback){
        File cachedKbisImageFile = getCachedKbisImageFile();
        // Requires an authenticated customer with a non-empty kbis URL, which only loadFromDisk or
        // setPROkbisImageURL provide.
        if (mAuthenticated && mPROkbisImageURL != null && mPROkbisImageURL.length() > 0){
            //
            // Si le fichier de l'image existe, on run le callback onSuccess
            //
            if (cachedKbisImageFile.exists()){
                callback.onSuccess();
                callback.onComplete();
            }
            //
            // Sinon on la télécharge, on la sauvegarde puis on run le callback
            //
            else {
                OkHttpClient client = new OkHttpClient();

                // The URL comes as it stands from the cached reply, so it must be absolute for the
                // request to build.
                Request request = new Request.Builder().url(mPROkbisImageURL).build();
                client.newCall(request).enqueue(new Callback() {
                    @Override public void onFailure(Call call, IOException e) {
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                callback.onError();
                                callback.onComplete();
                            }
                        });
                    }
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // As for the barcode, an error status leaves no file.
                        if (response.code() != 200) {
                            onFailure(call, new IOException("HTTP " + response.code()));
                            return;
                        }
                        BufferedInputStream bis = new BufferedInputStream(response.body().byteStream());
                        ByteArrayOutputStream buf = new ByteArrayOutputStream();
                        int result = 0;
                        byte[] buffer = new byte[512];
                        while ((result = bis.read(buffer)) > 0) {
                            buf.write(buffer, 0, result);
                        }
                        File file = GIFICustomer.this.getCachedKbisImageFile();
                        OutputStream ostream = mAppContext.openFileOutput(file.getName(), Context.MODE_PRIVATE);
                        buf.writeTo(ostream);
                        ostream.close();
                        buf.close();
                        bis.close();
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                callback.onSuccess();
                                callback.onComplete();
                            }
                        });
                    }
                });
            }
        }
        else {
            callback.onError();
            callback.onComplete();
        }
    }


    /**
     * Vérifie si le formulaire  a bien été rempli
     * @return code de validation
     */
    public int isValid(){
    	GIFIHelper helper = GIFIHelper.getInstance(mAppContext);
        // The common fields: last name, first name, zipcode, email and preferred shop must all be
        // non-null and non-empty, whatever the account type.
        boolean generic = !TextUtils.isEmpty(mLastName) && !TextUtils.isEmpty(mFirstName)
                && !TextUtils.isEmpty(mZipcode) && !TextUtils.isEmpty(mEmail) && !TextUtils.isEmpty(mPreferredShopIdentifier);
        if (!generic) return  kGIFICustomerValidationErrorIncomplete;

        // Type 0 counts as incomplete even when every field is filled.
        if (mAccountType == 0) return kGIFICustomerValidationErrorIncomplete;

        if (mAccountType == 2) {
            // For type 2 a sector of 0 means none was chosen.
            if (mPROSector == 0) return kGIFICustomerValidationErrorIncomplete;

            if (TextUtils.isEmpty(mPROSiret) || TextUtils.isEmpty(mPRORaisonSociale))
                return kGIFICustomerValidationErrorIncomplete;

            // The code field is required in every environment except the one matching
            // environmentES.
            if (!GIFISettings.getInstance(mAppContext).getPackageName().equals(GIFISettings.environmentES)) {
                if (TextUtils.isEmpty(mPROape)) return kGIFICustomerValidationErrorIncomplete;
            }
            // Both kbis inputs must be present for an account of type 2, the same pair
            // isValidForProUpdate checks.
            if (mPROkbisBitmap == null) return kGIFICustomerValidationErrorIncomplete;
            if (mPROkbisDate == null) return kGIFICustomerValidationErrorIncomplete;

            if (GIFISettings.getInstance(mAppContext).getPackageName().equals(GIFISettings.environmentES)) {
                // The siret field is checked with the CIF rule in the environmentES build and with
                // the siret rule elsewhere, returning kGIFICustomerValidationErrorSiret either
                // way.
                if (!helper.isValidCIF(mPROSiret)) return kGIFICustomerValidationErrorSiret;
            }
            else {
                if (!GIFIHelper.isValidSiretNumber(mPROSiret)) return kGIFICustomerValidationErrorSiret;
            }
        }

	    // Without a country the result is kGIFICustomerValidationErrorZipcode even for a
	    // well-formed zipcode, and the email check below is never reached.
	    if(gifiCountry != null) {
            // Le code postal est validé par la regex du pays si elle existe, sinon il doit juste être non vide
            if(gifiCountry.getZipcodeRegex() != null && !gifiCountry.getZipcodeRegex().equals("")) {
                // String.matches needs the whole string to match: with a regex of \d{5}, "12345"
                // passes and "1234" or "12345 " returns the zipcode error.
                if(!mZipcode.matches(gifiCountry.getZipcodeRegex())) {
                    return kGIFICustomerValidationErrorZipcode;
                }
            } else {
                if(mZipcode.length() <= 0)
                    return kGIFICustomerValidationErrorZipcode;
            }

            // An empty phone number skips the check entirely, so the phone is optional; only a
            // non-empty one must match the country regex when it has one.
            if(gifiCountry != null && mPhoneNumber != null && mPhoneNumber.length() > 0){
                if(gifiCountry.getPhoneRegex() != null && !gifiCountry.getPhoneRegex().equals("")){
                    if(!mPhoneNumber.matches(gifiCountry.getPhoneRegex()))
                        return kGIFICustomerValidationErrorPhonenumber;

                }
            }
            // Email format is checked only after the zipcode and phone, so a bad zipcode is
            // reported before a bad email.
            if (!helper.isValidEmail(mEmail))
                return kGIFICustomerValidationErrorEmail;
        }
        else{
            return kGIFICustomerValidationErrorZipcode;
        }
	    
	    // Code de validation NIF
		if (GIFISettings.getInstance(mAppContext).getPackageName().equals(GIFISettings.environmentES)) {
			// In the environmentES build a non-empty identity number must pass the NIF check; an
			// empty one is allowed.
			if(mIdentityCardNumber != null && mIdentityCardNumber.length() > 0)
				if (!helper.isValidNIF(mIdentityCardNumber)) return kGIFICustomerValidationErrorNIF;
		}

        // Reached only when every check above passed for the current account type.
        return kGIFICustomerValidationOK;

    }

    /**
     * Vérifie si le PRO a bien remplie ses informations
     * @return code de validation
     */
    public int isValidForProUpdate(){
        boolean valid;
        if (getAccountType() == 2) {
            // Only an account of type 2 can pass, and only with both an image and a date set.
            valid = mPROkbisBitmap != null && mPROkbisDate != null;
        }
        else {
            valid = false;
        }
        if (valid) return kGIFICustomerValidationOK; // PRO
        else return kGIFICustomerValidationErrorIncomplete;

    }


    /**
     * Retourne le JSON brut
     */
    public JSONArray rawJSON(){
        JSONArray result = null;
        File cardFile = getCustomerFile();
        try {
            InputStream instream = mAppContext.openFileInput(cardFile.getName());
            // Reads the same cached file as loadFromDisk but returns the whole parsed array
            // without touching any field.
            byte[] buffer = new byte[instream.available()];
            instream.read(buffer);
            instream.close();
            String jsonStr = new String(buffer, UTF8);
            result = new JSONArray(new JSONTokener(jsonStr));
        } catch (Exception e){
            e.printStackTrace();
        }
        // A missing or unparsable file yields null, so callers must check before use.
        return result;
    }
    /**
     * On ajoute un an à la date kbis
     */
    public Date getKbisExpireDate(){
        Date result = null;
        // Expiry is one year after the kbis date, and exists only for type 2 with a known date;
        // otherwise it is null and both expiry checks return false.
        if (mAccountType == 2 && mPROkbisDate != null) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(mPROkbisDate);
            cal.add(Calendar.YEAR,1);
            result = cal.getTime();
        }
        return result;
    }
    public boolean isKbisAboutToExpire(){
        boolean result = false;
        Date expireDate = getKbisExpireDate();
        if (expireDate != null){
            Calendar cal = Calendar.getInstance();
            // Compares with now plus one month: a kbis dated eleven and a half months ago expires
            // in about two weeks, so this returns true while isKbisExpired is still false.
            cal.add(Calendar.MONTH,1);
            result = expireDate.before(cal.getTime());
        }
        return result;
    }

    public boolean isKbisExpired(){
        boolean result = false;
        Date expireDate = getKbisExpireDate();
        if (expireDate != null){
            Calendar cal = Calendar.getInstance();
            // True once the expiry moment lies before the current time; an expired kbis is also
            // reported as about to expire.
            result = expireDate.before(cal.getTime());
        }
        return result;
    }


    public String parseActionLinkURL(String actionLink){
        if (this.isAuthenticated()){
            try {
            	
            	actionLink = actionLink.replace("__CARTE__", URLEncoder.encode(this.getBarcode().trim(), "UTF-8"));
                actionLink = actionLink.replace("__EMAIL__", URLEncoder.encode(this.getEmail().trim(), "UTF-8"));
                if (GIFISettings.getInstance(mAppContext).getPackageName().equals(GIFISettings.environmentES)) {
                	// The identity number is encoded but not trimmed; a null one is replaced by
                	// "_" like the guest placeholders.
                	if (this.getIdentityCardNumber() != null)
                		actionLink = actionLink.replace("__NIF__", URLEncoder.encode(this.getIdentityCardNumber(), "UTF-8"));
                	else
                		actionLink = actionLink.replace("__NIF__", "_");
                }
            } catch (Exception ex){
                // If a value is null or encoding throws, the exception is logged and the link is
                // returned with only the replacements made before it.
                ex.printStackTrace();
            }
        }
        else {
            // A guest gets "_" in place of each placeholder so the link keeps its shape without
            // customer data.
            actionLink = actionLink.replace("__CARTE__", "_").replace("__EMAIL__", "_");
            if (GIFISettings.getInstance(mAppContext).getPackageName().equals(GIFISettings.environmentES)) {
            	actionLink = actionLink.replace("__NIF__", "_");
            }
        }
        return actionLink;
    }
    public void loadAdvertisementIdAndRegisterInBackground(){
        // The advertising id lookup blocks, so it runs in doInBackground; the result comes back on
        // the UI thread in onPostExecute.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                AdvertisingIdClient.Info adInfo = null;
                try {
                    adInfo = AdvertisingIdClient.getAdvertisingIdInfo(mAppContext);
                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String id = null;
                try {
                    // When the lookup failed adInfo is null, the call throws, and id stays null,
                    // so registration still proceeds without a tracking id.
                    id = adInfo.getId();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return id;
            }
            @Override
            protected void onPostExecute(String identifier) {
                // Stored before registerDevice so toDeviceRequestBody can add it; the registration
                // is sent with no activity or callback, so its outcome is not reported.
                mAdvertisementId = identifier;
                registerDevice();
            }
        }.execute();
    }
    /**
     * Getters / Setters
     */
    public int getAccountType() {
        return mAccountType;
    }
    public void setAccountType(int mAccountType) {
        this.mAccountType = mAccountType;
    }
    public int getPROSector() {
        return mPROSector;
    }
    public void setPROSector(int PROSector) {
        this.mPROSector = PROSector;
    }
    public String getPROSiret() {
        return mPROSiret;
    }
    public void setPROSiret(String PROSiret) {
        this.mPROSiret = PROSiret;
    }

    public String getPRORaisonSociale() {
        return mPRORaisonSociale;
    }
    public void setPRORaisonSociale(String PRORaisonSociale) {
        this.mPRORaisonSociale = PRORaisonSociale;
    }


    public String getPROape() {
        return mPROape;
    }
    public void setPROape(String PROape) {
        this.mPROape = PROape;
    }
    public Bitmap getPROkbisBitmap() {
        return mPROkbisBitmap;
    }
    public void setPROkbisBitmap(Bitmap PROkbisBitmap) {
        this.mPROkbisBitmap = PROkbisBitmap;
    }

    public String getPROkbisImageURL() {
        return mPROkbisImageURL;
    }
    public void setPROkbisImageURL(String PROkbisImageURL) {
        this.mPROkbisImageURL = PROkbisImageURL;
    }
    public Date getPROkbisDate() {
        return mPROkbisDate;
    }
    public void setPROkbisDate(Date PROkbisDate) {
        this.mPROkbisDate = PROkbisDate;
    }

    public String getLastName() {
        return mLastName;
    }
    public String getFirstName() {
        return mFirstName;
    }
    public String getZipcode() {
        return mZipcode;
    }
    public String getPhoneNumber() {
        return mPhoneNumber;
    }
    public String getEmail() {
        return mEmail;
    }
	public String getCountry() {
		return mCountry;
	}
    public String getBarcode(){
        return mBarcode;
    }
    public String getIdentityCardNumber() {
		return mIdentityCardNumber;
	}
    public String getPreferredShopIdentifier(){
        return mPreferredShopIdentifier;
    }
    /**
     * The primitive is boxed into a Boolean, so callers such as syncToBatch unbox it with
     * booleanValue.
     */
    public Boolean isNewsletter() {
        return mNewsletter;
    }
    public Date getCreatedAt() {
        return mCreatedAt;
    }
    public Boolean isSettingCatalogs(){
        return mSettingCatalogs;
    }
    public Boolean isSettingShops(){
        return mSettingShops;
    }
    public Boolean isAuthenticated() {
        return mAuthenticated;
    }

	public void setGiFiCountry(GIFICountry country) {
		// A non-null country sets both the object and its code; a null one sets the code to an
		// empty string but leaves the previous country object in place, so isValid keeps using its
		// regexes.
		if(country != null) {
			this.gifiCountry 	= country;
			mCountry  			= gifiCountry.getCode();
		}
		else
			mCountry  			= "";
	}

    public void setLastName(String lastName) {
        this.mLastName = lastName;
    }
    public void setFirstName(String firstName) {
        this.mFirstName = firstName;
    }
    public void setIdentityCardNumber(String identityCardNumber) {
        this.mIdentityCardNumber = identityCardNumber;
    }
    public void setPreferredShopIdentifier(String shop)  {
        this.mPreferredShopIdentifier= shop;
    }
    public void setZipcode(String zipcode) {
        this.mZipcode = zipcode;
    }
    public void setPhoneNumber(String phoneNumber) {
        this.mPhoneNumber = phoneNumber;
    }
    public void setEmail(String email) {
        this.mEmail = email;
    }
    public void setSettingCatalogs(boolean value) {
        this.mSettingCatalogs = value;
    }
    public void setSettingShops(boolean value) {
        this.mSettingShops = value;
    }

    /**
     * Null until the background lookup has completed and found an id.
     */
    public String getAdvertisementId() {
       return mAdvertisementId;
    }




}
