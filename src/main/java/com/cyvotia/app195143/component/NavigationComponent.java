/*
 * Drives in-app navigation by target id and keeps a back history of visited screens. open records
 * the target in a HistoryStack, and dispatch then routes it. -101 starts the message posting
 * activity with the url, and -100 starts the PhoneGap tab activity with the section. The album and
 * feed view ids load through FeedLoader; any other id is shown by the view switcher. navigateBack
 * pops the history and replays the entry without recording it again.
 */
package com.cyvotia.app195143.component;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyvotia.app195143.R;
import com.cyvotia.app195143.activity.BaseActivity;
import com.cyvotia.app195143.ServiceManager;
import com.cyvotia.app195143.feed.FeedLoader;
import com.cyvotia.app195143.history.HistoryEntry;
import com.cyvotia.app195143.history.HistoryStack;
import com.cyvotia.app195143.messagepostage.MessagePostageActivity;
import com.cyvotia.app195143.phonegap.PhoneGapTabActivity;

public final class NavigationComponent extends ComponentBase {
    private HistoryEntry current;
    private HistoryStack history;

    public NavigationComponent() {
        super();
    }

    @Override
	protected final boolean initialize(Context context) {
        // A fresh stack on every start, so history does not survive a stop and restart.
        this.history = new HistoryStack();
        return true;
    }

    public final boolean navigateBack(BaseActivity activity) {
        boolean retVal = false;
        if(this.history != null) {
            // pop also makes this entry the stack's current one, so a later open pushes it back
            // below the new screen.
            HistoryEntry entry = this.history.pop();
            if(entry != null) {
                this.current = entry;
                // Passes false so replaying the entry does not push it onto the history again.
                this.dispatch(activity, entry.url, entry.section, entry.viewId, false);
                retVal = true;
            }
        }

        return retVal;
    }

    /**
     * Steps back one entry like navigateBack but shows nothing, leaving the display of getCurrent
     * to the caller.
     */
    public final boolean prepareBack() {
        boolean retVal = false;
        if(this.history != null) {
            HistoryEntry entry = this.history.pop();
            if(entry != null) {
                this.current = entry;
                retVal = true;
            }
        }

        return retVal;
    }

    public final HistoryEntry getCurrent() {
        return this.current;
    }

    private void dispatch(BaseActivity activity, String url, String presentationHint, int target, boolean addToHistory) {
        // Message and HTML screens are separate activities and are not kept in the history
        if(addToHistory && target != -101 && target != -100) {
            // Needs start to have run, since this uses the history created there; e.g. opening A
            // then B leaves A stored and B current.
            this.current = this.history.push(url, presentationHint, target);
        }
        switch(target) {
            case -101: {
                Intent intent = new Intent(activity, MessagePostageActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.putExtra("com.cyvotia.app195143.UiExtra.URL", url);
                activity.startActivity(intent);
                return;
            }
            case -100: {
                Intent intent = new Intent(activity, PhoneGapTabActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                Bundle extras = new Bundle();
                extras.putString("section", presentationHint);
                intent.putExtras(extras);
                activity.startActivityForResult(intent, 0);
                return;
            }
            case R.id.albumview: {
                FeedLoader.loadAlbum(activity, url, presentationHint, addToHistory);
                return;
            }
            case R.id.feedview: {
                FeedLoader.getInstance().loadFeed(activity, url, presentationHint, addToHistory);
                return;
            }
            default: {
                // Other ids are shown by view id through the component returned by getViewSwitcherComponent.
                ServiceManager.getInstance().getViewSwitcherComponent().showView(target);
            }
        }
    }

    public final void open(BaseActivity activity, String url, String presentationHint, int target) {
        this.dispatch(activity, url, presentationHint, target, true);
    }

    /**
     * Opens the entry as a new navigation, so it is pushed onto the history like any other open.
     */
    public final void restore(BaseActivity activity, HistoryEntry entry) {
        this.open(activity, entry.url, entry.section, entry.viewId);
    }
}
