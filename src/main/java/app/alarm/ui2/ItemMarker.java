package app.alarm.ui2;

public interface ItemMarker {
}
