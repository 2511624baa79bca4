/*
 * Groups shared utilities behind a lazily created singleton. These cover currency and date
 * formatting with the locale from GIFISettings, date parsing, rewriting image paths for screen
 * density and size, subsampled bitmap decoding, accent stripping, and format checks for card
 * numbers, e-mail addresses, SIRET numbers (Luhn) and codes tested with Validador. The currency
 * formatter is set up once in the constructor, while the date helpers create a new
 * SimpleDateFormat on each call.
 */
package fr.velrolin.gifi.models;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.aeat.valida.Validador;

import fr.velrolin.gifi.config.GIFISettings;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.Normalizer;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class GIFIHelper {

    private static GIFIHelper sInstance;
    private Context mApplicationContext;
    /**
     * Set up once, using the locale GIFISettings reports when the singleton is built.
     */
    private DecimalFormat mCurrencyFormat;

    public static GIFIHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GIFIHelper(context);
        }
        return sInstance;
    }

    public GIFIHelper(Context context) {
        mApplicationContext = context.getApplicationContext();

        mCurrencyFormat = (DecimalFormat) NumberFormat.getInstance(GIFISettings.getInstance(mApplicationContext).getLocale());
        mCurrencyFormat.setMinimumFractionDigits(2);
        mCurrencyFormat.setMaximumFractionDigits(2);
        DecimalFormatSymbols symbols = mCurrencyFormat.getDecimalFormatSymbols();
        // Grouping always uses '.', while the decimal separator comes from the locale. For a
        // locale with ',' as the decimal separator, 1234.5f becomes "1.234,50".
        symbols.setGroupingSeparator('.');
        mCurrencyFormat.setDecimalFormatSymbols(symbols);
    }

    public String numberToCurrency(float number) {
        // The formatted number is inserted into the currency pattern from GIFISettings. For
        // example, a pattern of "%s €" gives "1.234,50 €".
        return String.format(GIFISettings.getInstance(mApplicationContext).getCurrencyFormat(), mCurrencyFormat.format(number));
    }

    public String dateAsNumbers(Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("d/MM/yy", GIFISettings.getInstance(mApplicationContext).getLocale());
        return dateFormat.format(date);
    }

    public Date stringWithFormatToDate(String pattern, String string) throws ParseException {
        // Parsing always uses Locale.FRANCE, not the locale from the settings. A string that does
        // not match the pattern throws ParseException to the caller.
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.FRANCE);
        return dateFormat.parse(string);
    }

    public String stringWithFormatFromDate(String pattern, Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, GIFISettings.getInstance(mApplicationContext).getLocale());
        return dateFormat.format(date);
    }

    public String tailorImagePath(String imagePath) {
        return tailorImagePath(imagePath, true);
    }

    public String tailorImagePath(String imagePath, boolean includeTabletVersion) {
        // A null or empty path returns null.
        if (imagePath != null && imagePath.length() > 0) {
            if (isRetinaDevice() || isTabletDevice()) {
                String suffix = null;
                if (isRetinaDevice()) {
                    // With density > 1 and a tablet (variant included), the suffix is "@2x~ipad".
                    // With density > 1 otherwise, it is "@2x". A tablet at density 1 gets "~ipad".
                    // If the tablet variant is excluded at density 1, no suffix is added.
                    suffix = includeTabletVersion && isTabletDevice() ? "@2x~ipad" : "@2x";
                } else if (includeTabletVersion && isTabletDevice()) {
                    suffix = "~ipad";
                }

                if (suffix != null) {
                    int dotPlace = imagePath.lastIndexOf(".");
                    // The suffix goes before the last dot, so on a high-density tablet "img/a.png"
                    // becomes "img/a@2x~ipad.png". A path with no dot, or whose only dot is its
                    // first character, is returned unchanged.
                    if (dotPlace > 0) {
                        imagePath = imagePath.substring(0, dotPlace) + suffix + imagePath.substring(dotPlace);
                    }
                }
            }
        } else {
            imagePath = null;
        }


        return imagePath;
    }

    boolean isTabletDevice() {
        // Screens in the large or xlarge size class count as tablets.
        return (mApplicationContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    boolean isRetinaDevice() {
        // Any density above 1.0, which means above mdpi, counts as high density.
        return mApplicationContext.getResources().getDisplayMetrics().density > 1.0f;
    }

    /**
     * Decodes a photo subsampled, by a power of two that keeps its longer side at minSize px or
     * more, so a full camera photo is never held in memory.
     */
    public static Bitmap decodeSubsampled(String path, int minSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // For a 4000×3000 photo with minSize 1000, 4000 / 1000 = 4. A result of 3 would be rounded
        // down by BitmapFactory to 2, so the longer side stays at minSize or more. If the first
        // pass could not read the size, the factor is 1.
        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / minSize);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public static String stripAccents(String string) {
        // NFD splits each accented letter into its base letter plus a combining mark, and the
        // regex removes the marks, so "é" becomes "e".
        return Normalizer.normalize(string, Normalizer.Form.NFD).replaceAll("[\\p{InCombiningDiacriticalMarks}]", "");
    }

    public boolean isValidVipCardNumber(String vipCardNumber) {
        // The whole string must be exactly 13 digits.
        return vipCardNumber.matches("[0-9]{13}");
    }

    public boolean isValidEmail(String email) {
        // The whole string must match, and the final label must be 2 to 6 letters.
        return email.matches("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,6}");
    }

    public static boolean isValidSiretNumber(String siret) {
        // Short-circuit on wrong parameter
        if (siret == null) {
            return false;
        }

        // At least 9 digits, and nothing but digits, are required
        if (siret.length() < 9 || !siret.matches("[0-9]+")) return false;

        // Luhn checksum
        boolean doubleDigit = false;
        // This is a Luhn check. Starting from the rightmost digit, every second digit is doubled,
        // and a result above 9 is replaced by (value % 10) + 1, which is the same as subtracting
        // 9. For "000000018", the 8 is kept and the 1 becomes 2, so the sum is 10 and the number
        // is valid.
        int c = siret.length();
        int digits[] = new int[c];
        for (int i = c - 1; i >= 0; i--) {
            digits[i] = Integer.parseInt(siret.substring(i, i + 1));
        }
        for (int i = digits.length - 1; i >= 0; i--) {
            if (doubleDigit) {
                digits[i] = digits[i] * 2;
                if (digits[i] > 9) digits[i] = (digits[i] % 10) + 1;
            }
            doubleDigit = !doubleDigit;
        }
        c = 0;
        for (int i = 0; i < digits.length; i++) {
            c += digits[i];
        }

        return c % 10 == 0;
    }

    public boolean isValidNIF(String nif) {
        boolean valid = false;
        if (nif != null) {
            Validador v = new Validador();
            int tipo = v.checkNif(nif);
            // A checkNif result from 0 to 19 counts as a valid NIF here. isValidCIF accepts 20 and
            // above for the same call, and a negative result is rejected by both.
            if (tipo >= 0 && tipo < 20) {
                valid = true;
            }
        }

        return valid;
    }

    public boolean isValidCIF(String cif) {
        boolean valid = false;
        if (cif != null) {
            Validador v = new Validador();
            int tipo = v.checkNif(cif);
            if (tipo >= 20) {
                valid = true;
            }
        }

        return valid;
    }
}
