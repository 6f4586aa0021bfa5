/*
 * Holds one folder entry for the photo picker: a name, a photo count, a recentPhoto string and a
 * checked flag. After construction, only count (through increaseCount) and checked can change.
 */
package cn.pelderix.meetoftuhao.module.base.photoselector.model;

public class Album {
    private String name;
    private int count;
    private String recentPhoto;
    private boolean checked;

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public String getRecentPhoto() {
        return recentPhoto;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public Album(String name, int count, String recentPhoto) {
        this.name = name;
        this.count = count;
        this.recentPhoto = recentPhoto;
    }

    public Album(String name, int count, String recentPhoto, boolean checked) {
        this(name, count, recentPhoto);
        this.checked = checked;
    }

    /**
     * Adds exactly one per call with no upper check, so count is the constructor value plus the
     * number of calls.
     */
    public void increaseCount() {
        count++;
    }
}
