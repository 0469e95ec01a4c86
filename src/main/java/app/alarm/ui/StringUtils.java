package app.alarm.ui;

public final class StringUtils {
}
