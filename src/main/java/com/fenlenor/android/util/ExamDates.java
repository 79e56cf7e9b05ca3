/*
 * Counts whole days from the current Tehran calendar date to an exam date given as yyyy-MM-dd. It
 * returns null for malformed or past dates, and for the exam day once its switch time has passed.
 * Both dates become UTC midnights on calendars whose change date is the earliest possible instant,
 * so Gregorian rules apply to every year and the difference is an exact multiple of a day.
 */
package com.fenlenor.android.util;

import com.fenlenor.android.model.HomeBootstrapResponse;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public abstract class ExamDates
{
  public static final Pattern DATE_PATTERN = Pattern.compile("^[0-9]{4}-[0-9]{2}-[0-9]{2}$");

  public static final TimeZone TEHRAN_ZONE = TimeZone.getTimeZone("Asia/Tehran");

  public static final TimeZone UTC_ZONE = TimeZone.getTimeZone("UTC");

  public static Integer daysUntilExam(HomeBootstrapResponse.UpcomingExam exam, long nowMillis) {
    Integer result = null;
    // The pattern guarantees that the substrings below parse as integers.
    if (exam != null && exam.exam_date != null && DATE_PATTERN.matcher(exam.exam_date).matches()) {
      try {
        int year = Integer.parseInt(exam.exam_date.substring(0, 4));
        int month = Integer.parseInt(exam.exam_date.substring(5, 7));
        int day = Integer.parseInt(exam.exam_date.substring(8, 10));
        Locale locale = Locale.US;
        GregorianCalendar examCalendar = new GregorianCalendar(UTC_ZONE, locale);
        examCalendar.setGregorianChange(new Date(-9223372036854775808L));
        examCalendar.clear();
        // Non-lenient, so an impossible date such as month 13, or day 31 of a 30-day month, throws
        // IllegalArgumentException from getTimeInMillis; the catch below turns that into null.
        examCalendar.setLenient(false);
        examCalendar.set(year, month - 1, day, 0, 0, 0);
        long examMillis = examCalendar.getTimeInMillis();
        GregorianCalendar nowCalendar = new GregorianCalendar(TEHRAN_ZONE, locale);
        nowCalendar.setGregorianChange(new Date(-9223372036854775808L));
        nowCalendar.setTimeInMillis(nowMillis);
        if (nowCalendar.get(0) != 1) {
          return null;
        }
        // These are today's fields in Tehran. The month read back goes to set unchanged, without
        // the -1 applied to the parsed exam month.
        year = nowCalendar.get(1);
        month = nowCalendar.get(2);
        day = nowCalendar.get(5);
        GregorianCalendar todayCalendar = new GregorianCalendar(UTC_ZONE, locale);
        todayCalendar.setGregorianChange(new Date(-9223372036854775808L));
        todayCalendar.clear();
        todayCalendar.setLenient(false);
        todayCalendar.set(year, month, day, 0, 0, 0);
        long todayMillis = todayCalendar.getTimeInMillis();
        // An exam two days after today's Tehran date gives 2. An earlier exam gives a negative
        // count, which ends as null.
        long days = TimeUnit.MILLISECONDS.toDays(examMillis - todayMillis);
        // On the exam day itself the countdown ends once the switch time has passed.
        if ((days == 0L) && (exam.switches_at != null) && (!exam.switches_at.isEmpty())) {
          try {
            // The XXX pattern needs an ISO offset such as +03:30 or Z. An unparseable value is
            // ignored and the count stays 0.
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", locale);
            dateFormat.setLenient(false);
            Date switchDate = dateFormat.parse(exam.switches_at);
            if (switchDate != null && nowMillis >= switchDate.getTime()) {
              return null;
            }
          }
          catch (ParseException ignored) {
          }
        }
        if ((days >= 0L) && (days <= 2147483647L)) {
          result = Integer.valueOf((int) days);
        }
      }
      catch (IllegalArgumentException ignored) {
      }
    }
    return result;
  }
}
