/*
 * Describes a place that users can mark as a place they want to go: its title, address, city,
 * description, image, the user linked to it, the users who are going, two counts, the current
 * user's own flag and a numeric distance. The attendee and want-go names are pairs of aliases over
 * shared fields, while the two counts are stored separately. Every method only reads or writes a
 * single field.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class HotPlace implements Serializable {
    private long id;
    private String title;
    private String address;
    private String city;
    private String description;
    private String imageUrl;
    private User user;
    private List<User> toGoUsers;
    /**
     * attendCount and toGoCount are independent fields; setAttendCount(4) leaves getToGoCount
     * unchanged.
     */
    private int attendCount;
    private int toGoCount;
    /**
     * Shared by both flag pairs: setAttended(true) makes isWantGo return true, and
     * setWantGo(false) makes isAttended return false.
     */
    private boolean wantGo;
    /**
     * Stored as a double, whereas Dynamic keeps its distance as a String.
     */
    private double distance;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * getName and getTitle both return title.
     */
    public String getName() {
        return title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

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

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * getAttendees and getToGoUsers return the same list reference, and either setter replaces it.
     */
    public List<User> getAttendees() {
        return toGoUsers;
    }

    public void setAttendees(List<User> attendees) {
        this.toGoUsers = attendees;
    }

    public List<User> getToGoUsers() {
        return toGoUsers;
    }

    public void setToGoUsers(List<User> toGoUsers) {
        this.toGoUsers = toGoUsers;
    }

    public int getAttendCount() {
        return attendCount;
    }

    public void setAttendCount(int attendCount) {
        this.attendCount = attendCount;
    }

    public int getToGoCount() {
        return toGoCount;
    }

    public void setToGoCount(int toGoCount) {
        this.toGoCount = toGoCount;
    }

    public boolean isAttended() {
        return wantGo;
    }

    public void setAttended(boolean attended) {
        this.wantGo = attended;
    }

    public boolean isWantGo() {
        return wantGo;
    }

    public void setWantGo(boolean wantGo) {
        this.wantGo = wantGo;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }
}
