/*
 * Replaces the reflective lookups with direct TextView calls, both for the horizontal-scroll check
 * and for the direction passed to the StaticLayout builder.
 */
package app.repeat;

import android.text.StaticLayout;
import android.widget.TextView;

import compat.AudioDeviceQuery;

public final class TextDirectionHelperModern extends TextDirectionHelper {

	  @Override
	  public boolean isScrollableHorizontally(TextView textView) {
	    return textView.isHorizontallyScrollable();
	  }

	  @Override
	  public void applyDirection(StaticLayout.Builder builder, TextView textView) {
	    AudioDeviceQuery.setTextDirection(builder, textView.getTextDirectionHeuristic());
	  }
	}
