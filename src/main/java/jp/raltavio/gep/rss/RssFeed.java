/*
 * Plain data bean with public fields for one feed item. RssReader fills one for the channel header
 * and one for each entry.
 */
package jp.raltavio.gep.rss;

import java.util.Date;

import jp.raltavio.gep.bean.GepBean;

/**
 * RSS新着情報保持クラス
 * 
 */
public class RssFeed extends GepBean {
    private static final long serialVersionUID = 1L;

    /**
     * 著者
     */
    public String author;

    /**
     * タイトル
     */
    public String title;

    /**
     * リンクURL
     */
    public String link;

    /**
     * 概要
     */
    public String description;

    /**
     * 登録日時
     */
    public Date publishedDate;
}
