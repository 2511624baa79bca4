/*
 * Base for models built from JSON. The (Context, JSONObject) constructor stores the application
 * context, then calls the subclass's fromJSON inside the super constructor. isValid defaults to
 * true.
 */
package fr.velrolin.gifi.models;

import android.content.Context;

import org.json.JSONObject;

public abstract class SLLiveObject {

    protected Context mApplicationContext;

    public SLLiveObject(Context context) {
        mApplicationContext = context.getApplicationContext();
    }

    public SLLiveObject(Context context, JSONObject jsonData) {
        this(context);
        fromJSON(jsonData);
    }

    public abstract void fromJSON(JSONObject jsonData);

    public boolean isValid() {
        return true;
    }
}
