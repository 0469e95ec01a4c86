/*
 * Lists the sort orders offered for local music, each tied to a label string resource.
 * fromPreferences reads the stored order through a key for each category and falls back to
 * TITLE_ASC. sortLocalized sorts only the items of type 2 with a Collator, and every other item
 * keeps its slot.
 */
package app.alarm.ui;
import app.alarm.ui2.RecordItem;
import app.alarm.ui2.MusicSource;

import android.content.SharedPreferences;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import jp.cytanex.SmartAlarm.R;

public enum MusicSortOrder {

	TITLE_ASC(R.string.local_music_sort_title_asc),
	TITLE_DESC(R.string.local_music_sort_title_desc),
	FILE_NAME_ASC(R.string.local_music_sort_file_asc),
	FILE_NAME_DESC(R.string.local_music_sort_file_desc),
	MODIFIED_NEWEST(R.string.local_music_sort_modified_newest),
	MODIFIED_OLDEST(R.string.local_music_sort_modified_oldest);

	public final int labelResId;

	private MusicSortOrder(int labelResId) {
		this.labelResId = labelResId;
	}

	/**
	 * SharedPreferences에서 해당 카테고리에 저장된 정렬 기준을 읽어옵니다.
	 * 키가 없거나 저장된 값이 올바르지 않으면 TITLE_ASC를 반환합니다.
	 */
	public static MusicSortOrder fromPreferences(SharedPreferences preferences, MusicSource category) {
		String key = preferenceKeyFor(category);
		if (key == null) {
			return TITLE_ASC;
		}
		try {
			// A non-string value stored under this key makes getString throw ClassCastException,
			// which is caught below so the default is returned.
			String value = preferences.getString(key, TITLE_ASC.name());
			if (value != null) {
				for (MusicSortOrder sortOrder : values()) {
					if (sortOrder.name().equals(value)) {
						return sortOrder;
					}
				}
			}
		} catch (ClassCastException ignored) {
		}
		return TITLE_ASC;
	}

	/**
	 * 각 카테고리에 대한 SharedPreferences 키를 반환합니다.
	 * 반환값이 null인 경우 정렬이 적용되지 않습니다.
	 */
	public static String preferenceKeyFor(MusicSource category) {
		// Keys are chosen by ordinal, so reordering the MusicSource constants changes which
		// categories get a stored order; every other ordinal gets null and so always sorts as
		// TITLE_ASC.
		switch (category.ordinal()) {
			case 4:
				return "local_music_sort_all";
			case 5:
				return "local_music_sort_artist";
			case 7:
				return "local_music_sort_folder";
			case 8:
				return "local_music_sort_playlist";
			default:
				return null;
		}
	}

	/**
	 * 지정된 Locale을 사용하여 종류가 2인 항목만을 정렬합니다.
	 * 그 밖의 항목은 원래 위치를 유지합니다.
	 * @param items 정렬할 RecordItem 목록
	 * @param collatorLocale 정렬에 사용할 Locale
	 * @return 정렬된 복사본
	 */
	public ArrayList sortLocalized(ArrayList items, Locale collatorLocale) {
		ArrayList result = new ArrayList(items);

		/**
		 * 정렬 대상 항목만 분리하여 정렬합니다.
		 */
		ArrayList songItems = new ArrayList();
		for (Object item : result) {
			RecordItem musicItem = (RecordItem) item;
			if (musicItem.type == 2) {
				songItems.add(musicItem);
			}
		}

		Collator collator = Collator.getInstance(collatorLocale);
		Collections.sort(songItems, new CollatorComparator(this, collator));

		/**
		 * 정렬된 항목을 원래 위치에 채워넣습니다.
		 */
		for (int i = 0, j = 0; i < result.size(); i++) {
			RecordItem item = (RecordItem) result.get(i);
			if (item.type == 2) {
				result.set(i, (RecordItem) songItems.get(j++));
			}
		}
		return result;
	}
}
