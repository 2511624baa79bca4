/*
 * Builds the two JSON parts of an email-sending request whose body is a raw message. getContent
 * wraps the stored data as Content.Raw.Data, and getDestination returns a fixed single-recipient
 * ToAddresses list.
 */
package fr.velrolin.gifi.entities;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PjMail {
    String data;

    public PjMail(String data) {
        this.data = data;
    }

    /**
     * Produces {"Raw":{"Data":data}}. A JSONException is printed and whatever was built so far is
     * returned.
     */
    public JSONObject getContent() {
        JSONObject jsonObj = new JSONObject();
        JSONObject raw = new JSONObject();
        try {
            raw.put("Data", this.data);

            jsonObj.put("Raw", raw);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObj;
    }

    public JSONObject getDestination() {
        JSONObject jsonObj = new JSONObject();
        JSONArray jsonArr = new JSONArray();

        try {
            jsonArr.put("developer@mail.example");
            jsonObj.put("ToAddresses", jsonArr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObj;
    }
}
