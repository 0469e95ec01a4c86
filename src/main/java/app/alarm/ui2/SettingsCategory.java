/*
 * Lists the top-level settings categories in declaration order, which is the order values()
 * returns. Each category has a string key, title and summary string resources, and one or more
 * DayStatus groups of preference keys. A DayStatus pairs a header string resource, or 0 in place
 * of one, with the keys of the preferences in that group.
 */
package app.alarm.ui2;

import jp.cytanex.SmartAlarm.R;

import prefs.DayStatus;

public enum SettingsCategory
{
    /**
     * A single group with header 0 holds all of this category's preference keys.
     */
    DISPLAY(
            "display",
            R.string.settings_category_display,
            R.string.settings_category_display_summary,
            new DayStatus( 0, new String[]{ "appearance_settings", "app_icon", "alarmlistsort", "pickup_menu_items", "alarm_header_shortcuts", "app_display_language" } )
    ),

    /**
     * Six groups, each headed by its own string resource, split the alarm settings by topic.
     */
    ALARM(
            "alarm",
            R.string.settings_category_alarm,
            R.string.settings_category_alarm_summary,
            new DayStatus( R.string.alarm_display_preference, new String[]{ "alarmbuttonappearance", "alarmscreenorientation", "prioritynotifications" } ),
            new DayStatus( R.string.keyaction_preference, new String[]{ "sidekeyaction", "backkeyaction" } ),
            new DayStatus( R.string.snooze_launch_timing_preference, new String[]{ "snoozelaunchtimingpref", "snoozetimechangeperf" } ),
            new DayStatus( R.string.speaker_preference, new String[]{ "speakerperf" } ),
            new DayStatus( R.string.alarm_default_settings, new String[]{ "alarmdefaultsettinsperf", "alarmtemplatesettings" } ),
            new DayStatus( R.string.group_name_perf, new String[]{ "groupnameperf" } )
    ),

    NOTIFICATIONS(
            "notifications",
            R.string.settings_category_notifications,
            R.string.settings_category_notifications_summary,
            new DayStatus( 0, new String[]{ "alarmnotiperf", "alarmautostopinfopreference", "smartwatchnotiperf" } )
    ),

    WIDGET(
            "widget",
            R.string.settings_category_widget,
            R.string.settings_category_widget_summary,
            new DayStatus( 0, new String[]{ "widget_display_settings" } )
    ),

    ADDITIONAL(
            "additional",
            R.string.settings_category_additional,
            R.string.settings_category_additional_summary,
            new DayStatus( 0, new String[]{ "additionalsettings" } )
    ),

    /**
     * Two headed groups: help and support entries first, then backup and restore.
     */
    HELP(
            "help",
            R.string.settings_category_help,
            R.string.settings_category_help_summary,
            new DayStatus( R.string.help_support_category, new String[]{ "howtouse", "faq", "alarmhistory", "createlog", "sendreport" } ),
            new DayStatus( R.string.settings_section_backup, new String[]{ "backup", "restore", "transfer_from_free" } )
    ),

    APP_INFO(
            "app_info",
            R.string.settings_category_app_info,
            R.string.settings_category_app_info_summary,
            new DayStatus( 0, new String[]{ "information", "disclaimers", "privacy_policy", "share", "iphone_share" } )
    );

    /**
     * Plain string id, for example "app_info" for APP_INFO, kept apart from the localized title
     * resource.
     */
    public final String key;
    public final int titleRes;
    public final int summaryRes;
    public final DayStatus[] groups;

    /**
     * groups is varargs, so each category here passes one or more groups, although the type would
     * also allow none.
     */
    SettingsCategory( String key, int titleRes, int summaryRes, DayStatus... groups )
    {
        this.key       = key;
        this.titleRes  = titleRes;
        this.summaryRes = summaryRes;
        this.groups    = groups;
    }
}
