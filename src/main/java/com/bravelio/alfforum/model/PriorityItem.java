/*
 * Plain holder for one priority topic: its hashtag, display name, link, drawable resource id for
 * its image, detail text and index label.
 */
package com.bravelio.alfforum.model;

public class PriorityItem {

    public String hashtag; // hashtag
    public String name;
    public String url;
    public int image;
    public String details;
    public String index;

    public PriorityItem(String hashtag, String name, String url, int image, String details, String index) {
        this.hashtag = hashtag;
        this.name = name;
        this.url = url;
        this.image = image;
        this.details = details;
        this.index = index;
    }
}
