/*
 * Runs one of many small deferred jobs on the UI or a worker thread, chosen by an integer action
 * code, against a target object that each branch casts to the type it expects. The branches
 * include a table-invalidation refresh that reads flagged table ids inside a database transaction
 * and then notifies observers, a dialog body that is shrunk to fit the screen, a picked image
 * copied to a file, clock width balancing, alarm deletion and saving, and self-reposting timer and
 * stopwatch ticks. collectInvalidatedTables and dispatchPendingValue are helpers used only by
 * their run branches. Nothing is shared between branches except the two final fields.
 */
package app.log;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.Paint;
import android.media.Ringtone;
import android.net.Uri;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.activity.ComponentActivity;
import androidx.appcompat.widget.SearchView;
import androidx.emoji2.text.s_2;
import androidx.fragment.app.f_2;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.v_2;
import androidx.lifecycle.y_2;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager2.adapter.d_2;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.Lock;

import jp.cytanex.SmartAlarm.Alarms;
import jp.cytanex.SmartAlarm.AppearancePhotoCropActivity;
import jp.cytanex.SmartAlarm.AppearanceSettingsActivity;
import jp.cytanex.SmartAlarm.DeleteAlarmsActivity;
import jp.cytanex.SmartAlarm.DigitalClock;
import jp.cytanex.SmartAlarm.RebootRingingService;
import jp.cytanex.SmartAlarm.SetAlarm;
import jp.cytanex.SmartAlarm.TimerCountdownActivity;

import app.alarm.ui2.ClockReceiver;
import app.alarm.ui2.DialogBuilder;
import app.alarm.ui2.AlarmClickListener2;
import app.alarm.ui2.BlurWindowController;
import app.alarm.ui2.QuickTimerFragment;
import app.alarm.ui2.StopwatchFragment;
import app.alarm.ui2.UiActionRunnable;
import ui.UiHelper;

import builders.BuiltSet;
import closeables.Closeables;
import drawable.ContainerDrawable;
import safemap.EntryIterator;
import scroll.ScrollbarController;
import sets.EmptyIdSet;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Runnable that performs one of several small deferred actions, selected by {@code action},
 * on the object held in {@code target}.
 */
public final class ImageLoadTask implements Runnable {

    /**
     * Branch selector read once per run; codes 0 to 22 have their own case, and every other value,
     * including negatives, falls to the default branch.
     */
    public final int action;
    /**
     * Object the chosen branch operates on; each branch casts it without checking, so pairing an
     * action with a target of another type fails with ClassCastException when run is called.
     */
    public final Object target;

    public ImageLoadTask(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    /**
     * Helper for action 4: takes the pending value and resets the field while holding the lock
     * object a, then passes the taken value to h only after the lock is released.
     */
    private final void dispatchPendingValue() {
        Object obj;
        // The read and the reset happen in one synchronized block, so a writer using the same lock
        // cannot slip a value in between them and have it lost.
        synchronized (((y_2) this.target).a) {
            obj = ((y_2) this.target).f;
            ((y_2) this.target).f = y_2.k;
        }
        ((y_2) this.target).h(obj);
    }

    /**
     * Reads the ids of all rows flagged invalidated = 1 into a set and, when any were found, runs
     * the cleanup statement so the same rows are not reported again on the next refresh; callers
     * run it inside a write transaction.
     */
    public BuiltSet collectInvalidatedTables() {
        BuiltSet tableIds = new BuiltSet();
        // Only column 0 is read from each row, so the query's column order decides which value
        // becomes the table id.
        Cursor cursor = ((TrackerState) this.target).database.query(new s_2("SELECT * FROM room_table_modification_log WHERE invalidated = 1;", 2, false));
        try {
            while (cursor.moveToNext()) {
                tableIds.add(cursor.getInt(0));
            }
        } catch (Throwable th) {
            // On a failure while reading, the cursor is closed with the original throwable kept as
            // primary and then rethrown; the normal path closes it below instead.
            Closeables.closeFinally(cursor, th);
            throw th;
        }
        cursor.close();
        // The backing set is built before the emptiness check, so the returned set is complete
        // whichever path returns it.
        tableIds.backing.build();
        // With no flagged rows the cleanup statement is skipped and the empty set is returned as
        // is.
        if (!tableIds.backing.isEmpty()) {
            // Reset the invalidated flags once the changed tables have been read
            if (((TrackerState) this.target).cleanupStatement != null) {
                SupportSQLiteStatement statement = ((TrackerState) this.target).cleanupStatement;
                if (statement != null) {
                    statement.executeUpdateDelete();
                    return tableIds;
                }
                // A missing cleanup statement is reported through AppLog instead of being
                // executed.
                AppLog.failRequire("Required value was null.");
            } else {
                AppLog.failCheck("Required value was null.");
            }
            return null;
        }
        return tableIds;
    }

    @Override
    public final void run() {
        // Each case returns on its own, so no branch falls through into the next.
        int i = this.action;
        switch (i) {
            case 0:
                // Refresh the invalidation tracker and notify observers of changed tables
                Lock lock = ((TrackerState) this.target).database.closeLock.readLock();
                lock.lock();
                Set invalidatedIds;
                try {
                    // compareAndSet(true, false) lets only one caller take a pending refresh, so
                    // concurrent runs do not query the log table twice for the same request.
                    if (((TrackerState) this.target).ensureInitialization() && ((TrackerState) this.target).pendingRefresh.compareAndSet(true, false)) {
                        // When the writable database is already inside a transaction the refresh
                        // returns at once, leaving the pending flag cleared.
                        if (((TrackerState) this.target).database.getOpenHelper().getWritableDatabase().inTransaction()) {
                            return;
                        }
                        SupportSQLiteDatabase writableDatabase = ((TrackerState) this.target).database.getOpenHelper().getWritableDatabase();
                        // A non-exclusive transaction makes reading the flags and resetting them
                        // one atomic step relative to other writers.
                        writableDatabase.beginTransactionNonExclusive();
                        try {
                            invalidatedIds = collectInvalidatedTables();
                            writableDatabase.setTransactionSuccessful();
                        } finally {
                            writableDatabase.endTransaction();
                        }
                    } else {
                        return;
                    }
                } catch (IllegalStateException e) {
                    Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", e);
                    invalidatedIds = EmptyIdSet.INSTANCE;
                } catch (SQLiteException e) {
                    Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", e);
                    invalidatedIds = EmptyIdSet.INSTANCE;
                } finally {
                    lock.unlock();
                }
                // Observers are called after the read lock is released, while holding the observer
                // map's monitor so the map cannot change during iteration.
                if (!invalidatedIds.isEmpty()) {
                    TrackerState trackerState = (TrackerState) this.target;
                    synchronized (trackerState.observerMap) {
                        EntryIterator entries = (EntryIterator) trackerState.observerMap.iterator();
                        while (entries.hasNext()) {
                            ((TableObserver) ((Map.Entry) entries.next()).getValue()).onTablesInvalidated(invalidatedIds);
                        }
                    }
                }
                return;
            case 1:
                try {
                    // Only the two exceptions whose messages match exactly are swallowed here; any
                    // other IllegalStateException or NullPointerException is rethrown unchanged.
                    ((ComponentActivity) this.target).onBackPressed();
                    return;
                } catch (IllegalStateException e) {
                    // Matching is by the full message text through TextUtils.equals, which also
                    // treats two null messages as equal.
                    if (TextUtils.equals(e.getMessage(), "Can not perform this action after onSaveInstanceState")) {
                        return;
                    }
                    throw e;
                } catch (NullPointerException e) {
                    if (TextUtils.equals(e.getMessage(), "Attempt to invoke virtual method 'android.os.Handler android.app.FragmentHostCallback.getHandler()' on a null object reference")) {
                        return;
                    }
                    throw e;
                }
            case 2:
                f_2 transitionEnd = (f_2) this.target;
                transitionEnd.b.endViewTransition(transitionEnd.c);
                // endViewTransition on b is called before d.a(), and the two calls keep that
                // order.
                transitionEnd.d.a();
                return;
            case 3:
                ((FragmentManager) this.target).executePendingTransactions();
                return;
            case 4:
                dispatchPendingValue();
                return;
            case 5:
                d_2 fragmentAdapter = (d_2) this.target;
                // k is set to false before l() is called, so l() sees the cleared field.
                fragmentAdapter.k = false;
                fragmentAdapter.l();
                return;
            case 6:
                ContainerDrawable containerDrawable = (ContainerDrawable) this.target;
                // invalidateSelf after starting the animation asks the drawable's callback to
                // redraw with the new state.
                containerDrawable.animate(true);
                containerDrawable.invalidateSelf();
                return;
            case 7:
                SearchView.SearchAutoComplete searchAutoComplete = (SearchView.SearchAutoComplete) this.target;
                // The soft keyboard is requested only while the field has the focus (appcompat's
                // own pending-request flag is private to the served class).
                if (searchAutoComplete.isFocused()) {
                    ((InputMethodManager) searchAutoComplete.getContext().getSystemService("input_method")).showSoftInput(searchAutoComplete, 0);
                    return;
                }
                return;
            case 8:
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) ((v_2) this.target).c_2;
                int bottomSheetState = bottomSheetBehavior.l;
                // The field l is changed only when it holds 2, and then it becomes 0; any other
                // value is left as it is.
                if (bottomSheetState == 2) {
                    bottomSheetBehavior.l = 0;
                    return;
                }
                return;
            case 9:
                // Limit the dialog body so it fits on screen, scrolling the content if needed
                DialogBuilder dialogBuilder = (DialogBuilder) this.target;
                Activity activity = dialogBuilder.activity;
                LinearLayout linearLayout = dialogBuilder.rootLayout;
                LinearLayout linearLayout2 = dialogBuilder.contentLayout;
                // Fitting runs at most once per dialog: it is skipped when the dialog is hidden,
                // auto-fit is off, there is no content view, or a previous run already fitted it.
                if (!dialogBuilder.dialog.isShowing() || !dialogBuilder.autoPost || dialogBuilder.bodyView == null || dialogBuilder.ignoreAutoPost) {
                    return;
                }
                int indexOfChild = linearLayout2.indexOfChild(dialogBuilder.bodyView);
                // A zero width means the content has not been laid out yet, and the exact-width
                // measure below would be meaningless, so the run is abandoned.
                if (indexOfChild < 0 || dialogBuilder.bodyView.getWidth() <= 0) {
                    return;
                }
                ArrayList arrayList = new ArrayList();
                DialogBuilder.collectScrollViews(dialogBuilder.bodyView, arrayList);
                View view = dialogBuilder.extraView;
                // A primary scroll view that lies outside the content makes the run log a warning
                // and stop, as does having several scroll views with none chosen; a single scroll
                // view is picked automatically.
                if (view != null && !arrayList.contains(view)) {
                    Log.w("AppDialog", "Primary scroll view is not in the visible dialog body");
                    return;
                }
                if (view == null && arrayList.size() > 1) {
                    Log.w("AppDialog", "Multiple scroll views: specify setPrimaryScrollView()");
                    return;
                }
                if (view == null && arrayList.size() == 1) {
                    view = (View) arrayList.get(0);
                }
                int visibleHeight = dialogBuilder.getVisibleHeight();
                // The sum starts with the root's vertical padding and adds the full height plus
                // vertical margins of every child that is not GONE (visibility 8), except the
                // content view itself, whose space is the quantity being solved for.
                int paddingTop = linearLayout.getPaddingTop() + linearLayout.getPaddingBottom();
                for (int i4 = 0; i4 < linearLayout.getChildCount(); i4++) {
                    View childAt = linearLayout.getChildAt(i4);
                    if (childAt.getVisibility() != 8) {
                        if (childAt == linearLayout2) {
                            // The body layout is not counted as one block; only its padding and
                            // its other children are added, because its height still includes the
                            // content being resized.
                            paddingTop += linearLayout2.getPaddingTop() + linearLayout2.getPaddingBottom();
                            for (int i5 = 0; i5 < linearLayout2.getChildCount(); i5++) {
                                View childAt2 = linearLayout2.getChildAt(i5);
                                if (childAt2 != dialogBuilder.bodyView && childAt2.getVisibility() != 8) {
                                    int height = childAt2.getHeight();
                                    ViewGroup.LayoutParams layoutParams = childAt2.getLayoutParams();
                                    if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                                        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                                        height += marginLayoutParams.topMargin + marginLayoutParams.bottomMargin;
                                    }
                                    paddingTop += height;
                                }
                            }
                        } else {
                            int height2 = childAt.getHeight();
                            ViewGroup.LayoutParams layoutParams2 = childAt.getLayoutParams();
                            if (layoutParams2 instanceof ViewGroup.MarginLayoutParams) {
                                ViewGroup.MarginLayoutParams marginLayoutParams2 = (ViewGroup.MarginLayoutParams) layoutParams2;
                                height2 += marginLayoutParams2.topMargin + marginLayoutParams2.bottomMargin;
                            }
                            paddingTop += height2;
                        }
                    }
                }
                int remainingHeight = visibleHeight - paddingTop;
                ViewGroup.LayoutParams layoutParams3 = dialogBuilder.bodyView.getLayoutParams();
                int contentMargins = layoutParams3 instanceof ViewGroup.MarginLayoutParams ? ((ViewGroup.MarginLayoutParams) layoutParams3).topMargin + ((ViewGroup.MarginLayoutParams) layoutParams3).bottomMargin : 0;
                // Space left for content is the visible height minus everything counted, minus the
                // content's own margins, minus 32dp of slack. Example: visible 1000, counted 256,
                // margins 24 and 32dp = 64px gives 1000 - 256 - 24 - 64 = 656.
                int maxContentHeight = (remainingHeight - contentMargins) - UiHelper.dpToPx(activity, 32);
                // If nothing is left, the run returns without marking the dialog fitted, so a
                // later run can try again.
                if (maxContentHeight <= 0) {
                    return;
                }
                // The flag is set before measuring so later runs skip the work even when the
                // content turns out to fit.
                dialogBuilder.ignoreAutoPost = true;
                // The content is measured at its current width exactly (1073741824 is
                // MeasureSpec.EXACTLY) and unbounded height (0 is UNSPECIFIED), giving its natural
                // full height.
                dialogBuilder.bodyView.measure(View.MeasureSpec.makeMeasureSpec(dialogBuilder.bodyView.getWidth(), 1073741824), View.MeasureSpec.makeMeasureSpec(0, 0));
                // A positive overflow is how much the natural height exceeds the allowed height;
                // with nothing overflowing, only the layout request below is made.
                int overflow = dialogBuilder.bodyView.getMeasuredHeight() - maxContentHeight;
                if (overflow > 0) {
                    if (view != null) {
                        int scrollHeight = maxContentHeight;
                        if (view != dialogBuilder.bodyView) {
                            // An inner scroll view shrinks by exactly the overflow. Example:
                            // content 900 against limit 656 overflows 244, so a scroll view
                            // measured at 600 gets 600 - 244 = 356, floored at 1.
                            scrollHeight = Math.max(1, view.getMeasuredHeight() - overflow);
                        }
                        ViewGroup.LayoutParams layoutParams4 = view.getLayoutParams();
                        layoutParams4.height = scrollHeight;
                        if (layoutParams4 instanceof LinearLayout.LayoutParams) {
                            ((LinearLayout.LayoutParams) layoutParams4).weight = 0.0f;
                        }
                        view.setLayoutParams(layoutParams4);
                        View view2 = dialogBuilder.bodyView;
                        if (view != view2) {
                            ViewGroup.LayoutParams layoutParams5 = view2.getLayoutParams();
                            // When the scroll view is nested inside the content, the content
                            // itself is also capped at the limit so the outer layout matches the
                            // reduced inner height.
                            layoutParams5.height = maxContentHeight;
                            if (layoutParams5 instanceof LinearLayout.LayoutParams) {
                                ((LinearLayout.LayoutParams) layoutParams5).weight = 0.0f;
                            }
                            view2.setLayoutParams(layoutParams5);
                        }
                    } else {
                        // With no scroll view available, the content is moved into a new
                        // ScrollView inserted at the content's original index, with the computed
                        // limit as its fixed height.
                        linearLayout2.removeView(dialogBuilder.bodyView);
                        ScrollView scrollView = new ScrollView(activity);
                        scrollView.setFillViewport(false);
                        scrollView.addView(dialogBuilder.bodyView, new FrameLayout.LayoutParams(-1, -2));
                        linearLayout2.addView(scrollView, indexOfChild, new LinearLayout.LayoutParams(-1, maxContentHeight));
                    }
                }
                linearLayout.requestLayout();
                return;
            case 10:
                BlurWindowController blurWindowController = (BlurWindowController) this.target;
                View view3 = blurWindowController.decorView;
                // Blur is applied only while the controller is not released and its view is still
                // attached, since a detached view has no window to blur.
                if (!blurWindowController.released && view3.isAttachedToWindow()) {
                    blurWindowController.applyBlur(view3.isHardwareAccelerated());
                }
                return;
            case 11:
                // Copy the picked image into the crop file off the UI thread
                AppearancePhotoCropActivity appearancePhotoCropActivity = (AppearancePhotoCropActivity) this.target;
                Uri uri = appearancePhotoCropActivity.sourceUri;
                File file = appearancePhotoCropActivity.sourceFile;
                // Starts true and is cleared on every failure path: missing uri or file, null
                // input stream, an empty or non-regular output file, or an IOException or
                // SecurityException.
                boolean copied = true;
                if (uri != null && file != null) {
                    try {
                        InputStream openInputStream = appearancePhotoCropActivity.getContentResolver().openInputStream(uri);
                        try {
                            // The output stream is opened before the null check on the input, so
                            // the file is created even when there is nothing to copy, which is why
                            // the null branch deletes it.
                            FileOutputStream fileOutputStream = new FileOutputStream(file);
                            try {
                                if (openInputStream == null) {
                                    AppearancePhotoCropActivity.deleteFile(file);
                                    copied = false;
                                } else {
                                    // Copies in 32768-byte chunks until read returns -1, writing
                                    // only the count actually read each time.
                                    byte[] buffer = new byte[32768];
                                    while (true) {
                                        int read = openInputStream.read(buffer);
                                        if (read == -1) {
                                            break;
                                        } else {
                                            fileOutputStream.write(buffer, 0, read);
                                        }
                                    }
                                    fileOutputStream.flush();
                                    // A zero-length output is treated as a failed copy even when
                                    // no exception occurred.
                                    if (!file.isFile() || file.length() <= 0) {
                                        copied = false;
                                    }
                                }
                            } catch (Throwable th) {
                                try {
                                    fileOutputStream.close();
                                } catch (Throwable th2) {
                                    th.addSuppressed(th2);
                                }
                                throw th;
                            }
                            fileOutputStream.close();
                        } catch (Throwable th) {
                            if (openInputStream != null) {
                                try {
                                    openInputStream.close();
                                } catch (Throwable th2) {
                                    th.addSuppressed(th2);
                                }
                            }
                            throw th;
                        }
                        if (openInputStream != null) {
                            openInputStream.close();
                        }
                    } catch (IOException | SecurityException e) {
                        // On an I/O or permission failure the partial output file is deleted and
                        // the result is false; any other throwable propagates out of run.
                        AppearancePhotoCropActivity.deleteFile(file);
                        copied = false;
                    }
                } else {
                    copied = false;
                }
                // The result is handed back to the activity's UI thread, since this branch runs
                // its copy off it.
                appearancePhotoCropActivity.runOnUiThread(new UiActionRunnable(this, copied, 0));
                return;
            case 12:
                ((AppearanceSettingsActivity) this.target).finish();
                return;
            case 13:
                DeleteAlarmsActivity deleteAlarmsActivity = (DeleteAlarmsActivity) this.target;
                // Each selected id is deleted with the reason "USER"; the status bar check runs
                // once after all deletions, then the activity closes.
                Iterator it = deleteAlarmsActivity.selectedIds.iterator();
                while (it.hasNext()) {
                    Alarms.deleteAlarm(deleteAlarmsActivity, (String) it.next(), "USER");
                }
                Alarms.checkAlarmsforStatusBarIcon(deleteAlarmsActivity);
                deleteAlarmsActivity.finish();
                return;
            case 14:
                ((DigitalClock) ((ClockReceiver) this.target).target).updateTime();
                return;
            case 15:
                // Share the available width between the time and the secondary text
                DigitalClock digitalClock = (DigitalClock) this.target;
                // Starts from the clock's inner width, then subtracts the horizontal margins of
                // the primary view and, when the secondary view is visible (0), its margins too.
                int paddingLeft = (digitalClock.getWidth() - digitalClock.getPaddingLeft()) - digitalClock.getPaddingRight();
                if (digitalClock.primaryView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.LayoutParams layoutParams6 = digitalClock.primaryView.getLayoutParams();
                    paddingLeft -= ((ViewGroup.MarginLayoutParams) layoutParams6).leftMargin + ((ViewGroup.MarginLayoutParams) layoutParams6).rightMargin;
                }
                if (digitalClock.secondaryView.getVisibility() == 0) {
                    if (digitalClock.secondaryView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                        ViewGroup.LayoutParams layoutParams7 = digitalClock.secondaryView.getLayoutParams();
                        paddingLeft -= ((ViewGroup.MarginLayoutParams) layoutParams7).leftMargin + ((ViewGroup.MarginLayoutParams) layoutParams7).rightMargin;
                    }
                    int availableWidth = Math.max(1, paddingLeft);
                    // The secondary text is capped at a quarter of the width, and further at its
                    // own measured width when it has text.
                    int max2 = Math.max(1, Math.round(availableWidth * 0.25f));
                    CharSequence text = digitalClock.secondaryView.getText();
                    if (text != null && text.length() > 0) {
                        Paint paint = new Paint(digitalClock.secondaryView.getPaint());
                        // A copy of the secondary view's paint is given the clock's text size, so
                        // measuring neither changes the view's paint nor depends on its current
                        // size.
                        paint.setTextSize(digitalClock.textSize);
                        // Width needed is the rounded-up text width plus compound paddings plus
                        // 2dp. Example: width 540 gives a cap of 135; text 80.3px rounds up to 81,
                        // plus paddings 4 and 2dp = 4px at density 2 gives 89, so the secondary
                        // gets 89 and the primary gets 540 - 89 = 451.
                        max2 = Math.min(max2, Math.max(1, ((int) Math.ceil(paint.measureText(text, 0, text.length()))) + digitalClock.secondaryView.getCompoundPaddingLeft() + digitalClock.secondaryView.getCompoundPaddingRight() + Math.round(digitalClock.getResources().getDisplayMetrics().density * 2.0f)));
                    }
                    int max3 = Math.max(1, availableWidth - max2);
                    digitalClock.primaryView.setMaxWidth(max3);
                    digitalClock.secondaryView.setMaxWidth(max2);
                    return;
                }
                // With the secondary view hidden, the primary gets the whole width, never less
                // than 1.
                digitalClock.primaryView.setMaxWidth(Math.max(1, paddingLeft));
                return;
            case 16:
                QuickTimerFragment quickTimerFragment = (QuickTimerFragment) this.target;
                quickTimerFragment.refreshState();
                // Reposts this same task after 1000 ms every time, so the refresh repeats each
                // second until the callback is removed elsewhere.
                quickTimerFragment.getView().postDelayed(this, 1000L);
                return;
            case 17:
                Log.d("RebootRingingService", "Service autoStop(1min)");
                RebootRingingService rebootRingingService = (RebootRingingService) this.target;
                Log.d("RebootRingingService", "Service stopSelfSafely reason=AUTO_1MIN");
                // Pending auto-stop callbacks are removed first so the stop sequence cannot be run
                // a second time by the handler.
                rebootRingingService.handler.removeCallbacks(rebootRingingService.stopRunnable);
                Vibrator vibrator = rebootRingingService.vibrator;
                if (vibrator != null) {
                    // Failures stopping the vibrator, the ringtone, or the foreground state are
                    // swallowed so that stopSelf is always reached.
                    try {
                        vibrator.cancel();
                    } catch (Throwable ignored) {
                    }
                }
                try {
                    Ringtone ringtone = rebootRingingService.ringtone;
                    if (ringtone != null) {
                        ringtone.stop();
                    }
                } catch (Throwable ignored) {
                }
                // The ringtone reference is cleared even when stop threw, so it is not stopped
                // again later.
                rebootRingingService.ringtone = null;
                rebootRingingService.restoreAlarmVolume();
                UiHelper.setRebootRinging(rebootRingingService, false);
                try {
                    // stopForeground(true) also removes the service's notification before the
                    // service stops itself.
                    rebootRingingService.stopForeground(true);
                } catch (Throwable ignored) {
                }
                rebootRingingService.stopSelf();
                return;
            case 18:
                AlarmClickListener2 confirmListener = (AlarmClickListener2) this.target;
                SetAlarm setAlarm = confirmListener.alarm;
                // The confirmed flag is set before save is called, so save sees the alarm as
                // confirmed.
                setAlarm.confirmed = true;
                setAlarm.save();
                return;
            case 19:
                AlarmClickListener2 deleteListener = (AlarmClickListener2) this.target;
                SetAlarm setAlarm2 = deleteListener.alarm;
                // Deletes the alarm being edited with the reason "USER", refreshes the status bar
                // state, then finishes with result -1 (Activity.RESULT_OK).
                Alarms.deleteAlarm(setAlarm2, setAlarm2.alarmId, "USER");
                Alarms.checkAlarmsforStatusBarIcon(deleteListener.alarm);
                SetAlarm setAlarm3 = deleteListener.alarm;
                setAlarm3.setResult(-1);
                setAlarm3.finish();
                return;
            case 20:
                StopwatchFragment stopwatchFragment = (StopwatchFragment) this.target;
                stopwatchFragment.updateTimeText();
                // Updates once, then reposts itself every 16 ms only while running is true, so
                // clearing running ends the loop after one more update.
                if (stopwatchFragment.running) {
                    stopwatchFragment.handler.postDelayed(this, 16L);
                    return;
                }
                return;
            case 21:
                ((TimerCountdownActivity) this.target).updateViews();
                return;
            case 22:
                // Fade the scrollbar out
                ScrollbarController scrollbarController = (ScrollbarController) this.target;
                ValueAnimator valueAnimator = scrollbarController.showHideAnimator;
                int animationState = scrollbarController.animationState;
                // Only states 1 and 2 start the fade; in state 1 the running animation is
                // cancelled first, and any other state leaves the animator alone.
                if (animationState != 1) {
                    if (animationState != 2) {
                        return;
                    }
                } else {
                    valueAnimator.cancel();
                }
                scrollbarController.animationState = 3;
                // The fade starts from the animator's current value rather than from full opacity,
                // so an interrupted animation does not jump before fading over 500 ms to 0.
                valueAnimator.setFloatValues(((Float) valueAnimator.getAnimatedValue()).floatValue(), 0.0f);
                valueAnimator.setDuration(500L);
                valueAnimator.start();
                return;
            default:
                ((StaggeredGridLayoutManager) this.target).invalidateSpanAssignments();
                return;
        }
    }
}
