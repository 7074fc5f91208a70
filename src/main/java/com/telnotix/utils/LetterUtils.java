/*
 * Parses whole numbers, floats and money amounts from text with zero fallbacks, and orders index
 * letters for a letter bar.
 */
package com.telnotix.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.TreeSet;

/**
 * Conversions of the strings the server and the pages hand around.
 */
public class LetterUtils {

    /** The whole number in the text, or 0 when there is none. */
    public static int toInt(String text) {
        try {
            // Parsing as a double first accepts "12.9" and truncates it toward zero to 12; "-3.7"
            // gives -3.
            return (int) Double.parseDouble(text.trim());
        } catch (NullPointerException | NumberFormatException e) {
            return 0;
        }
    }

    /** The number in the text, or 0 when there is none. */
    public static float toFloat(String text) {
        try {
            return Float.parseFloat(text.trim());
        } catch (NullPointerException | NumberFormatException e) {
            return 0f;
        }
    }

    /** An amount with two decimals, such as "12.50"; "0.00" when the text is no number. */
    public static String formatAmount(String amount) {
        try {
            // HALF_UP at scale 2 turns "2.345" into "2.35" and "7" into "7.00". toPlainString
            // never uses exponent notation.
            return new BigDecimal(amount.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
        } catch (NullPointerException | NumberFormatException e) {
            return "0.00";
        }
    }

    /** The distinct index letters, A to Z, after the entries that are no such letter, kept as they are given. */
    public static ArrayList<String> sortLetters(ArrayList<String> letters) {
        TreeSet<String> sorted = new TreeSet<>();
        ArrayList<String> result = new ArrayList<>();
        for (String letter : letters) {
            // Null becomes empty and so lands among the non-letters. The raw entry, not its
            // trimmed form, is what is kept and checked for duplicates.
            String upper = letter == null ? "" : letter.trim().toUpperCase();
            if (upper.length() == 1 && upper.charAt(0) >= 'A' && upper.charAt(0) <= 'Z') {
                sorted.add(upper);
            } else if (!result.contains(letter)) {
                result.add(letter);
            }
        }
        // Example: ["b", "#", "A", "a", "#"] gives ["#", "A", "B"]. The TreeSet merges the two
        // A's, and the second "#" is already in result.
        result.addAll(sorted);
        return result;
    }
}
