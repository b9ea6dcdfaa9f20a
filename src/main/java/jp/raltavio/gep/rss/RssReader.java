/*
 * Downloads and parses a syndication feed with the ROME library and flattens it into a list of
 * RssFeed beans. getRss first checks the URL string, then reads the feed through XmlReader. It
 * copies the channel's own fields into the first list element and appends one element per entry,
 * in feed order. Any malformed URL, parse failure or I/O failure is rethrown as GepException
 * carrying the URL.
 */
package jp.raltavio.gep.rss;

import com.sun.syndication.feed.synd.SyndEntry;
import com.sun.syndication.feed.synd.SyndEntryImpl;
import com.sun.syndication.feed.synd.SyndFeed;
import com.sun.syndication.io.FeedException;
import com.sun.syndication.io.SyndFeedInput;
import com.sun.syndication.io.XmlReader;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import jp.raltavio.gep.exception.GepException;

/**
 * RSSフィード読込用クラス
 * 
 */
public class RssReader {
    /**
     * @param urlStr
     *            RSSのURL
     * @return RSS新着情報
     */
    public static List<RssFeed> getRss(String urlStr) throws GepException {
        URL url = null;
        try {
            url = new URL(urlStr);
        } catch (MalformedURLException e) {
            // A malformed string fails here, before any network access is attempted.
            throw new GepException("RSSのURLが不正です. ( url={0} )", new Object[]{urlStr}, e);
        }

        SyndFeedInput input = new SyndFeedInput();
        SyndFeed feed = null;
        List<RssFeed> feedList = new ArrayList<RssFeed>();
        // Try-with-resources closes the XmlReader stream whether parsing succeeds or fails.
        try (XmlReader reader = new XmlReader(url)) {
            feed = input.build(reader);
            // Element 0 is always the channel itself, not an item, so callers wanting only entries
            // must skip it. A feed with no entries yields a one-element list.
            RssFeed parentRssFeed = new RssFeed();
            parentRssFeed.author = feed.getAuthor();
            parentRssFeed.title = feed.getTitle();
            parentRssFeed.link = feed.getLink();
            parentRssFeed.description = feed.getDescription();
            parentRssFeed.publishedDate = feed.getPublishedDate();
            feedList.add(parentRssFeed);

            for (int i = 0; i < feed.getEntries().size(); i++) {
                SyndEntry feedEntry = (SyndEntryImpl) feed.getEntries().get(i);
                RssFeed rssFeed = new RssFeed();
                rssFeed.author = feedEntry.getAuthor();
                rssFeed.title = feedEntry.getTitle();
                rssFeed.link = feedEntry.getLink();
                // The entry description is a content object whose text comes from getValue. A
                // missing description stays null instead of throwing.
                rssFeed.description = feedEntry.getDescription() != null ? feedEntry.getDescription().getValue() : null;
                rssFeed.publishedDate = feedEntry.getPublishedDate();
                feedList.add(rssFeed);
            }

        } catch (IllegalArgumentException | FeedException | IOException e) {
            // Every failure is thrown to the caller, so this method never returns a partial list
            // after an exception.
            throw new GepException("RSSフィードの読込に失敗しました. ( url={0} )", new Object[]{urlStr}, e);
        }
        return feedList;
    }
}
