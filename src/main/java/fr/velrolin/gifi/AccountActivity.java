/*
 * Runs the account card screen: it shows the customer's barcode, name and description and, for
 * account type 2, a section holding the customer's pro document image. On resume it saves the
 * window brightness and forces full brightness, reloads the customer from disk and redraws the pro
 * section; onPause puts the saved brightness back. The update button creates a temp file, records
 * its path and starts a camera app writing into it. onActivityResult scales and rotates that photo
 * into kbisBitmap and deletes the file. proAccountUpdate then copies the bitmap and the current
 * date into the customer, validates it and uploads it behind a progress dialog.
 */
package fr.velrolin.gifi;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import androidx.core.content.FileProvider;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fr.velrolin.gifi.config.GIFIApplication;
import fr.velrolin.gifi.config.GIFISettings;
import fr.velrolin.gifi.models.GIFICustomer;
import fr.velrolin.gifi.models.GIFIHelper;
import fr.velrolin.gifi.models.SLCallback;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AccountActivity extends AppCompatActivity {

    /**
     * Request code passed to startActivityForResult; onActivityResult handles only results
     * carrying this code.
     */
    private static final int CAMERA_REQUEST = 1000;
    private GIFICustomer customer;
    private LinearLayout proFormLinearLayout;
    private ImageView proKbisImageView;
    private ImageView proBarredImageView;
    private Button proKbisButton;
    private Button proUpdateKbisButton;
    /**
     * Absolute path of the file the camera app writes into. It is set before the camera starts and
     * restored in onCreate from the saved state.
     */
    private String tempKbisPhotoPath;
    /**
     * Scaled and rotated photo built in onActivityResult; formDataToCustomer hands it to the
     * customer for upload.
     */
    private Bitmap kbisBitmap;
    /**
     * Window brightness read in onResume before the override. onPause writes it back only when it
     * is zero or above, so the starting -1 skips the restore.
     */
    private float oldBrightness = -1;
    /**
     * Created on first use and reused by later updates; onError sets it to null so the next update
     * builds a new one.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        customer = GIFICustomer.getInstance(this);
        setupInterface();
        if (savedInstanceState != null) {
            // Runs after setupInterface, so only the pending camera path comes from the saved
            // state.
            tempKbisPhotoPath = savedInstanceState.getString("tempKbisPhotoPath");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Kept for a camera result that comes back to a recreated screen.
        outState.putString("tempKbisPhotoPath", tempKbisPhotoPath);
    }

    @Override
    protected void onResume() {
        super.onResume();
        WindowManager.LayoutParams layout = getWindow().getAttributes();
        // Saved before the override below so onPause can put it back.
        oldBrightness = layout.screenBrightness;

        // Full brightness applies only to this window while the screen is resumed.
        layout.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
        getWindow().setAttributes(layout);

        ((GIFIApplication) getApplication()).trackView("V2-Ma carte VIP");

        // Reloaded on every resume so updateInterface reads the stored account type and document
        // state.
        customer.loadFromDisk();
        updateInterface();
    }

    @Override
    protected void onPause() {
        // Restored before super.onPause so the full brightness ends when the screen leaves the
        // foreground.
        if (oldBrightness >= 0) {
            WindowManager.LayoutParams layout = getWindow().getAttributes();
            layout.screenBrightness = oldBrightness;
            getWindow().setAttributes(layout);
        }
        super.onPause();
    }


    /**
     * Option Menu
     */

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow closes this screen and returns to the one below it in the back stack.
        finish();
        return true;
    }


    /**
     * Interface
     */

    private void setupInterface() {
        /* Title bar */
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.AccountActivity_title));


        /* Barcode */
        final ImageView barcodeImageView = findViewById(R.id.activity_account_barcode_image_view);
        if (barcodeImageView != null) {
            // The barcode loads asynchronously; on success it is decoded from the file the
            // customer exposes. On error the image view stays empty.
            customer.getBarcodeImage(this, new SLCallback() {
                @Override
                public void onSuccess() {
                    Bitmap barcodeBitmap = BitmapFactory.decodeFile(customer.getBarcodeFile().getAbsolutePath());
                    barcodeImageView.setImageBitmap(barcodeBitmap);
                }

                @Override
                public void onError() {

                }

                @Override
                public void onComplete() {

                }
            });
        }


        // For account type 2 with a non-empty company name, both strings use that name. Otherwise
        // the short name is the first name and the full name is "first last".
        String customerShortName = "";
        String customerName = "";

        // Priorité au nom de la pro
        if (customer.getAccountType() == 2 && customer.getPRORaisonSociale() != null && customer.getPRORaisonSociale().length() > 0) {
            customerShortName = customer.getPRORaisonSociale();
            customerName = customer.getPRORaisonSociale();
        }
        else {
            customerShortName = customer.getFirstName();
            customerName = String.format("%s %s", customer.getFirstName(), customer.getLastName());
        }

        /* Name */
        TextView customerNameTextView = findViewById(R.id.activity_account_name_text_view);
        if (customerNameTextView != null) {
            customerNameTextView.setText(customerName);
        }


        /* Description */
        TextView descriptionTextView = findViewById(R.id.activity_account_description_text_view);
        if (descriptionTextView != null) {
            // The format string receives the short name first, then the email.
            descriptionTextView.setText(String.format(getString(R.string.AccountActivity_descriptionTextView), customerShortName, customer.getEmail()));
        }


        /* Pro KBIS */
        proFormLinearLayout = findViewById(R.id.activity_account_pro_form_linear_layout);

        /* KBIS */
        proKbisImageView = findViewById(R.id.activity_account_pro_kbis_image_view);
        proBarredImageView = findViewById(R.id.activity_account_pro_barred_image_view);

        /* KBIS Show */
        proKbisButton = findViewById(R.id.activity_account_pro_kbis_button);
        // Unlike the barcode view and the VIP buttons, this button has no null check, so the
        // layout must contain it.
        proKbisButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AccountActivity.this, ImageViewActivity.class);
                // The title embeds the document date formatted as "d MMMM yyyy"; ImageViewActivity
                // reads "title" for its bar and decodes the file given in "local".
                intent.putExtra("title", String.format(getString(R.string.AccountActivity_image_view_intent_title), GIFIHelper.getInstance(AccountActivity.this).stringWithFormatFromDate("d MMMM yyyy", customer.getPROkbisDate())));
                intent.putExtra("local", customer.getCachedKbisImageFile().getAbsolutePath());
                startActivity(intent);
            }
        });

        /* KBIS Update */
        proUpdateKbisButton = findViewById(R.id.activity_account_update_pro_kbis_button);
        proUpdateKbisButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // When no app can handle the capture intent, the tap does nothing.
                if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                    // Create the File where the photo should go
                    File photoFile = null;
                    try {
                        // createTempImageFile also stores the path in tempKbisPhotoPath, which
                        // onActivityResult reads later.
                        photoFile = createTempImageFile();
                    } catch (IOException ex) {
                        // Error occurred while creating the File
                        ex.printStackTrace();
                    }
                    // Continue only if the File was successfully created
                    if (photoFile != null) {
                        String packageName = GIFISettings.getInstance(AccountActivity.this).getPackageName();
                        // The authority is "<package name>.fileprovider". It must match a
                        // FileProvider authority declared by the app, or getUriForFile throws
                        // IllegalArgumentException.
                        String fileProviderName = String.format("%s.fileprovider", packageName);

                        Uri photoURI = FileProvider.getUriForFile(AccountActivity.this, fileProviderName, photoFile);
                        // With EXTRA_OUTPUT the camera writes the full image into the file instead
                        // of returning it in the result intent. That is why onActivityResult reads
                        // the file and ignores data.
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                        AccountActivity.this.startActivityForResult(takePictureIntent, CAMERA_REQUEST);
                    }
                }

            }
        });

        /* VIP Selection */
        Button vipSelectionButton = findViewById(R.id.activity_account_vip_selection_button);
        if (vipSelectionButton != null) {
            vipSelectionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The application turns the action link into an intent; a null intent means
                    // nothing is opened.
                    Intent intent = ((GIFIApplication) AccountActivity.this.getApplication()).handleApplicationActionLink(AccountActivity.this, "gifi://produitsvip");
                    if (intent != null) {
                        startActivity(intent);
                    }
                }
            });
        }


        Button vipTermsAndConditionsButton = findViewById(R.id.activity_account_terms_and_conditions_button);
        if (vipTermsAndConditionsButton != null) {
            vipTermsAndConditionsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = ((GIFIApplication) AccountActivity.this.getApplication()).handleApplicationActionLink(AccountActivity.this, "gifi://cgu");
                    if (intent != null) {
                        startActivity(intent);
                    }
                }
            });
        }

    }

    private void updateInterface() {
        // Only account type 2 shows the pro section; every other type hides it.
        if (customer.getAccountType() == 2) {
            proFormLinearLayout.setVisibility(View.VISIBLE);

            // The cached document image loads asynchronously; on error the image view keeps
            // whatever it showed before.
            customer.getCachedKbisImage(AccountActivity.this, new SLCallback() {
                @Override
                public void onSuccess() {
                    // This local bitmap shadows the field of the same name; the field is not
                    // changed here.
                    Bitmap kbisBitmap = BitmapFactory.decodeFile(customer.getCachedKbisImageFile().getAbsolutePath());

                    // An expired document is shown in grey (saturation 0) with the barred overlay,
                    // and the view button is hidden.
                    if (customer.isKbisExpired()) {
                        ColorMatrix matrix = new ColorMatrix();
                        matrix.setSaturation(0);
                        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);

                        proKbisImageView.setColorFilter(filter);
                        proBarredImageView.setVisibility(View.VISIBLE);
                        proKbisButton.setVisibility(View.GONE);
                    }
                    else {
                        // The filter is cleared explicitly because the same views are reused on
                        // each call, for example after a new photo follows an expired one.
                        proKbisImageView.setColorFilter(null);
                        proBarredImageView.setVisibility(View.GONE);
                        proKbisButton.setVisibility(View.VISIBLE);
                    }

                    proKbisImageView.setImageBitmap(kbisBitmap);
                }

                @Override
                public void onError() {

                }

                @Override
                public void onComplete() {

                }
            });
        }
        else {
            proFormLinearLayout.setVisibility(View.GONE);
        }

    }

    /* Camera */

    private File createTempImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // createTempFile inserts generated characters between prefix and suffix, so two files made
        // in the same second still get distinct names.
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // The path is kept in this field and the saved state, and read back when the camera returns.
        this.tempKbisPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * Both values are cleared first, so an account that is not type 2 carries no document. A type
     * 2 account gets the captured bitmap, dated with the current time.
     */
    private void formDataToCustomer() {
        customer.setPROkbisBitmap(null);
        customer.setPROkbisDate(null);
        if (customer.getAccountType() == 2) {
            customer.setPROkbisBitmap(kbisBitmap);
            customer.setPROkbisDate(Calendar.getInstance().getTime());
        }
    }

    private void proAccountUpdate() {
        formDataToCustomer();

        // When validation returns anything other than the OK constant, only an alert is shown and
        // nothing is sent.
        if (customer.isValidForProUpdate() != GIFICustomer.kGIFICustomerValidationOK) {
            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.AccountActivity_proAccountUpdate_alert_dialog_invalid_title))
                    .setMessage(getString(R.string.AccountActivity_proAccountUpdate_alert_dialog_invalid_message))
                    .setPositiveButton(getString(R.string.AccountActivity_proAccountUpdate_alert_dialog_invalid_ok_button), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        }
        else {
            // Created lazily on the first valid update and reused after a success.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
            }

            progressDialog.setMessage(getString(R.string.AccountActivity_proAccountUpdate_progress_started));
            // Both flags are off so the dialog stays until the update callback dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();

            // The callbacks run on the activity, which dismisses the dialog and shows the result
            // dialog.
            customer.updatePro(this, new SLCallback() {
                @Override
                public void onSuccess() {
                    progressDialog.dismiss();

                    ((GIFIApplication) getApplication()).setCustomizedPushURL();

                    new AlertDialog.Builder(AccountActivity.this)
                            .setTitle(getString(R.string.AccountActivity_proAccountUpdate_alert_dialog_success_title))
                            .setMessage(getString(R.string.AccountActivity_proAccountUpdate_alert_dialog_success_message))
                            .setPositiveButton(getString(R.string.AccountActivity_proAccountUpdate_alert_dialog_success_ok_button), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // The pro section is redrawn from the customer's cached image
                                    // only after the user confirms the success dialog.
                                    updateInterface();
                                }
                            })
                            .show();
                }

                @Override
                public void onError() {
                    progressDialog.dismiss();
                    // Set to null so the next update creates a new dialog.
                    progressDialog = null;

                    new AlertDialog.Builder(AccountActivity.this)
                            .setTitle(getString(R.string.AccountActivity_proAccountUpdate_alert_dialog_error_title))
                            .setMessage(getString(R.string.AccountActivity_proAccountUpdate_alert_dialog_error_message))
                            .setPositiveButton(getString(R.string.AccountActivity_proAccountUpdate_alert_dialog_error_ok_button), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled capture or another request code leaves the temp file in place and does
        // nothing else.
        if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK) {
            // tempKbisPhotoPath is set in createTempImageFile, just before the camera starts, and
            // restored in onCreate when the screen was recreated meanwhile.
            File photoKbisFile = new File(tempKbisPhotoPath);

            // Nothing happens when the camera app wrote no file.
            if (photoKbisFile.exists()) {
                int scaledSize = 1200;
                // The helper is asked for a subsampled decode aimed at 1200, which keeps the
                // memory used by the decode down before the exact resize below.
                Bitmap fullsizedKbisBitmap = GIFIHelper.decodeSubsampled(tempKbisPhotoPath, scaledSize);

                int newWidth = scaledSize;
                int newHeight = scaledSize;
                // The longer side becomes 1200 and the other keeps the ratio. Example: 1500x2000
                // gives width 1500/2000*1200 = 900 and height 1200, and 2000x1500 gives 1200x900.
                // A square image takes the else branch and becomes 1200x1200.
                if (fullsizedKbisBitmap.getWidth() < fullsizedKbisBitmap.getHeight()) {
                    newWidth = (int) (((float) fullsizedKbisBitmap.getWidth() / fullsizedKbisBitmap.getHeight()) * scaledSize);
                    newHeight = scaledSize;
                }
                else {
                    newWidth = scaledSize;
                    newHeight = (int) (((float) fullsizedKbisBitmap.getHeight() / fullsizedKbisBitmap.getWidth()) * scaledSize);
                }


                kbisBitmap = Bitmap.createScaledBitmap(fullsizedKbisBitmap, newWidth, newHeight, false);
                // createScaledBitmap can return its source when the size already matches, so the
                // source is recycled only when a separate bitmap was made.
                if (fullsizedKbisBitmap != kbisBitmap) {
                    fullsizedKbisBitmap.recycle();
                }

                // Rotation is read from the EXIF orientation tag of the file, because the pixels
                // are decoded as stored.
                ExifInterface ei = null;
                try {
                    ei = new ExifInterface(tempKbisPhotoPath);
                    int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

                    Matrix matrix = new Matrix();
                    // Only the three rotation values turn the image; every other orientation,
                    // flips included, gets a 0 degree rotation.
                    switch (orientation) {
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            matrix.postRotate(90);
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_180:
                            matrix.postRotate(180);
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_270:
                            matrix.postRotate(270);
                            break;
                        default:
                            matrix.postRotate(0);
                            break;
                    }

                    // The rotation is applied to the scaled bitmap, so 90 and 270 swap its sides.
                    // For example, 1200x900 becomes 900x1200. On any exception, the scaled bitmap
                    // is kept unrotated.
                    kbisBitmap = Bitmap.createBitmap(kbisBitmap, 0, 0, kbisBitmap.getWidth(), kbisBitmap.getHeight(), matrix, true);

                } catch (Exception e) {
                    e.printStackTrace();
                }


                // The file is deleted once the bitmap is built; the photo now exists only in
                // kbisBitmap.
                photoKbisFile.delete();
                updateInterface();

                // Upload starts right away, with no confirmation step after the photo is taken.
                proAccountUpdate();
            }
        }
    }

}
