/*
 * The output data of a WorkManager job: the served Data and its key-value map.
 */
package work;

import androidx.work.Data;

import java.util.Map;

public final class StatusExtras {
    public final Data data;
    public final Map<String, Object> values;

    public StatusExtras(Data data) {
        this.data = data;
        this.values = data.getKeyValueMap();
    }
}
