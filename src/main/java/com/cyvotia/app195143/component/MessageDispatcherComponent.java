/*
 * Routes Android Message objects to handlers by their what code. Start builds one feed adapter and
 * one gallery thumbnail adapter, each with its own image callback. It registers handlers for code
 * 10001 and codes 10003 to 10008. dispatch looks up message.what and reports whether a handler
 * ran.
 */
package com.cyvotia.app195143.component;

import android.content.Context;
import android.os.Message;

import com.cyvotia.app195143.R;
import com.cyvotia.app195143.activity.BaseActivity;
import com.cyvotia.app195143.feed.DefaultFeedAdapter;
import com.cyvotia.app195143.feed.handlers.AdapterRefreshHandler;
import com.cyvotia.app195143.feed.handlers.FeedErrorHandler;
import com.cyvotia.app195143.feed.handlers.FeedLoadedHandler;
import com.cyvotia.app195143.feed.handlers.NoConnectionHandler;
import com.cyvotia.app195143.feed.handlers.StatusMessageHandler;
import com.cyvotia.app195143.gallery.ThumbnailAdapter;
import com.cyvotia.app195143.gallery.callback.ContextImageCallback;
import com.cyvotia.app195143.handler.MessageHandler;
import com.cyvotia.app195143.image.callback.ImageCallbackAdapter;

import java.util.Map;
import java.util.TreeMap;

public final class MessageDispatcherComponent extends ComponentBase {
    private Map handlers;

    public MessageDispatcherComponent() {
        super();
    }

    @Override
	protected final boolean initialize(Context context) {
        this.handlers = new TreeMap();
        ImageCallbackAdapter feedImageCallback = new ImageCallbackAdapter(context);
        ContextImageCallback galleryImageCallback = new ContextImageCallback(context);
        // Each adapter is shared by a loaded handler and a refresh handler, so a refresh acts on
        // the same adapter that the loaded handler filled.
        DefaultFeedAdapter feedAdapter = new DefaultFeedAdapter(context, feedImageCallback);
        ThumbnailAdapter galleryAdapter = new ThumbnailAdapter(context, galleryImageCallback);
        // Feed results go to the feed view and album results to the album view; code 10002 has no
        // handler.
        this.handlers.put(10001, new FeedLoadedHandler(feedAdapter, R.id.feedview));
        this.handlers.put(10003, new FeedLoadedHandler(galleryAdapter, R.id.albumview));
        this.handlers.put(10004, new AdapterRefreshHandler(feedAdapter));
        this.handlers.put(10005, new AdapterRefreshHandler(galleryAdapter));
        this.handlers.put(10006, new FeedErrorHandler());
        this.handlers.put(10007, new StatusMessageHandler());
        this.handlers.put(10008, new NoConnectionHandler());
        return true;
    }

    public final boolean dispatch(BaseActivity activity, Message message) {
        if(this.handlers != null) {
            MessageHandler handler = (MessageHandler) this.handlers.get(message.what);
            if(handler != null) {
                handler.handleMessage(activity, message);
                return true;
            }
        }

        // Returns false before start and for any unregistered code such as 10002, while 10005, for
        // example, runs the gallery refresh handler and returns true.
        return false;
    }
}
