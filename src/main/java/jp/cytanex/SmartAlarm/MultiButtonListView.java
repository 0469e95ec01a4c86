package jp.cytanex.SmartAlarm;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * ListView that lets buttons inside a row report clicks as item clicks.
 */
public class MultiButtonListView extends ListView implements
        View.OnClickListener {

    public MultiButtonListView(Context context) {
        super(context);
    }

    public MultiButtonListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onClick(View v) {
        // Each button must carry its row position as an Integer tag, or the cast fails; the view
        // id is passed as the item id.
        performItemClick(v, (Integer) v.getTag(), v.getId());
    }

}
