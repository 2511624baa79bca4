/*
 * Robolectric tests of the customer card flows. They cover creating VIP and pro cards in
 * CreateAccountActivity, recovering a card by barcode, NIF or email, the pro card screen with its
 * Kbis image, the alert settings, and the validation rules of GIFICustomer and GIFIHelper. The
 * StandInServer is started once and answers the app's requests. Because those replies come back
 * asynchronously, tests poll with StandInServer.waitFor. GIFICustomer and SLLiveObjects are shared
 * instances reached through getInstance(app), and Legacy.reset() clears them after each test.
 * Helpers at the end prepare the form, type into fields, run the activation dialog, turn an
 * SLCallback into two flags, and wait for the next started activity.
 */
package fr.velrolin.gifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;

import fr.velrolin.gifi.config.GIFISettings;
import fr.velrolin.gifi.models.GIFIApeCode;
import fr.velrolin.gifi.models.GIFICountry;
import fr.velrolin.gifi.models.GIFICustomer;
import fr.velrolin.gifi.models.GIFIHelper;
import fr.velrolin.gifi.models.GIFIPushMessage;
import fr.velrolin.gifi.models.GIFIShop;
import fr.velrolin.gifi.models.SLCallback;
import fr.velrolin.gifi.models.SLLiveObjects;
import fr.velrolin.gifi.standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CardTest {
    /**
     * Robolectric's application, used as the context for the shared instances and for reading
     * started activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void standIn() {
        // The server reference is not kept, since no test here reads its outbox or devices
        // directly.
        StandInServer.start();
    }

    @After
    public void forget() throws Exception {
        Legacy.reset();
    }

    @Test
    public void vipCardIsCreatedOnceThePostcodeFitsTheCountry() throws Exception {
        CreateAccountActivity screen = form();
        // The four-digit zipcode 3100 is rejected with the invalid-zipcode alert. Five-digit 31000
        // then passes.
        fill(screen, "Durand", "Anne", "3100", "0612345678", "anne.durand@mail.test");
        screen.findViewById(R.id.activity_create_account_validate_button).performClick();
        AlertDialog invalid = Legacy.alertAfter(null);
        assertEquals(screen.getString(R.string.CreateAccountActivity_authenticate_alert_dialog_invalid_zipcode_message), Legacy.message(invalid));
        Legacy.ok(invalid);

        type(screen, R.id.activity_create_account_zip_code_edit_text, "31000");
        screen.findViewById(R.id.activity_create_account_validate_button).performClick();
        // Success starts AccountActivity and leaves a customer with a 13-digit barcode, zipcode
        // 31000 and account type 1.
        assertEquals(AccountActivity.class.getName(), nextStarted().getComponent().getClassName());
        GIFICustomer customer = GIFICustomer.getInstance(app);
        assertTrue(customer.getBarcode().matches("\\d{13}"));
        assertEquals("31000", customer.getZipcode());
        assertEquals(1, customer.getAccountType());
        // form() picked spinner position 1, and the saved mag_prefere must equal the identifier of
        // the first valid shop at index 0.
        String shop = SLLiveObjects.getInstance(app).getAllValid(GIFIShop.class).get(0).getIdentifier();
        assertEquals(shop, customer.rawJSON().getJSONObject(0).getString("mag_prefere"));
        // After creation, the push-message address ends with the new barcode.
        assertEquals("https://app.store.example/ws/PushMessages/" + customer.getBarcode(),
                SLLiveObjects.getInstance(app).getRemoteURLForClass(GIFIPushMessage.class));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void proCardNeedsAValidSiretAndSendsTheKbisPhoto() throws Exception {
        // The controller is kept because Legacy.takePhoto takes it and returns the screen to use
        // after the photo.
        ActivityController<CreateAccountActivity> form = Robolectric.buildActivity(CreateAccountActivity.class);
        CreateAccountActivity screen = form(form);
        screen.findViewById(R.id.activity_create_account_pro_radio_button).performClick();
        screen.findViewById(R.id.activity_create_account_pro_private_radio_button).performClick();
        type(screen, R.id.activity_create_account_pro_raison_sociale_edit_text, "Bricolage Roux");
        // SIRET 73282932000075 is rejected at validation. Changing the last digit to 4 is accepted
        // further down.
        type(screen, R.id.activity_create_account_pro_siret_edit_text, "73282932000075");
        // The APE field gets the exact getCodeAndName text of the first valid code.
        type(screen, R.id.activity_create_account_pro_code_ape_auto_complete_text_view,
                SLLiveObjects.getInstance(app).getAllValid(GIFIApeCode.class).get(0).getCodeAndName());
        // Legacy.camera(app) is called before the Kbis button is clicked.
        Legacy.camera(app);
        screen.findViewById(R.id.activity_create_account_pro_kbis_button).performClick();
        screen = Legacy.takePhoto(form);
        // After the photo, the pro form is visible and the Kbis button text is empty.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.activity_create_account_pro_form_linear_layout).getVisibility());
        assertEquals("", ((TextView) screen.findViewById(R.id.activity_create_account_pro_kbis_button)).getText().toString());
        // The phone is left empty, and the pro card still validates once the SIRET is right.
        fill(screen, "Roux", "Paul", "31000", "", "paul.roux@mail.test");
        screen.findViewById(R.id.activity_create_account_validate_button).performClick();
        AlertDialog invalid = Legacy.alertAfter(null);
        assertEquals(screen.getString(R.string.CreateAccountActivity_authenticate_alert_dialog_invalid_siret_message), Legacy.message(invalid));
        Legacy.ok(invalid);

        type(screen, R.id.activity_create_account_pro_siret_edit_text, "73282932000074");
        screen.findViewById(R.id.activity_create_account_validate_button).performClick();
        assertEquals(AccountActivity.class.getName(), nextStarted().getComponent().getClassName());
        GIFICustomer customer = GIFICustomer.getInstance(app);
        // A pro card is account type 2. Its Kbis address ends with the barcode, and a photo taken
        // today is not expired.
        assertEquals(2, customer.getAccountType());
        assertEquals("Bricolage Roux", customer.getPRORaisonSociale());
        assertEquals("https://app.store.example/ws/Kbis/" + customer.getBarcode(), customer.getPROkbisImageURL());
        assertFalse(customer.isKbisExpired());
    }

    @Test
    public void cardIsRecoveredByNifAfterAnUnknownCard() throws Exception {
        CreateAccountActivity screen = Robolectric.buildActivity(CreateAccountActivity.class).setup().get();
        // Unknown barcode 2900000000999 gives the error message. The lowercase NIF 12345678z then
        // recovers barcode 2900000000032.
        AlertDialog unknown = activate(screen, "2900000000999");
        assertEquals(screen.getString(R.string.CreateAccountActivity_authenticateByEmail_alert_dialog_error_message), Legacy.message(unknown));
        Legacy.ok(unknown);

        AlertDialog found = activate(screen, "12345678z");
        assertEquals(screen.getString(R.string.CreateAccountActivity_authenticateByEmail_alert_dialog_success_message), Legacy.message(found));
        GIFICustomer customer = GIFICustomer.getInstance(app);
        assertEquals("2900000000032", customer.getBarcode());
        String device = GIFISettings.getInstance(app).getDeviceId();
        // String.valueOf turns a still-null rawJSON into "null", so polling cannot throw. The wait
        // ends once the card JSON lists this device.
        assertTrue(StandInServer.waitFor(() -> String.valueOf(customer.rawJSON()).contains(device), 10000));
        Legacy.ok(found);
        assertEquals(AccountActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void olderProCardWithoutACountryIsRecoveredAndItsImagesEndInAnErrorWhenNotFetched() throws Exception {
        CreateAccountActivity screen = Robolectric.buildActivity(CreateAccountActivity.class).setup().get();
        // Recovery by email address also succeeds.
        AlertDialog found = activate(screen, "blanc@mail.test");
        assertEquals(screen.getString(R.string.CreateAccountActivity_authenticateByEmail_alert_dialog_success_message), Legacy.message(found));
        GIFICustomer customer = GIFICustomer.getInstance(app);
        String device = GIFISettings.getInstance(app).getDeviceId();
        assertTrue(StandInServer.waitFor(() -> String.valueOf(customer.rawJSON()).contains(device), 10000));

        // Slot 0 is set on success and slot 1 on completion, as wired by the callback helper.
        boolean[] kbis = new boolean[2];
        customer.getCachedKbisImage(screen, callback(kbis));
        // The Kbis image completes without success and leaves no cached file.
        assertTrue(StandInServer.waitFor(() -> kbis[1], 10000));
        assertFalse(kbis[0]);
        assertFalse(customer.getCachedKbisImageFile().exists());
        boolean[] barcode = new boolean[2];
        String port = System.getProperty("https.proxyPort");
        // Sets https.proxyPort to 1 only around the barcode fetch, which must then end without
        // success or file. The finally block restores the old value even if the wait fails.
        System.setProperty("https.proxyPort", "1");
        try {
            customer.getBarcodeImage(screen, callback(barcode));
            assertTrue(StandInServer.waitFor(() -> barcode[1], 10000));
        } finally {
            System.setProperty("https.proxyPort", port);
        }
        assertFalse(barcode[0] || customer.getBarcodeFile().exists());
    }

    @Test
    public void proCardScreenGreysAnOldKbisAndUpdatesItFromTheCamera() throws Exception {
        Legacy.recover(app, "pro@mail.test");
        ActivityController<AccountActivity> card = Robolectric.buildActivity(AccountActivity.class).setup();
        AccountActivity screen = card.get();
        assertEquals("Atelier Girard", ((TextView) screen.findViewById(R.id.activity_account_name_text_view)).getText().toString());
        assertTrue(((TextView) screen.findViewById(R.id.activity_account_description_text_view)).getText().toString().contains("pro@mail.test"));
        ImageView barcode = screen.findViewById(R.id.activity_account_barcode_image_view);
        // The barcode is downloaded, shown and cached to getBarcodeFile.
        assertTrue(StandInServer.waitFor(() -> barcode.getDrawable() != null, 10000));
        assertTrue(GIFICustomer.getInstance(app).getBarcodeFile().exists());
        ImageView kbis = screen.findViewById(R.id.activity_account_pro_kbis_image_view);
        View view = screen.findViewById(R.id.activity_account_pro_kbis_button);
        // An old Kbis is shown with a color filter, the barred image visible and the view button
        // GONE.
        assertTrue(StandInServer.waitFor(() -> kbis.getColorFilter() != null, 10000));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.activity_account_pro_barred_image_view).getVisibility());
        assertEquals(View.GONE, view.getVisibility());

        Legacy.camera(app);
        screen.findViewById(R.id.activity_account_update_pro_kbis_button).performClick();
        // After a new photo, a success alert shows. The Kbis then appears without a filter, and
        // the view button becomes visible.
        screen = Legacy.takePhoto(card);
        AlertDialog sent = Legacy.alertAfter(null);
        assertEquals(screen.getString(R.string.AccountActivity_proAccountUpdate_alert_dialog_success_message), Legacy.message(sent));
        Legacy.ok(sent);
        ImageView sentKbis = screen.findViewById(R.id.activity_account_pro_kbis_image_view);
        View sentView = screen.findViewById(R.id.activity_account_pro_kbis_button);
        assertTrue(StandInServer.waitFor(() -> sentKbis.getColorFilter() == null && sentKbis.getDrawable() != null, 10000));
        assertEquals(View.VISIBLE, sentView.getVisibility());
        sentView.performClick();
        Intent image = nextStarted();
        assertEquals(ImageViewActivity.class.getName(), image.getComponent().getClassName());
        // Tapping view opens ImageViewActivity. Its title carries today's date in "d MMMM yyyy",
        // and its local extra is the cached Kbis path.
        String today = GIFIHelper.getInstance(app).stringWithFormatFromDate("d MMMM yyyy", Calendar.getInstance().getTime());
        assertEquals(screen.getString(R.string.AccountActivity_image_view_intent_title, today), image.getStringExtra("title"));
        assertEquals(GIFICustomer.getInstance(app).getCachedKbisImageFile().getAbsolutePath(), image.getStringExtra("local"));

        // The VIP selection button opens VipGroupActivity.
        screen.findViewById(R.id.activity_account_vip_selection_button).performClick();
        assertEquals(VipGroupActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void alertSettingsShowAFailureThenAreSavedForThisDevice() throws Exception {
        Legacy.recover(app, "2900000000025");
        SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        CheckBox shops = screen.findViewById(R.id.activity_settings_shops_check_box);
        CheckBox catalogs = screen.findViewById(R.id.activity_settings_catalogs_check_box);
        // A recovered card starts with both alerts checked.
        assertTrue(shops.isChecked() && catalogs.isChecked());
        String port = System.getProperty("https.proxyPort");
        // Port 1 makes the first save show the error alert. The shops box still ends unchecked
        // afterwards.
        System.setProperty("https.proxyPort", "1");
        try {
            shops.performClick();
            AlertDialog failed = Legacy.alertAfter(null);
            assertEquals(screen.getString(R.string.SettingsActivity_saveSettings_alert_dialog_error_message), Legacy.message(failed));
        } finally {
            System.setProperty("https.proxyPort", port);
        }
        assertFalse(shops.isChecked());

        // The next change saves both boxes. The last entry in devices belongs to this device and
        // has both alerte_mag and alerte_cata at "0".
        catalogs.performClick();
        GIFICustomer customer = GIFICustomer.getInstance(app);
        String device = GIFISettings.getInstance(app).getDeviceId();
        assertTrue(StandInServer.waitFor(() -> String.valueOf(customer.rawJSON()).contains(device), 10000));
        JSONArray devices = customer.rawJSON().getJSONObject(0).getJSONArray("devices");
        JSONObject mine = devices.getJSONObject(devices.length() - 1);
        assertEquals(device, mine.getString("uuid"));
        assertEquals("0", mine.getString("alerte_mag"));
        assertEquals("0", mine.getString("alerte_cata"));
    }

    @Test
    public void validationCodesOfTheCardForm() throws Exception {
        GIFICustomer customer = GIFICustomer.getInstance(app);
        // An empty customer is incomplete. With every VIP field set but no country, zipcode 31000
        // is still refused.
        assertEquals(GIFICustomer.kGIFICustomerValidationErrorIncomplete, customer.isValid());
        customer.setAccountType(1);
        customer.setLastName("Durand");
        customer.setFirstName("Anne");
        customer.setZipcode("31000");
        customer.setEmail("anne@mail.test");
        customer.setPreferredShopIdentifier("42");
        assertEquals(GIFICustomer.kGIFICustomerValidationErrorZipcode, customer.isValid());
        // The BE country's regex_android ^[0-9]{4}$ refuses 31000 and accepts 1000. Its telephone
        // rule ^04[0-9]{8}$ refuses 0612345678.
        customer.setGiFiCountry(new GIFICountry(app, new JSONObject("{\"code_pays\": \"BE\", \"regex_android\": \"^[0-9]{4}$\","
                + " \"regex\": [{\"champ\": \"telephone\", \"regex_android\": \"^04[0-9]{8}$\"}]}")));
        assertEquals(GIFICustomer.kGIFICustomerValidationErrorZipcode, customer.isValid());
        customer.setZipcode("1000");
        customer.setPhoneNumber("0612345678");
        assertEquals(GIFICustomer.kGIFICustomerValidationErrorPhonenumber, customer.isValid());
        // An empty phone passes, and anne@mail is refused as an email.
        customer.setPhoneNumber("");
        customer.setEmail("anne@mail");
        assertEquals(GIFICustomer.kGIFICustomerValidationErrorEmail, customer.isValid());
        customer.setEmail("anne@mail.test");
        assertEquals(GIFICustomer.kGIFICustomerValidationOK, customer.isValid());
        // getCountry gives the country's code_pays.
        assertEquals("BE", customer.getCountry());

        customer.setAccountType(2);
        customer.setPROSector(1);
        customer.setPROSiret("73282932000074");
        customer.setPRORaisonSociale("Mairie");
        customer.setPROape("8411Z");
        // Pro fields without a Kbis bitmap and date are incomplete. With both set the card is
        // valid, while SIRET 73282932000075 or a dashed SIRET fails.
        assertEquals(GIFICustomer.kGIFICustomerValidationErrorIncomplete, customer.isValid());
        customer.setPROkbisBitmap(android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888));
        customer.setPROkbisDate(Calendar.getInstance().getTime());
        assertEquals(GIFICustomer.kGIFICustomerValidationOK, customer.isValid());
        customer.setPROSiret("73282932000075");
        assertEquals(GIFICustomer.kGIFICustomerValidationErrorSiret, customer.isValid());
        customer.setPROSiret("732-829-320-00074");
        assertEquals(GIFICustomer.kGIFICustomerValidationErrorSiret, customer.isValid());
    }

    @Test
    public void recoveryKeysAndSpanishIdentifiers() {
        GIFICustomer customer = GIFICustomer.getInstance(app);
        GIFIHelper helper = GIFIHelper.getInstance(app);
        // NIF and CIF checks accept the listed forms and refuse a wrong letter or a NIF given as a
        // CIF.
        assertTrue(helper.isValidNIF("12345678Z"));
        assertTrue(helper.isValidNIF("X1234567L"));
        assertTrue(helper.isValidCIF("B12345674"));
        assertFalse(helper.isValidNIF("12345678A"));
        assertFalse(helper.isValidCIF("12345678Z"));
        // Recovery accepts an email or a 13-digit barcode, but refuses 12 digits and x1234567a.
        assertTrue(customer.canRecoverWith("marta.lopez@mail.test"));
        assertTrue(customer.canRecoverWith("2900000000025"));
        assertFalse(customer.canRecoverWith("290000000002"));
        assertFalse(customer.canRecoverWith("x1234567a"));
    }

    @Test
    public void inactiveCardIsNotRecoveredAndKbisAgesOverAYear() throws Exception {
        Activity activity = Robolectric.buildActivity(CreateAccountActivity.class).setup().get();
        boolean[] result = new boolean[2];
        GIFICustomer customer = GIFICustomer.getInstance(app);
        // Barcode 2900000000049 completes without success, and the customer stays unauthenticated.
        customer.recoverCard("2900000000049", activity, callback(result));
        assertTrue(StandInServer.waitFor(() -> result[1], 10000));
        assertFalse(result[0]);
        assertFalse(customer.isAuthenticated());

        customer.setAccountType(2);
        Calendar date = Calendar.getInstance();
        // Eleven months and fifteen days old is about to expire but not expired. One more month
        // makes it expired. A VIP card (type 1) has no expiry date.
        date.add(Calendar.MONTH, -11);
        date.add(Calendar.DAY_OF_MONTH, -15);
        customer.setPROkbisDate(date.getTime());
        assertTrue(customer.isKbisAboutToExpire());
        assertFalse(customer.isKbisExpired());
        date.add(Calendar.MONTH, -1);
        customer.setPROkbisDate(date.getTime());
        assertTrue(customer.isKbisExpired());
        customer.setAccountType(1);
        assertNull(customer.getKbisExpireDate());
    }

    /**
     * Builds a fresh CreateAccountActivity controller for the VIP case.
     */
    private CreateAccountActivity form() {
        return form(Robolectric.buildActivity(CreateAccountActivity.class));
    }

    private CreateAccountActivity form(ActivityController<CreateAccountActivity> form) {
        SLLiveObjects live = SLLiveObjects.getInstance(app);
        // Waits up to 20000 ms for countries, shops and APE codes before setup, so the form's
        // lists are filled. It then selects shop position 1.
        assertTrue(StandInServer.waitFor(() -> !live.getAllValid(GIFICountry.class).isEmpty() && !live.getAllValid(GIFIShop.class).isEmpty()
                && !live.getAllValid(GIFIApeCode.class).isEmpty(), 20000));
        CreateAccountActivity screen = form.setup().get();
        ((Spinner) screen.findViewById(R.id.activity_create_account_preferred_shop_spinner)).setSelection(1);
        return screen;
    }

    /**
     * Types the five personal fields in order. An empty string clears a field.
     */
    private static void fill(Activity screen, String name, String firstName, String zipcode, String phone, String email) {
        type(screen, R.id.activity_create_account_name_edit_text, name);
        type(screen, R.id.activity_create_account_first_name_edit_text, firstName);
        type(screen, R.id.activity_create_account_zip_code_edit_text, zipcode);
        type(screen, R.id.activity_create_account_phone_number_edit_text, phone);
        type(screen, R.id.activity_create_account_email_edit_text, email);
    }

    /**
     * Sets text directly, which skips keyboard events.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Clicks activate, types the key into the dialog's edit text, confirms, then returns the
     * dialog that follows.
     */
    private static AlertDialog activate(CreateAccountActivity screen, String key) {
        screen.findViewById(R.id.activity_create_account_activate_button).performClick();
        AlertDialog ask = Legacy.alertAfter(null);
        Legacy.editText(ask.getWindow().getDecorView()).setText(key);
        Legacy.ok(ask);
        return Legacy.alertAfter(ask);
    }

    /**
     * Slot 0 records success and slot 1 completion. onError is ignored, so a failure shows as
     * completion without success.
     */
    private static SLCallback callback(boolean[] result) {
        return new SLCallback() {
            @Override
            public void onComplete() {
                result[1] = true;
            }

            @Override
            public void onSuccess() {
                result[0] = true;
            }

            @Override
            public void onError() {
            }
        };
    }

    private Intent nextStarted() {
        // Peeks until an activity start is recorded, waiting at most 10000 ms, then takes that
        // intent off the queue.
        assertTrue(StandInServer.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, 10000));
        return shadowOf(app).getNextStartedActivity();
    }
}
