// Stand-in for the Millennial Media ad SDK (com.millennialmedia.android.MMAdView): the SDK is not
// served on Maven Central and its ad server cannot be had. A plain View keeping the slot values
// that draws a placeholder banner; callForAd() does no network work, it counts the request and
// redraws.
package com.millennialmedia.android;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.Hashtable;

public class MMAdView extends View {
	private final String apid;
	private final String adType;
	private final int refreshInterval;
	private final Hashtable metaData;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int adCalls;

	public MMAdView(Activity context, String apid, String adType, int refreshInterval, Hashtable metaData) {
		super(context);
		this.apid = apid;
		this.adType = adType;
		this.refreshInterval = refreshInterval;
		this.metaData = metaData;
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(14 * context.getResources().getDisplayMetrics().density);
	}

	public void callForAd() {
		adCalls++;
		invalidate();
	}

	public int getAdCalls() {
		return adCalls;
	}

	public String getApid() {
		return apid;
	}

	public String getAdType() {
		return adType;
	}

	public Hashtable getMetaData() {
		return metaData;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Object height = metaData == null ? null : metaData.get("height");
		int h = height == null ? (int) (50 * getResources().getDisplayMetrics().density) : (int) Float.parseFloat(height.toString());
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(adCalls > 0 ? Color.rgb(255, 244, 214) : Color.LTGRAY);
		paint.setColor(Color.DKGRAY);
		canvas.drawText("Ad " + adType + " (" + apid + ")", getWidth() / 2f, getHeight() / 2f + paint.getTextSize() / 3, paint);
	}
}
