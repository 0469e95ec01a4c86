/*
 * Gives a StaticLayout builder the TextView's text direction, reading getTextDirectionHeuristic
 * through ReflectionUtils rather than calling it directly.
 */
package app.repeat;

import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;
import android.text.TextDirectionHeuristics;
import android.widget.TextView;

import compat.AudioDeviceQuery;

/**
 * TextDirectionHelperModern extends this class and replaces the reflective lookup with a direct
 * call.
 */
public class TextDirectionHelper extends TextDirectionBase {

	  @Override
	  public void applyDirection(StaticLayout.Builder builder, TextView textView) {
	    // looked up reflectively, falling back to FIRSTSTRONG_LTR
	    AudioDeviceQuery.setTextDirection(builder, (TextDirectionHeuristic) ReflectionUtils.invoke(
	      textView, "getTextDirectionHeuristic", TextDirectionHeuristics.FIRSTSTRONG_LTR));
	  }
	}
