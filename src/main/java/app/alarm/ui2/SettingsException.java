/*
 * Unchecked exception type that adds no fields, message or constructors of its own.
 */
package app.alarm.ui2;

public final class SettingsException extends RuntimeException {
}
