/*
 * Home-page banner: an image address, a link opened on tap, and a title.
 */
package com.velrevex.special_route.entity;

/**
 * 首页广告条：图片地址url，点击打开的链接link和标题title
 */
public class AdBannerResponse {
    private String title;
    private String url;
    private String link;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
