package com.elbevik.me.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Parses date strings of the form "EEE MMM dd HH:mm:ss z yyyy" with a
 * {@link java.text.SimpleDateFormat} set to GMT.
 */
public final class DateParser {

  /**
   * The English locale keeps day and month names parseable whatever the device language. This
   * shared formatter is not thread-safe, so parsing is synchronized: requests parse on their own threads.
   */
  private static final SimpleDateFormat HTTP_DATE_FORMAT = new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy",
      Locale.ENGLISH);

  static {
    HTTP_DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("GMT"));
  }
  
  /**
   * Parses a date string using the java format; returns null if it is empty
   * or cannot be parsed.
   */
  public static synchronized Date parseHttpDate(String dateString) {
    Date date = null;
    try {
      if (!TextUtils.isEmpty(dateString)) {
        date = HTTP_DATE_FORMAT.parse(dateString);
      }
    } catch (ParseException ignored) {

    }

    return date;
  }

}
