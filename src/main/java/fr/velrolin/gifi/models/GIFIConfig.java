/*
 * Holds app-wide configuration values as a lazily created singleton. The constructor calls
 * refresh, which parses the cached JSON array for GIFIConfig from SLLiveObjects and feeds each
 * object, in order, to fromJSON. Because fromJSON only overwrites a field with a non-empty value,
 * later objects override earlier ones key by key, and a key that is missing keeps its previous
 * value across refreshes. The redirect getter falls back to a fixed in-app link when no value was
 * supplied.
 */
package fr.velrolin.gifi.models;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

public class GIFIConfig extends SLLiveObject {
    private static String generalConditionsIdentifier = "cgu";
    private String mGeneralTermsAndConditions;


    private static String reductionImageIdentifier = "img_fidelite_explication";
    private String mReductionImage;

    private static String accountCreationImageIdentifier = "img_creation_carte";
    private String mAccountCreationImage;

    private static String redirectLinkAfterCardCreationIdentifier = "redir_crea_carte";
    private String mRedirectLinkAfterCardCreation;

    /**
     * Created on the first getInstance call and kept afterwards; newer cache content is picked up
     * only by calling refresh again.
     */
    private static GIFIConfig sInstance = null;

    public GIFIConfig(Context context) {
        super(context);
        refresh();
    }

    public static GIFIConfig getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GIFIConfig(context);
        }
        return sInstance;
    }

    public void refresh() {
        try {
            // If the cached string is not a JSON array, the exception is printed and every field
            // keeps its current value.
            JSONArray localCacheArray = new JSONArray(SLLiveObjects.getInstance(mApplicationContext).toJSONForClass(GIFIConfig.class));
            // With objects [{"cgu": "A"}, {"cgu": "B"}], mGeneralTermsAndConditions ends as "B".
            // With [{"cgu": "A"}, {"cgu": ""}], it stays "A".
            for (int i = 0; i < localCacheArray.length(); i++) {
                JSONObject jsonObject = localCacheArray.getJSONObject(i);
                fromJSON(jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void fromJSON(JSONObject jsonObject) {
        GIFIHelper helper = GIFIHelper.getInstance(mApplicationContext);

        try {
            if (jsonObject.has(generalConditionsIdentifier) && jsonObject.getString(generalConditionsIdentifier).length() > 0) {
                mGeneralTermsAndConditions = jsonObject.getString(generalConditionsIdentifier);
            }
            if (jsonObject.has(reductionImageIdentifier) && jsonObject.getString(reductionImageIdentifier).length() > 0) {
                // The reduction image is stored exactly as received. Only the account-creation
                // image goes through tailorImagePath, with the tablet variant on.
                mReductionImage = jsonObject.getString(reductionImageIdentifier);
            }
            if (jsonObject.has(accountCreationImageIdentifier) && jsonObject.getString(accountCreationImageIdentifier).length() > 0) {
                mAccountCreationImage = helper.tailorImagePath(jsonObject.getString(accountCreationImageIdentifier), true);
            }
            if (jsonObject.has(redirectLinkAfterCardCreationIdentifier) && jsonObject.getString(redirectLinkAfterCardCreationIdentifier).length() > 0) {
                mRedirectLinkAfterCardCreation = jsonObject.getString(redirectLinkAfterCardCreationIdentifier);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getGeneralTermsAndConditions() {
        return mGeneralTermsAndConditions;
    }

    public String getReductionImage() {
        return mReductionImage;
    }

    public String getAccountCreationImage() {
        return mAccountCreationImage;
    }

    public String getRedirectActionLinkAfterCardCreation() {
        // A null or empty value returns the built-in default link, so callers never receive null
        // here.
        if (mRedirectLinkAfterCardCreation == null || mRedirectLinkAfterCardCreation.length() <= 0) {
            return "gifi://moncompte";
        } else {
            return mRedirectLinkAfterCardCreation;
        }
    }
}
