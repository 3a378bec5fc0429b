/*
 * Opens an AlbumImageActivity for the tapped item of a thumbnail grid or list. It passes the
 * entity's image URL as the "url" extra and its title as the "caption" extra.
 */
package com.cyvotia.app195143.gallery.click;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvotia.app195143.activity.AlbumImageActivity;
import com.cyvotia.app195143.feed.components.Entity;
import com.cyvotia.app195143.gallery.ThumbnailAdapter;

public final class AlbumClickListener implements AdapterView.OnItemClickListener {

    private Context context;

    public AlbumClickListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // The cast assumes the clicked AdapterView is backed by a ThumbnailAdapter; any other
        // adapter throws ClassCastException.
        ThumbnailAdapter adapter = (ThumbnailAdapter) adapterView.getAdapter();
        // The position indexes the adapter's entity list directly, so the list must match the
        // displayed order.
        Entity entity = (Entity) adapter.getEntities().get(position);

        Intent intent = new Intent(context, AlbumImageActivity.class);

        intent.putExtra("url", entity.getImageUrl());
        intent.putExtra("caption", entity.getTitle());

        context.startActivity(intent);
    }
}
