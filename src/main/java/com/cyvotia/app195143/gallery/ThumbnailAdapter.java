/*
 * Feed adapter that renders each row as a bare, center-cropped ImageView sized to a thumbnail.
 * Entity and holder binding are left empty, and findIconView hands back the row view itself as the
 * icon target.
 */
package com.cyvotia.app195143.gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.cyvotia.app195143.ServiceManager;
import com.cyvotia.app195143.feed.FeedAdapter;
import com.cyvotia.app195143.feed.components.Entity;
import com.cyvotia.app195143.gallery.callback.ContextImageCallback;
import com.cyvotia.app195143.ui.ViewHolder;

public final class ThumbnailAdapter extends FeedAdapter{

    private int thumbWidth;
    private int thumbHeight;

    public ThumbnailAdapter(Context context, ContextImageCallback contextImageCallback) {
        super(context, contextImageCallback);

        thumbWidth = ServiceManager.getInstance().getConfigComponent().getSettings().getInt("image.thumbnail.width", 64);
        thumbHeight = ServiceManager.getInstance().getConfigComponent().getSettings().getInt("image.thumbnail.height", 64);

        // Thumbnail sizes are scaled by display density, and the cast truncates: the default 64 at
        // density 1.5 gives 96 pixels, and at 1.33 gives 85.
        float scalingFactor = ServiceManager.getInstance().getDisplayComponent().getMetrics().density;

        thumbWidth = (int) (thumbWidth * scalingFactor);
        thumbHeight = (int) (scalingFactor * thumbHeight);
    }

    @Override
	public final View createRowView(LayoutInflater inflater) {
        ImageView view = new ImageView(context);
        view.setLayoutParams(new AbsListView.LayoutParams(thumbWidth,thumbHeight));
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setPadding(5, 5, 5, 5);

        return view;
    }

    @Override
	public final void bindHolder(View view, ViewHolder holder) {
    }

    @Override
	public final void bindEntity(ViewHolder holder, Entity entity) {
    }

    @Override
	public final ImageView findIconView(View view) {
        // This cast is valid only because createRowView returns the ImageView itself as the row.
        return (ImageView) view;
    }
}
