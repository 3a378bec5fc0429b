package com.cyvotia.app195143.ui;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app195143.feed.components.Entity;

/**
 * Keeps a list row's views (and the entry it shows) in the row's tag.
 */
public class ViewHolder {
	public ViewGroup rowView;
	public TextView titleView;
	public TextView descriptionView;
	public TextView authorView;
	public TextView dateView;
	public TextView name;
	public ImageView iconView;
	public ImageView icon;
	public ImageView audioIcon;
	public ImageView geoIcon;
	public ImageView videoIcon;
	/**
	 * Rows are recycled, so this must be reset each time the row shows another entry.
	 */
	public Entity entity;
}
