/*
 * Picks the sound a klaxon plays each time the controller asks for a source. getNextSource chooses
 * between the alarm sound and up to three snooze sounds by the stored snooze count, resolves
 * "default" to a system sound, and asks Alarms for one song when the kind is a collection. It
 * writes the chosen kind, URI and playlistSourceUsed back into the AlarmKlaxon. lastSong and
 * usedSongs are kept between calls and passed back to the collection helpers on the next call.
 */
package jp.cytanex.SmartAlarm;

import android.media.RingtoneManager;
import android.net.Uri;

import java.util.HashSet;

final class SourceResolver {
	public Uri lastSong;
	public final AlarmKlaxon klaxon;
	public final boolean fallback;
	public final HashSet usedSongs;
	public SourceResolver(AlarmKlaxon klaxon1, boolean flag)
	{
		fallback = flag;
		klaxon = klaxon1;
		usedSongs = new HashSet();
	}

	/**
	 * The count stored under "snoozetimes" + alarmId picks the sound. A count of 0, or snooze
	 * turned off, uses the alarm sound. A count of 1 uses the first snooze sound; 2 tries the
	 * second, then the first; any other value tries the third, second, then first. A null or
	 * "default" snooze URI counts as unset and the search falls through, ending at the alarm
	 * sound.
	 */
	public final AlarmMediaPlayerController$Source getNextSource()
	{
		final Uri localUri = lastSong;
		Uri uri;
		if (!klaxon.snoozeEnabled) {
			uri = klaxon.alarmUri;
			klaxon.sourceKind = klaxon.alarmUriSlot;
		} else if (klaxon.preferences.getInt("snoozetimes" + klaxon.alarmId, 0) == 0) {
			uri = klaxon.alarmUri;
			klaxon.sourceKind = klaxon.alarmUriSlot;
		} else if (klaxon.preferences.getInt("snoozetimes" + klaxon.alarmId, 0) == 1) {
			if (((klaxon.snoozeUri != null) && !("default".equals(klaxon.snoozeUri.toString())))) {
				uri = klaxon.snoozeUri;
				klaxon.sourceKind = klaxon.snoozeVolumeSlot1;
			} else {
				uri = klaxon.alarmUri;
				klaxon.sourceKind = klaxon.alarmUriSlot;
			}
		} else if (klaxon.preferences.getInt("snoozetimes" + klaxon.alarmId, 0) == 2) {
			if (((klaxon.snoozeUri2 != null) && !("default".equals(klaxon.snoozeUri2.toString())))) {
				uri = klaxon.snoozeUri2;
				klaxon.sourceKind = klaxon.snoozeVolumeSlot2;
			} else if (((klaxon.snoozeUri != null) && !("default".equals(klaxon.snoozeUri.toString())))) {
				uri = klaxon.snoozeUri;
				klaxon.sourceKind = klaxon.snoozeVolumeSlot1;
			} else {
				uri = klaxon.alarmUri;
				klaxon.sourceKind = klaxon.alarmUriSlot;
			}
		} else {
			if (((klaxon.snoozeUri3 != null) && !("default".equals(klaxon.snoozeUri3.toString())))) {
				uri = klaxon.snoozeUri3;
				klaxon.sourceKind = klaxon.snoozeVolumeSlot3;
			} else if (((klaxon.snoozeUri2 != null) && !("default".equals(klaxon.snoozeUri2.toString())))) {
				uri = klaxon.snoozeUri2;
				klaxon.sourceKind = klaxon.snoozeVolumeSlot2;
			} else if (((klaxon.snoozeUri != null) && !("default".equals(klaxon.snoozeUri.toString())))) {
				uri = klaxon.snoozeUri;
				klaxon.sourceKind = klaxon.snoozeVolumeSlot1;
			} else {
				uri = klaxon.alarmUri;
				klaxon.sourceKind = klaxon.alarmUriSlot;
			}
		}
		klaxon.sourceUri = uri;
		// A "default" sound becomes the system default ringtone, then the default alarm, then the
		// app's bundled alarm resource if neither exists. sourceUri keeps the unresolved value for
		// the saved-name lookup.
		if (uri != null && "default".equals(uri.toString()))
		{
			uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
			if (uri == null)
			{
				uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
			}
			if (uri == null)
			{
				uri = Uri.parse((new StringBuilder()).append("android.resource://").append(klaxon.getPackageName()).append("/").append(R.raw.alarm).toString());
			}
		}
		final int kind = klaxon.sourceKind;
		Uri uri1;
		if (kind == 1)
		{
			uri1 = Alarms.getPlaylistSong(klaxon, uri, usedSongs, localUri);
		} else if (kind == 2) {
			uri1 = Alarms.getArtistSong(klaxon, uri, usedSongs, localUri);
		} else if (kind == 3) {
			uri1 = Alarms.getAlbumSong(klaxon, uri, usedSongs, localUri);
		} else if (kind == 4 || kind == 5) {
			uri1 = Alarms.getFolderSong(klaxon, uri, usedSongs, localUri);
		} else if (kind == 6) {
			uri1 = Alarms.getDirectSong(klaxon, uri);
		} else {
			uri1 = uri;
		}
		boolean playlistSourceUsed = false;
		if (uri1 != null) {
			int kind1 = klaxon.sourceKind;
			// Set for a non-null result when the kind is outside 1 to 5, or when the helper
			// returned a song other than the collection URI.
			if ((kind1 < 1 || kind1 > 5) || !uri1.equals(uri)) {
				playlistSourceUsed = true;
			}
		}
		klaxon.playlistSourceUsed = playlistSourceUsed;
		int kind1 = klaxon.sourceKind;
		// Collection kinds remember the song for the next call; every other kind empties the used
		// set.
		if ((kind1 >= 1) && (kind1 <= 5)) {
			lastSong = uri1;
		} else {
			usedSongs.clear();
			lastSong = null;
		}
		final String tone = klaxon.sourceUri == null ? null: AlarmSupport.getSavedName( klaxon.sourceKind, klaxon.preferences, klaxon.alarmId, klaxon.sourceUri.toString());
		// A fallback resolver's Source gets no group capture.
		return new AlarmMediaPlayerController$Source(uri1,klaxon.sourceKind, fallback ? null : AlarmSupport.capture(klaxon, klaxon.sourceKind, klaxon.sourceUri, uri1, klaxon.playlistSourceUsed, tone ) );
	}
}
