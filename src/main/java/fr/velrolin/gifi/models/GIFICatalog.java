/*
 * Describes one catalog entry read from JSON: an id, a title, a link, an image path, four dates
 * and a message. fromJSON first reads the plain fields and then builds an SLActionLink from the
 * link, so the title is already known at that point. The image path is adapted to the screen
 * through GIFIHelper. Dates are parsed with a fixed pattern. isValid decides visibility only from
 * the "visible from" and "visible until" dates. The setters let callers override any parsed value.
 */
package fr.velrolin.gifi.models;

import android.content.Context;

import java.util.Date;

import org.json.JSONObject;

public class GIFICatalog extends SLLiveObject {

    /**
     * A single "d" still parses one- or two-digit days. Parsing happens in
     * GIFIHelper.stringWithFormatToDate, which uses Locale.FRANCE.
     */
    private static String dateFormatIdentifier = "yyyy-MM-d";

    private static String identifierIdentifier = "id";
    private int mIdentifier;

    private static String titleIdentifier = "catalogue_simple_titre";
    private String mTitle;

    private static String actionIdentifier = "catalogue_simple_lien";
    private SLActionLink mActionLink;

    private static String imageURLIdentifier = "catalogue_simple_image";
    private String mImageURL;

    private static String startsOnIdentifier = "datedeb";
    private Date mStartsOn;

    private static String endsOnIdentifier = "datefin";
    private Date mEndsOn;

    private static String visibleFromIdentifier = "datedeb_visible";
    private Date mVisibleFrom;

    private static String visibleUntillIdentifier = "datefin_visible";
    private Date mVisibleUntill;

    private static String visibleMessageIdentifier = "titre_valide";
    private String mVisibleMessage;

    public GIFICatalog(Context context, JSONObject jsonObject) {
        super(context, jsonObject);
    }

    @Override
    public boolean isValid() {
        Date today = new Date();
        // Both bounds are exclusive, and parsed dates fall at midnight. The catalog is therefore
        // visible on the "from" day but no longer on the "until" day. Without both dates it is
        // not visible.
        return getVisibleFrom() != null && getVisibleUntill() != null && today.after(getVisibleFrom()) && today.before(getVisibleUntill());
    }

    @Override
    public void fromJSON(JSONObject jsonObject) {
        GIFIHelper helper = GIFIHelper.getInstance(mApplicationContext);
        // The link is kept in a local variable until the end, so the action link can be created
        // after mTitle has been read.
        String link = null;

        try {
            if (jsonObject.has(actionIdentifier) && jsonObject.getString(actionIdentifier).length() > 0) {
                link = jsonObject.getString(actionIdentifier);
            }

            if (jsonObject.has(identifierIdentifier)) {
                // If the "id" key is absent, mIdentifier keeps its default of 0.
                mIdentifier = jsonObject.getInt(identifierIdentifier);
            }

            if (jsonObject.has(titleIdentifier) && jsonObject.getString(titleIdentifier).length() > 0) {
                mTitle = jsonObject.getString(titleIdentifier);
            }

            if (jsonObject.has(imageURLIdentifier) && jsonObject.getString(imageURLIdentifier).length() > 0) {
                // The one-argument tailorImagePath includes the tablet variant. An empty value
                // never reaches it, so mImageURL stays null instead.
                mImageURL = helper.tailorImagePath(jsonObject.getString(imageURLIdentifier));
            }

            if (jsonObject.has(startsOnIdentifier)) {
                // A missing key leaves the date null. A value that does not match the pattern
                // throws ParseException, which ends the try block: the later dates, the message
                // and the action link are then not set.
                mStartsOn = helper.stringWithFormatToDate(dateFormatIdentifier, jsonObject.getString(startsOnIdentifier));
            }

            if (jsonObject.has(endsOnIdentifier)) {
                mEndsOn = helper.stringWithFormatToDate(dateFormatIdentifier, jsonObject.getString(endsOnIdentifier));
            }

            if (jsonObject.has(visibleFromIdentifier)) {
                // mVisibleFrom and mVisibleUntill are the only dates isValid reads. mStartsOn and
                // mEndsOn are only stored here and returned by their getters.
                mVisibleFrom = helper.stringWithFormatToDate(dateFormatIdentifier, jsonObject.getString(visibleFromIdentifier));
            }

            if (jsonObject.has(visibleUntillIdentifier)) {
                mVisibleUntill = helper.stringWithFormatToDate(dateFormatIdentifier, jsonObject.getString(visibleUntillIdentifier));
            }

            if (jsonObject.has(visibleMessageIdentifier) && jsonObject.getString(visibleMessageIdentifier).length() > 0) {
                mVisibleMessage = jsonObject.getString(visibleMessageIdentifier);
            }

            // Create the actionlink
            if (link != null) {
                // The action link is created only for a non-empty link. The title passed to it is
                // whatever the title step above produced, so it can be null.
                mActionLink = new SLActionLink(link, false, false);
                mActionLink.setTitle(mTitle);
                mActionLink.setFromRoot(false);
            }
        } catch (Exception e) {
            // Any failure keeps the fields parsed before it and skips everything after it in this
            // method.
            e.printStackTrace();
        }
    }

    public int getIdentifier() {
        return mIdentifier;
    }

    public void setIdentifier(int identifier) {
        this.mIdentifier = identifier;
    }

    public SLActionLink getActionLink() {
        return mActionLink;
    }

    public void setActionLink(SLActionLink actionLink) {
        this.mActionLink = actionLink;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getImageURL() {
        return mImageURL;
    }

    public void setImageURL(String imageURL) {
        this.mImageURL = imageURL;
    }

    public Date getStartsOn() {
        return mStartsOn;
    }

    public void setStartsOn(Date startsOn) {
        this.mStartsOn = startsOn;
    }

    public Date getEndsOn() {
        return mEndsOn;
    }

    public void setEndsOn(Date endsOn) {
        this.mEndsOn = endsOn;
    }

    public Date getVisibleFrom() {
        return mVisibleFrom;
    }

    public void setVisibleFrom(Date visibleFrom) {
        this.mVisibleFrom = visibleFrom;
    }

    public Date getVisibleUntill() {
        return mVisibleUntill;
    }

    public void setVisibleUntill(Date visibleUntill) {
        this.mVisibleUntill = visibleUntill;
    }

    public String getVisibleMessage() {
        return mVisibleMessage;
    }

    public void setVisibleMessage(String visibleMessage) {
        this.mVisibleMessage = visibleMessage;
    }
}
