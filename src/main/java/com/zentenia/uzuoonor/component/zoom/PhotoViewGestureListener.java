/*
 * One listener object serves both of the PhotoView's detectors, the ScaleGestureDetector and the
 * GestureDetector. It only forwards gestures to the view's zoomBy, resetZoom and moveBy, which
 * keep the scale within 1 to MAX_SCALE and keep the image edges in place.
 */
package com.zentenia.uzuoonor.component.zoom;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Turns pinches, double taps and drags into zoom and moves of the PhotoView.
 */
class PhotoViewGestureListener extends GestureDetector.SimpleOnGestureListener implements
		ScaleGestureDetector.OnScaleGestureListener {

	final PhotoView view;

	PhotoViewGestureListener(PhotoView view) {
		this.view = view;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		// The factor is the change since the previous scale event, so successive calls multiply;
		// zoomBy clamps the product.
		view.zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		// Blocking the parent here matters at scale 1, where PhotoView's ACTION_DOWN check left
		// the parent free to take the gesture.
		if (view.getParent() != null) {
			view.getParent().requestDisallowInterceptTouchEvent(true);
		}
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
	}

	@Override
	public boolean onDown(MotionEvent event) {
		return true;
	}

	@Override
	public boolean onDoubleTap(MotionEvent event) {
		// Any zoom above 1 resets to the fitted image; otherwise the image zooms about the tap,
		// e.g. from 1 to 2.
		if (view.getScale() > 1f) {
			view.resetZoom();
		} else {
			view.zoomBy(PhotoView.DOUBLE_TAP_SCALE, event.getX(), event.getY());
		}
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// The distances are the previous position minus the current one, so they are negated to
		// make the image follow the finger.
		view.moveBy(-distanceX, -distanceY);
		return true;
	}
}
