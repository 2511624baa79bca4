/*
 * Builds the two JSON parts of an email request with a subject and an HTML body. getContent nests
 * the body under Simple.Body.Html.Data and the subject under Simple.Subject.Data. getDestination
 * returns a fixed single-recipient ToAddresses list.
 */
package fr.velrolin.gifi.entities;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SimpleMail {
    String body;
    String subject;

    public SimpleMail(String body, String subject) {
        this.body = body;
        this.subject = subject;
    }

    /**
     * The body always goes in the Html slot, so callers must pass markup or text that reads
     * correctly as HTML. On a JSONException the object built so far is returned.
     */
    public JSONObject getContent() {
        JSONObject jsonObj = new JSONObject();
        JSONObject simpleObj = new JSONObject();
        JSONObject htmlBody = new JSONObject();
        JSONObject htmlData = new JSONObject();
        JSONObject htmlSubject = new JSONObject();
        try {
            htmlData.put("Data", this.body);
            htmlBody.put("Html", htmlData);

            htmlSubject.put("Data", this.subject);

            simpleObj.put("Body", htmlBody);
            simpleObj.put("Subject", htmlSubject);

            jsonObj.put("Simple", simpleObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObj;
    }

    /**
     * The recipient list is fixed and never depends on the instance's fields.
     */
    public JSONObject getDestination() {
        JSONObject jsonObj = new JSONObject();
        JSONArray jsonArr = new JSONArray();

        try {
            jsonArr.put("support@shop.example");
            jsonObj.put("ToAddresses", jsonArr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObj;
    }
}
