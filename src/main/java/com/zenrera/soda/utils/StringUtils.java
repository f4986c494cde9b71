/*
 * Static, stateless helpers that turn loosely formatted strings into booleans, integers and
 * floats, compare numeric strings, URL-encode text, and check email and URL shapes.
 */
package com.zenrera.soda.utils;

import android.text.TextUtils;
import android.util.Patterns;
import android.webkit.URLUtil;

import androidx.annotation.Nullable;

import java.math.BigInteger;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import timber.log.Timber;

public class StringUtils {
  public static final String UNIQUE_DELIMITER = "..afd0155e-665e-11eb-ae93-0242ac130002..";

  /**
   * Only the first character counts, ignoring case: "Yes", "true" and "10" give true, while "no",
   * null and "" give false.
   */
  public static boolean booleanValue(String rawString) {
    boolean result = false;
    if (!TextUtils.isEmpty(rawString)) {
      String string = rawString.substring(0, 1);
      if (string.equalsIgnoreCase("y") ||
        string.equalsIgnoreCase("t") ||
        string.equalsIgnoreCase("1")) {
        result = true;
      }
    }
    return result;
  }

  /**
   * Null, empty or non-numeric input counts as Integer.MAX_VALUE and sorts after every valid
   * number: ("5", "abc") returns -1.
   */
  public static int compareAsInteger(String a, String b) {
    int valueA = Integer.MAX_VALUE;
    if (!TextUtils.isEmpty(a)) {
      try {
        valueA = Integer.valueOf(a);
      } catch (NumberFormatException e) {
        Timber.e("String 1 has invalid integer format");
      }
    }
    int valueB = Integer.MAX_VALUE;
    if (!TextUtils.isEmpty(b)) {
      try {
        valueB = Integer.valueOf(b);
      } catch (NumberFormatException e) {
        Timber.e("String 2 has invalid integer format");
      }
    }

    return Integer.compare(valueA, valueB);
  }

  /**
   * Form encoding in UTF-8, so a space becomes "+"; any failure is logged and gives an empty
   * string.
   */
  public static String urlEncode(String url) {
    String result;
    try {
      result = URLEncoder.encode(url, "UTF-8");
    } catch (Throwable e) {
      Timber.e(e, "Failed to url encode string " + url);
      result = "";
    }
    return result;
  }

  /**
   * Drops every non-digit first, so "a1b2" gives 12 and "-12px" gives 12 without the sign; input
   * with no digits throws, and intValue keeps only the low 32 bits.
   */
  public static int parseInt(String rawString) throws NumberFormatException, NullPointerException {
    String numericOnly = rawString.replaceAll("\\D+", "");
    return (new BigInteger(numericOnly)).intValue();
  }

  /**
   * US format: "1,234.5" gives 1234.5, "3.5kg" stops at "k" giving 3.5, and empty or unparsable
   * input gives null.
   */
  public static @Nullable Float parseFloat(String rawString) {
    NumberFormat format = NumberFormat.getNumberInstance(Locale.US);
    Float result = null;
    if (!TextUtils.isEmpty(rawString)) {
      try {
        result = format.parse(rawString).floatValue();
      } catch (ParseException e) {
        Timber.e(rawString + " has invalid float format");
      }
    }
    return result;
  }

  public static boolean isValidEmail(final String email) {
    if (email.isEmpty() || email.length() > 254) {
      return false;
    }
    final String regex =
      "^[^@\\s]{2,64}@[^@\\s]{2,}\\.[^@\\s]{2,}$"; // less restrictive
    final Pattern pattern = Pattern.compile(regex);
    final Matcher matcher = pattern.matcher(email);
    final boolean result = matcher.matches();
    return result;
  }

  /**
   * All three checks must pass, and the URL constructor already rejects strings without a known
   * protocol.
   */
  public static boolean isValidURL(String url) {

    boolean result = false;
    try {
      new URL(url);

      if (URLUtil.isValidUrl(url) && Patterns.WEB_URL.matcher(url).matches()) {
        result = true;
      }
    } catch (MalformedURLException e) { // Ignore
    }

    return result;
  }
}
