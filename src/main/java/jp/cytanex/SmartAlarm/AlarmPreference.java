package jp.cytanex.SmartAlarm;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.preference.RingtonePreference;
import android.util.AttributeSet;

/**
 * Ringtone preference that keeps the chosen alert URI itself instead of reading it back from
 * stored preference data.
 */
public class AlarmPreference extends RingtonePreference {

	public AlarmPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onSaveRingtone(Uri ringtoneUri) {
		// The picker passes null for the silent entry; keep it as an empty URI.
		setAlert(ringtoneUri == null ? Uri.parse("") : ringtoneUri);
	}

	@Override
	protected Uri onRestoreRingtone() {

		Uri uri;

		// A "default" URI is resolved to the concrete current system ringtone so the picker
		// highlights a real entry.
		if (RingtoneManager.isDefault(mAlert)) {

			uri = RingtoneManager.getActualDefaultRingtoneUri(getContext(),
					RingtoneManager.TYPE_ALL);

		} else {
			uri = mAlert;
		}

		return uri;
	}

	Uri mAlert;

	public void setAlert(Uri ringtoneUri) {

		// An empty URI string means silent: it is kept as the alert and the summary shows the
		// silent text.
		if (ringtoneUri.toString().length() == 0) {

			mAlert = ringtoneUri;

			setSummary(R.string.silent_alarm_summary);

		} else if ("default".equals(ringtoneUri.toString())) {

			mAlert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALL);
			Ringtone ringtone = RingtoneManager
					.getRingtone(getContext(), mAlert);
			if (ringtone != null) {
				setSummary("  " + ringtone.getTitle(getContext()));
			} else {
				setSummary(R.string.silent_alarm_summary);
			}

		} else {

			Ringtone ringtone = RingtoneManager.getRingtone(getContext(),
					ringtoneUri);

			// If the ringtone cannot be resolved, mAlert keeps its previous value; only the
			// summary switches to silent.
			if (ringtone != null) {

				mAlert = ringtoneUri;

				setSummary("  " + ringtone.getTitle(getContext()));

			} else {

				setSummary(R.string.silent_alarm_summary);
			}
		}
	}

	public Uri getAlert() {

		return mAlert;

	}
}
