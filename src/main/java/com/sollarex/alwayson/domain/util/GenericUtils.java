package com.sollarex.alwayson.domain.util;

import android.location.Location;
import android.text.TextUtils;
import android.util.Patterns;

import com.sollarex.alwayson.network.RestClient;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GenericUtils {

    private static final Pattern LAST_NUMBER = Pattern.compile("(\\d+)\\D*$");

    /**
     * The id in a resource URL such as "http://127.0.0.1:8080/api/devices/12/": the last run of
     * digits, since the host may hold digits too. Null when the text has none.
     */
    public static Integer getNumbersFromString(String url) {
        Matcher matcher = LAST_NUMBER.matcher(url);
        return matcher.find() ? Integer.valueOf(matcher.group(1)) : null;
    }

    /**
     * The URL the server gives the device of this id.
     */
    public static String assembleUrlFromNumber(int id) {
        return RestClient.getApiUrl() + "/api/devices/" + id + "/";
    }

    public static boolean isValidEmail(CharSequence email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * A Brazilian CPF: 11 digits (dots and dash allowed) whose two last digits are the check
     * digits of the ones before them, not all eleven the same.
     */
    public static boolean isValidCPF(String cpf) {
        String digits = cpf.replaceAll("[.\\-]", "");
        if (!digits.matches("\\d{11}") || digits.matches("(\\d)\\1{10}")) {
            return false;
        }
        return checkDigit(digits, 9) == digits.charAt(9) - '0'
                && checkDigit(digits, 10) == digits.charAt(10) - '0';
    }

    private static int checkDigit(String digits, int length) {
        int sum = 0;
        for (int i = 0; i < length; i++) {
            sum += (digits.charAt(i) - '0') * (length + 1 - i);
        }
        int rest = sum * 10 % 11;
        return rest == 10 ? 0 : rest;
    }

    /**
     * GeoJSON coordinates as the app sends them: [lat, lng].
     */
    public static LatLng getLatLngFromCoordinates(List<Double> coordinates) {
        return new LatLng(coordinates.get(0), coordinates.get(1));
    }

    public static Location getLocationFromCoordinates(List<Double> coordinates) {
        Location location = new Location("");
        location.setLatitude(coordinates.get(0));
        location.setLongitude(coordinates.get(1));
        return location;
    }
}
