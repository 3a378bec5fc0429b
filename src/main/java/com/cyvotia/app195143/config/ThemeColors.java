package com.cyvotia.app195143.config;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app195143.R;

/**
 * Contains the theme colors for our titles, as well as how they're applied to various things.
 *
 */
public final class ThemeColors
{
	private int headerBg = Color.WHITE;
	private int rowDescColor = Color.BLACK;
	private int sectionHeaderBg = Color.WHITE;
	private int rowTitleColor = Color.BLACK;
	private int headerTitleBg = Color.BLACK;
	private String headerImage;
	private String rowTitleCss = "#000000";
	private boolean hasHeaderImage = false;

	public final void setHeaderBg( int color )
	{
		headerBg = color;
	}

	public final void setSectionHeaderBg( int color )
	{
		sectionHeaderBg = color;
	}

	public final void setHeaderTitleBg( int color )
	{
		headerTitleBg = color;
	}

	public final int getRowDescColor()
	{
		return rowDescColor;
	}

	public final void setRowDescColor( int color  )
	{
		rowDescColor = color;
	}


	public final int getRowTitleColor()
	{
		return rowTitleColor;
	}

	public final void setRowTitleColor( int color)
	{
		rowTitleColor = color;
	}

	public final String getRowTitleCss()
	{
		return rowTitleCss;
	}

	public final void setRowTitleCss( String s )
	{
		rowTitleCss = s;
	}

	public final void setHeaderImage( String s )
	{
		headerImage = s;
	}

	public final void setHasHeaderImage( boolean flag )
	{
		hasHeaderImage = flag;
	}

    /**
     * Applies the title bar to the activity's view: hidden and fullscreen in landscape,
     * otherwise the header image or the title text.
     *
     * @param activity The Activity to apply the title to
     * @param title The text to display, if no header image exists
     */
	public final void applyTitle( Activity activity, String title )
	{
		TextView titleText = (TextView)activity.findViewById( R.id.titletext );
		ImageView titleImage = (ImageView)activity.findViewById( R.id.titleimage );
		// In landscape both title views are hidden and the window is made fullscreen.
		if ( activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE )
		{
			titleImage.setVisibility( View.GONE );
			titleText.setVisibility( View.GONE );
			activity.getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN );
		}
		else if ( hasHeaderImage )
		{
			titleText.setVisibility( View.GONE );
			// Uses the bundled header drawable, not the headerImage string.
			titleImage.setImageResource( R.drawable.header );
			titleImage.setVisibility( View.VISIBLE );
		}
		else
		{
			titleImage.setVisibility( View.GONE );
			titleText.setVisibility( View.VISIBLE );
			titleText.setText( title );
			// The title text background uses headerBg, with white as the default.
			titleText.setBackgroundColor( headerBg );
		}
	}
}
