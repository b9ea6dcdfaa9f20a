package jp.raltavio.gep.util;

import java.sql.Time;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.raltavio.gep.exception.GepException;

/**
 * 日付/時刻関連のUtilityクラス
 * 
 */
public class DateUtil {

    /**
     * 日付/時刻 フォーマット yyyy/MM/dd HH:mm:ss:SSS
     */
    public static DateFormat DATE_TIME_MSEC_FORMAT = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss:SSS");

    /**
     * 日付/時刻 フォーマット yyyy/MM/dd HH:mm:ss
     */
    public static DateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

    /**
     * 日付 フォーマット yyyy/MM/dd
     */
    public static DateFormat DATE_FORMAT = new SimpleDateFormat("yyyy/MM/dd");

    /**
     * 時刻 フォーマット HH:mm:ss:SSS
     */
    public static DateFormat TIME_MSEC_FORMAT = new SimpleDateFormat("HH:mm:ss:SSS");

    /**
     * 時刻 フォーマット HH:mm:ss
     */
    public static DateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm:ss");

    private DateUtil() {

    }

    /**
     * 時間情報を除いた日付のみの文字列を取得します.
     * 
     * @param date
     *            日付
     * @return date yyyy/MM/dd形式の日付文字列
     */
    public static String getDateFormat(Date date) {
        // The shared SimpleDateFormat instances are not synchronized, so concurrent calls through
        // these helpers can corrupt results.
        return DATE_FORMAT.format(date);
    }

    /**
     * 時間情報のみの文字列を取得します.
     * 
     * @param date
     *            日付
     * @return date HH:mm:ss形式の日付文字列
     */
    public static String getTimeFormat(Date date) {
        return TIME_FORMAT.format(date);
    }

    /**
     * ミリ秒まで表現した時間情報のみの文字列を取得します.
     * 
     * @param date
     *            日付
     * @return date HH:mm:ss:SSS形式の日付文字列
     */
    public static String getTimeMsecFormat(Date date) {
        return TIME_MSEC_FORMAT.format(date);
    }

    /**
     * 日付/時刻の文字列を取得します.
     * 
     * @param date
     *            日付
     * @return date yyyy/MM/dd HH:mm:ss形式の日付文字列
     */
    public static String getDateTimeFormat(Date date) {
        return DATE_TIME_FORMAT.format(date);
    }

    /**
     * ミリ秒まで表現した日付/時刻の文字列を取得します.
     * 
     * @param date
     *            日付
     * @return date yyyy/MM/dd HH:mm:ss:SSS形式の日付文字列
     */
    public static String getDateTimeMsecFormat(Date date) {
        return DATE_TIME_MSEC_FORMAT.format(date);
    }

    /**
     * 指定された2つの日付の差分を返します.
     * 
     * @param fromDate
     *            開始日付
     * @param toDate
     *            終了日付
     * @return 指定された2つの日付の差分(日)
     */
    public static double getDayBetween(Date fromDate, Date toDate) {
        long msDiff = getMsecBetween(fromDate, toDate);
        // Divides as double, so the fraction is kept: 36 hours (129600000 ms) gives 1.5.
        return msDiff / 1000.0 / 60 / 60 / 24;
    }

    /**
     * 指定された2つの日付の差分を返します.
     * 
     * @param fromDate
     *            開始日付
     * @param toDate
     *            終了日付
     * @return 指定された2つの日付の差分(時間)
     */
    public static double getHoursBetween(Date fromDate, Date toDate) {
        long msDiff = getMsecBetween(fromDate, toDate);
        // Same: 90 minutes gives 1.5 hours.
        return msDiff / 1000.0 / 60 / 60;
    }

    /**
     * 指定された2つの日付の差分を返します.
     * 
     * @param fromDate
     *            開始日付
     * @param toDate
     *            終了日付
     * @return 指定された2つの日付の差分(分)
     */
    public static double getMinutesBetween(Date fromDate, Date toDate) {
        long msDiff = getMsecBetween(fromDate, toDate);
        // Same: 90 seconds gives 1.5 minutes.
        return msDiff / 1000.0 / 60;
    }

    /**
     * 指定された2つの日付の差分を返します.
     * 
     * @param fromDate
     *            開始日付
     * @param toDate
     *            終了日付
     * @return 指定された2つの日付の差分(秒)
     */
    public static long getSecondsBetween(Date fromDate, Date toDate) {
        long msDiff = getMsecBetween(fromDate, toDate);
        return msDiff / 1000;
    }

    /**
     * 指定された2つの日付の差分を返します.
     * 
     * @param fromDate
     *            開始日付
     * @param toDate
     *            終了日付
     * @return 指定された2つの日付の差分(ms)
     */
    public static long getMsecBetween(Date fromDate, Date toDate) {
        long from = fromDate.getTime();
        long to = toDate.getTime();
        // Positive when toDate is later, negative when earlier; null dates throw
        // NullPointerException.
        return (to - from);
    }

    /**
     * 指定された日付のインスタンスに指定された日数を加算する.
     * 
     * @param date
     *            日付インスタンス
     * @param days
     *            加算日数
     */
    public static void addDay(Date date, int days) {
        long time = date.getTime();
        // The 1000L literal makes the product a long, so large day counts do not overflow int; one
        // day is 86400000 ms, and the date is changed in place.
        time += days * 1000L // * milliseconds
                * 60 // * seconds
                * 60 // * minutes
                * 24; // * hours
        date.setTime(time);
    }

    /**
     * 開始日時から終了日時までの間の1日毎の日付(時刻情報なし)の配列を戻す.
     * 
     * @param from
     *            開始日付時刻
     * @param to
     *            終了日付時刻
     * @return 指定された区間を1日単位で分割した日付を保持するDate配列
     */
    public static Date[] getDayListUntil(Date from, Date to) throws GepException {
        List<Date> result = new ArrayList<Date>();
        // Copy so that stepping forward by whole days never changes the caller's from date.
        Date currentDate = new Date(from.getTime());
        // The end is exclusive: from 01/01 10:00 to 01/03 10:00 yields 01/01 and 01/02; from equal
        // to or after to yields an empty array.
        while (currentDate.getTime() < to.getTime()) {
            try {
                // Formatting then parsing with yyyy/MM/dd drops the time of day, giving midnight
                // in the default time zone.
                result.add(DATE_FORMAT.parse(DATE_FORMAT.format(currentDate)));
            } catch (ParseException e) {
                throw new GepException("", new Object[] {}, e);
            }
            // Steps by a fixed 24 hours, so across a daylight saving change the stepped time
            // shifts by one hour against local midnight.
            addDay(currentDate, 1);
        }
        return result.toArray(new Date[result.size()]);
    }

    /**
     * 渡されたDateをjava.sql.Dateに変換.
     * 
     * @param date
     *            日付
     * @return 変換されたjava.sql.Date
     */
    public static java.sql.Date toSqlDate(Date date) {
        return new java.sql.Date(date.getTime());
    }

    /**
     * 渡されたDateをjava.sql.Timeに変換.
     * 
     * @param date
     *            日付
     * @return 変換されたjava.sql.Time
     */
    public static Time toSqlTime(java.util.Date date) {
        return new Time(date.getTime());
    }

    /**
     * 指定された日付間のミリ秒数を取得する.
     * 
     * @param from
     *            開始日時
     * @param to
     *            終了日時
     * @return 指定された日時間のミリ秒数
     */
    public static long getMsecCountBetween(Date from, Date to) {
        long msBetween = getMsecBetween(from, to);
        // Counts both endpoints inclusively: equal dates give 1, and 5 ms apart gives 6.
        return msBetween + 1;
    }

    /**
     * 指定された日付間の秒数を取得する.
     * 
     * @param from
     *            開始日時
     * @param to
     *            終了日時
     * @return 指定された日時間の秒数
     */
    public static long getSecCountBetween(Date from, Date to) {
        // Truncates each instant to whole seconds first, then counts both ends: 10.9 s to 11.1 s
        // gives 2.
        long secBetween = to.getTime() / 1000 - from.getTime() / 1000;
        return secBetween + 1;
    }
}
