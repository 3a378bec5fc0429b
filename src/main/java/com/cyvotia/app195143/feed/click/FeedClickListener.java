package com.cyvotia.app195143.feed.click;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvotia.app195143.ServiceManager;
import com.cyvotia.app195143.activity.WebViewActivity;
import com.cyvotia.app195143.feed.FeedAdapter;
import com.cyvotia.app195143.feed.components.Entity;

/**
 * Opens the tapped entry in the entry page, passing the feed url, the entry url and the current
 * section as extras.
 */
public final class FeedClickListener implements AdapterView.OnItemClickListener {

    private Context context;

    public FeedClickListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // The list must be backed by a FeedAdapter.
        FeedAdapter adapter = (FeedAdapter) adapterView.getAdapter();
        // The position indexes the entity list directly, so rows and entries must line up one to
        // one.
        Entity entity = (Entity) adapter.getEntities().get(position);

        Intent intent = new Intent(context, WebViewActivity.class);
        // Opens the entry page without a transition.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

        intent.putExtra("url", adapter.getFeedUrl());
        intent.putExtra("entry_url", entity.getUrl());
        // A non-empty section lets Back return to this list instead of restarting the main screen.
        intent.putExtra("section", ServiceManager.getInstance().getNavigationComponent().getCurrent().section);

        context.startActivity(intent);
    }
}
