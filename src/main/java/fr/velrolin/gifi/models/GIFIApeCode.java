/*
 * Holds a code and its label, read from the JSON keys "code" and "libelle". getCodeAndName joins
 * the two into a single display string.
 */
package fr.velrolin.gifi.models;

import android.content.Context;

import org.json.JSONObject;

public class GIFIApeCode extends SLLiveObject {

    private String mCode, mName;
    private static String codeIdentifier = "code";
    private static String nameIdentifier = "libelle";

    public GIFIApeCode(Context context, JSONObject jsonObject) {
        super(context, jsonObject);
    }

    @Override
    public void fromJSON(JSONObject jsonObject) {
        try {
            // A missing key or an empty string leaves the field as it was, which is null if it was
            // never set.
            if (jsonObject.has(codeIdentifier) && jsonObject.getString(codeIdentifier).length() > 0) {
                mCode = jsonObject.getString(codeIdentifier);
            }
            if (jsonObject.has(nameIdentifier) && jsonObject.getString(nameIdentifier).length() > 0) {
                mName = jsonObject.getString(nameIdentifier);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getCode() {
        return mCode;
    }

    public String getName() {
        return mName;
    }

    public String getCodeAndName() {
        // Code "A1" with name "Foo" gives "A1 - Foo". If either value is null, String.format
        // prints "null" in its place.
        return String.format("%s - %s", getCode(), getName());
    }
}
