// Stand-in for Google Maps API v1 (com.google.android.maps.MapView): the add-on library is not
// served on Maven Central and no map tiles can be had. A plain View inflatable from a layout that
// draws a light placeholder background with its overlays' markers and titles placed around the
// centre by the span, and keeps the values given (overlays, controller, zoom-controls flag).
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);
	private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean builtInZoomControls;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		text.setColor(Color.DKGRAY);
		text.setTextAlign(Paint.Align.CENTER);
		text.setTextSize(14 * context.getResources().getDisplayMetrics().density);
	}

	public void setBuiltInZoomControls(boolean on) {
		builtInZoomControls = on;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public MapController getController() {
		return controller;
	}

	public GeoPoint getMapCenter() {
		return controller.getCenter();
	}

	public int getLatitudeSpan() {
		return controller.getLatitudeSpan();
	}

	public int getLongitudeSpan() {
		return controller.getLongitudeSpan();
	}

	int toScreenX(GeoPoint p) {
		long d = (long) p.getLongitudeE6() - getMapCenter().getLongitudeE6();
		return getWidth() / 2 + (int) (d * getWidth() / Math.max(1, getLongitudeSpan()));
	}

	int toScreenY(GeoPoint p) {
		long d = (long) getMapCenter().getLatitudeE6() - p.getLatitudeE6();
		return getHeight() / 2 + (int) (d * getHeight() / Math.max(1, getLatitudeSpan()));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.rgb(232, 236, 226));
		canvas.drawText(getMapCenter().toString(), getWidth() / 2f, text.getTextSize() * 1.5f, text);
		for (Overlay overlay : overlays) {
			if (overlay instanceof ItemizedOverlay) {
				((ItemizedOverlay) overlay).draw(canvas, this, text);
			}
		}
	}
}
