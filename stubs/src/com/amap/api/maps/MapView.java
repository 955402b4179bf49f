/*
 * Stand-in for the AMap map SDK's MapView: a plain View, no map tiles. It draws the markers its AMap
 * keeps, a dot each in its icon's hue, and beside the marker whose info window was shown last its
 * title, placed around the camera target. A touch drag moves a draggable marker (drag listener's
 * start, drag, end); a tap on a marker calls the click listener.
 */
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.View;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

public class MapView extends View {
	private final AMap mMap = new AMap(new Runnable() {
		@Override
		public void run() {
			invalidate();
		}
	});
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mDensity = getResources().getDisplayMetrics().density;
	private Marker mTouched;
	private boolean mDragging;
	private float mDownX;
	private float mDownY;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setTextSize(14 * mDensity);
	}

	public AMap getMap() {
		return mMap;
	}

	/**
	 * These lifecycle calls do nothing here, while AMap's MapView needs each of them from the
	 * activity to set up and release its map.
	 */
	public void onCreate(Bundle savedInstanceState) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	/** pixels per degree: at zoom 0, 256 dp show the whole world */
	private double scale() {
		return 256 * Math.pow(2, mMap.mZoom) / 360 * mDensity;
	}

	private float x(LatLng position) {
		return (float) (getWidth() / 2 + (position.longitude - mMap.mTarget.longitude) * scale());
	}

	/**
	 * Latitude maps linearly to y here, with none of the Mercator stretching of AMap's map.
	 */
	private float y(LatLng position) {
		return (float) (getHeight() / 2 - (position.latitude - mMap.mTarget.latitude) * scale());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Marker shown = null;
		for (Marker marker : mMap.mMarkers) {
			mPaint.setColor(Color.HSVToColor(new float[] { marker.getHue(), 1, 1 }));
			canvas.drawCircle(x(marker.getPosition()), y(marker.getPosition()), 6 * mDensity, mPaint);
			if (marker.getInfoWindowShown() > (shown == null ? 0 : shown.getInfoWindowShown())) {
				shown = marker;
			}
		}
		if (shown != null && shown.getTitle() != null) {
			mPaint.setColor(Color.BLACK);
			String[] lines = shown.getTitle().split("\n");
			for (int i = 0; i < lines.length; i++) {
				canvas.drawText(lines[i], x(shown.getPosition()) + 10 * mDensity,
						y(shown.getPosition()) + i * mPaint.getTextSize(), mPaint);
			}
		}
	}

	/**
	 * No gesture pans or zooms the map, unlike AMap's MapView, so only moveCamera moves the
	 * camera.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mTouched = null;
			mDragging = false;
			mDownX = event.getX();
			mDownY = event.getY();
			for (Marker marker : mMap.mMarkers) {
				if (Math.hypot(x(marker.getPosition()) - mDownX, y(marker.getPosition()) - mDownY) < 20 * mDensity) {
					mTouched = marker;
				}
			}
			return mTouched != null || super.onTouchEvent(event);
		case MotionEvent.ACTION_MOVE:
			if (mTouched == null || !mTouched.isDraggable()) {
				break;
			}
			if (!mDragging && Math.hypot(event.getX() - mDownX, event.getY() - mDownY)
					> ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
				mDragging = true;
				mMap.mDragListener.onMarkerDragStart(mTouched);
			}
			if (mDragging) {
				mTouched.setPosition(new LatLng(
						mMap.mTarget.latitude - (event.getY() - getHeight() / 2) / scale(),
						mMap.mTarget.longitude + (event.getX() - getWidth() / 2) / scale()));
				mMap.mDragListener.onMarkerDrag(mTouched);
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (mTouched == null) {
				break;
			}
			if (mDragging) {
				mMap.mDragListener.onMarkerDragEnd(mTouched);
			} else if (mMap.mClickListener == null || !mMap.mClickListener.onMarkerClick(mTouched)) {
				mTouched.showInfoWindow();
			}
			mTouched = null;
			return true;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}
}
