/*
 * Holds one feed in memory for a remote-backed cache entry and works out its status either from a
 * local file or from a fresh download. getLocalStatus parses the stored file with the parser of
 * the owning FeedCache's loader. loadFromProvider fetches through that same loader and writes the
 * downloaded bytes to the same file. Both methods dereference the cache, so setCache must run
 * first, which FeedCache.loadData does. The feed field is the shared state: either path fills it,
 * isCached reports whether it is set, onRemove clears it, and getLocalStatus turns every failure
 * into an integer status instead of throwing.
 */
package com.cyvotia.app195143.feed.cache;

import android.content.Context;

import com.cyvotia.app195143.ServiceManager;
import com.cyvotia.app195143.component.AnalyticsComponent;
import com.cyvotia.app195143.cache.remote.RemoteCachePersistable;
import com.cyvotia.app195143.callback.ResultCallback;
import com.cyvotia.app195143.error.ErrorReporter;
import com.cyvotia.app195143.feed.components.Feed;
import com.cyvotia.app195143.feed.loader.FeedLoadResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class CacheFeedRef extends RemoteCachePersistable
{
    /**
     * Owning cache, set by setCache; it supplies the loader for fetching and the parser for
     * reading the local file.
     */
    private FeedCache cache;
    /**
     * Last feed parsed from the file or taken from a download; null means nothing is cached in
     * memory.
     */
    private Feed feed;

    public final Feed getFeed() {
        return feed;
    }

    /**
     * Replaces the feed held in memory, e.g. with the one a database refresh stored.
     */
    public final void setFeed(Feed feed) {
        this.feed = feed;
    }

    @Override
    public final boolean isCached() {
        // A feed that parsed but has no entries still counts as cached here, even though
        // getLocalStatus gives it the same code as a missing file.
        return feed != null;
    }

    @Override
    public final boolean onRemove(Context context, boolean cancel)
    {
        // Clearing the feed before the base removal makes isCached return false from here on.
        feed = null;
        return super.onRemove(context, cancel);
    }

    @Override
    public final boolean shouldPersist(Context ctx)
    {
        return true;
    }

    @Override
    protected final int getLocalStatus(Context ctx)
    {
        int localResult;
        FileInputStream in = null;
        // The path comes from the base class, and loadFromProvider writes its download to the same
        // path.
        File f = getFile(ctx);

        AnalyticsComponent.getLogger().debug("Loading feed from [" + f.getAbsolutePath() + "]");
        
        if(f.exists()) {
            // A parse that returns normally replaces feed even when the result is null or empty,
            // so it can overwrite a feed already held in memory.
            try {
                in = new FileInputStream(f);

                // Parse the feed.
                feed = cache.getLoader().getParser()
                    .parseFeed(url, in);

                // Only a feed with at least one entry counts as a usable local copy; null or empty
                // gets the same code as a missing file.
                if(feed != null && feed.getEntries() != null
                    && feed.getEntries().size() > 0)
                {
                    localResult = 
                        16777233;

                    // Check for an expiration, but this time
                    // we want to grab this from the property
                    // feed.max.life.
                    long maxLife = ServiceManager
                        .getInstance().getConfigComponent()
                        .getSettings().getLong(
                            "feed.max.life", -1L);
                    // A max life of zero or less, including the -1 default when the setting is
                    // absent, turns off expiry. Example: maxLife 3600000 and a file written two
                    // hours ago gives 7200000 > 3600000, so the status becomes 256 while the
                    // parsed feed stays in memory.
                    if(maxLife > 0)
                    {
                        long lastModified =
                            f.lastModified();
                        if(System.currentTimeMillis()
                            - lastModified 
                            > maxLife)
                        {
                            localResult =
                                256;
                        }
                    }
                } else {
                    localResult =
                        268435457;
                }
            }
            catch (ParserConfigurationException e)
            {
                ErrorReporter.report(e);
                // Each failure type maps to its own code; SAX and DOM errors share one, and
                // FileNotFoundException shares the code used when the file does not exist.
                localResult = 268439569;
            }
            catch (SAXException e)
            {
                ErrorReporter.report(e);
                localResult = 268435729;
            }
            catch (DOMException e)
            {
                ErrorReporter.report(e);
                localResult = 268435729;
            }
            catch (FileNotFoundException e)
            {
                ErrorReporter.report(e);
                localResult = 268435457;
            }
            catch (IOException e)
            {
                ErrorReporter.report(e);
                localResult = 268435473;
            }
            catch (Exception e)
            {
                ErrorReporter.report(e);
                // The catch-all means any other failure from parsing still produces a status
                // instead of escaping to the caller.
                localResult = 268435712;
            }
            finally {
                // The close runs for every outcome; a failed close is only reported and never
                // changes localResult.
                if(in != null) {
                    try
                    {
                        in.close();
                    }
                    catch (IOException e)
                    {
                        ErrorReporter.report(e);
                    }
                }
            }
        } else {
            AnalyticsComponent.getLogger().debug("File [" 
                + f.getAbsolutePath() + "] does not exist");
            localResult = 268435457;
        }

        return localResult;
    }

    @Override
    protected final int loadFromProvider(Context ctx,
        ResultCallback callback)
    {
        int result;

        // Without a loader nothing is fetched and a separate code is returned.
        if(cache.getLoader() != null)
        {
            // Go and download the feed.
            FeedLoadResult r = (FeedLoadResult) cache.getLoader()
                .fetch(this, callback);
            // The loader's flags stand as the result unless a feed came back, in which case they
            // are replaced below.
            result = r.getFlags();
            if(r.getFeed() != null)
            {
                feed = r.getFeed();
                if(feed != null && feed.getEntries() != null
                    && feed.getEntries().size() > 0)
                {
                    // A feed with entries overrides the loader's flags with the success code. Only
                    // then are the raw bytes, set by BaseFeedLoader.parse, written out, so the
                    // next getLocalStatus reparses exactly what was downloaded.
                    result = 16777217;
                    // Keep the downloaded feed as the local copy that getLocalStatus reads.
                    try {
                        FileOutputStream out = new FileOutputStream(getFile(ctx));
                        out.write(r.getData());
                        out.close();
                    } catch (IOException e) {
                        // A failed write is reported, but the result stays successful because the
                        // feed is already in memory.
                        ErrorReporter.report(e);
                    }
                } else {
                    // A returned feed without entries gets the same code that getLocalStatus uses
                    // for SAX and DOM errors.
                    result = 268435729;
                }
            }
        } else {
            result = 268435713;
        }
        
        return result;
    }

    /**
     * FeedCache.loadData calls this before every load.
     */
    protected final void setCache(FeedCache cache)
    {
        this.cache = cache;
    }
}
