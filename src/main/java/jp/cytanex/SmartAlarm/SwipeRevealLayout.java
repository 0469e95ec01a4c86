/*
 * FrameLayout for a list row whose foreground view slides left to uncover a delete action behind
 * it. onInterceptTouchEvent takes over a gesture once it moves mostly sideways past the touch
 * slop. onTouchEvent then drags the foreground and, on release, settles it open or closed through
 * setOpen. updateOpenState records the open row on the SmartAlarmActivity reached through the
 * listener, and starting a swipe closes any other open row. drawChild clips the delete action to
 * the strip the foreground has uncovered.
 */
package jp.cytanex.SmartAlarm;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;

import app.alarm.ui2.Marker;
import app.alarm.ui2.UiActionRunnable;

public class SwipeRevealLayout extends FrameLayout {
	/**
	 * Also used as the closed translation of 0 and as the zero bound in clamps and clip rects.
	 */
	public static final int STATE_CLOSED = 0;
	private static final long ANIMATION_DURATION_MS = 180L;

	/**
	 * Minimum movement in pixels before a drag counts as a swipe, taken from the system
	 * ViewConfiguration.
	 */
	public final int touchSlop;
	public View foregroundView;
	public View deleteActionView;
	public View indicatorView;
	public View compactMoreButton;
	public Marker listener;

	// Set when the touch started on a child that handles its own taps
	public boolean swiping;
	/**
	 * Touch-down position and starting translation are saved so each move offsets from the gesture
	 * start instead of adding up deltas.
	 */
	public float downX;
	public float downY;
	public float startTranslationX;

	public SwipeRevealLayout(Context context) {
		this(context, null);
	}

	public SwipeRevealLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SwipeRevealLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		setClipChildren(true);
	}

	public void setListener(Marker listener) {
		this.listener = listener;
	}

	@Override
	public final void onFinishInflate() {
		super.onFinishInflate();
		// Any of these lookups may return null, and the touch and open methods do nothing special
		// when the foreground or delete view is missing.
		foregroundView = findViewById(R.id.swipe_foreground);
		deleteActionView = findViewById(R.id.swipe_delete_action);
		indicatorView = findViewById(R.id.indicator);
		compactMoreButton = findViewById(R.id.compact_more_button);
		if (deleteActionView != null) {
			deleteActionView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Jumps straight to the state without calling updateOpenState, so the activity's record of the
	 * open row is left as it is.
	 */
	public void setOpenImmediately(boolean open) {
		if (foregroundView == null) {
			return;
		}
		// Cancelling a running animation keeps its end action from running later and overriding
		// this state.
		foregroundView.animate().cancel();
		if (deleteActionView != null) {
			deleteActionView.setVisibility(open ? View.VISIBLE : View.INVISIBLE);
		}
		foregroundView.setTranslationX(open ? -getRevealWidth() : 0f);
		invalidate();
	}

	public final void setOpen(boolean open, boolean animate) {
		if (foregroundView == null) {
			return;
		}
		foregroundView.animate().cancel();
		if (deleteActionView != null) {
			// Shown even when closing so it stays visible during the slide; updateOpenState hides
			// it once the row is closed.
			deleteActionView.setVisibility(View.VISIBLE);
		}
		float targetTranslationX = open ? -getRevealWidth() : 0f;
		if (!animate) {
			foregroundView.setTranslationX(targetTranslationX);
			updateOpenState(open);
			return;
		}
		// Animated path: the translation changes over 180 ms and the end action runs afterwards,
		// unless a later setOpen cancels it first.
		foregroundView.animate()
				.translationX(targetTranslationX)
				.setDuration(ANIMATION_DURATION_MS)
				.withEndAction(new UiActionRunnable(this, open, 2))
				.start();
	}

	/**
	 * Only a close hides the delete view. Opening marks this row as the activity's open row with
	 * its alarm id. Closing clears that record only if it still points here, so a late close does
	 * not wipe a newer row's record.
	 */
	public final void updateOpenState(boolean open) {
		if (!open && deleteActionView != null) {
			deleteActionView.setVisibility(View.INVISIBLE);
		}
		invalidate();
		if (listener != null) {
			if (open) {
				SmartAlarmActivity$2 swipeListener = (SmartAlarmActivity$2) listener;
				SmartAlarmActivity activity = swipeListener.activity;
				activity.alarmSwipeLayout = this;
				activity.alarmActionMessageText = swipeListener.item.alarmId;
			} else {
				SmartAlarmActivity$2 swipeListener = (SmartAlarmActivity$2) listener;
				SmartAlarmActivity activity = swipeListener.activity;
				if (activity.alarmSwipeLayout == this) {
					activity.alarmSwipeLayout = null;
					activity.alarmActionMessageText = null;
				}
			}
		}
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {
		if (foregroundView == null || deleteActionView == null) {
			return super.onInterceptTouchEvent(event);
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
				downY = event.getY();
				startTranslationX = foregroundView.getTranslationX();
				// Touch-down is never intercepted, so children still receive plain taps.
				swiping = isPointInView(deleteActionView, event)
						|| isPointInView(indicatorView, event)
						|| isPointInView(compactMoreButton, event);
				return false;
			case MotionEvent.ACTION_MOVE:
				if (!swiping) {
					float dx = event.getX() - downX;
					float dy = event.getY() - downY;
					// A swipe needs horizontal movement beyond the slop and more than 1.2 times
					// the vertical movement. For example, dx 30 with dy 20 passes because 30 > 24,
					// while dy 26 fails.
					if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy) * 1.2f) {
						if (listener != null) {
							SmartAlarmActivity$2 swipeListener = (SmartAlarmActivity$2) listener;
							String itemName = swipeListener.item.alarmId;
							SmartAlarmActivity activity = swipeListener.activity;
							SwipeRevealLayout activeLayout = activity.alarmSwipeLayout;
							// The other row is recorded as replaced before it is closed, so its
							// closing updateOpenState sees a different row and leaves the new
							// record alone.
							if (activeLayout != null && activeLayout != this) {
								activity.alarmSwipeLayout = this;
								activity.alarmActionMessageText = itemName;
								activeLayout.setOpen(false, true);
							} else {
								activity.alarmSwipeLayout = this;
								activity.alarmActionMessageText = itemName;
							}
						}
						deleteActionView.setVisibility(View.VISIBLE);
						ViewParent parent = getParent();
						if (parent != null) {
							// Stops the parent list from taking the gesture for scrolling while
							// this row drags.
							parent.requestDisallowInterceptTouchEvent(true);
						}
						// The clamp keeps translation between -revealWidth and 0. With a 200 px
						// action and a start of 0, dx -250 gives -200 and dx +40 gives 0.
						float translationX = Math.max(-getRevealWidth(),
								Math.min(STATE_CLOSED, startTranslationX + dx));
						foregroundView.setTranslationX(translationX);
						invalidate();
						// Returning true sends the rest of this gesture to onTouchEvent.
						return true;
					}
				}
				return false;
			default:
				return false;
		}
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if (foregroundView == null || deleteActionView == null) {
			return super.onTouchEvent(event);
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
				downY = event.getY();
				startTranslationX = foregroundView.getTranslationX();
				// Claiming the down event lets the rest of a gesture that no child took reach this
				// view.
				return true;
			case MotionEvent.ACTION_MOVE:
				float dx = event.getX() - downX;
				float translationX = Math.max(-getRevealWidth(),
						Math.min(STATE_CLOSED, startTranslationX + dx));
				foregroundView.setTranslationX(translationX);
				invalidate();
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				float revealWidth = getRevealWidth();
				// The row opens once dragged 40% of the reveal width: with 200 px, -80 or less
				// opens and -79 closes.
				boolean shouldOpen = foregroundView.getTranslationX() <= -revealWidth * 0.4f;
				setOpen(shouldOpen, true);
				ViewParent parent = getParent();
				if (parent != null) {
					// Releases the block on the parent that was set when the swipe was
					// intercepted.
					parent.requestDisallowInterceptTouchEvent(false);
				}
				return true;
			default:
				return true;
		}
	}

	@Override
	public final boolean drawChild(Canvas canvas, View child, long drawingTime) {
		if (child == deleteActionView && foregroundView != null) {
			// Only draw the delete action in the area uncovered by the foreground
			int saveCount = canvas.save();
			// Left edge of the uncovered strip: with width 1000 and translation -200 the clip is
			// 800 to 1000, and closed it starts at 1000, so nothing is drawn.
			float clipLeft = Math.max(STATE_CLOSED,
					getWidth() + foregroundView.getTranslationX());
			canvas.clipRect(clipLeft, STATE_CLOSED, getWidth(), getHeight());
			boolean handled = super.drawChild(canvas, child, drawingTime);
			canvas.restoreToCount(saveCount);
			return handled;
		}
		return super.drawChild(canvas, child, drawingTime);
	}

	private float getRevealWidth() {
		if (deleteActionView == null) {
			return STATE_CLOSED;
		}
		int viewWidth = deleteActionView.getWidth();
		// Before layout the width is 0, so the declared width is used instead; MATCH_PARENT and
		// WRAP_CONTENT are negative, and the max turns them into 0.
		if (viewWidth == 0 && deleteActionView.getLayoutParams() != null) {
			viewWidth = deleteActionView.getLayoutParams().width;
		}
		return Math.max(0, viewWidth);
	}

	public View getDeleteActionView() {
		return deleteActionView;
	}

	public static boolean isPointInView(View view, MotionEvent event) {
		if (view == null || view.getVisibility() != View.VISIBLE) {
			return false;
		}
		int[] location = new int[2];
		// Both sides are compared in screen coordinates, so the test holds wherever the view is
		// nested; points on the edges count as inside.
		view.getLocationOnScreen(location);
		float rawX = event.getRawX();
		float rawY = event.getRawY();
		return rawX >= location[0]
				&& rawX <= location[0] + view.getWidth()
				&& rawY >= location[1]
				&& rawY <= location[1] + view.getHeight();
	}
}
