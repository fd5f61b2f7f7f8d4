/*
 * The host sets the max, the minimum gap and both thumb values. A touch-down picks the nearer
 * thumb and a drag moves it, and each change reports both values to the listener and redraws.
 * While a range plays, setSliceBlocked stops all touches, and videoPlayingProgress shows the
 * marker until removeVideoStatusThumb hides it. Values map to x linearly across the width less one
 * thumb radius at each end.
 */
package com.calriza.videos.downloaderforfacebook.trim;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Two-thumb range bar over 0..max milliseconds: the thumbs mark the part to keep, and a red marker
 * shows the playback position while the range plays.
 */
public class TrimVideoPlayerSeekbarUitiles extends View {

	public interface SeekBarChangeListener {
		void SeekBarValueChanged(int leftThumb, int rightThumb);
	}

	private SeekBarChangeListener pluslistener;
	private int plusmaxValue;
	private int plusleftProgress;
	private int plusrightProgress;
	private int plusminDiff;
	private int plusplayProgress;
	private boolean plusplayVisible;
	private boolean plussliceBlocked;
	/** The thumb being dragged: true for the left one. */
	private boolean plusleftSelected;
	private final Paint pluspaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Thumb radius of 10dp in pixels, for example 20 at density 2; it also insets the track at
	 * each end, so thumbs at 0 and at max are drawn whole.
	 */
	private final float plusradius = 10 * getResources().getDisplayMetrics().density;

	public TrimVideoPlayerSeekbarUitiles(Context context) {
		super(context);
	}

	public TrimVideoPlayerSeekbarUitiles(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TrimVideoPlayerSeekbarUitiles(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setSeekBarChangeListener(SeekBarChangeListener listener) {
		pluslistener = listener;
	}

	public void setMaxValue(int maxValue) {
		plusmaxValue = maxValue;
		invalidate();
	}

	public void setProgressMinDiff(int minDiff) {
		plusminDiff = minDiff;
	}

	/**
	 * Unlike a drag, this does not clamp the value, yet the listener is still told.
	 */
	public void setLeftProgress(int progress) {
		plusleftProgress = progress;
		notifyChanged();
	}

	public void setRightProgress(int progress) {
		plusrightProgress = progress;
		notifyChanged();
	}

	public int getLeftProgress() {
		return plusleftProgress;
	}

	public int getRightProgress() {
		return plusrightProgress;
	}

	/** While blocked (the range is playing) the thumbs can't be dragged. */
	public void setSliceBlocked(boolean blocked) {
		plussliceBlocked = blocked;
	}

	public void videoPlayingProgress(int progress) {
		plusplayProgress = progress;
		plusplayVisible = true;
		invalidate();
	}

	public void removeVideoStatusThumb() {
		plusplayVisible = false;
		invalidate();
	}

	private void notifyChanged() {
		if (pluslistener != null)
			pluslistener.SeekBarValueChanged(plusleftProgress, plusrightProgress);
		invalidate();
	}

	private float valueToX(int value) {
		// Math.max keeps a max of 0 from dividing by zero. Example: width 320, radius 20, max
		// 10000, value 5000 gives 20 + 280 * 5000 / 10000 = 160, the middle.
		return plusradius + (getWidth() - 2 * plusradius) * value / Math.max(plusmaxValue, 1);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (plussliceBlocked)
			return false;
		// Inverse of valueToX, cut toward zero; a touch beyond the track's ends gives a value
		// below 0 or above max, which the move branch clamps. Before setMaxValue every value is 0.
		int value = (int) ((event.getX() - plusradius) * plusmaxValue / (getWidth() - 2 * plusradius));
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Ties go to the left thumb: with left 2000, right 6000 and a touch at 4000 both
			// distances are 2000, so the left thumb is chosen.
			plusleftSelected = Math.abs(value - plusleftProgress) <= Math.abs(value - plusrightProgress);
			return true;
		case MotionEvent.ACTION_MOVE:
			// Each thumb stays within 0..max and at least minDiff away from the other.
			if (plusleftSelected)
				plusleftProgress = Math.max(0, Math.min(value, plusrightProgress - plusminDiff));
			else
				plusrightProgress = Math.min(plusmaxValue, Math.max(value, plusleftProgress + plusminDiff));
			// Reported on every move event, even when the value did not change.
			notifyChanged();
			return true;
		}
		// Up and other actions fall through to View's own handling.
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float y = getHeight() / 2f;
		float left = valueToX(plusleftProgress);
		float right = valueToX(plusrightProgress);
		// One stroke width serves the track, the span and the marker; the circles come out filled,
		// as the paint keeps its default fill style.
		pluspaint.setStrokeWidth(plusradius / 2);
		pluspaint.setColor(Color.LTGRAY);
		canvas.drawLine(plusradius, y, getWidth() - plusradius, y, pluspaint);
		pluspaint.setColor(Color.rgb(33, 150, 243));
		// The kept span is drawn blue over the grey full-width track.
		canvas.drawLine(left, y, right, y, pluspaint);
		canvas.drawCircle(left, y, plusradius, pluspaint);
		canvas.drawCircle(right, y, plusradius, pluspaint);
		if (plusplayVisible) {
			float x = valueToX(plusplayProgress);
			pluspaint.setColor(Color.RED);
			// The marker reaches two radii above and below the track.
			canvas.drawLine(x, y - 2 * plusradius, x, y + 2 * plusradius, pluspaint);
		}
	}
}
