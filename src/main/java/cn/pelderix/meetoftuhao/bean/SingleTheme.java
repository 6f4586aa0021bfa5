/*
 * Serializable theme detail holding a description, a cover image link, a share link and a paged
 * list of HotPlace items from frame.base.bean.PageList. Each field has a plain getter and setter
 * pair. The page list is stored and returned by reference and is null until setHotPlaces runs.
 */
package cn.pelderix.meetoftuhao.bean;

import frame.base.bean.PageList;
import java.io.Serializable;

public class SingleTheme implements Serializable {
    private String description;
    private String imageUrl;
    private String shareUrl;
    private PageList<HotPlace> hotPlaces;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public PageList<HotPlace> getHotPlaces() {
        return hotPlaces;
    }

    public void setHotPlaces(PageList<HotPlace> hotPlaces) {
        this.hotPlaces = hotPlaces;
    }
}
