/*
 * Wraps a customer record parsed from a JSON object. Nested addresses become Adresse objects and
 * the preferred store goes into a Segmentation; the other nested parts stay as raw org.json
 * values. getCodeAdherent and isVip scan the adhesions array, whose entries may be JSONObjects or
 * Gson LinkedTreeMaps. toApi writes back a subset of the fields and also stores the given store
 * code in the segmentation, so getMagasinPref returns that code afterwards.
 */
package fr.velrolin.gifi.entities;

import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Client {

    String identifiant;
    String codePaysReferentiel;
    String type;
    String nom;
    String prenom;
    String raisonSociale;
    String email;
    String numeroTelephone;
    String numeroMobile;
    String genre;
    String dateNaissance;
    String estSalarie;
    String sourceCreation;
    String origineCreation;
    ArrayList<Adresse> adresses;
    JSONObject modeVie;
    JSONObject informationsProfessionnel;
    JSONArray consentements;
    JSONArray membresFoyer;
    /**
     * Kept as the raw JSONArray, so entries are inspected one by one at read time instead of being
     * converted to Adhesion objects.
     */
    JSONArray adhesions;
    Segmentation segmentation;
    /**
     * Written only by setVip; isVip() does not read it and instead works out its answer from
     * adhesions.
     */
    boolean isVip;

    @Override
    public String toString() {
        // Only the id, the two names and the raw adhesions array are printed, so most fields are
        // left out of logs.
        return "Client{" +
                "id='" + identifiant + '\'' +
                ", nom='" + nom + '\'' +
                ", prenom='" + prenom + '\'' +
                ", adhesions=" + adhesions +
                '}';
    }

    public String getId() {
        return identifiant;
    }

    public String getType() {
        return type;
    }

    public String getNom() {
        return nom;
    }

    public String getPrenom() {
        return prenom;
    }

    public JSONObject getModeVie() {
        return modeVie;
    }

    public JSONObject getInformationsProfessionnel() {
        return informationsProfessionnel;
    }

    public ArrayList<Adresse> getAdresses() {
        return adresses;
    }

    public String getEmail() {
        return email;
    }

    public String getNumeroTelephone() {
        return numeroTelephone;
    }

    public JSONArray getConsentements() {
        return consentements;
    }

    public JSONArray getAdhesions() {
        return adhesions;
    }

    /**
     * Returns the codeAdherent of the first adhesion whose programme is "1". It returns "" when no
     * entry matches or when a JSONException stops the scan.
     */
    public String getCodeAdherent() {
        try {
            for (int i = 0; i < adhesions.length(); i++) {
                // Entries may be Gson maps wrapping the JSON fields instead of JSONObjects
                if (adhesions.get(i).getClass() == LinkedTreeMap.class) {
                    // The outer map holds the record's fields under "nameValuePairs". An entry
                    // without that key yields null and is skipped by the next line.
                    LinkedTreeMap<String, Object> secondLevel = ((LinkedTreeMap<String, Object>)((LinkedTreeMap<String, Object>) adhesions.get(i)).get("nameValuePairs"));
                    if (secondLevel == null) { continue; }
                    // Objects.equals matches only when the stored value is the String "1", so a
                    // number stored there does not count.
                    if (Objects.equals(secondLevel.get("programme"), "1")) {
                        // String.valueOf turns a missing codeAdherent into the text "null" rather
                        // than returning null.
                        return String.valueOf(secondLevel.get("codeAdherent"));
                    }
                } else {
                    JSONObject adhesion = adhesions.getJSONObject(i);
                    // If programme or codeAdherent is absent, getString throws, and the catch
                    // below ends the whole scan with "".
                    if (adhesion.getString("programme").equals("1")) {
                        return adhesion.getString("codeAdherent");
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    public boolean isVip() {
        // Uses the same programme "1" test as getCodeAdherent and stops at the first match. It
        // returns false when adhesions is null, when nothing matches, or when a JSONException is
        // raised.
        if (this.adhesions != null) {
            try {
                for (int i = 0; i < adhesions.length(); i++) {
                    // Entries may be Gson maps wrapping the JSON fields instead of JSONObjects
                    if (adhesions.get(i).getClass() == LinkedTreeMap.class) {
                        LinkedTreeMap<String, Object> secondLevel = ((LinkedTreeMap<String, Object>)((LinkedTreeMap<String, Object>) adhesions.get(i)).get("nameValuePairs"));
                        if (secondLevel == null) { continue; }
                        if (Objects.equals(secondLevel.get("programme"), "1")) {
                            return true;
                        }
                    } else {
                        JSONObject adhesion = adhesions.getJSONObject(i);
                        if (adhesion.getString("programme").equals("1")) {
                            return true;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public void setVip(boolean isVip) {
        this.isVip = isVip;
    }

    /**
     * Every key read here must be present, or JSONException is thrown. The addresses are parsed
     * first, so one bad address aborts construction before any field is assigned.
     */
    public Client(JSONObject client) throws JSONException {
        ArrayList<Adresse> adressesTmp = new ArrayList<>();

        // Each element of "adresses" must itself be a JSON object, because getJSONObject throws
        // otherwise.
        for (int i = 0; i < client.getJSONArray("adresses").length(); i++) {
            Adresse adresse = new Adresse(client.getJSONArray("adresses").getJSONObject(i));
            adressesTmp.add(adresse);
        }
        this.identifiant = client.getString("identifiant");
        this.codePaysReferentiel = client.getString("codePaysReferentiel");
        this.type = client.getString("type");
        this.nom = client.getString("nom");
        this.prenom = client.getString("prenom");
        this.raisonSociale = client.getString("raisonSociale");
        this.email = client.getString("email");
        this.numeroTelephone = client.getString("numeroTelephone");
        this.numeroMobile = client.getString("numeroMobile");
        this.genre = client.getString("genre");
        this.dateNaissance = client.getString("dateNaissance");
        this.estSalarie = client.getString("estSalarie");
        this.sourceCreation = client.getString("sourceCreation");
        this.origineCreation = client.getString("origineCreation");
        this.adresses = adressesTmp;
        this.modeVie = client.getJSONObject("modeVie");
        this.informationsProfessionnel = client.getJSONObject("informationsProfessionnel");
        this.consentements = client.getJSONArray("consentements");
        this.membresFoyer = client.getJSONArray("membresFoyer");
        this.adhesions = client.getJSONArray("adhesions");
        // The segmentation object must contain magasinChoisi, or Segmentation's constructor
        // throws.
        this.segmentation = new Segmentation(client.getJSONObject("segmentation"));
    }

    public String getMagasinPref() {
        return this.segmentation.getMagasinChoisi();
    }

    /**
     * Overwrites the stored store choice before building the object, and the change stays after
     * the call. The output leaves out email, addresses, modeVie, informationsProfessionnel,
     * consentements, membresFoyer and adhesions. On a JSONException the partly filled object is
     * still returned.
     */
    public JSONObject toApi(String magasinPref) {
        JSONObject jsonObj = new JSONObject();
        this.segmentation.setMagasinChoisi(magasinPref);
        try {
            jsonObj.put("identifiant", this.identifiant);
            jsonObj.put("codePaysReferentiel", this.codePaysReferentiel);
            jsonObj.put("type", this.type);
            jsonObj.put("nom", this.nom);
            jsonObj.put("prenom", this.prenom);
            jsonObj.put("raisonSociale", this.raisonSociale);
            jsonObj.put("numeroTelephone", this.numeroTelephone);
            jsonObj.put("numeroMobile", this.numeroMobile);
            // JSONObject.NULL keeps the key with an explicit null; a plain null would remove it.
            jsonObj.put("numeroMobileValide", JSONObject.NULL);
            jsonObj.put("genre", this.genre);
            jsonObj.put("dateNaissance", this.dateNaissance);
            jsonObj.put("estSalarie", this.estSalarie);
            jsonObj.put("sourceCreation", this.sourceCreation);
            jsonObj.put("origineCreation", this.origineCreation);
            // The nested object carries only magasinChoisi, set to the magasinPref argument.
            jsonObj.put("segmentation", this.segmentation.toApi(magasinPref));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObj;
    }

    /**
     * Holds only the preferred store code read from the "segmentation" object. Client.toApi
     * replaces that code through setMagasinChoisi.
     */
    static class Segmentation {
        static final String MAGASIN_CHOISI = "magasinChoisi";

        String magasinChoisi;

        public String getMagasinChoisi() {
            return magasinChoisi;
        }

        public void setMagasinChoisi(String magasinChoisi) {
            this.magasinChoisi = magasinChoisi;
        }

        public Segmentation(JSONObject segmentation) throws JSONException {
            this.magasinChoisi = segmentation.getString(MAGASIN_CHOISI);
        }

        /**
         * Writes the argument, not the field, so the result matches what the caller passed even if
         * the field differs.
         */
        public JSONObject toApi(String magasinPref) {
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put(MAGASIN_CHOISI, magasinPref);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObj;
        }
    }

    /**
     * All ten keys are required by the constructor, but only ville is exposed through a getter.
     */
    public static class Adresse {
        String idAdresse;
        String typeAdresse;
        String destinataire;
        String ligneAdresse2;
        String ligneAdresse3;
        String ligneAdresse4;
        String ligneAdresse5;
        String codePostal;
        String ville;
        String codePays;

        public String getVille() {
            return this.ville;
        }

        public Adresse(JSONObject adresse) throws JSONException {
            this.idAdresse = adresse.getString("idAdresse");
            this.typeAdresse = adresse.getString("typeAdresse");
            this.destinataire = adresse.getString("destinataire");
            this.ligneAdresse2 = adresse.getString("ligneAdresse2");
            this.ligneAdresse3 = adresse.getString("ligneAdresse3");
            this.ligneAdresse4 = adresse.getString("ligneAdresse4");
            this.ligneAdresse5 = adresse.getString("ligneAdresse5");
            this.codePostal = adresse.getString("codePostal");
            this.ville = adresse.getString("ville");
            this.codePays = adresse.getString("codePays");
        }
    }

}
