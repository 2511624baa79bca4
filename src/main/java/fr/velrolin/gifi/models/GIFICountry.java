/*
 * Describes a country read from JSON: an id, a code, a label, and regular expressions for the zip
 * code and the phone number. The zip regex is first taken from the top-level "regex_android" key.
 * Entries in the "regex" array can then replace it: the "champ" field names the target,
 * "code_postal" for the zip code or "telephone" for the phone. Within the array, later matching
 * entries win.
 */
package fr.velrolin.gifi.models;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

public class GIFICountry extends SLLiveObject {
    private static String identifierIdentifier = "id";
    /**
     * If "id" is absent, this stays 0.
     */
    private int mIdentifier;

    private static String codeIdentifier = "code_pays";
    private String mCode;

    private static String nameIdentifier = "libelle";
    private String mName;

    private static String androidRegexIdentifier = "regex_android";
    private String mZipcodeRegex;
    private String mPhoneRegex;

    private static String regexSetIdentifier = "regex";
    private static String regexSetFieldIdentifier = "champ";
    private static String regexSetFieldPhoneNumberIdentifier = "telephone";
    private static String regexSetFieldZipcodeIdentifier = "code_postal";

    public GIFICountry(Context context, JSONObject jsonObject) {
        super(context, jsonObject);
    }

    @Override
    public void fromJSON(JSONObject jsonObject) {
        try {
            if (jsonObject.has(identifierIdentifier)) {
                mIdentifier = jsonObject.getInt(identifierIdentifier);
            }

            if (jsonObject.has(codeIdentifier) && jsonObject.getString(codeIdentifier).length() > 0) {
                mCode = jsonObject.getString(codeIdentifier);
            }

            if (jsonObject.has(nameIdentifier) && jsonObject.getString(nameIdentifier).length() > 0) {
                mName = jsonObject.getString(nameIdentifier);
            }

            if (jsonObject.has(androidRegexIdentifier) && jsonObject.getString(androidRegexIdentifier).length() > 0) {
                // The top-level regex is used only for the zip code. The phone regex stays null
                // unless the "regex" array supplies one.
                mZipcodeRegex = jsonObject.getString(androidRegexIdentifier);
            }

            if (jsonObject.has(regexSetIdentifier)) {
                JSONArray regexSet = jsonObject.getJSONArray(regexSetIdentifier);

                // With [{"champ": "code_postal", "regex_android": "A"}, {"champ": "telephone",
                // "regex_android": "B"}], the zip regex becomes "A" and the phone regex "B". An
                // entry with an empty regex or another "champ" value is ignored.
                for (int i = 0; i < regexSet.length(); i++) {
                    JSONObject regex = regexSet.getJSONObject(i);

                    if (regex.has(regexSetFieldIdentifier) && regex.getString(regexSetFieldIdentifier).equals(regexSetFieldZipcodeIdentifier) && regex.has(androidRegexIdentifier) && regex.getString(androidRegexIdentifier).length() > 0) {
                        mZipcodeRegex = regex.getString(androidRegexIdentifier);
                    }

                    if (regex.has(regexSetFieldIdentifier) && regex.getString(regexSetFieldIdentifier).equals(regexSetFieldPhoneNumberIdentifier) && regex.has(androidRegexIdentifier) && regex.getString(androidRegexIdentifier).length() > 0) {
                        mPhoneRegex = regex.getString(androidRegexIdentifier);
                    }
                }
            }
        } catch (Exception e) {
            // An entry that is not an object, or a "regex" value that is not an array, stops
            // parsing there. Values set before the failure are kept.
            e.printStackTrace();
        }
    }

    public int getIdentifier() {
        return mIdentifier;
    }

    public String getCode() {
        return mCode;
    }

    public String getName() {
        return mName;
    }

    public String getZipcodeRegex() {
        return mZipcodeRegex;
    }

    public String getPhoneRegex() {
        return mPhoneRegex;
    }
}
