// Replacement for the Spanish tax-identifier checker com.aeat.valida, which no registry serves: checks a DNI, NIE or CIF by its control character.
package com.aeat.valida;

import java.util.Locale;

public class Validador {

    /** Valid NIF codes are 0 to 19, valid CIF codes 20 or above, invalid ones negative. */
    public static final int NIF_DNI = 0;
    public static final int NIF_NIE = 1;
    public static final int CIF = 20;
    public static final int INVALID_FORMAT = -1;
    public static final int INVALID_CONTROL = -2;

    private static final String NIF_LETTERS = "TRWAGMYFPDXBNJZSQVHLCKE";
    private static final String CIF_LETTERS = "JABCDEFGHI";
    private static final String CIF_TYPES = "ABCDEFGHJNPQRSUVW";
    /** Company types whose control is a letter; those in CIF_DIGIT_TYPES take a digit, the rest either. */
    private static final String CIF_LETTER_TYPES = "NPQRSW";
    private static final String CIF_DIGIT_TYPES = "ABEH";

    public int checkNif(String nif) {
        if (nif == null) {
            return INVALID_FORMAT;
        }
        String value = nif.trim().toUpperCase(Locale.ROOT);
        if (value.matches("\\d{8}[A-Z]")) {
            return nifControl(value.substring(0, 8), value.charAt(8), NIF_DNI);
        }
        if (value.matches("[XYZ]\\d{7}[A-Z]")) {
            String number = "XYZ".indexOf(value.charAt(0)) + value.substring(1, 8);
            return nifControl(number, value.charAt(8), NIF_NIE);
        }
        if (value.matches("[A-Z]\\d{7}[0-9A-J]") && CIF_TYPES.indexOf(value.charAt(0)) >= 0) {
            return cifControl(value);
        }
        return INVALID_FORMAT;
    }

    private int nifControl(String number, char letter, int code) {
        return NIF_LETTERS.charAt(Integer.parseInt(number) % 23) == letter ? code : INVALID_CONTROL;
    }

    private int cifControl(String cif) {
        int sum = 0;
        for (int i = 1; i <= 7; i++) {
            int digit = cif.charAt(i) - '0';
            if (i % 2 == 1) {
                // Odd positions are doubled and their digits added.
                digit *= 2;
                digit = digit / 10 + digit % 10;
            }
            sum += digit;
        }
        int control = (10 - sum % 10) % 10;
        char type = cif.charAt(0);
        char given = cif.charAt(8);
        boolean byDigit = given == (char) ('0' + control) && CIF_LETTER_TYPES.indexOf(type) < 0;
        boolean byLetter = given == CIF_LETTERS.charAt(control) && CIF_DIGIT_TYPES.indexOf(type) < 0;
        return byDigit || byLetter ? CIF : INVALID_CONTROL;
    }
}
