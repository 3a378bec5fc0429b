/*
 * Turns a downloaded stream into a FeedLoadResult by buffering every byte, keeping the bytes on
 * the result and parsing a copy of them with the configured FeedParser. createResult and parse
 * override DataFetcher hooks. CacheFeedRef later reads the result's bytes to store the feed
 * locally and uses getParser to reparse that file.
 */
package com.cyvotia.app195143.feed.loader;

import com.cyvotia.app195143.feed.FeedParser;
import com.cyvotia.app195143.loader.DataFetcher;
import com.cyvotia.app195143.loader.Flagged;
import com.cyvotia.app195143.loader.Keyed;
import com.cyvotia.app195143.net.Downloader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Parses downloaded feed data into a FeedLoadResult.
 */
public abstract class BaseFeedLoader extends DataFetcher
{
    /**
     * Used both for downloads here and by CacheFeedRef for the stored file, so both sources go
     * through the same parsing.
     */
    private FeedParser parser;

    public BaseFeedLoader(FeedParser parser,
        Downloader downloader)
    {
        super(downloader);
        this.parser = parser;
    }

    @Override
    public final Flagged createResult() {
        return new FeedLoadResult();
    }

    @Override
    public final void parse(Flagged result, Keyed url,
        InputStream download) throws SAXException, ParserConfigurationException
    {
        FeedLoadResult fr = (FeedLoadResult) result;
        // The raw bytes are kept on the result so the feed can be stored as downloaded.
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        // The whole download is read into memory in 8192-byte chunks until read returns -1.
        byte[] buffer = new byte[8192];
        try {
            for (int n; (n = download.read(buffer)) != -1;) {
                raw.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // I/O failures are wrapped as SAXException so parse keeps its declared exception
            // types.
            throw new SAXException(e);
        }
        // The bytes are stored before parsing, so they are present even if the parser throws.
        fr.setData(raw.toByteArray());
        fr.setFeed(parser.parseFeed(url.getKey(),
            new ByteArrayInputStream(fr.getData())));
        // The flags are set only after parsing returns; a thrown parse error skips this line.
        fr.setFlags(16777217);
    }

    public final FeedParser getParser() {
        return parser;
    }

}
