/*
 * Lists the song sort orders with their label resources, reads the saved order for a music source
 * from SharedPreferences, and reorders the song rows of a mixed list with a locale collator. Each
 * source with a preference key keeps its own saved order; sources without one always get
 * TITLE_ASC.
 */
package app.alarm.ui2;

import android.content.SharedPreferences;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import jp.cytanex.SmartAlarm.R;

public enum SongSortOrder {
    TITLE_ASC(R.string.local_music_sort_title_asc),
    TITLE_DESC(R.string.local_music_sort_title_desc),
    FILE_NAME_ASC(R.string.local_music_sort_file_asc),
    FILE_NAME_DESC(R.string.local_music_sort_file_desc),
    MODIFIED_NEWEST(R.string.local_music_sort_modified_newest),
    MODIFIED_OLDEST(R.string.local_music_sort_modified_oldest);

    public final int labelRes;

    private SongSortOrder(int n2) {
        this.labelRes = n2;
    }

    public static SongSortOrder loadSaved(SharedPreferences sharedPreferences, MusicSource musicSource) {
        String key = SongSortOrder.prefKeyFor(musicSource);
        if (key == null) {
            return TITLE_ASC;
        }
        try {
            // Names are matched exactly, so a stored name with no matching constant falls back to
            // TITLE_ASC, and renaming a constant resets saved choices.
            String string = sharedPreferences.getString(key, "TITLE_ASC");
            if (string != null) {
                for (SongSortOrder songSortOrder : SongSortOrder.values()) {
                    if (!songSortOrder.name().equals(string)) continue;
                    return songSortOrder;
                }
            }
        }
        catch (ClassCastException classCastException) {
            // stored value is not a string; use the default order
        }
        return TITLE_ASC;
    }

    public static String prefKeyFor(MusicSource musicSource) {
        // Keys follow the MusicSource ordinal: 4 maps to the all-songs key, 5, 7 and 8 to artist,
        // folder and playlist, and any other ordinal has no key; reordering MusicSource shifts
        // this mapping.
        switch (musicSource.ordinal()) {
            default: {
                return null;
            }
            case 8: {
                return "local_music_sort_playlist";
            }
            case 7: {
                return "local_music_sort_folder";
            }
            case 5: {
                return "local_music_sort_artist";
            }
            case 4: 
        }
        return "local_music_sort_all";
    }

    public final ArrayList<RecordItem> sortByCollation(ArrayList<RecordItem> arrayList, Locale locale) {
        // The input list is copied and left untouched; only entries of type 2 are sorted, and
        // Collections.sort keeps equal items in their original order.
        ArrayList<RecordItem> arrayList2 = new ArrayList<>(arrayList);
        ArrayList<RecordItem> songs = new ArrayList<>();
        for (RecordItem recordItem : arrayList2) {
            if (recordItem.type != 2) continue;
            songs.add(recordItem);
        }
        Collator collator = Collator.getInstance(locale);
        Collections.sort(songs, new SongComparator(this, collator));
        // sorted items of type 2 go back into the slots they came from; others keep their place
        int n2 = 0;
        // For example, [header, song b, header, song a] becomes [header, song a, header, song b]
        // when the comparator puts a before b.
        for (int n = 0; n < arrayList2.size(); ++n) {
            if (arrayList2.get(n).type == 2) {
                arrayList2.set(n, songs.get(n2));
                ++n2;
            }
        }
        return arrayList2;
    }
}
