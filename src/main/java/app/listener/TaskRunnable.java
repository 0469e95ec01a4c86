/*
 * A single Runnable class serves many posted tasks by switching on an integer kind. Each case
 * casts the stored target to a fixed type and does one job: it refreshes or finishes a screen,
 * cancels a job, shows the keyboard, loads an emoji font, moves a LifecycleRegistry to paused or
 * stopped, or resets a side sheet value. Kind and target must match at construction, or run()
 * throws ClassCastException. Kind 9 is the longest path: it steps every spring registered with a
 * frame scheduler, unregisters the finished ones, and posts the scheduler's frameTask to the
 * Choreographer while any remain. Kinds with no case of their own go to the side sheet branch.
 */
package app.listener;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.SystemClock;
import android.os.Trace;
import android.view.Choreographer;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.emoji2.text.u;
import androidx.lifecycle.g0_2;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

import callback.LoadCallback;

import collection.LiteMap;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.timepicker.ClockFaceView;

import effects.NoopDialogBlur;

import fontfetch.FontResult;

import typeface.TypefaceHelper;

import java.nio.MappedByteBuffer;
import java.util.ArrayList;

import jobs.CancellableJob;

import jp.cytanex.SmartAlarm.AlarmDirectSnoozeReceiver;
import jp.cytanex.SmartAlarm.AlarmHistoryActivity;
import jp.cytanex.SmartAlarm.OneTapTimerSetActivity;
import jp.cytanex.SmartAlarm.QuickTimerActivity;
import jp.cytanex.SmartAlarm.TimerStartScreenActivity;

import app.log.AppLog;

import motion.MotionState;

import sheet.SheetCallbackHolder;

import springs.FrameCallbackAdapter;
import springs.FrameScheduler;
import springs.ScaleChangeListener;
import springs.SpringConfig;
import springs.SpringMotion;

import support.AutoSizeHelper;
import support.BackgroundTask;
import support.ChoreographerHolder;
import support.ScaleListenerHolder;

import tracing.TraceConfig;

import typeface.TypefaceFactory;

public final class TaskRunnable implements Runnable {
    /**
     * Chooses the branch taken in run() and so decides which type target must be.
     */
    public final int kind;
    public final Object target;

    public TaskRunnable(int kind, Object obj) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object obj = this.target;
        switch (kind) {
            case 0:
                ((ClockFaceView) obj).i();
                return;
            case 1:
                ((QuickTimerActivity) obj).invalidateOptionsMenu();
                return;
            case 2: {
                androidx.activity.j_2 holder = (androidx.activity.j_2) obj;
                // Runs the held runnable once and then clears it, so a later run finds null and
                // does nothing.
                Runnable runnable2 = holder.c;
                if (runnable2 != null) {
                    runnable2.run();
                    holder.c = null;
                    return;
                }
                return;
            }
            case 3: {
                final u loader = (u) obj;
                // Returns early when h is null. Here and at both notification points, h is read
                // under the monitor of d.
                synchronized (loader.d) {
                    if (loader.h == null) {
                        return;
                    }
                }
                try {
                    // d() supplies the font fetch result; any result code other than 0 throws, and
                    // the catch below reports that as a failure.
                    FontResult fontResult = loader.d();
                    int resultCode = fontResult.resultCode;
                    if (resultCode == 2) {
                        synchronized (loader.d) {
                        }
                    }
                    if (resultCode != 0) {
                        throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
                    }
                    Typeface typeface;
                    BackgroundTask metadata;
                    try {
                        int traceFlags = TraceConfig.flags;
                        // Building the typeface and reading the metadata sit inside nested trace
                        // sections, each closed in a finally, so the sections stay balanced even
                        // when a step throws.
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                        NoopDialogBlur c2 = loader.c;
                        Context context = loader.a;
                        c2.getClass();
                        FontResult[] fontResults = new FontResult[]{fontResult};
                        TypefaceFactory factory = TypefaceHelper.impl;
                        Trace.beginSection(LoadCallback.sectionName("TypefaceCompat.createFromFontInfo"));
                        try {
                            typeface = TypefaceHelper.impl.createFromFontInfo(context, fontResults, 0);
                        } finally {
                            Trace.endSection();
                        }
                        // The font source is memory-mapped; a null buffer or a null typeface
                        // aborts with an exception that is handled as a failure below.
                        MappedByteBuffer buffer = AutoSizeHelper.mapFile(loader.a, fontResult.source);
                        if (buffer == null || typeface == null) {
                            throw new RuntimeException("Unable to open file.");
                        }
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create");
                            metadata = new BackgroundTask(typeface, AutoSizeHelper.readMetadata(buffer));
                        } finally {
                            Trace.endSection();
                        }
                    } finally {
                        Trace.endSection();
                    }
                    // The callback is read again under the lock, so a callback cleared while the
                    // font was loading gets nothing. b() runs after success and after failure
                    // alike.
                    synchronized (loader.d) {
                        LoadCallback callback = loader.h;
                        if (callback != null) {
                            callback.onLoaded(metadata);
                        }
                    }
                    loader.b();
                    return;
                } catch (Throwable th) {
                    synchronized (loader.d) {
                        LoadCallback callback = loader.h;
                        if (callback != null) {
                            callback.onFailed(th);
                        }
                    }
                    loader.b();
                    return;
                }
            }
            case 4: {
                g0_2 processOwner = (g0_2) obj;
                LifecycleRegistry lifecycle = processOwner.g;
                // When c is 0, d is set and ON_PAUSE is sent; ON_STOP follows only if b is also 0
                // and d is set, and after it e is set. With c = 0 and b = 1, only the pause is
                // sent.
                if (processOwner.c == 0) {
                    processOwner.d = true;
                    lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
                }
                if (processOwner.b == 0 && processOwner.d) {
                    lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
                    processOwner.e = true;
                    return;
                }
                return;
            }
            case 5: {
                View view = (View) obj;
                ((InputMethodManager) view.getContext().getSystemService("input_method")).showSoftInput(view, 0);
                return;
            }
            case 6:
                MaterialButton.a((MaterialButton) obj);
                return;
            case 7: {
                CancellableJob job = (CancellableJob) obj;
                // A null job is tolerated; otherwise cancel is called with a null argument.
                if (job != null) {
                    job.cancel(null);
                    return;
                }
                return;
            }
            case 8:
                ((CarouselLayoutManager) obj).o0();
                return;
            case 9: {
                // Animation frame: advance every running spring and repost while any remain
                FrameScheduler scheduler = (FrameScheduler) ((FrameScheduler) obj).provider.scheduler;
                // Two uptime readings are taken: the first is the frame time used for elapsed-time
                // deltas, the second is compared with the delayed start times.
                long uptimeMillis = SystemClock.uptimeMillis();
                ArrayList callbacks = scheduler.callbacks;
                long uptimeMillis2 = SystemClock.uptimeMillis();
                // The loop walks the live list. Finished springs are set to null rather than
                // removed, so indices stay valid during iteration; the nulls are compacted after
                // the loop.
                for (int i = 0; i < callbacks.size(); i++) {
                    SpringMotion motion = (SpringMotion) callbacks.get(i);
                    if (motion != null) {
                        LiteMap delayedStarts = scheduler.delayedStarts;
                        Long startTime = (Long) delayedStarts.get(motion);
                        // A spring whose recorded start time has not yet passed is skipped this
                        // frame; once it has passed, the entry is removed and the spring steps
                        // normally from then on.
                        if (startTime != null) {
                            if (startTime >= uptimeMillis2) {
                                continue;
                            }
                            delayedStarts.remove(motion);
                        }
                        long lastFrameTime = motion.lastFrameTime;
                        // A lastFrameTime of 0 marks a first frame: the time is recorded and the
                        // current value applied without stepping, since there is no delta yet.
                        if (lastFrameTime == 0L) {
                            motion.lastFrameTime = uptimeMillis;
                            motion.setPropertyValue(motion.value);
                        } else {
                            motion.lastFrameTime = uptimeMillis;
                            float durationScale = SpringMotion.getScheduler().durationScale;
                            // Elapsed time is divided by the scheduler's durationScale, so a scale
                            // of 0.5 turns a 16 ms gap into 32 ms of spring time; a scale of 0
                            // uses Integer.MAX_VALUE as the delta instead of dividing by zero.
                            long deltaTime = durationScale == 0.0F ? 2147483647L : (long) ((uptimeMillis - lastFrameTime) / durationScale);
                            boolean endRequested = motion.endRequested;
                            float pendingPosition = motion.pendingFinalPosition;
                            boolean finished;
                            // An end request jumps straight to the final position with zero
                            // velocity, first adopting any pending final position, and counts the
                            // spring as finished.
                            if (endRequested) {
                                // Float.MAX_VALUE is the marker for no pending final position, and
                                // it is restored once the pending value is taken.
                                if (pendingPosition != Float.MAX_VALUE) {
                                    motion.spring.finalPosition = pendingPosition;
                                    motion.pendingFinalPosition = Float.MAX_VALUE;
                                }
                                motion.value = (float) motion.spring.finalPosition;
                                motion.velocity = 0.0F;
                                motion.endRequested = false;
                                finished = true;
                            } else {
                                SpringConfig spring = motion.spring;
                                float value = motion.value;
                                float velocity = motion.velocity;
                                // With a pending target the frame is split in half: the first half
                                // springs toward the old target, the target is switched, and the
                                // second half continues from that midpoint state. A 16 ms frame
                                // becomes two 8 ms steps.
                                if (pendingPosition != Float.MAX_VALUE) {
                                    long halfDeltaTime = deltaTime / 2L;
                                    MotionState state = spring.updateValues(value, velocity, halfDeltaTime);
                                    SpringConfig spring2 = motion.spring;
                                    spring2.finalPosition = motion.pendingFinalPosition;
                                    motion.pendingFinalPosition = Float.MAX_VALUE;
                                    MotionState state2 = spring2.updateValues(state.value, state.velocity, halfDeltaTime);
                                    motion.value = state2.value;
                                    motion.velocity = state2.velocity;
                                } else {
                                    MotionState state = spring.updateValues(value, velocity, deltaTime);
                                    motion.value = state.value;
                                    motion.velocity = state.velocity;
                                }
                                // The value is clamped to the finite float range before the settle
                                // test.
                                float clampedValue = motion.value = Math.min(motion.value = Math.max(motion.value, -3.4028235E38F), Float.MAX_VALUE);
                                float currentVelocity = motion.velocity;
                                SpringConfig spring3 = motion.spring;
                                spring3.getClass();
                                // The spring has settled when its speed and its distance to the
                                // final position are both under the spring's thresholds; the value
                                // then snaps to the target and velocity becomes 0. With thresholds
                                // 0.01 and 0.1, a velocity of 0.005 at 0.05 from the target
                                // finishes, while a velocity of 0.02 keeps running.
                                if (Math.abs(currentVelocity) < spring3.velocityThreshold && Math.abs(clampedValue - (float) spring3.finalPosition) < spring3.valueThreshold) {
                                    motion.value = (float) motion.spring.finalPosition;
                                    motion.velocity = 0.0F;
                                    finished = true;
                                } else {
                                    finished = false;
                                }
                            }
                            // The clamped value is written to the animated property on every
                            // stepped frame, whether or not the spring finished.
                            motion.setPropertyValue(motion.value = Math.max(motion.value = Math.min(motion.value, Float.MAX_VALUE), -3.4028235E38F));
                            // A finished spring is stopped and unregistered: its slot is nulled
                            // and the list marked dirty, and lastFrameTime goes back to 0 so a
                            // restart begins with a fresh first frame.
                            if (finished) {
                                ArrayList endListeners = motion.endListeners;
                                motion.running = false;
                                FrameScheduler owner = SpringMotion.getScheduler();
                                owner.delayedStarts.remove(motion);
                                ArrayList ownerCallbacks = owner.callbacks;
                                int indexOf = ownerCallbacks.indexOf(motion);
                                if (indexOf >= 0) {
                                    ownerCallbacks.set(indexOf, null);
                                    owner.listDirty = true;
                                }
                                motion.lastFrameTime = 0L;
                                // Each non-null end listener leads to one AppLog.log() call; null
                                // entries are then pruned from the back, so each removal leaves
                                // the indices still to be checked unchanged.
                                for (int k = 0; k < endListeners.size(); k++) {
                                    if (endListeners.get(k) != null) {
                                        endListeners.get(k).getClass();
                                        AppLog.log();
                                    }
                                }
                                for (int k = endListeners.size() - 1; k >= 0; k--) {
                                    if (endListeners.get(k) == null) {
                                        endListeners.remove(k);
                                    }
                                }
                            }
                        }
                    }
                }
                // Compaction runs only after something finished, again from the back. When the
                // list ends up empty on API 33 or later, the duration-scale listener is
                // unregistered and its holder cleared.
                if (scheduler.listDirty) {
                    for (int i = callbacks.size() - 1; i >= 0; i--) {
                        if (callbacks.get(i) == null) {
                            callbacks.remove(i);
                        }
                    }
                    if (callbacks.size() == 0 && Build.VERSION.SDK_INT >= 33) {
                        ScaleListenerHolder holder = scheduler.scaleListenerHolder;
                        ValueAnimator.unregisterDurationScaleChangeListener((ScaleChangeListener) holder.listener);
                        holder.listener = null;
                    }
                    scheduler.listDirty = false;
                }
                // Another frame callback is posted only while callbacks remain, so the per-frame
                // loop stops by itself once every spring has finished.
                if (callbacks.size() > 0) {
                    ChoreographerHolder choreographerHolder = scheduler.choreographerHolder;
                    TaskRunnable frameTask = scheduler.frameTask;
                    ((Choreographer) choreographerHolder.choreographer).postFrameCallback(new FrameCallbackAdapter(frameTask, 0));
                }
                return;
            }
            case 10:
                AlarmDirectSnoozeReceiver.snoozeAlarm((AlarmDirectSnoozeReceiver) obj);
                return;
            case 11: {
                AlarmHistoryActivity alarmHistoryActivity = (AlarmHistoryActivity) obj;
                // Dropping both references means the next detail request starts with no dialog and
                // no series selected.
                alarmHistoryActivity.detailDialog = null;
                alarmHistoryActivity.seriesId = null;
                return;
            }
            case 12:
                ((OneTapTimerSetActivity) obj).finish();
                return;
            case 13: {
                TimerStartScreenActivity timerStartScreenActivity = (TimerStartScreenActivity) obj;
                // Does nothing while mannerExpanded is true; otherwise hides the bar (8 is GONE)
                // and resets alpha and translation, so a later show starts from the resting state.
                if (timerStartScreenActivity.mannerExpanded) {
                    return;
                }
                timerStartScreenActivity.mannerButtonBar.setVisibility(8);
                timerStartScreenActivity.mannerButtonBar.setAlpha(1.0f);
                timerStartScreenActivity.mannerButtonBar.setTranslationY(0.0f);
                return;
            }
            default: {
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) ((SheetCallbackHolder) obj).behavior;
                int state = sideSheetBehavior.d;
                // A d value of 2 is reset to 0; any other value is left as it is.
                if (state == 2 && state != 0) {
                    sideSheetBehavior.d = 0;
                    return;
                }
                return;
            }
        }
    }
}
