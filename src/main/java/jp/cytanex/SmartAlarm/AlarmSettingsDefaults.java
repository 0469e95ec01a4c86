/*
 * Static tables of alarm preference key strings plus a check for which alarm ids are supported.
 */
package jp.cytanex.SmartAlarm;

import java.util.Arrays;
import java.util.HashSet;

abstract class AlarmSettingsDefaults {
    /**
     * Keys are held in a fixed order, and several of them end in a digit and a hyphen, such as
     * "keyalarmsoundid1-". Any lookup must match these strings exactly, including the mixed case
     * of entries like "keyVolume" and "keyRepeat".
     */
    public static final String[] preferenceKeys = new String[]{"keysnoozealarmsound", "keylabel", "keygroup", "keyalarm", "keyalarmsoundid", "keysnoozealarmsound1-", "keyalarmsoundid1-", "keysnoozealarmsound2-", "keyalarmsoundid2-", "keysnoozealarmsound3-", "keyalarmsoundid3-", "keymanner", "keyVolume", "keystopbutton", "keysnoozebutton", "keysnooze", "keysnoozeinter", "keycustomsnoozeinter", "keysnoozetimes", "keyduration", "keycustomduration", "keyscreenlight", "keyvibrate", "keyvibratemode", "keyfadein", "keyfadeinspeed", "keyRepeat", "keyExcludedWeekdays", "keyspecifyday", "keyspecifyeveryyearday", "keyeveryNdays", "keyeveryNdaysrepeat", "keyNthdaysrepeat", "keyNthweekdayrepeat", "keyRepeatPatternEnabled", "keyRepeatPatternDays", "keyRepeatPatternLength", "keyRepeatPatternStart", "keyonlyspecifieddays", "keyonlyspecifieddays2-", "keyonlyspecifieddays3-", "keyonlyspecifieddays4-", "keyonlyspecifieddays5-", "keyonlyspecifieddays6-", "keyonlyspecifieddays7-", "keyonlyspecifieddays8-", "keyonlyspecifieddays9-", "keyonlyspecifieddays10-", "keyDeleteAfterDismiss", "keySpecified", "keySpecified2-", "keySpecified3-", "keySpecified4-", "keySpecified5-", "keySpecified6-", "keySpecified7-", "keySpecified8-", "keySpecified9-", "keySpecified10-", "keyalarmdisplayname", "keyalarmdisplaynamesource"};
    /**
     * This is a raw HashSet built from the listed strings, and every one of its entries also
     * appears in preferenceKeys. Membership uses String equality, so it is case-sensitive:
     * "keyrepeat" would not match "keyRepeat". The set also holds "keygroup",
     * "keyDeleteAfterDismiss" and the "keySpecified" family, along with the repeat-pattern and
     * weekday keys.
     */
    public static final HashSet repeatKeys = new HashSet(Arrays.asList(new String[]{"keygroup", "keyRepeat", "keyExcludedWeekdays", "keyspecifyday", "keyspecifyeveryyearday", "keyeveryNdays", "keyeveryNdaysrepeat", "keyNthdaysrepeat", "keyNthweekdayrepeat", "keyRepeatPatternEnabled", "keyRepeatPatternDays", "keyRepeatPatternLength", "keyRepeatPatternStart", "keyonlyspecifieddays", "keyonlyspecifieddays2-", "keyonlyspecifieddays3-", "keyonlyspecifieddays4-", "keyonlyspecifieddays5-", "keyonlyspecifieddays6-", "keyonlyspecifieddays7-", "keyonlyspecifieddays8-", "keyonlyspecifieddays9-", "keyonlyspecifieddays10-", "keyDeleteAfterDismiss", "keySpecified", "keySpecified2-", "keySpecified3-", "keySpecified4-", "keySpecified5-", "keySpecified6-", "keySpecified7-", "keySpecified8-", "keySpecified9-", "keySpecified10-"}));

    /**
     * Returns true for 10000, or for any id that AlarmTemplateStore.isTemplateId or
     * Alarms.isQuickTimerId accepts. The checks short-circuit from left to right, so an id of
     * 10000 never reaches either store.
     */
    public static boolean supportsId(int id) {
        return id == 10000 || AlarmTemplateStore.isTemplateId(id) || Alarms.isQuickTimerId(id);
    }
}
