/*
 * Fixed set of region choices: three countries plus NONE.
 */
package app.alarm.ui2;

/** 地域の区分。 */
public enum Region2 {
    JAPAN,
    UNITED_STATES,
    SOUTH_KOREA,
    NONE
}
