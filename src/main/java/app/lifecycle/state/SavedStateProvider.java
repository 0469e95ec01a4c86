/*
 * Single-method source of a Bundle, returned by getSavedState.
 */
package app.lifecycle.state;

import android.os.Bundle;

public interface SavedStateProvider {
    Bundle getSavedState();
}
