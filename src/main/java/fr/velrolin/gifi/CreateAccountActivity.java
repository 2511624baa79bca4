/*
 * Shows an account-creation form, copies what was entered into the shared GIFICustomer instance
 * and submits it, or recovers an existing card from an email address. setupInterface wires the
 * views once and fills the country, shop and APE lists from SLLiveObjects. Radio clicks change
 * accountType and accountSubType, and updateInterface redraws the PRO section and the document
 * preview from those fields and kbisBitmap. On validate, formDataToCustomer runs before
 * customer.isValid, so the check sees the fresh values; an error code picks an alert, and success
 * calls customer.authenticate and redirects. The document photo goes through the camera app into a
 * temp file, and onActivityResult scales, rotates and stores it before deleting the file.
 */
package fr.velrolin.gifi;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import androidx.core.content.FileProvider;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.squareup.picasso.Picasso;

import fr.velrolin.gifi.config.GIFIApplication;
import fr.velrolin.gifi.config.GIFISettings;
import fr.velrolin.gifi.models.GIFIApeCode;
import fr.velrolin.gifi.models.GIFIConfig;
import fr.velrolin.gifi.models.GIFICountry;
import fr.velrolin.gifi.models.GIFICustomer;
import fr.velrolin.gifi.models.GIFIHelper;
import fr.velrolin.gifi.models.GIFIShop;
import fr.velrolin.gifi.models.SLActionLink;
import fr.velrolin.gifi.models.SLCallback;
import fr.velrolin.gifi.models.SLLiveObjects;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

public class CreateAccountActivity extends AppCompatActivity
{
    /**
     * Request code sent with the camera intent; onActivityResult matches on it to recognise the
     * camera's answer.
     */
    private static final int CAMERA_REQUEST = 1000;

    /**
     * Shared instance from GIFICustomer.getInstance. formDataToCustomer overwrites its fields on
     * every validate press, and authenticate, recoverCard and saveToRemote act on it.
     */
    private GIFICustomer customer;
    /**
     * Created lazily and reused across attempts; both error callbacks set it back to null, so the
     * next attempt builds a new dialog.
     */
    private ProgressDialog progressDialog;

    private LinearLayout accountTypeLinearLayout;
    private RadioButton accountTypeVIPRadioButton;
    private RadioButton accountTypeProRadioButton;

    private LinearLayout proFormLinearLayout;

    private RadioButton accountProSubTypePrivateRadioButton;
    private RadioButton accountProSubTypePublicRadioButton;
    private EditText proSiretEditText;
    private AutoCompleteTextView proCodeApeAutoCompleteTextView;
    private EditText nifEditText;
    private Button proKbisDocumentButton;
    private ImageView proKbisDocumentImageView;

    private Spinner countrySpinner;
    private Spinner preferredShopSpinner;
    private Button validateButton;
    private Button activateButton;
    /**
     * Holds "VIP" or "PRO", set by onRadioButtonClick. setupInterface always selects VIP first, so
     * it is non-null once the screen is built, which updateInterface and formDataToCustomer depend
     * on when they call equals on it.
     */
    private String accountType;
    /**
     * Holds null, "PRIVATE" or "PUBLIC"; it is cleared whenever VIP is chosen, and while null the
     * PRO sector stays 0.
     */
    private String accountSubType;
    /**
     * Absolute path of the file the camera app writes into; onActivityResult reads the picture
     * from this path, not from the result intent.
     */
    private String tempKbisPhotoPath;
    /**
     * Scaled and rotated document photo, or null when none has been taken; it is reset when VIP is
     * chosen and copied to the customer only for PRO accounts.
     */
    private Bitmap kbisBitmap;
    private ImageView accountImageView;
    /**
     * Source objects behind the spinner and dropdown labels; formDataToCustomer maps a selected
     * label back to its object by comparing label text, not by position.
     */
    private ArrayList<GIFICountry> mCountries;
    private ArrayList<GIFIShop> mShops;
    private ArrayList<GIFIApeCode> mApeCodes;

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_account);
        customer = GIFICustomer.getInstance(this);
        // setupInterface has to run before the restore below: it finds the views that
        // updateInterface touches and sets VIP as the default, which the restored values then
        // replace.
        setupInterface();

        // A recreated screen keeps the chosen account type, and the photo path for a camera result
        // that comes back to it.
        if (savedInstanceState != null)
        {
            accountType = savedInstanceState.getString("accountType");
            accountSubType = savedInstanceState.getString("accountSubType");
            tempKbisPhotoPath = savedInstanceState.getString("tempKbisPhotoPath");
            updateInterface();
        }
    }

    @Override protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // The three keys must stay identical to the ones read back in onCreate, or the restore
        // silently gets nulls.
        outState.putString("accountType", accountType);
        outState.putString("accountSubType", accountSubType);
        outState.putString("tempKbisPhotoPath", tempKbisPhotoPath);
    }

    @Override protected void onResume()
    {
        super.onResume();

        ((GIFIApplication) getApplication()).trackView("V2-Authentification");
    }

    @Override public boolean onSupportNavigateUp()
    {
        // The up arrow just closes the form; nothing entered is kept or sent.
        finish();
        return true;
    }

    private void setupInterface()
    {
        // Relies on the activity theme providing an action bar; getSupportActionBar returns null
        // otherwise and these calls would throw.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.CreateAccountActivity_title));

        accountImageView = findViewById(R.id.activity_create_account_image_view);
        // Picasso loads the configured account-creation image asynchronously into the header view.
        Picasso.with(this).load(GIFIConfig.getInstance(this).getAccountCreationImage()).into(accountImageView);

        accountTypeVIPRadioButton = findViewById(R.id.activity_create_account_vip_radio_button);
        accountTypeProRadioButton = findViewById(R.id.activity_create_account_pro_radio_button);

        // account type choice is hidden for the Spanish client
        accountTypeLinearLayout = findViewById(R.id.activity_create_account_account_type_layout);

        if (GIFISettings.getInstance(this).getPackageName().equals(GIFISettings.environmentES))
        {
            accountTypeLinearLayout.setVisibility(View.GONE);
        }
        else
        {
            accountTypeLinearLayout.setVisibility(View.VISIBLE);
        }

        proFormLinearLayout = findViewById(R.id.activity_create_account_pro_form_linear_layout);
        accountProSubTypePrivateRadioButton = findViewById(R.id.activity_create_account_pro_private_radio_button);
        accountProSubTypePublicRadioButton = findViewById(R.id.activity_create_account_pro_public_radio_button);

        proSiretEditText = findViewById(R.id.activity_create_account_pro_siret_edit_text);
        // Plain text is the default so the ES environment can enter letters; every other
        // environment switches to numeric input with the grouping watcher below.
        proSiretEditText.setInputType(InputType.TYPE_CLASS_TEXT);

        if (!GIFISettings.getInstance(this).getPackageName().equals(GIFISettings.environmentES))
        {
            proSiretEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
            proSiretEditText.addTextChangedListener(new TextWatcher()
            {
                private static final char space = ' ';

                // Groups the first nine digits in threes: when the length reaches a multiple of 4
                // and ends in a digit, a space goes in before that last digit. Typing 1234 gives
                // "123 4"; reaching "123 4567" (8 chars) gives "123 456 7"; reaching "123 456
                // 7890" (12) gives "123 456 789 0". At 16 chars the text already has four parts,
                // so the tail stays whole, as in "123 456 789 01234".
                @Override
                public void afterTextChanged(Editable s)
                {
                    // Insert a space between groups of digits
                    if (s.length() > 0 && (s.length() % 4) == 0)
                    {
                        final char c = s.charAt(s.length() - 1);

                        // The digit check stops a space being added when a deletion leaves a
                        // trailing space at a multiple-of-4 length, e.g. "123 456 " (8 chars).
                        // TextUtils.split takes a regular expression, and a single space matches
                        // literally.
                        if (Character.isDigit(c) && TextUtils.split(s.toString(), String.valueOf(space)).length <= 3)
                        {
                            // This insert fires afterTextChanged again, but the new length is one
                            // past a multiple of 4, so the nested call changes nothing and the
                            // recursion stops.
                            s.insert(s.length() - 1, String.valueOf(space));
                        }
                    }
                }

                // Only afterTextChanged does work, because it receives an Editable that can be
                // changed in place.
                public void beforeTextChanged(CharSequence s, int start, int count, int after)
                {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count)
                {
                }
            });
        }

        proCodeApeAutoCompleteTextView = findViewById(R.id.activity_create_account_pro_code_ape_auto_complete_text_view);

        // Each list view is null-checked, so a layout without it simply skips loading its data.
        if (proCodeApeAutoCompleteTextView != null)
        {
            // The dropdown shows code-and-name labels sorted alphabetically; the customer later
            // receives whatever text the field holds, not an object from mApeCodes.
            mApeCodes = SLLiveObjects.getInstance(this).getAllValid(GIFIApeCode.class);
            ArrayList<String> apeCodes = new ArrayList<>();

            for (GIFIApeCode apeCode : mApeCodes)
            {
                apeCodes.add(apeCode.getCodeAndName());
            }

            Collections.sort(apeCodes);

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, apeCodes);
            proCodeApeAutoCompleteTextView.setAdapter(adapter);

            // Hidden in the ES environment, though formDataToCustomer still reads the field for
            // PRO accounts.
            if (GIFISettings.getInstance(this).getPackageName().equals(GIFISettings.environmentES))
            {
                proCodeApeAutoCompleteTextView.setVisibility(View.GONE);
            }
            else
            {
                proCodeApeAutoCompleteTextView.setVisibility(View.VISIBLE);
            }
        }

        proKbisDocumentImageView = findViewById(R.id.activity_create_account_pro_kbis_image_view);
        proKbisDocumentButton = findViewById(R.id.activity_create_account_pro_kbis_button);

        proKbisDocumentButton.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                // With EXTRA_OUTPUT set below, the camera app writes the full-size picture to that
                // URI instead of returning a thumbnail in the result.
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                // resolveActivity returns null when no installed app handles image capture; the
                // click then does nothing.
                if (takePictureIntent.resolveActivity(getPackageManager()) != null)
                {
                    File photoFile = null;

                    try
                    {
                        // Also records tempKbisPhotoPath. On an IOException photoFile stays null
                        // and the camera is not launched.
                        photoFile = createTempImageFile();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }

                    if (photoFile != null)
                    {
                        // The authority is the settings package name plus ".fileprovider";
                        // FileProvider.getUriForFile throws IllegalArgumentException unless a
                        // provider with exactly this authority is declared and covers the file's
                        // directory.
                        String authority = String.format("%s.fileprovider", GIFISettings.getInstance(CreateAccountActivity.this).getPackageName());
                        // A content URI is handed to the camera app, because passing a file URI to
                        // another app is refused on recent Android versions.
                        Uri photoURI = FileProvider.getUriForFile(CreateAccountActivity.this, authority, photoFile);
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                        startActivityForResult(takePictureIntent, CAMERA_REQUEST);
                    }
                }
            }
        });

        countrySpinner = findViewById(R.id.activity_create_account_country_spinner);

        if (countrySpinner != null)
        {
            // Labels are country names in list order; formDataToCustomer finds the chosen country
            // again by comparing names.
            mCountries = SLLiveObjects.getInstance(this).getAllValid(GIFICountry.class);
            ArrayList<String> countries = new ArrayList<>();

            for (GIFICountry country : mCountries)
            {
                countries.add(country.getName());
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_item_country, countries);
            countrySpinner.setAdapter(adapter);
        }

        preferredShopSpinner = findViewById(R.id.activity_create_account_preferred_shop_spinner);

        if (preferredShopSpinner != null)
        {
            mShops = SLLiveObjects.getInstance(this).getAllValid(GIFIShop.class);
            ArrayList<String> shopsName = new ArrayList<>();

            // With more than one shop a blank first entry is added, so no shop is preselected;
            // with exactly one shop that shop is selected by default.
            if (mShops.size() > 1)
            {
                shopsName.add("");
            }

            for (GIFIShop shop : mShops)
            {
                // formDataToCustomer compares the selected label against this same
                // getZipcodeAndName text to find the shop identifier.
                shopsName.add(shop.getZipcodeAndName());
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_item_country, shopsName);
            preferredShopSpinner.setAdapter(adapter);
        }

        validateButton = findViewById(R.id.activity_create_account_validate_button);

        validateButton.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                // The whole submit flow, from copying the form to redirecting, lives in
                // authenticate.
                CreateAccountActivity.this.authenticate();
            }
        });

        activateButton = findViewById(R.id.activity_create_account_activate_button);

        activateButton.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                AlertDialog.Builder alert = new AlertDialog.Builder(CreateAccountActivity.this);
                alert.setTitle(getString(R.string.CreateAccountActivity_activate_alert_dialog_title));
                alert.setMessage(getString(R.string.CreateAccountActivity_activate_alert_dialog_message));

                // Set an EditText view to get user input
                final EditText emailAddress = new EditText(CreateAccountActivity.this);
                // The dialog's only input is this plain EditText; its text is read when the
                // positive button is tapped.
                alert.setView(emailAddress);

                alert.setPositiveButton(getString(R.string.CreateAccountActivity_activate_alert_dialog_ok_button), new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int whichButton)
                    {
                        // The trimmed text is passed on even when empty; canRecoverWith decides
                        // whether it is usable.
                        String emailEntered = emailAddress.getText().toString().trim();
                        dialog.cancel();
                        // The input dialog is closed first, so the progress or error dialog that
                        // authenticateByEmail opens is shown on its own.
                        CreateAccountActivity.this.authenticateByEmail(emailEntered);
                    }
                });

                alert.setNegativeButton(getString(R.string.CreateAccountActivity_activate_alert_dialog_cancel_button), new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int whichButton)
                    {
                        dialog.cancel();
                    }
                });

                alert.show();
            }
        });

        // setChecked does not invoke click handlers, so onRadioButtonClick is called directly to
        // set accountType to "VIP" and draw the screen; every view updateInterface uses is found
        // above this point.
        accountTypeVIPRadioButton.setChecked(true);
        onRadioButtonClick(accountTypeVIPRadioButton);

        nifEditText = findViewById(R.id.activity_create_account_nif_edit_text);

        if (nifEditText != null)
        {
            // The NIF field appears only in the ES environment, matching formDataToCustomer, which
            // reads it only there.
            if (GIFISettings.getInstance(this).getPackageName().equals(GIFISettings.environmentES))
            {
                nifEditText.setVisibility(View.VISIBLE);
            }
            else
            {
                nifEditText.setVisibility(View.GONE);
            }
        }

        updateInterface();
    }

    /**
     * Redraws from accountType, accountSubType and kbisBitmap alone and reads no input. The PRO
     * form is shown only for "PRO", the sub-type buttons are unchecked when no sub-type is held,
     * and the document button shows its prompt until a photo exists, then goes blank so the image
     * stands alone.
     */
    private void updateInterface()
    {
        if (accountType.equals("VIP"))
        {
            proFormLinearLayout.setVisibility(View.GONE);
        }

        if (accountType.equals("PRO"))
        {
            proFormLinearLayout.setVisibility(View.VISIBLE);
        }

        if (accountSubType == null)
        {
            accountProSubTypePrivateRadioButton.setChecked(false);
            accountProSubTypePublicRadioButton.setChecked(false);
        }

        if (kbisBitmap == null)
        {
            proKbisDocumentButton.setText(getString(R.string.CreateAccountActivity_proKbisDocumentButton_text));
            proKbisDocumentImageView.setImageResource(android.R.color.transparent);
        }
        else
        {
            proKbisDocumentButton.setText("");
            proKbisDocumentImageView.setImageBitmap(kbisBitmap);
        }
    }

    private void authenticate()
    {
        // Order matters: the form is copied into customer first, because validate only calls
        // customer.isValid on stored values.
        formDataToCustomer();

        int res = validate();

        // Each known error code shows its own message, and for email, SIRET, NIF and phone the OK
        // button also moves focus to the field at fault; any other non-OK code gets the generic
        // message.
        if (res != GIFICustomer.kGIFICustomerValidationOK)
        {
            switch (res)
            {
                case GIFICustomer.kGIFICustomerValidationErrorZipcode:
                {
                    AlertDialog.Builder alert = new AlertDialog.Builder(CreateAccountActivity.this);
                    alert.setTitle(getString(R.string.CreateAccountActivity_authenticate_alert_dialog_invalid_title));
                    alert.setMessage(getString(R.string.CreateAccountActivity_authenticate_alert_dialog_invalid_zipcode_message));

                    alert.setPositiveButton(getString(R.string.CreateAccountActivity_authenticate_alert_dialog_invalid_ok_button), new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int whichButton)
                        {
                            dialog.dismiss();
                        }
                    }).show();

                    break;
                }

                case GIFICustomer.kGIFICustomerValidationErrorEmail:
                {
                    AlertDialog.Builder alert = new AlertDialog.Builder(CreateAccountActivity.this);
                    alert.setTitle(getString(R.string.CreateAccountActivity_authenticate_alert_dialog_invalid_title));
                    alert.setMessage(getString(R.string.CreateAccountActivity_authenticate_alert_dialog_invalid_email_message));

                    alert.setPositiveButton(getString(R.string.CreateAccountActivity_authenticate_alert_dialog_invalid_ok_button), new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int whichButton)
                        {
                            dialog.dismiss();

                            // Give focus to email input
                            EditText emailEditText = CreateAccountActivity.this.findViewById(R.id.activity_create_account_email_edit_text);
                            emailEditText.requestFocus();
                        }
                    }).show();

                    break;
                }

                case GIFICustomer.kGIFICustomerValidationErrorSiret:
                {
                    AlertDialog.Builder alert = new AlertDialog.Builder(CreateAccountActivity.this);
                    alert.setTitle(getString(R.string.CreateAccountActivity_authenticate_alert_dialog_invalid_title));
                    alert.setMessage(getString(R.string.CreateAccountActivity_authenticate_alert_dialog_invalid_siret_message));

                    alert.setPositiveButton(getString(R.string.CreateAccountActivity_authenticate_alert_dialog_invalid_ok_button), new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int whichButton)
                        {
                            dialog.dismiss();

                            // Give focus to Siret input
                            EditText siretEditText = CreateAccountActivity.this.findViewById(R.id.activity_create_account_pro_siret_edit_text);
                            siretEditText.requestFocus();
                        }
                    }).show();

                    break;
                }

                case GIFICustomer.kGIFICustomerValidationErrorNIF:
                {
                    AlertDialog.Builder alert = new AlertDialog.Builder(CreateAccountActivity.this);
                    alert.setTitle(getString(R.string.CreateAccountActivity_authenticate_alert_dialog_invalid_title));
                    alert.setMessage(getString(R.string.CreateAccountActivity_authenticate_alert_dialog_invalid_nif_message));

                    alert.setPositiveButton(getString(R.string.CreateAccountActivity_authenticate_alert_dialog_invalid_ok_button), new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int whichButton)
                        {
                            // Give focus to NIF input
                            EditText nifEditText = CreateAccountActivity.this.findViewById(R.id.activity_create_account_nif_edit_text);
                            nifEditText.requestFocus();

                            dialog.dismiss();
                        }
                    }).show();

                    break;
                }

                case GIFICustomer.kGIFICustomerValidationErrorPhonenumber:
                {
                    AlertDialog.Builder alert = new AlertDialog.Builder(CreateAccountActivity.this);
                    alert.setTitle(getString(R.string.CreateAccountActivity_authenticate_alert_dialog_invalid_title));
                    alert.setMessage(getString(R.string.CreateAccountActivity_authenticate_alert_dialog_invalid_phonenumber_message));

                    alert.setPositiveButton(getString(R.string.CreateAccountActivity_authenticate_alert_dialog_invalid_ok_button), new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int whichButton)
                        {
                            // Give focus to phone number input
                            EditText phoneNumberEditText = CreateAccountActivity.this.findViewById(R.id.activity_create_account_phone_number_edit_text);
                            phoneNumberEditText.requestFocus();

                            dialog.dismiss();
                        }
                    }).show();

                    break;
                }

                default:
                {
                    AlertDialog.Builder alert = new AlertDialog.Builder(CreateAccountActivity.this);
                    alert.setTitle(getString(R.string.CreateAccountActivity_authenticate_alert_dialog_invalid_title));
                    alert.setMessage(getString(R.string.CreateAccountActivity_authenticate_alert_dialog_invalid_default_message));

                    alert.setPositiveButton(getString(R.string.CreateAccountActivity_authenticate_alert_dialog_invalid_ok_button), new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int whichButton)
                        {
                            dialog.dismiss();
                        }
                    }).show();
                    break;
                }
            }
        }
        else
        {
            // The dialog object is reused if an earlier attempt left one.
            if (progressDialog == null)
            {
                progressDialog = new ProgressDialog(this);
            }

            progressDialog.setMessage(getString(R.string.CreateAccountActivity_authenticate_progress_dialog_start));
            progressDialog.setCancelable(false); // disable dismiss by tapping outside of the dialog
            // With both flags false, the only way out of the progress dialog is one of the
            // callbacks below dismissing it.
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();

            // The request runs asynchronously; the progress dialog stays up until onSuccess or
            // onError fires.
            customer.authenticate(this, new SLCallback()
            {
                @Override public void onSuccess()
                {
                    CreateAccountActivity.this.progressDialog.dismiss();

                    GIFIApplication gifiApplication = (GIFIApplication) CreateAccountActivity.this.getApplication();
                    gifiApplication.setCustomizedPushURL();

                    // The redirect target comes from GIFIConfig and is wrapped in an SLActionLink,
                    // which the application turns into the Intent started below.
                    SLActionLink actionLink = new SLActionLink(GIFIConfig.getInstance(CreateAccountActivity.this).getRedirectActionLinkAfterCardCreation(), false, true);
                    actionLink.setFromRoot(true);
                    actionLink.setFromRootAnimated(false);
                    actionLink.setWebViewHideNavigation(true);

                    Intent intent = gifiApplication.handleApplicationActionLink(CreateAccountActivity.this, actionLink);
                    // FLAG_ACTIVITY_NO_HISTORY keeps the started activity out of the back stack
                    // once the user leaves it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    CreateAccountActivity.this.startActivity(intent);

                    GIFICustomer.getInstance(CreateAccountActivity.this).syncToBatch();

                    // Finishing removes this form, so Back does not return to it after the account
                    // is created.
                    finish();
                }

                @Override public void onError()
                {
                    CreateAccountActivity.this.progressDialog.dismiss();
                    // Nulling the field makes the next attempt build a fresh dialog.
                    CreateAccountActivity.this.progressDialog = null;

                    new AlertDialog.Builder(CreateAccountActivity.this).setTitle(CreateAccountActivity.this.getString(R.string
                            .CreateAccountActivity_authenticate_alert_dialog_error_title)).setMessage(CreateAccountActivity.this.getString(R.string
                            .CreateAccountActivity_authenticate_alert_dialog_error_message)).setPositiveButton(CreateAccountActivity.this.getString(R.string
                            .CreateAccountActivity_authenticate_alert_dialog_error_ok_button), new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.dismiss();
                        }
                    }).show();
                }

                @Override public void onComplete()
                {

                }
            });
        }
    }

    /**
     * customer.canRecoverWith screens the address first; only an accepted address shows the
     * progress dialog and calls recoverCard, otherwise an alert with a single button is shown.
     */
    private void authenticateByEmail(String email)
    {
        if (customer.canRecoverWith(email))
        {
            if (progressDialog == null)
            {
                progressDialog = new ProgressDialog(this);
            }

            progressDialog.setMessage(getString(R.string.CreateAccountActivity_authenticateByEmail_progress_dialog_start));
            progressDialog.setCancelable(false); // disable dismiss by tapping outside of the dialog
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();

            customer.recoverCard(email, this, new SLCallback()
            {
                @Override public void onSuccess()
                {
                    CreateAccountActivity.this.progressDialog.dismiss();

                    // saveToRemote is started with empty callbacks, so its outcome changes nothing
                    // here and the success dialog appears without waiting for it.
                    CreateAccountActivity.this.customer.saveToRemote(CreateAccountActivity.this, new SLCallback()
                    {
                        @Override public void onSuccess()
                        {

                        }

                        @Override public void onError()
                        {

                        }

                        @Override public void onComplete()
                        {

                        }
                    });

                    ((GIFIApplication) CreateAccountActivity.this.getApplication()).setCustomizedPushURL();

                    new AlertDialog.Builder(CreateAccountActivity.this).setTitle(CreateAccountActivity.this.getString(R.string
                            .CreateAccountActivity_authenticateByEmail_alert_dialog_success_title)).setMessage(CreateAccountActivity.this.getString(R.string
                            .CreateAccountActivity_authenticateByEmail_alert_dialog_success_message)).setPositiveButton(CreateAccountActivity.this.getString(R
                            .string.CreateAccountActivity_authenticateByEmail_alert_dialog_success_ok_button), new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.dismiss();

                            // Unlike authenticate, the redirect waits until the user taps OK on
                            // the success dialog, and the configured action link is passed
                            // straight to the application without wrapping.
                            Intent intent = ((GIFIApplication) getApplication()).handleApplicationActionLink(CreateAccountActivity.this, GIFIConfig.getInstance
                                    (CreateAccountActivity.this).getRedirectActionLinkAfterCardCreation());
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            startActivity(intent);

                            GIFICustomer.getInstance(CreateAccountActivity.this).syncToBatch();

                            finish();
                        }
                    }).show();
                }

                @Override public void onError()
                {
                    CreateAccountActivity.this.progressDialog.dismiss();
                    // Nulling the field makes the next attempt build a fresh dialog.
                    CreateAccountActivity.this.progressDialog = null;

                    new AlertDialog.Builder(CreateAccountActivity.this).setTitle(CreateAccountActivity.this.getString(R.string
                            .CreateAccountActivity_authenticateByEmail_alert_dialog_error_title)).setMessage(CreateAccountActivity.this.getString(R.string
                            .CreateAccountActivity_authenticateByEmail_alert_dialog_error_message)).setPositiveButton(CreateAccountActivity.this.getString(R
                            .string.CreateAccountActivity_authenticateByEmail_alert_dialog_error_ok_button), new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.dismiss();
                        }
                    }).show();
                }

                @Override public void onComplete()
                {

                }
            });
        }
        else
        {
            // The invalid-address alert uses the negative button as its only button; cancelling it
            // leaves the form as it was.
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle(getString(R.string.CreateAccountActivity_authenticateByEmail_alert_dialog_invalid_title)).setMessage(getString(R.string
                    .CreateAccountActivity_authenticateByEmail_alert_dialog_invalid_message)).setNegativeButton(getString(R.string
                    .CreateAccountActivity_authenticateByEmail_alert_dialog_invalid_ok_button), new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int whichButton)
                {
                    dialog.cancel();
                }
            });
            alert.show();
        }
    }

    /**
     * PRO-only fields are cleared first, so a customer object that held PRO data from an earlier
     * press does not keep it after the user switches to VIP. They are filled again only when the
     * type works out to 2.
     */
    private void formDataToCustomer()
    {
        customer.setAccountType(0);
        customer.setPROSector(0);
        customer.setPROSiret(null);
        customer.setPRORaisonSociale(null);
        customer.setPROape(null);
        customer.setPROkbisBitmap(null);
        customer.setPROkbisDate(null);

        // Account type: 1 = VIP, 2 = PRO
        if (accountType.equals("VIP"))
        {
            customer.setAccountType(1);
        }

        if (accountType.equals("PRO"))
        {
            customer.setAccountType(2);
        }

        // The check reads the type just stored, so an accountType other than "VIP" or "PRO" leaves
        // type 0 and no PRO data.
        if (customer.getAccountType() == 2)
        {
            // SubType: 1 = public, 2 = private
            if (accountSubType != null)
            {
                if (accountSubType.equals("PUBLIC"))
                {
                    customer.setPROSector(1);
                }

                if (accountSubType.equals("PRIVATE"))
                {
                    customer.setPROSector(2);
                }
            }

            // Whitespace is removed and letters upper-cased before storing: "123 456 789 01234"
            // becomes "12345678901234". Upper-casing matters for the ES text input.
            customer.setPROSiret(getValueFromTextField(R.id.activity_create_account_pro_siret_edit_text).replaceAll("\\s+", "").toUpperCase());
            customer.setPRORaisonSociale(getValueFromTextField(R.id.activity_create_account_pro_raison_sociale_edit_text));
            customer.setPROape(getValueFromAutoCompleteTextView(R.id.activity_create_account_pro_code_ape_auto_complete_text_view));
            customer.setPROkbisBitmap(kbisBitmap);
            // The document date is the moment of this press, and it is set even when no photo was
            // taken.
            customer.setPROkbisDate(Calendar.getInstance().getTime());
        }

        customer.setLastName(getValueFromTextField(R.id.activity_create_account_name_edit_text));
        customer.setFirstName(getValueFromTextField(R.id.activity_create_account_first_name_edit_text));
        customer.setZipcode(getValueFromTextField(R.id.activity_create_account_zip_code_edit_text));
        customer.setPhoneNumber(getValueFromTextField(R.id.activity_create_account_phone_number_edit_text));
        customer.setEmail(getValueFromTextField(R.id.activity_create_account_email_edit_text));

        // Outside ES the identity card number on customer is neither set nor cleared here.
        if (GIFISettings.getInstance(this).getPackageName().equals(GIFISettings.environmentES))
        {
            customer.setIdentityCardNumber(getValueFromTextField(R.id.activity_create_account_nif_edit_text).replaceAll("\\s+", "").toUpperCase());
        }

        // getValueFromSpinner reads the selected label, so the country spinner must have a
        // selection.
        String selectedCountry = getValueFromSpinner(R.id.activity_create_account_country_spinner);
        // Starts from the first country, so a name with no match falls back to it; mCountries must
        // therefore hold at least one country. The loop does not break, so with duplicate names
        // the last match wins.
        GIFICountry country = mCountries.get(0);

        for (GIFICountry tempCountry : mCountries)
        {
            if (tempCountry.getName().equals(selectedCountry))
            {
                country = tempCountry;
            }
        }

        customer.setGiFiCountry(country);

        String selectedShop = getValueFromSpinner(R.id.activity_create_account_preferred_shop_spinner);
        // Reset first, so a blank or unmatched selection leaves no shop from an earlier press.
        customer.setPreferredShopIdentifier(null);

        if (preferredShopSpinner != null && mShops != null)
        {
            for (GIFIShop tempShop : mShops)
            {
                // The blank entry matches only a shop whose label is also empty; with duplicate
                // labels the last match wins.
                if (tempShop.getZipcodeAndName().equals(selectedShop))
                {
                    customer.setPreferredShopIdentifier(tempShop.getIdentifier());
                }
            }
        }
    }

    /**
     * Returns the field text with surrounding whitespace trimmed; fieldID must name an EditText in
     * this layout.
     */
    private String getValueFromTextField(int fieldID)
    {
        EditText editText = findViewById(fieldID);
        return editText.getText().toString().trim();
    }

    /**
     * Same trimming as getValueFromTextField, for the AutoCompleteTextView holding the APE entry.
     */
    private String getValueFromAutoCompleteTextView(int fieldID)
    {
        AutoCompleteTextView editText = findViewById(fieldID);
        return editText.getText().toString().trim();
    }

    /**
     * Uses the selected item's toString, which for these string adapters is the label itself,
     * trimmed.
     */
    private String getValueFromSpinner(int fieldID)
    {
        Spinner spinner = findViewById(fieldID);
        return spinner.getSelectedItem().toString().trim();
    }

    /**
     * Returns the code from customer.isValid; kGIFICustomerValidationOK means the stored values
     * passed and authenticate submits them.
     */
    private int validate()
    {
        return customer.isValid();
    }

    /**
     * Compares the clicked view with each stored radio button; choosing VIP also drops the
     * sub-type and the photo, while choosing PRO keeps any sub-type and photo still held, and a
     * sub-type click changes only accountSubType. Each branch redraws through updateInterface.
     */
    public void onRadioButtonClick(View view)
    {
        if (view.equals(accountTypeVIPRadioButton))
        {
            accountType = "VIP";
            accountSubType = null;
            kbisBitmap = null;
            updateInterface();
        }

        if (view.equals(accountTypeProRadioButton))
        {
            accountType = "PRO";
            updateInterface();
        }

        if (view.equals(accountProSubTypePrivateRadioButton))
        {
            accountSubType = "PRIVATE";
            updateInterface();
        }

        if (view.equals(accountProSubTypePublicRadioButton))
        {
            accountSubType = "PUBLIC";
            updateInterface();
        }
    }

    /**
     * createTempFile adds a unique part between the prefix and the suffix, so two shots in the
     * same second still get different files. The path is kept, also in the saved state, for
     * onActivityResult.
     */
    private File createTempImageFile() throws IOException
    {
        // The timestamp has one-second resolution; createTempFile supplies the rest of the
        // uniqueness.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        // getExternalFilesDir is an app-specific folder needing no storage permission; if it
        // returns null, File.createTempFile falls back to the default temporary directory.
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);

        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // The path is stored before the camera launches, so onSaveInstanceState can keep it if the
        // activity is recreated while the camera is open.
        tempKbisPhotoPath = image.getAbsolutePath();

        return image;
    }

    /**
     * Only a successful camera result is handled; a cancelled shot or any other request code
     * leaves kbisBitmap unchanged.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK)
        {
            // tempKbisPhotoPath may come from the saved state when the activity was recreated
            // while the camera app was in front.
            File file = new File(tempKbisPhotoPath);

            // If the camera wrote nothing, the method does nothing.
            if (file.exists())
            {
                final int MAX_SIZE = 1200;
                // Decoded with a subsampling limit of MAX_SIZE to keep memory bounded before the
                // exact resize below.
                Bitmap originalBitmap = GIFIHelper.decodeSubsampled(tempKbisPhotoPath, MAX_SIZE);

                int newWidth;
                int newHeight;

                // Scales so the longer side is exactly 1200 and the aspect ratio holds, truncating
                // the shorter side. A 1000x1500 portrait gives 800x1200; a 1600x1200 landscape
                // gives 1200x900; a square goes to the else branch and gives 1200x1200. Smaller
                // pictures are enlarged, e.g. 600x400 becomes 1200x800.
                if (originalBitmap.getWidth() < originalBitmap.getHeight())
                {
                    newWidth = (int) (((float) originalBitmap.getWidth() / originalBitmap.getHeight()) * MAX_SIZE);
                    newHeight = MAX_SIZE;
                }
                else
                {
                    newWidth = MAX_SIZE;
                    newHeight = (int) (((float) originalBitmap.getHeight() / originalBitmap.getWidth()) * MAX_SIZE);
                }

                this.kbisBitmap = Bitmap.createScaledBitmap(originalBitmap, newWidth, newHeight, false);
                // createScaledBitmap can return the source object itself when the size is
                // unchanged; recycling it then would destroy kbisBitmap.
                if (originalBitmap != this.kbisBitmap)
                {
                    originalBitmap.recycle();
                }

                // fix orientation
                try
                {
                    ExifInterface exif = new ExifInterface(tempKbisPhotoPath);
                    // A picture with no orientation tag reads as ORIENTATION_NORMAL and gets no
                    // rotation.
                    int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                    Matrix matrix = new Matrix();

                    // Only the 90, 180 and 270 values rotate; flip values and anything else fall
                    // to the default with no rotation.
                    switch (orientation)
                    {
                        case ExifInterface.ORIENTATION_ROTATE_90:
                        {
                            matrix.postRotate(90);
                            break;
                        }

                        case ExifInterface.ORIENTATION_ROTATE_180:
                        {
                            matrix.postRotate(180);
                            break;
                        }

                        case ExifInterface.ORIENTATION_ROTATE_270:
                        {
                            matrix.postRotate(270);
                            break;
                        }

                        default:
                        {
                            matrix.postRotate(0);
                            break;
                        }
                    }

                    // With filter true the rotation is smoothed; 90 and 270 swap the sides, so a
                    // 1200x900 bitmap becomes 900x1200.
                    this.kbisBitmap = Bitmap.createBitmap(this.kbisBitmap, 0, 0, this.kbisBitmap.getWidth(), this.kbisBitmap.getHeight(), matrix, true);
                }
                catch (Exception e)
                {
                    // On any EXIF failure the scaled but unrotated bitmap is kept.
                    e.printStackTrace();
                }

                // Delete temp picture
                file.delete();

                // The temp file is deleted only after the EXIF read, which needs the file;
                // updateInterface then shows the new picture and blanks the button text.
                updateInterface();
            }
        }
    }
}
