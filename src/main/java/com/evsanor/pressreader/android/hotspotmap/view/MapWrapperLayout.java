package com.evsanor.pressreader.android.hotspotmap.view;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.Objects;

/**
 * Transparent FrameLayout that wraps a fragment containing GoogleMap. It
 * dispatches the touches occurred on top of a given InfoWindow instead to the
 * corresponded GoogleMap sibling view.
 */
public class MapWrapperLayout extends FrameLayout {
	/**
	 * Vertical offset in pixels between the bottom edge of our InfoWindow and
	 * the marker position (by default it's bottom edge too).
	 */
	public int infoWindowOffset;
	/**
	 * Set together with infoWindow by setMarkerWithInfoWindow; map and infoWindowOffset are
	 * assigned directly by callers.
	 */
	public Marker marker;
    public View infoWindow;
    public GoogleMap map;
    

	public MapWrapperLayout(Context context) {
     	 super(context);
     }

	public MapWrapperLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
	}

	public MapWrapperLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Set the marker and the View that will be shown instead of the GoogleMap's
	 * default InfoWindow.
	 *
	 * @param marker           The marker the InfoWindow belongs to
	 * @param infoWindow       The View that will be displayed instead of the default InfoWindow
	 */
	public void setMarkerWithInfoWindow(Marker marker, View infoWindow) {
		this.marker = marker;
		this.infoWindow = infoWindow;
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Make sure that the infoWindow is shown and we have all the needed
		// references
		{
			// Touches are redirected only while the marker's info window is shown and marker, map
			// and view are all set; otherwise the map gets them unchanged.
			if (marker != null && marker.isInfoWindowShown() && map != null && infoWindow != null) {
				// Get the marker position on the screen
				Projection projection = map.getProjection();
				LatLng position = marker.getPosition();
				Objects.requireNonNull(position);
				Point markerPoint = projection.toScreenLocation(position);
				
				// Make a copy of the MotionEvent and adjust it's location
				// so it is relative to the infoWindow left top corner
				MotionEvent copy = MotionEvent.obtain(ev);
				// Shifts the touch so the infoWindow's top-left is the origin: the window is
				// centred on the marker and its bottom sits infoWindowOffset above it. Example:
				// marker at (300,500), window 200x100, offset 20 gives a shift of (-200,-380).
				copy.offsetLocation(-markerPoint.x + (infoWindow.getWidth() / 2), -markerPoint.y + infoWindow.getHeight() + this.infoWindowOffset);
				
				// Dispatch the adjusted MotionEvent to the infoWindow
				// If the infoWindow consumes the touch event, then just return true.
				// Otherwise pass this event to the super class and return it's result
				boolean consumed = infoWindow.dispatchTouchEvent(copy);
				copy.recycle();
				return consumed || super.dispatchTouchEvent(ev);
			}
		}
		
		return super.dispatchTouchEvent(ev);
	}
}
