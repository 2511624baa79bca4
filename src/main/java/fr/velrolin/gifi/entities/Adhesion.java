/*
 * Holds one membership record read from a JSON object, with fields set once in the constructor and
 * exposed through getters. The codes and dates are kept as the raw strings from the JSON.
 * programme and canalInscription are read as ints.
 */
package fr.velrolin.gifi.entities;

import org.json.JSONException;
import org.json.JSONObject;

public class Adhesion {

    final String codePays;
    final int programme;
    final String codeAdherent;
    final String dateInscription;
    final int canalInscription;
    final String origineCreation;
    final String dateFinAdhesion;

    public String getCodePays() {
        return codePays;
    }

    public int getProgramme() {
        return programme;
    }

    public String getCodeAdherent() {
        return codeAdherent;
    }

    public String getDateInscription() {
        return dateInscription;
    }

    public int getCanalInscription() {
        return canalInscription;
    }

    public String getOrigineCreation() {
        return origineCreation;
    }

    public String getDateFinAdhesion() {
        return dateFinAdhesion;
    }

    /**
     * Every one of the seven keys is required. getString and getInt throw JSONException on a
     * missing key, so construction fails rather than leaving a field unset.
     */
    public Adhesion(JSONObject adhesion) throws JSONException {
        this.codePays = adhesion.getString("codePays");
        this.programme = adhesion.getInt("programme");
        this.codeAdherent = adhesion.getString("codeAdherent");
        this.dateInscription = adhesion.getString("dateInscription");
        this.canalInscription = adhesion.getInt("canalInscription");
        this.origineCreation = adhesion.getString("origineCreation");
        this.dateFinAdhesion = adhesion.getString("dateFinAdhesion");
    }
}
