/*
 * Holds what a share needs: a logo image URL, a title, body text and the link, with toString
 * listing all four for logging.
 */
package com.dallarel.gmsy.bean;

public class ShareInfo {

    public String logoUrl;
    public String title;
    public String text;
    public String shareUrl;

    @Override
    public String toString() {
        return "ShareInfo{" +
                "logoUrl='" + logoUrl + '\'' +
                ", title='" + title + '\'' +
                ", text='" + text + '\'' +
                ", shareUrl='" + shareUrl + '\'' +
                '}';
    }


}
