/*
 * Holds screen metrics and turns timestamps into short Chinese relative-time labels.
 * initScreenMetrics must run before dpToPx, screenWidth or screenHeight give device values; until
 * then density is 1 and both sizes are 0. All formatters use the default time zone.
 */
package com.elbevik.me.util;

import android.content.Context;
import android.util.DisplayMetrics;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 屏幕信息工具类
 */
public class DisplayUtils {
  public static int screenWidth;
  public static int screenHeight;

  private static SimpleDateFormat fullDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
  private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
  private static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
  private static SimpleDateFormat monthDayTimeFormat = new SimpleDateFormat("MM-dd HH:mm");
  private static SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");

  public static float density = 1.0f;
  
  /**
   * Future times get the full date; under one minute gives 刚刚, and 1 to 30 minutes gives N分钟前, so
   * 90 seconds ago becomes 1分钟前. Older times are labelled today, yesterday, month-day or full date
   * by calendar comparison.
   */
  public static String formatTime(long time) {
    long now = System.currentTimeMillis();
    long diff = now - time;

    String timeStr;
    
    if (now < time) {
      Date date = new Date(time);
      timeStr = fullDateFormat.format(date);
      
    } else {
      int minutes = (int) (diff / 60000);
      
      if (minutes == 0) {
        timeStr = "刚刚"; // less than 1 minute
        
      } else if (minutes <= 30) {
        timeStr = minutes + "分钟前"; // up to 30 minutes
        
      } else {
        
        Date date = new Date(time);
        Date currentDate = new Date(now);

        // A gap under 24 hours can only fall on today's date or the previous calendar date, so any
        // date other than today is labelled yesterday.
        if (diff < 1000 * 60 * 60 * 24) { // less than a day
          String day = dateFormat.format(date);
          String today = dateFormat.format(currentDate);

          if (day.equals(today)) {
            timeStr = "今天 " + timeFormat.format(date);
          } else {
            timeStr = "昨天 " + timeFormat.format(date);
          }

        } else if (diff < 1000 * 60 * 60 * 48) { // less than 2 days
          Date yestoday = new Date(now - 24 * 60 * 60 * 1000);
          String day = dateFormat.format(date);
          String rel = dateFormat.format(yestoday);

          if (day.equals(rel)) {
            timeStr = "昨天 " + timeFormat.format(date);
          } else {
            timeStr = monthDayTimeFormat.format(date);
          }
        } else if (diff < 1000 * 60 * 60 * 24 * 372l) { // less than 372 days

          String y = yearFormat.format(date);
          String ty = yearFormat.format(currentDate);

          if (y.equals(ty)) {
            timeStr = monthDayTimeFormat.format(date);
          } else {
            timeStr = fullDateFormat.format(date);
          }

        } else {
          timeStr = fullDateFormat.format(date);
        }
      }
    }
    
    return timeStr;
  }

  public static int dpToPx(float dp) {
    // Adding 0.5 before truncation rounds positive values to the nearest pixel: 3dp at density 1.5
    // gives 4.5 + 0.5 = 5.
    return (int) (density * dp + 0.5f);
  }

  public static void initScreenMetrics(Context c) {
    // On a null context or null resources, the previous metrics are kept.
    if (c == null || c.getResources() == null)
      return;

    DisplayMetrics metric = c.getResources().getDisplayMetrics();
    density = metric.density;
    
    screenWidth = metric.widthPixels;
    screenHeight = metric.heightPixels;
  }
}
