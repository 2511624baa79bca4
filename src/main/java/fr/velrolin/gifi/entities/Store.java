/*
 * Builds a read-only view of a store from a nested JSON document. The id, name and weekly schedule
 * come from donneesFront, and the legacy code from site.site.donneesLegacy. Location, phone and
 * address lines come from the first address under site.site.donneePhysique. All values are read
 * once in the constructor, which uses two private helpers: one picks a day's hours from the
 * schedule array and one strips leading zeros.
 */
package fr.velrolin.gifi.entities;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Store {

    String identifier;
    String codeLegacy;
    String name;
    double latitude;
    double longitude;
    String mondayOpeningHours;
    String tuesdayOpeningHours;
    String wednessdayOpeningHours;
    String thursdayOpeningHours;
    String fridayOpeningHours;
    String saturdayOpeningHours;
    String sundayOpeningHours;
    String addressLine01;
    String addressLine02;
    String phone;
    /**
     * Set together with until and the seven opening-hour fields only when donneesFront has
     * "statut". Otherwise it stays false, and those strings stay null.
     */
    boolean currentShopState;
    String until;

    public String getIdentifier() {
        return this.identifier;
    }

    public String getCodeLegacy() {
        return this.codeLegacy;
    }

    public String getName() {
        return this.name;
    }

    public double getLatitude() {
        return this.latitude;
    }

    public double getLongitude() {
        return this.longitude;
    }

    public String getMondayOpeningHours() {
        return this.mondayOpeningHours;
    }

    public String getTuesdayOpeningHours() {
        return this.tuesdayOpeningHours;
    }

    public String getWednessdayOpeningHours() {
        return this.wednessdayOpeningHours;
    }

    public String getThursdayOpeningHours() {
        return this.thursdayOpeningHours;
    }

    public String getFridayOpeningHours() {
        return this.fridayOpeningHours;
    }

    public String getSaturdayOpeningHours() {
        return this.saturdayOpeningHours;
    }

    public String getSundayOpeningHours() {
        return this.sundayOpeningHours;
    }

    public String getAddressLine01() {
        return this.addressLine01;
    }

    public String getAddressLine02() {
        return this.addressLine02;
    }

    public String getPhone() {
        return this.phone;
    }

    public boolean isCurrentShopState() { return this.currentShopState; }

    public String getUntil() { return until; }

    public Store(JSONObject store) throws JSONException {
        JSONObject donneesFront = store.getJSONObject("donneesFront");
        JSONObject site = store.getJSONObject("site").getJSONObject("site");
        // Only the first address (index 0) is used; any other addresses in the array are ignored.
        JSONObject adresse = site.getJSONObject("donneePhysique").getJSONArray("adresses").getJSONObject(0);
        JSONArray moyenContact = adresse.getJSONArray("moyensContact");
        // When several contacts have the code "telephone", the last one wins. If none does, phone
        // stays null.
        for (int i = 0; i < moyenContact.length(); i++) {
            if (moyenContact.getJSONObject(i).getJSONObject("moyenContactEnumeration").getString("code").equals("telephone")) {
                this.phone = moyenContact.getJSONObject(i).getString("valeur");
            }
        }

        this.identifier = donneesFront.getString("identifiantSite");
        if (donneesFront.has("name")) {
            this.name = donneesFront.getString("name");
        } else {
            this.name = "Non défini";
        }

        if (donneesFront.has("statut")) {
            JSONArray scheduler = donneesFront.getJSONObject("statut").getJSONArray("echeanciers");
            this.mondayOpeningHours = this.getHoraires(scheduler, "lundi");
            this.tuesdayOpeningHours = this.getHoraires(scheduler, "mardi");
            this.wednessdayOpeningHours = this.getHoraires(scheduler, "mercredi");
            this.thursdayOpeningHours = this.getHoraires(scheduler, "jeudi");
            this.fridayOpeningHours = this.getHoraires(scheduler, "vendredi");
            this.saturdayOpeningHours = this.getHoraires(scheduler, "samedi");
            this.sundayOpeningHours = this.getHoraires(scheduler, "dimanche");
            // The store is marked open only when the label contains "Ouvert" with that exact case.
            this.currentShopState = donneesFront.getJSONObject("statut").getString("libelleFront").contains("Ouvert");
            // split takes a regex, so the period is escaped to match literally. Index 1 keeps the
            // second segment: "A.B.C" gives "B".
            this.until = donneesFront.getJSONObject("statut").getString("libelleFront").split("\\.")[1];
        }

        this.codeLegacy = this.removeLeadingZeros(site.getJSONObject("donneesLegacy").getJSONObject("codeSiteLegacy").getString("code"));

        this.latitude = adresse.getDouble("latitude");
        this.longitude = adresse.getDouble("longitude");

        this.addressLine01 = adresse.getString("ligneAdresse2");
        // Joins postal code and city with one space: "75001" and "Paris" give "75001 Paris".
        this.addressLine02 = adresse.getString("codePostal") + " " + adresse.getString("ville");
    }

    /**
     * Scans every schedule entry and does not stop at the first hit, so the last entry with the
     * matching "jour" wins. Day names must match exactly, and "" is returned when no entry
     * matches.
     */
    private String getHoraires(JSONArray scheduler, String day) throws JSONException {
        String hours = "";
        for (int i = 0; i < scheduler.length(); i++) {
            if (scheduler.getJSONObject(i).getString("jour").equals(day)) {
                hours = scheduler.getJSONObject(i).getString("horaires");
            }
        }
        return hours;
    }

    /**
     * The lookahead (?!$) stops the match before the end of the string, so an all-zero code keeps
     * one digit: "00420" becomes "420" and "000" becomes "0".
     */
    private String removeLeadingZeros(String str) {
        return str.replaceAll("^0+(?!$)", "");
    }
}
