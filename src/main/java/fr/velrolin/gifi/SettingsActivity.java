/*
 * Lets the customer switch two alert settings, shops and catalogs, on or off and saves them
 * remotely. setupInterface fills the check boxes from GIFICustomer before attaching their
 * listeners. Each later toggle runs saveSettings, which copies both boxes into the customer, calls
 * saveToRemote and updates the Batch tags. If the remote save fails, the boxes are reloaded from
 * the customer and an alert reports the error.
 */
package fr.velrolin.gifi;

import android.content.DialogInterface;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import fr.velrolin.gifi.config.GIFIApplication;
import fr.velrolin.gifi.models.GIFICustomer;
import fr.velrolin.gifi.models.SLCallback;

public class SettingsActivity extends AppCompatActivity {

    private GIFICustomer customer = null;
    private CheckBox shopsCheckBox = null;
    private CheckBox catalogsCheckBox = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // On charge le client
        customer = GIFICustomer.getInstance(this);

        // Setup de l'interface
        setupInterface();

    }

    @Override
    protected void onResume() {

        super.onResume();

        // Analytics
        ((GIFIApplication)getApplication()).trackView("V2-Mes alertes");

    }

    // AppCompatActivity

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    // Private methods

    private void setupInterface() {

        // Action Bar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.SettingsActivity_title));

        // The boxes get their initial state from updateInterface before the listeners below are
        // attached, so filling them does not trigger a save.
        shopsCheckBox = findViewById(R.id.activity_settings_shops_check_box);
        catalogsCheckBox = findViewById(R.id.activity_settings_catalogs_check_box);

        // Mise à jour de l'interface
        updateInterface();

        // On s'abonne aux évènements
        shopsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                saveSettings();
            }

        });
        catalogsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                saveSettings();
            }

        });

    }

    /**
     * Sets each box from the customer's stored setting. The null checks skip a box whose view was
     * not found.
     */
    private void updateInterface() {

        if (shopsCheckBox != null) {
            shopsCheckBox.setChecked(customer.isSettingShops());
        }

        if (catalogsCheckBox != null) {
            catalogsCheckBox.setChecked(customer.isSettingCatalogs());
        }

    }

    /**
     * Copies both boxes each time, whichever one changed, so a single remote save carries both
     * values. syncToBatch runs right after the save starts, without waiting for its callback.
     */
    private void saveSettings() {

        if (shopsCheckBox != null) {
            customer.setSettingShops(shopsCheckBox.isChecked());
        }

        if (catalogsCheckBox != null) {
            customer.setSettingCatalogs(catalogsCheckBox.isChecked());
        }

        // On sauve le client
        customer.saveToRemote(this, new SLCallback() {

            // A successful save needs no visible response.
            @Override
            public void onSuccess() {

            }

            // On failure the boxes are refreshed from the customer before the error dialog is
            // shown.
            @Override
            public void onError() {

                // Mise à jour de l'interface
                updateInterface();

                // Affichage de l'erreur
                new AlertDialog.Builder(SettingsActivity.this).setTitle(getString(R.string.SettingsActivity_saveSettings_alert_dialog_error_title)).setMessage(getString(R.string.SettingsActivity_saveSettings_alert_dialog_error_message)).setPositiveButton(getString(R.string.SettingsActivity_saveSettings_alert_dialog_error_ok_button), new DialogInterface.OnClickListener() {

                    // OK only closes the dialog and leaves the boxes as updateInterface set them.
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();

            }

            // Nothing runs after either outcome.
            @Override
            public void onComplete() {}

        });

        // Mise à jour des tags Batch
        GIFICustomer.getInstance(this).syncToBatch();

    }

}
