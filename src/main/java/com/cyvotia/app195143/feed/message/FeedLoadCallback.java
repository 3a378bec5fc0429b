/*
 * Turns feed load events into Android Messages posted to the activity's handler. onComplete picks
 * a message code from the result, then sends the url, section, view ids and result, and on success
 * it also sends a title message. onProgress sends status text, and onError sends a failure message
 * with a readable description of the error. cancel sets a flag that stops onComplete and
 * onProgress from posting anything afterwards.
 */
package com.cyvotia.app195143.feed.message;

import android.os.Bundle;
import android.os.Message;

import com.cyvotia.app195143.R;
import com.cyvotia.app195143.ServiceManager;
import com.cyvotia.app195143.activity.BaseActivity;
import com.cyvotia.app195143.component.AnalyticsComponent;
import com.cyvotia.app195143.cache.ErrorMessages;
import com.cyvotia.app195143.callback.ResultCallback;
import com.cyvotia.app195143.error.ErrorReporter;
import com.cyvotia.app195143.feed.components.Feed;
import com.cyvotia.app195143.util.StringUtils;

public final class FeedLoadCallback implements ResultCallback
{
    private BaseActivity activity;
    private String section;
    private String url;
    private int viewId;
    /**
     * Unlike viewId, this is not passed in; it is always R.id.slider.
     */
    private int sectionView;

    /**
     * Message codes chosen by the caller: successWhat is used by onComplete, failWhat by onError.
     */
    private int successWhat;
    private int failWhat;
    private boolean cancelled = false;
    /**
     * When true, a failed load prepares back navigation before the result message is sent.
     */
    private boolean clearOnError;

    public FeedLoadCallback(BaseActivity activity,
        String url, String section, int viewId, int successWhat,
        int failWhat, boolean clearOnError)
    {
        this.activity = activity;
        this.section = section;
        this.url = url;
        this.viewId = viewId;
        this.sectionView = R.id.slider;
        this.successWhat = successWhat;
        this.failWhat = failWhat;
        this.clearOnError = clearOnError;
    }

    public final void cancel() {
        cancelled = true;
    }

    /**
     * Does nothing; only onComplete posts results.
     */
    @Override
    public final void onSuccess(Object data, Integer
        status)
    {
    }

    @Override
    public final void onComplete(Object data, Integer result)
    {
        // The cast happens before the cancel check; the feed is used only for the success title.
        Feed feed = (Feed) data;

        // Ensure the user is still waiting for this result.
        if(cancelled) return;

        // Determine which message to handle the result.
        int messageId = 10006;
        // The result is unboxed for this comparison. The default code 10006 becomes 10008 only for
        // this exact value, and either is replaced by successWhat if the success test below
        // passes.
        if(result == 268439824)
        {
            messageId = 10008;
        }

        // If we were successful
        if((result & 0x11000000)
            == 16777216)
        {
            messageId = successWhat;
        } else {
            AnalyticsComponent.getLogger().warn("Feed load failed with error [" 
                    + ErrorMessages.describe(result) + "]");
            if(clearOnError) {
                // On error go back to the previous history entry.
                ServiceManager.getInstance().getNavigationComponent().prepareBack();
           }
        }

        // Message the result.
        Bundle b = new Bundle();
        // The bundle carries the url, section and view ids so the handler can tell which request
        // this result belongs to.
        b.putString("url", url);
        b.putString("section", section);
        b.putInt("view", viewId);
        b.putInt("section_view", sectionView);
        b.putInt("result", result);

        Message msg = new Message();
        msg.setData(b);
        msg.what = messageId;
        // This message is sent on both success and failure.
        activity.getHandler().sendMessage(msg);

        // And display the section title, or the feed title if there is none.
        if((result & 0x11000000)
            == 16777216)
        {
            // The section name takes priority; the feed title is used only when the section is
            // empty.
            String title = StringUtils.isEmpty(this
                .section) ? feed.getTitle() :
                    this.section;

            Bundle b2 = new Bundle();
            b2.putString("text", title);
            Message msg2 = new Message();
            msg2.setData(b2);
            // 10099 is the same code onProgress uses, so the title is shown the same way as status
            // text.
            msg2.what = 10099;
            activity.getHandler().sendMessage(msg2);
        }
    }

    @Override
    public final void onProgress(String step) {
        // Ensure the user is still waiting for this result.
        if(cancelled) return;

        // Otherwise, display the status message.
        Bundle b = new Bundle();
        b.putString("text", step);
        Message msg = new Message();
        msg.setData(b);
        msg.what = 10099;
        activity.getHandler().sendMessage(msg);
    }

    @Override
    public final void onError(Exception ex, Integer result) {
        // Because this goes through onProgress, the "Error" text is dropped after cancel, while
        // the failure message below is still sent.
        onProgress("Error");
        ErrorReporter.report(ex);

        // Publish the error.
        Message m = new Message();
        m.what = failWhat;

        Bundle b = new Bundle();
        // This uses the overload that takes the activity, unlike the single-argument describe used
        // for the log in onComplete.
        b.putString("text",
            ErrorMessages.describe(activity, result));
        b.putInt("result", result);
        m.setData(b);
        activity.getHandler().sendMessage(m);
    }
}
