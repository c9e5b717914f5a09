/*
 * Holds the content of a share: a title, a message, one image URL, a link URL and a list of image
 * URLs.
 */
package com.bralavia.ptl.impl.umeng.model;

import java.util.List;
import java.util.Map;

public class ShareInfo {
    private String title;
    private String message;
    /**
     * imageUrl and imageUrls are independent; nothing here keeps them consistent or says which one
     * wins when both are set.
     */
    private String imageUrl;
    private String url;
    private List<String> imageUrls;

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public String getMessage() { return message; }

    public void setMessage(String message) { this.message = message; }

    public String getImageUrl() { return imageUrl; }

    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }

    public String getUrl() { return url; }

    public void setUrl(String url) { this.url = url; }

    public List<String> getImageUrls() { return imageUrls; }

    public void setImageUrls(List<String> imageUrls) { this.imageUrls = imageUrls; }
}
