/*
 * String format checks that return true only on a full match; each needs a non-null argument,
 * since a null reaches matcher, matches or length and throws.
 */
package com.weldanor.utils;

import android.util.Patterns;

public class ValidateUtils {

    public static boolean isEmailValid(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isPhoneValid(String phone) {
        // Besides the PHONE pattern, the text must be at least 9 characters, so "12345678" fails
        // though the pattern accepts it.
        return Patterns.PHONE.matcher(phone).matches() && phone.length() > 8;
    }

    public static boolean isPostalCodeValid(String postalCode) {
        // Two digits, a hyphen and three digits: "00-950" passes, "00950" does not.
        return postalCode.matches("[0-9][0-9]-[0-9][0-9][0-9]");
    }

    public static boolean isPeselValid(String pesel) {
        //Sprawdzenie czy ilość cyfr jest równa 11
        if(pesel.length() != 11) {

            return false;
        }
        //Sprawdzenie czy są tylko cyfry
        if(!pesel.matches("[0-9]*")) {
            return false;
        }
        else {
            // suma ważona cyfr (wagi 1,3,7,9,...) łącznie z cyfrą kontrolną musi być podzielna przez 10
            int a = Integer.parseInt(Character.toString(pesel.charAt(0)));
            int aa = 3 * Integer.parseInt(Character.toString(pesel.charAt(1)));
            int b = 7 * Integer.parseInt(Character.toString(pesel.charAt(2)));
            int bb = 9 * Integer.parseInt(Character.toString(pesel.charAt(3)));
            int c = Integer.parseInt(Character.toString(pesel.charAt(4)));
            int cc = 3 * Integer.parseInt(Character.toString(pesel.charAt(5)));
            int d = 7 * Integer.parseInt(Character.toString(pesel.charAt(6)));
            int dd = 9 * Integer.parseInt(Character.toString(pesel.charAt(7)));
            int e = Integer.parseInt(Character.toString(pesel.charAt(8)));
            int ee = 3 * Integer.parseInt(Character.toString(pesel.charAt(9)));
            int liczba = Integer.parseInt(Character.toString(pesel.charAt(10)));
            // For "12345678903": 1+6+21+36+5+18+49+72+9+0+3 = 220, remainder 0, so it is valid; a
            // last digit of 4 gives remainder 1 and fails.
            int suma = a + aa + b + bb + c + cc + d + dd + e + ee + liczba;
            suma %= 10;
            return suma == 0;
        }
    }
}
