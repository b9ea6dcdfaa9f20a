/*
 * Command-line demo that reads the feed at the first argument, or a built-in URL when none is
 * given, and prints each element tab-separated, header first.
 */
package jp.raltavio.gep.rss;

import java.util.List;

import jp.raltavio.gep.exception.GepException;

/**
 * RSS読込テスト用Main()クラス
 * 
 */
public class RssSample {
    public static void main(String... args) throws GepException {
        List<RssFeed> feedList = RssReader.getRss(args.length > 0 ? args[0] : "http://rss.dailynews.yahoo.co.jp/fc/rss.xml");
        for (RssFeed feed : feedList) {
            System.out.println(feed.author + "\t" + feed.title + "\t" + feed.link + "\t" + feed.publishedDate + "\t" + feed.description);
        }
    }
}
