/*
 * Writes fixed holiday lists for one year into the app's default SharedPreferences, and answers
 * whether a date string is one of the listed holidays. Each setTwenty…Holidays method takes a
 * Context and a time string and opens one editor. It stores, for every date, a true flag under
 * "SpecifiedDay" + time + date and a localized label under "SpecifiedDayName" + time + date, then
 * commits them all at once. The two static fields are reassigned at the start of every writer, so
 * they only carry the objects of the most recent call. getHoliday reads no preferences: it checks
 * a hard-coded list of date strings, and only when the default locale string contains the Japan
 * locale's string.
 */
package jp.cytanex.SmartAlarm;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Holds no instance state. Every member is static, so callers go through the class name and all
 * writers share the two fields below.
 */
public class SetHolidays {

	/**
	 * Default preferences of whatever Context the latest writer received. Each writer reassigns it
	 * before use, so no method depends on a value left by an earlier call.
	 */
	private static SharedPreferences pref;
	/**
	 * Editor opened from pref by the latest writer. Its puts stay batched in memory until that
	 * writer's commit, and the next writer call replaces it with a fresh editor.
	 */
	private static SharedPreferences.Editor editor;

	/**
	 * Stores the Japanese holiday set for one year under the given time string. Keys are built by
	 * plain concatenation with no separator: for time T the flag key is SpecifiedDay, then T, then
	 * the date as year/month/day without zero padding. The label key is the same with
	 * SpecifiedDayName as the prefix. The same time and date text must be used to read them back.
	 * Running the method again just overwrites identical keys with identical values.
	 */
	public static void setTwentyfiveHolidaysJP(Context context, String time) {
		// getDefaultSharedPreferences opens the app-wide default file. These keys therefore sit
		// beside any other keys the app keeps there, and the Context passed in this call decides
		// which preferences are written.
		pref = PreferenceManager.getDefaultSharedPreferences(context);
		editor = pref.edit();
		
		//2025年 祝日
		editor.putBoolean("SpecifiedDay" + time + "2025/4/29", true);
		// Every flag is written as true. Nothing in this class writes false or removes a key, so a
		// date dropped from a list keeps any flag stored by an earlier run.
		editor.putBoolean("SpecifiedDay" + time + "2025/5/3", true);
		editor.putBoolean("SpecifiedDay" + time + "2025/5/4", true);
		editor.putBoolean("SpecifiedDay" + time + "2025/5/5", true);
		editor.putBoolean("SpecifiedDay" + time + "2025/5/6", true);
		editor.putBoolean("SpecifiedDay" + time + "2025/7/21", true);
		editor.putBoolean("SpecifiedDay" + time + "2025/8/11", true);
		editor.putBoolean("SpecifiedDay" + time + "2025/9/15", true);
		editor.putBoolean("SpecifiedDay" + time + "2025/9/23", true);
		editor.putBoolean("SpecifiedDay" + time + "2025/10/13", true);
		editor.putBoolean("SpecifiedDay" + time + "2025/11/3", true);
		editor.putBoolean("SpecifiedDay" + time + "2025/11/23", true);
		editor.putBoolean("SpecifiedDay" + time + "2025/11/24", true);
		
		// Labels come from context.getString, which resolves the resource in the Context's current
		// configuration. The stored text is a snapshot in that language and does not follow a
		// later language change unless this method runs again.
		editor.putString("SpecifiedDayName" + time + "2025/4/29", context.getString(R.string.holiday_shouwa));
		editor.putString("SpecifiedDayName" + time + "2025/5/3", context.getString(R.string.holiday_kennpoukinenn));
		editor.putString("SpecifiedDayName" + time + "2025/5/4", context.getString(R.string.holiday_midori));
		editor.putString("SpecifiedDayName" + time + "2025/5/5", context.getString(R.string.holiday_kodomo));
		// holiday_hurikaekyuujitu is used again for the last entry of this block, so labels are
		// not unique per key and two dates can carry identical text.
		editor.putString("SpecifiedDayName" + time + "2025/5/6", context.getString(R.string.holiday_hurikaekyuujitu));
		editor.putString("SpecifiedDayName" + time + "2025/7/21", context.getString(R.string.holiday_uminohi));
		editor.putString("SpecifiedDayName" + time + "2025/8/11", context.getString(R.string.holiday_yamanohi));
		editor.putString("SpecifiedDayName" + time + "2025/9/15", context.getString(R.string.holiday_keirou));
		editor.putString("SpecifiedDayName" + time + "2025/9/23", context.getString(R.string.holiday_shuubunn));
		editor.putString("SpecifiedDayName" + time + "2025/10/13", context.getString(R.string.holiday_sports));
		editor.putString("SpecifiedDayName" + time + "2025/11/3", context.getString(R.string.holiday_bunnka));
		editor.putString("SpecifiedDayName" + time + "2025/11/23", context.getString(R.string.holiday_kinnroukannsha));
		editor.putString("SpecifiedDayName" + time + "2025/11/24", context.getString(R.string.holiday_hurikaekyuujitu));

		// commit writes every pending put in one batch, synchronously on the calling thread, and
		// returns whether the write succeeded. Until it runs, none of the keys above are visible
		// through pref, and on the main thread the call waits for the disk write.
		editor.commit();
	}

	/**
	 * Same key scheme as the Japanese writer, filled with the eleven dates of the US list for this
	 * year. A flag and its label share one date string, so a changed date must be edited in both
	 * lists.
	 */
	public static void setTwentyfiveHolidaysUS(Context context, String time) {
		// The preferences are fetched again rather than reused from the field, so this call's
		// Context is the one that gets written.
		pref = PreferenceManager.getDefaultSharedPreferences(context);
		editor = pref.edit();
		
		//2025年 祝日
		editor.putBoolean("SpecifiedDay" + time + "2025/1/1", true);	//New Year's Day
		// Dates are literals, not computed at run time from weekday rules. Covering a new year
		// needs a new method with new literals for both flags and labels.
		editor.putBoolean("SpecifiedDay" + time + "2025/1/20", true);	//Martin Luther King Jr. Day
		editor.putBoolean("SpecifiedDay" + time + "2025/2/17", true);	//Presidents Day (Washington's Birthday Observed)
		editor.putBoolean("SpecifiedDay" + time + "2025/5/26", true);	//Memorial Day
		editor.putBoolean("SpecifiedDay" + time + "2025/6/19", true);	//Juneteenth(National Freedom Day)
		editor.putBoolean("SpecifiedDay" + time + "2025/7/4", true);	//Independence Day
		editor.putBoolean("SpecifiedDay" + time + "2025/9/1", true);	//Labour Day
		editor.putBoolean("SpecifiedDay" + time + "2025/10/13", true);	//Columbus Day
		editor.putBoolean("SpecifiedDay" + time + "2025/11/11", true);	//Veterans Day
		editor.putBoolean("SpecifiedDay" + time + "2025/11/27", true);	//Thanksgiving Day
		editor.putBoolean("SpecifiedDay" + time + "2025/12/25", true);	//Christmas Day

		// Each label line mirrors one flag line above by date. A date present in only one list
		// would leave a flag without a label, or a label without a flag.
		editor.putString("SpecifiedDayName" + time + "2025/1/1", context.getString(R.string.holiday_us_newyears));
		editor.putString("SpecifiedDayName" + time + "2025/1/20", context.getString(R.string.holiday_us_martin));
		editor.putString("SpecifiedDayName" + time + "2025/2/17", context.getString(R.string.holiday_us_presidents));
		editor.putString("SpecifiedDayName" + time + "2025/5/26", context.getString(R.string.holiday_us_memorial));
		editor.putString("SpecifiedDayName" + time + "2025/6/19", context.getString(R.string.holiday_us_juneteenth));
		editor.putString("SpecifiedDayName" + time + "2025/7/4", context.getString(R.string.holiday_us_independence));
		editor.putString("SpecifiedDayName" + time + "2025/9/1", context.getString(R.string.holiday_us_labour));
		editor.putString("SpecifiedDayName" + time + "2025/10/13", context.getString(R.string.holiday_us_columbus));
		editor.putString("SpecifiedDayName" + time + "2025/11/11", context.getString(R.string.holiday_us_veterans));
		editor.putString("SpecifiedDayName" + time + "2025/11/27", context.getString(R.string.holiday_us_thanksgiving));
		editor.putString("SpecifiedDayName" + time + "2025/12/25", context.getString(R.string.holiday_us_christmas));

		// Flushes this method's eleven flags and eleven labels together. Keys of other years and
		// of other time values stay untouched.
		editor.commit();
	}

    /**
     * Korean set for this year: fourteen dates. Multi-day holidays are stored as one flag and one
     * label per day, because the key scheme has room for only a single date string.
     */
    public static void setTwentyfiveHolidaysKO(Context context, String time) {
        pref = PreferenceManager.getDefaultSharedPreferences(context);
        editor = pref.edit();

        //2025年 祝日
        editor.putBoolean("SpecifiedDay" + time + "2025/1/1", true);	//New Year's Day
        // Seollal falls on consecutive days, so each day is stored, each with the same seollal
        // string.
        editor.putBoolean("SpecifiedDay" + time + "2025/1/28", true);	//Seollal(Lunar New Year)
        editor.putBoolean("SpecifiedDay" + time + "2025/1/29", true);	//Seollal(Lunar New Year)
        editor.putBoolean("SpecifiedDay" + time + "2025/1/30", true);	//Seollal(Lunar New Year)
        editor.putBoolean("SpecifiedDay" + time + "2025/3/1", true);	//March 1st Movement Day
        editor.putBoolean("SpecifiedDay" + time + "2025/5/5", true);	//Children's Day
        editor.putBoolean("SpecifiedDay" + time + "2025/6/6", true);	//Memorial Day
        editor.putBoolean("SpecifiedDay" + time + "2025/8/15", true);	//Liberation Day
        editor.putBoolean("SpecifiedDay" + time + "2025/10/3", true);	//Gaecheonjeol(National Foundation Day)
        editor.putBoolean("SpecifiedDay" + time + "2025/10/5", true);	//Chuseok（Mid-Autumn Festival)
        editor.putBoolean("SpecifiedDay" + time + "2025/10/6", true);	//Chuseok（Mid-Autumn Festival)
        editor.putBoolean("SpecifiedDay" + time + "2025/10/7", true);	//Chuseok（Mid-Autumn Festival)
        editor.putBoolean("SpecifiedDay" + time + "2025/10/9", true);	//Hangul Day
        editor.putBoolean("SpecifiedDay" + time + "2025/12/25", true);	//Christmas Day

        editor.putString("SpecifiedDayName" + time + "2025/1/1", context.getString(R.string.holiday_ko_newyears));
        editor.putString("SpecifiedDayName" + time + "2025/1/28", context.getString(R.string.holiday_ko_seollal));
        editor.putString("SpecifiedDayName" + time + "2025/1/29", context.getString(R.string.holiday_ko_seollal));
        editor.putString("SpecifiedDayName" + time + "2025/1/30", context.getString(R.string.holiday_ko_seollal));
        editor.putString("SpecifiedDayName" + time + "2025/3/1", context.getString(R.string.holiday_ko_march1st));
        editor.putString("SpecifiedDayName" + time + "2025/5/5", context.getString(R.string.holiday_ko_children));
        editor.putString("SpecifiedDayName" + time + "2025/6/6", context.getString(R.string.holiday_ko_memorial));
        editor.putString("SpecifiedDayName" + time + "2025/8/15", context.getString(R.string.holiday_ko_liberation));
        editor.putString("SpecifiedDayName" + time + "2025/10/3", context.getString(R.string.holiday_ko_national));
        // The three Chuseok dates share holiday_ko_midautumn. A change to that group must touch
        // all three label lines and their three flag lines.
        editor.putString("SpecifiedDayName" + time + "2025/10/5", context.getString(R.string.holiday_ko_midautumn));
        editor.putString("SpecifiedDayName" + time + "2025/10/6", context.getString(R.string.holiday_ko_midautumn));
        editor.putString("SpecifiedDayName" + time + "2025/10/7", context.getString(R.string.holiday_ko_midautumn));
        editor.putString("SpecifiedDayName" + time + "2025/10/9", context.getString(R.string.holiday_ko_hangul));
        editor.putString("SpecifiedDayName" + time + "2025/12/25", context.getString(R.string.holiday_ko_christmas));

        // Commits fourteen flags and fourteen labels in one write.
        editor.commit();
    }

	/**
	 * Writes eighteen Japanese dates for the next year with the same prefixes and the
	 * time-before-date key layout. Since the year is part of every date string, keys from
	 * different years never overwrite each other.
	 */
	public static void setTwentysixHolidaysJP(Context context, String time) {
		pref = PreferenceManager.getDefaultSharedPreferences(context);
		editor = pref.edit();
		
		//2026年 祝日
		editor.putBoolean("SpecifiedDay" + time + "2026/1/1", true);	//元旦
		editor.putBoolean("SpecifiedDay" + time + "2026/1/12", true);	//成人の日
		editor.putBoolean("SpecifiedDay" + time + "2026/2/11", true);	//建国記念の日
		editor.putBoolean("SpecifiedDay" + time + "2026/2/23", true);	//天皇誕生日
		editor.putBoolean("SpecifiedDay" + time + "2026/3/20", true);	//春分の日
		editor.putBoolean("SpecifiedDay" + time + "2026/4/29", true);	//昭和の日
		// This flag begins a run of four consecutive flagged dates. Each one is its own key,
		// because nothing here expresses a range.
		editor.putBoolean("SpecifiedDay" + time + "2026/5/3", true);	//憲法記念日
		editor.putBoolean("SpecifiedDay" + time + "2026/5/4", true);	//みどりの日
		editor.putBoolean("SpecifiedDay" + time + "2026/5/5", true);	//こどもの日
		editor.putBoolean("SpecifiedDay" + time + "2026/5/6", true);	//振替休日
		editor.putBoolean("SpecifiedDay" + time + "2026/7/20", true);	//海の日
		editor.putBoolean("SpecifiedDay" + time + "2026/8/11", true);	//山の日
		editor.putBoolean("SpecifiedDay" + time + "2026/9/21", true);	//敬老の日
		// Its matching label uses holiday_kokuminnokyuujitu rather than holiday_hurikaekyuujitu.
		// This flag and its two neighbours form a run of three consecutive flagged dates.
		editor.putBoolean("SpecifiedDay" + time + "2026/9/22", true);	//国民の休日
		editor.putBoolean("SpecifiedDay" + time + "2026/9/23", true);	//秋分の日
		editor.putBoolean("SpecifiedDay" + time + "2026/10/12", true);	//スポーツの日
		editor.putBoolean("SpecifiedDay" + time + "2026/11/3", true);	//文化の日
		editor.putBoolean("SpecifiedDay" + time + "2026/11/23", true);	//勤労感謝の日
		
		// Labels follow the flag order one to one. Each key here must carry exactly the date text
		// used by the flag above, or a reader pairing the two keys would find one missing.
		editor.putString("SpecifiedDayName" + time + "2026/1/1", context.getString(R.string.holiday_ganntann));
		editor.putString("SpecifiedDayName" + time + "2026/1/12", context.getString(R.string.holiday_seijinn));
		editor.putString("SpecifiedDayName" + time + "2026/2/11", context.getString(R.string.holiday_kennkokukinenn));
		editor.putString("SpecifiedDayName" + time + "2026/2/23", context.getString(R.string.holiday_tennnoutannjyou));
		editor.putString("SpecifiedDayName" + time + "2026/3/20", context.getString(R.string.holiday_shunnbunn));
		editor.putString("SpecifiedDayName" + time + "2026/4/29", context.getString(R.string.holiday_shouwa));
		editor.putString("SpecifiedDayName" + time + "2026/5/3", context.getString(R.string.holiday_kennpoukinenn));
		editor.putString("SpecifiedDayName" + time + "2026/5/4", context.getString(R.string.holiday_midori));
		editor.putString("SpecifiedDayName" + time + "2026/5/5", context.getString(R.string.holiday_kodomo));
		editor.putString("SpecifiedDayName" + time + "2026/5/6", context.getString(R.string.holiday_hurikaekyuujitu));
		editor.putString("SpecifiedDayName" + time + "2026/7/20", context.getString(R.string.holiday_uminohi));
		editor.putString("SpecifiedDayName" + time + "2026/8/11", context.getString(R.string.holiday_yamanohi));
		editor.putString("SpecifiedDayName" + time + "2026/9/21", context.getString(R.string.holiday_keirou));
		editor.putString("SpecifiedDayName" + time + "2026/9/22", context.getString(R.string.holiday_kokuminnokyuujitu));
		editor.putString("SpecifiedDayName" + time + "2026/9/23", context.getString(R.string.holiday_shuubunn));
		editor.putString("SpecifiedDayName" + time + "2026/10/12", context.getString(R.string.holiday_sports));
		editor.putString("SpecifiedDayName" + time + "2026/11/3", context.getString(R.string.holiday_bunnka));
		editor.putString("SpecifiedDayName" + time + "2026/11/23", context.getString(R.string.holiday_kinnroukannsha));

		// Single commit for all eighteen flag and label pairs.
		editor.commit();
	}

	/**
	 * US set with twelve dates. Besides the fixed holidays, it stores an observed date as its own
	 * key with a distinct label resource.
	 */
	public static void setTwentysixHolidaysUS(Context context, String time) {
		pref = PreferenceManager.getDefaultSharedPreferences(context);
		editor = pref.edit();
		
		//2026年 祝日
		editor.putBoolean("SpecifiedDay" + time + "2026/1/1", true);	//New Year's Day
		editor.putBoolean("SpecifiedDay" + time + "2026/1/19", true);	//Martin Luther King Jr. Day
		editor.putBoolean("SpecifiedDay" + time + "2026/2/16", true);	//Washington's Birthday
		editor.putBoolean("SpecifiedDay" + time + "2026/5/25", true);	//Memorial Day
		editor.putBoolean("SpecifiedDay" + time + "2026/6/19", true);	//Juneteenth(National Freedom Day)
		// Observed days are separate keys one day away from the holiday they stand for. Both that
		// day and the holiday itself end up flagged.
		editor.putBoolean("SpecifiedDay" + time + "2026/7/3", true);	//Independence Day Observed
		editor.putBoolean("SpecifiedDay" + time + "2026/7/4", true);	//Independence Day
		editor.putBoolean("SpecifiedDay" + time + "2026/9/7", true);	//Labour Day
		editor.putBoolean("SpecifiedDay" + time + "2026/10/12", true);	//Columbus Day
		editor.putBoolean("SpecifiedDay" + time + "2026/11/11", true);	//Veterans Day
		editor.putBoolean("SpecifiedDay" + time + "2026/11/26", true);	//Thanksgiving Day
		editor.putBoolean("SpecifiedDay" + time + "2026/12/25", true);	//Christmas Day

		editor.putString("SpecifiedDayName" + time + "2026/1/1", context.getString(R.string.holiday_us_newyears));
		editor.putString("SpecifiedDayName" + time + "2026/1/19", context.getString(R.string.holiday_us_martin));
		editor.putString("SpecifiedDayName" + time + "2026/2/16", context.getString(R.string.holiday_us_presidents));
		editor.putString("SpecifiedDayName" + time + "2026/5/25", context.getString(R.string.holiday_us_memorial));
		editor.putString("SpecifiedDayName" + time + "2026/6/19", context.getString(R.string.holiday_us_juneteenth));
		// The observed date takes holiday_us_independence_OF instead of holiday_us_independence,
		// so the two adjacent keys carry different labels.
		editor.putString("SpecifiedDayName" + time + "2026/7/3", context.getString(R.string.holiday_us_independence_OF));
		editor.putString("SpecifiedDayName" + time + "2026/7/4", context.getString(R.string.holiday_us_independence));
		editor.putString("SpecifiedDayName" + time + "2026/9/7", context.getString(R.string.holiday_us_labour));
		editor.putString("SpecifiedDayName" + time + "2026/10/12", context.getString(R.string.holiday_us_columbus));
		editor.putString("SpecifiedDayName" + time + "2026/11/11", context.getString(R.string.holiday_us_veterans));
		editor.putString("SpecifiedDayName" + time + "2026/11/26", context.getString(R.string.holiday_us_thanksgiving));
		editor.putString("SpecifiedDayName" + time + "2026/12/25", context.getString(R.string.holiday_us_christmas));

		// Commits the twelve US flags and twelve labels for this year together.
		editor.commit();
	}

    /**
     * Korean set: fifteen dates, including three consecutive Seollal days and three consecutive
     * Chuseok days, each stored under its own single-date key.
     */
    public static void setTwentysixHolidaysKO(Context context, String time) {
        pref = PreferenceManager.getDefaultSharedPreferences(context);
        editor = pref.edit();

        //2026年 祝日
        editor.putBoolean("SpecifiedDay" + time + "2026/1/1", true);	//New Year's Day
        editor.putBoolean("SpecifiedDay" + time + "2026/2/16", true);	//Seollal(Lunar New Year)
        editor.putBoolean("SpecifiedDay" + time + "2026/2/17", true);	//Seollal(Lunar New Year)
        editor.putBoolean("SpecifiedDay" + time + "2026/2/18", true);	//Seollal(Lunar New Year)
        editor.putBoolean("SpecifiedDay" + time + "2026/3/1", true);	//March 1st Movement Day
        editor.putBoolean("SpecifiedDay" + time + "2026/5/5", true);	//Children's Day
        // This entry has no counterpart in the previous Korean writer. The yearly lists are
        // written out by hand rather than generated from one template, so each year's method must
        // be checked on its own.
        editor.putBoolean("SpecifiedDay" + time + "2026/5/24", true);	//Buddha's Birthday(Buddha Day)
        editor.putBoolean("SpecifiedDay" + time + "2026/6/6", true);	//Memorial Day
        editor.putBoolean("SpecifiedDay" + time + "2026/8/15", true);	//Liberation Day
        editor.putBoolean("SpecifiedDay" + time + "2026/9/24", true);	//Chuseok（Mid-Autumn Festival)
        editor.putBoolean("SpecifiedDay" + time + "2026/9/25", true);	//Chuseok（Mid-Autumn Festival)
        editor.putBoolean("SpecifiedDay" + time + "2026/9/26", true);	//Chuseok（Mid-Autumn Festival)
        editor.putBoolean("SpecifiedDay" + time + "2026/10/3", true);	//Gaecheonjeol(National Foundation Day)
        editor.putBoolean("SpecifiedDay" + time + "2026/10/9", true);	//Hangul Day
        editor.putBoolean("SpecifiedDay" + time + "2026/12/25", true);	//Christmas Day

        editor.putString("SpecifiedDayName" + time + "2026/1/1", context.getString(R.string.holiday_ko_newyears));
        editor.putString("SpecifiedDayName" + time + "2026/2/16", context.getString(R.string.holiday_ko_seollal));
        editor.putString("SpecifiedDayName" + time + "2026/2/17", context.getString(R.string.holiday_ko_seollal));
        editor.putString("SpecifiedDayName" + time + "2026/2/18", context.getString(R.string.holiday_ko_seollal));
        editor.putString("SpecifiedDayName" + time + "2026/3/1", context.getString(R.string.holiday_ko_march1st));
        editor.putString("SpecifiedDayName" + time + "2026/5/5", context.getString(R.string.holiday_ko_children));
        editor.putString("SpecifiedDayName" + time + "2026/5/24", context.getString(R.string.holiday_ko_buddha));
        editor.putString("SpecifiedDayName" + time + "2026/6/6", context.getString(R.string.holiday_ko_memorial));
        editor.putString("SpecifiedDayName" + time + "2026/8/15", context.getString(R.string.holiday_ko_liberation));
        editor.putString("SpecifiedDayName" + time + "2026/9/24", context.getString(R.string.holiday_ko_midautumn));
        editor.putString("SpecifiedDayName" + time + "2026/9/25", context.getString(R.string.holiday_ko_midautumn));
        editor.putString("SpecifiedDayName" + time + "2026/9/26", context.getString(R.string.holiday_ko_midautumn));
        editor.putString("SpecifiedDayName" + time + "2026/10/3", context.getString(R.string.holiday_ko_national));
        editor.putString("SpecifiedDayName" + time + "2026/10/9", context.getString(R.string.holiday_ko_hangul));
        editor.putString("SpecifiedDayName" + time + "2026/12/25", context.getString(R.string.holiday_ko_christmas));

        editor.commit();
    }

	/**
	 * Japanese writer for the third year, using the same key layout and a single commit at the
	 * end.
	 */
	public static void setTwentysevenHolidaysJP(Context context, String time) {
		pref = PreferenceManager.getDefaultSharedPreferences(context);
		editor = pref.edit();
		
		//2027年 祝日
		editor.putBoolean("SpecifiedDay" + time + "2027/1/1", true);	//元旦
		editor.putBoolean("SpecifiedDay" + time + "2027/1/11", true);	//成人の日
		editor.putBoolean("SpecifiedDay" + time + "2027/2/11", true);	//建国記念の日
		editor.putBoolean("SpecifiedDay" + time + "2027/2/23", true);	//天皇誕生日
		editor.putBoolean("SpecifiedDay" + time + "2027/3/21", true);	//春分の日
		// This date follows another flagged date directly. Its matching label uses
		// holiday_hurikaekyuujitu.
		editor.putBoolean("SpecifiedDay" + time + "2027/3/22", true);	//振替休日
		editor.putBoolean("SpecifiedDay" + time + "2027/4/29", true);	//昭和の日
		editor.putBoolean("SpecifiedDay" + time + "2027/5/3", true);	//憲法記念日
		editor.putBoolean("SpecifiedDay" + time + "2027/5/4", true);	//みどりの日
		editor.putBoolean("SpecifiedDay" + time + "2027/5/5", true);	//こどもの日
		editor.putBoolean("SpecifiedDay" + time + "2027/7/19", true);	//海の日
		editor.putBoolean("SpecifiedDay" + time + "2027/8/11", true);	//山の日
		editor.putBoolean("SpecifiedDay" + time + "2027/9/20", true);	//敬老の日
		editor.putBoolean("SpecifiedDay" + time + "2027/9/23", true);	//秋分の日
		editor.putBoolean("SpecifiedDay" + time + "2027/10/11", true);	//スポーツの日
		editor.putBoolean("SpecifiedDay" + time + "2027/11/3", true);	//文化の日
		editor.putBoolean("SpecifiedDay" + time + "2027/11/23", true);	//勤労感謝の日
		
		editor.putString("SpecifiedDayName" + time + "2027/1/1", context.getString(R.string.holiday_ganntann));
		editor.putString("SpecifiedDayName" + time + "2027/1/11", context.getString(R.string.holiday_seijinn));
		editor.putString("SpecifiedDayName" + time + "2027/2/11", context.getString(R.string.holiday_kennkokukinenn));
		editor.putString("SpecifiedDayName" + time + "2027/2/23", context.getString(R.string.holiday_tennnoutannjyou));
		editor.putString("SpecifiedDayName" + time + "2027/3/21", context.getString(R.string.holiday_shunnbunn));
		editor.putString("SpecifiedDayName" + time + "2027/3/22", context.getString(R.string.holiday_hurikaekyuujitu));
		editor.putString("SpecifiedDayName" + time + "2027/4/29", context.getString(R.string.holiday_shouwa));
		editor.putString("SpecifiedDayName" + time + "2027/5/3", context.getString(R.string.holiday_kennpoukinenn));
		editor.putString("SpecifiedDayName" + time + "2027/5/4", context.getString(R.string.holiday_midori));
		editor.putString("SpecifiedDayName" + time + "2027/5/5", context.getString(R.string.holiday_kodomo));
		editor.putString("SpecifiedDayName" + time + "2027/7/19", context.getString(R.string.holiday_uminohi));
		editor.putString("SpecifiedDayName" + time + "2027/8/11", context.getString(R.string.holiday_yamanohi));
		editor.putString("SpecifiedDayName" + time + "2027/9/20", context.getString(R.string.holiday_keirou));
		editor.putString("SpecifiedDayName" + time + "2027/9/22", context.getString(R.string.holiday_kokuminnokyuujitu));
		editor.putString("SpecifiedDayName" + time + "2027/9/23", context.getString(R.string.holiday_shuubunn));
		editor.putString("SpecifiedDayName" + time + "2027/10/11", context.getString(R.string.holiday_sports));
		editor.putString("SpecifiedDayName" + time + "2027/11/3", context.getString(R.string.holiday_bunnka));
		editor.putString("SpecifiedDayName" + time + "2027/11/23", context.getString(R.string.holiday_kinnroukannsha));

		// Commits this Japanese year's flags and labels in one write.
		editor.commit();
	}

	/**
	 * US writer with fifteen dates, the longest US list here. It adds four observed days, each
	 * under its own date key with an _OF label resource.
	 */
	public static void setTwentysevenHolidaysUS(Context context, String time) {
		pref = PreferenceManager.getDefaultSharedPreferences(context);
		editor = pref.edit();
		
		//2027年 祝日
		editor.putBoolean("SpecifiedDay" + time + "2027/1/1", true);	//New Year's Day
		// Weekday-based holidays are again fixed literals, so the date text here and at the
		// matching label line must change together.
		editor.putBoolean("SpecifiedDay" + time + "2027/1/18", true);	//Martin Luther King Jr. Day
		editor.putBoolean("SpecifiedDay" + time + "2027/2/15", true);	//Washington's Birthday
		editor.putBoolean("SpecifiedDay" + time + "2027/5/31", true);	//Memorial Day
		editor.putBoolean("SpecifiedDay" + time + "2027/6/18", true);	//Juneteenth Observed
		editor.putBoolean("SpecifiedDay" + time + "2027/6/19", true);	//Juneteenth(National Freedom Day)
		editor.putBoolean("SpecifiedDay" + time + "2027/7/4", true);	//Independence Day
		editor.putBoolean("SpecifiedDay" + time + "2027/7/5", true);	//Independence Day Observed
		editor.putBoolean("SpecifiedDay" + time + "2027/9/6", true);	//Labour Day
		editor.putBoolean("SpecifiedDay" + time + "2027/10/11", true);	//Columbus Day
		editor.putBoolean("SpecifiedDay" + time + "2027/11/11", true);	//Veterans Day
		editor.putBoolean("SpecifiedDay" + time + "2027/11/25", true);	//Thanksgiving Day
		editor.putBoolean("SpecifiedDay" + time + "2027/12/24", true);	//Christmas Day Observed
		editor.putBoolean("SpecifiedDay" + time + "2027/12/25", true);	//Christmas Day
		// An observed day is filed under the date it actually falls on, even at the very end of
		// the year block, because the key holds only that date string.
		editor.putBoolean("SpecifiedDay" + time + "2027/12/31", true);	//New Year's Day Observed

		editor.putString("SpecifiedDayName" + time + "2027/1/1", context.getString(R.string.holiday_us_newyears));
		editor.putString("SpecifiedDayName" + time + "2027/1/18", context.getString(R.string.holiday_us_martin));
		editor.putString("SpecifiedDayName" + time + "2027/2/15", context.getString(R.string.holiday_us_presidents));
		editor.putString("SpecifiedDayName" + time + "2027/5/31", context.getString(R.string.holiday_us_memorial));
		editor.putString("SpecifiedDayName" + time + "2027/6/18", context.getString(R.string.holiday_us_juneteenth_OF));
		editor.putString("SpecifiedDayName" + time + "2027/6/19", context.getString(R.string.holiday_us_juneteenth));
		editor.putString("SpecifiedDayName" + time + "2027/7/4", context.getString(R.string.holiday_us_independence));
		editor.putString("SpecifiedDayName" + time + "2027/7/5", context.getString(R.string.holiday_us_independence_OF));
		editor.putString("SpecifiedDayName" + time + "2027/9/6", context.getString(R.string.holiday_us_labour));
		editor.putString("SpecifiedDayName" + time + "2027/10/11", context.getString(R.string.holiday_us_columbus));
		editor.putString("SpecifiedDayName" + time + "2027/11/11", context.getString(R.string.holiday_us_veterans));
		editor.putString("SpecifiedDayName" + time + "2027/11/25", context.getString(R.string.holiday_us_thanksgiving));
		editor.putString("SpecifiedDayName" + time + "2027/12/24", context.getString(R.string.holiday_us_christmas_OF));
		editor.putString("SpecifiedDayName" + time + "2027/12/25", context.getString(R.string.holiday_us_christmas));
		editor.putString("SpecifiedDayName" + time + "2027/12/31", context.getString(R.string.holiday_us_newyears_OF));

		// Commits all fifteen US pairs for this year together.
		editor.commit();
	}

    /**
     * Korean writer with sixteen dates, including three Seollal days, three Chuseok days and one
     * observed day.
     */
    public static void setTwentysevenHolidaysKO(Context context, String time) {
        pref = PreferenceManager.getDefaultSharedPreferences(context);
        editor = pref.edit();

        //2027年 祝日
        editor.putBoolean("SpecifiedDay" + time + "2027/1/1", true);	//New Year's Day
        editor.putBoolean("SpecifiedDay" + time + "2027/2/6", true);	//Seollal(Lunar New Year)
        // Feb 7 and Feb 8 are stored as Seollal days with the same label.
        editor.putBoolean("SpecifiedDay" + time + "2027/2/7", true);	//Seollal(Lunar New Year)
        editor.putBoolean("SpecifiedDay" + time + "2027/2/8", true);	//Seollal(Lunar New Year)
        editor.putBoolean("SpecifiedDay" + time + "2027/3/1", true);	//March 1st Movement Day
        editor.putBoolean("SpecifiedDay" + time + "2027/5/5", true);	//Children's Day
        editor.putBoolean("SpecifiedDay" + time + "2027/5/13", true);	//Buddha's Birthday(Buddha Day)
        editor.putBoolean("SpecifiedDay" + time + "2027/6/6", true);	//Memorial Day
        editor.putBoolean("SpecifiedDay" + time + "2027/8/15", true);	//Liberation Day
        editor.putBoolean("SpecifiedDay" + time + "2027/9/14", true);	//Chuseok（Mid-Autumn Festival)
        editor.putBoolean("SpecifiedDay" + time + "2027/9/15", true);	//Chuseok（Mid-Autumn Festival)
        editor.putBoolean("SpecifiedDay" + time + "2027/9/16", true);	//Chuseok（Mid-Autumn Festival)
        editor.putBoolean("SpecifiedDay" + time + "2027/10/3", true);	//Gaecheonjeol(National Foundation Day)
        editor.putBoolean("SpecifiedDay" + time + "2027/10/9", true);	//Hangul Day
        // The observed day reuses holiday_ko_hangul at its label line instead of a separate _OF
        // resource, unlike the US writers. Its stored text is therefore the same as the holiday's
        // own.
        editor.putBoolean("SpecifiedDay" + time + "2027/10/11", true);	//Hangul Day Observed
        editor.putBoolean("SpecifiedDay" + time + "2027/12/25", true);	//Christmas Day

        editor.putString("SpecifiedDayName" + time + "2027/1/1", context.getString(R.string.holiday_ko_newyears));
        editor.putString("SpecifiedDayName" + time + "2027/2/6", context.getString(R.string.holiday_ko_seollal));
        editor.putString("SpecifiedDayName" + time + "2027/2/7", context.getString(R.string.holiday_ko_seollal));
        editor.putString("SpecifiedDayName" + time + "2027/2/8", context.getString(R.string.holiday_ko_seollal));
        editor.putString("SpecifiedDayName" + time + "2027/3/1", context.getString(R.string.holiday_ko_march1st));
        editor.putString("SpecifiedDayName" + time + "2027/5/5", context.getString(R.string.holiday_ko_children));
        editor.putString("SpecifiedDayName" + time + "2027/5/13", context.getString(R.string.holiday_ko_buddha));
        editor.putString("SpecifiedDayName" + time + "2027/6/6", context.getString(R.string.holiday_ko_memorial));
        editor.putString("SpecifiedDayName" + time + "2027/8/15", context.getString(R.string.holiday_ko_liberation));
        editor.putString("SpecifiedDayName" + time + "2027/9/14", context.getString(R.string.holiday_ko_midautumn));
        editor.putString("SpecifiedDayName" + time + "2027/9/15", context.getString(R.string.holiday_ko_midautumn));
        editor.putString("SpecifiedDayName" + time + "2027/9/16", context.getString(R.string.holiday_ko_midautumn));
        editor.putString("SpecifiedDayName" + time + "2027/10/3", context.getString(R.string.holiday_ko_national));
        editor.putString("SpecifiedDayName" + time + "2027/10/9", context.getString(R.string.holiday_ko_hangul));
        editor.putString("SpecifiedDayName" + time + "2027/10/11", context.getString(R.string.holiday_ko_hangul));
        editor.putString("SpecifiedDayName" + time + "2027/12/25", context.getString(R.string.holiday_ko_christmas));

        // Commits the sixteen Korean pairs in one write.
        editor.commit();
    }
    
	/**
	 * Returns true only when the default locale passes the Japan check below and day equals one of
	 * the listed strings character for character. It reads no preferences, so flags written by the
	 * setters under any time value play no part. The list holds the same dates as the flags set by
	 * the three Japanese writers. Matching is exact: a zero-padded month or day, a different
	 * separator or surrounding spaces all yield false.
	 */
	public static boolean getHoliday(String day) {
		//2025年～ 祝日
		List<String> HolidayList = Arrays.asList(
				"2025/4/29",
				"2025/5/3",
				"2025/5/4",
				"2025/5/5",
				"2025/5/6",
				"2025/7/21",
				"2025/8/11",
				"2025/9/15",
				"2025/9/23",
				"2025/10/13",
				"2025/11/3",
				"2025/11/23",
				"2025/11/24",
				"2026/1/1",
				"2026/1/12",
				"2026/2/11",
				"2026/2/23",
				"2026/3/20",
				"2026/4/29",
				"2026/5/3",
				"2026/5/4",
				"2026/5/5",
				"2026/5/6",
				"2026/7/20",
				"2026/8/11",
				"2026/9/21",
				"2026/9/22",
				"2026/9/23",
				"2026/10/12",
				"2026/11/3",
				"2026/11/23",
				"2027/1/1",
				"2027/1/11",
				"2027/2/11",
				"2027/2/23",
				"2027/3/21",
				"2027/3/22",
				"2027/4/29",
				"2027/5/3",
				"2027/5/4",
				"2027/5/5",
				"2027/7/19",
				"2027/8/11",
				"2027/9/20",
				"2027/9/23",
				"2027/10/11",
				"2027/11/3",
				"2027/11/23"
         );
		
		// Locale.JAPAN.toString() is "ja_JP" and the test uses contains. A default of "ja_JP", or
		// one with extra parts after it, passes. "ja" alone or "en_US" fails and returns false
		// without searching the list.
		if(!Locale.getDefault().toString().contains(Locale.JAPAN.toString())) {
			return false;
		}

		// contains compares day with equals against the 48 entries in order. The list is rebuilt
		// on every call, so each lookup costs one list allocation plus a linear scan.
		return HolidayList.contains(day);
	}
}
