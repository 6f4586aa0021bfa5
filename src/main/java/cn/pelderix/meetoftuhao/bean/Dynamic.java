/*
 * Holds one feed post: its author, text, media, place, counters, paging markers, like state,
 * comments, liker lists, pictures, long-form sections and topics. Several differently named
 * accessors share a single field, so a write through one name is seen through every alias of it,
 * and the last write wins. A post is Serializable, so writing one with Java serialization works
 * only if User, DynamicComment, MultiPictureBean, LongContentSection and Topics are serializable
 * as well. Besides the topic-list conversion and the null-safe like checks, each method only reads
 * or writes a field.
 */
package cn.pelderix.meetoftuhao.bean;

import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Dynamic implements Serializable {
    private int showState;
    private Long id;
    private User user;
    private Integer type;
    private String title;
    private String subtitle;
    private String content;
    private String address;
    private String city;
    private String distance;
    private Long place;
    private String createTime;
    private String keyword;
    private String reason;
    private String replaceText;
    private String topicName;
    private String coverUrl;
    private String photoUrl;
    private double photoWidth;
    private double photoHeight;
    private String thumbnailUrl;
    private String picUrl;
    private Long picId;
    private String pic;
    private String video;
    private String videoUrl;
    private String voiceUrl;
    private String shareUrl;
    private Integer category;
    private Long relatedId;
    private Long ownerId;
    private long targetId;
    private long sortKey;
    private long position;
    private double latitude;
    private double longitude;
    /**
     * Starts at 0.0 rather than null, so getCoverWidth returns 0.0 until setImageWidth runs;
     * setImageWidth(null) makes it return null instead.
     */
    private Double imageWidth = 0.0;
    private Double imageHeight = 0.0;
    private int commentCount;
    private int commentNum;
    private int favourCount;
    /**
     * Shared by the like, praise and zan accessors: setPraiseCount(5) makes getLikeCount,
     * getPraiseCount and getZanCount all return 5, while praiseNum below is a separate field with
     * its own getter and setter.
     */
    private int likeCount;
    private int praiseNum;
    private int shareCount;
    private int viewCount;
    private int picCount;
    private int imageCount;
    private int status;
    private int flag;
    private Integer pageNum;
    private Long cursor;
    private String pageCursor;
    private String source;
    private String sourceIndex;
    private boolean hasMore;
    private boolean hasMoreComments;
    private boolean favoured;
    /**
     * Boxed, so it has three states: null until a setter runs, then true or false.
     */
    private Boolean liked;
    private Boolean following;
    private List<DynamicComment> comments;
    private ArrayList<User> favourUsers;
    private ArrayList<User> likeUsers;
    private ArrayList<MultiPictureBean> pictures;
    private ArrayList<LongContentSection> sections;
    private ArrayList<Topics> topics;

    public int getShowState() {
        return showState;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    // the parsers and screens name one value differently: id/dynamicId, likeUsers/likers/praiseUsers/likedUsers,
    // liked/praised/zanned, likeCount/praiseCount/zanCount, pictures/picList/images, topics/topicsList,
    // type/mediaType, coverUrl/imageUrl/videoPhoto/videoCover, thumbnailUrl/thumbUrl, replaceText/replacement
    public Long getDynamicId() {
        return id;
    }

    public void setDynamicId(Long dynamicId) {
        this.id = dynamicId;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public Long getPlace() {
        return place;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * getTime and getTimeText both return the createTime string unchanged; no formatting is
     * applied.
     */
    public String getTime() {
        return createTime;
    }

    public String getTimeText() {
        return createTime;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getReason() {
        return reason;
    }

    public String getReplaceText() {
        return replaceText;
    }

    public String getReplacement() {
        return replaceText;
    }

    public String getTopicName() {
        return topicName;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    /**
     * The cover size comes from imageWidth and imageHeight, the fields filled by setImageWidth and
     * setImageHeight, not from photoWidth and photoHeight.
     */
    public Double getCoverWidth() {
        return imageWidth;
    }

    public Double getCoverHeight() {
        return imageHeight;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public double getPhotoWidth() {
        return photoWidth;
    }

    public double getPhotoHeight() {
        return photoHeight;
    }

    /**
     * Reads coverUrl, the same field that getVideoCover returns and that setCoverUrl and
     * setVideoPhoto write.
     */
    public String getImageUrl() {
        return coverUrl;
    }

    public String getThumbUrl() {
        return thumbnailUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public Long getPicId() {
        return picId;
    }

    public void setPicId(Long picId) {
        this.picId = picId;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    /**
     * Writes coverUrl, so calling setCoverUrl("a") and then setVideoPhoto("b") leaves getCoverUrl,
     * getImageUrl and getVideoCover all returning "b".
     */
    public void setVideoPhoto(String videoPhoto) {
        this.coverUrl = videoPhoto;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoCover() {
        return coverUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setCategory(Integer category) {
        this.category = category;
    }

    /**
     * Returns the same Integer as getType, so it is null whenever type has not been set.
     */
    public Integer getMediaType() {
        return type;
    }

    public Long getRelatedId() {
        return relatedId;
    }

    public void setOwnerId(Long ownerId) {
        this.ownerId = ownerId;
    }

    public long getTargetId() {
        return targetId;
    }

    public long getSortKey() {
        return sortKey;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setImageWidth(Double imageWidth) {
        this.imageWidth = imageWidth;
    }

    public void setImageHeight(Double imageHeight) {
        this.imageHeight = imageHeight;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    /**
     * commentNum is kept apart from commentCount; setting one leaves the other at its previous
     * value, which starts at 0.
     */
    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getFavourCount() {
        return favourCount;
    }

    public void setFavourCount(int favourCount) {
        this.favourCount = favourCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    /**
     * Returns viewCount, the same value that getViewCount returns.
     */
    public int getLookCount() {
        return viewCount;
    }

    /**
     * Reads likeCount, not praiseNum: after setPraiseNum(3) and setLikeCount(7), this method
     * returns 7 while getPraiseNum returns 3.
     */
    public int getPraiseCount() {
        return likeCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.likeCount = praiseCount;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public int getZanCount() {
        return likeCount;
    }

    public void setPicCount(int picCount) {
        this.picCount = picCount;
    }

    public int getImageCount() {
        return imageCount;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getFlag() {
        return flag;
    }

    public Integer getPageNum() {
        return pageNum;
    }

    /**
     * The numeric cursor and the string pageCursor are separate fields; setting one does not
     * change the other.
     */
    public Long getCursor() {
        return cursor;
    }

    public void setCursor(Long cursor) {
        this.cursor = cursor;
    }

    public String getPageCursor() {
        return pageCursor;
    }

    public void setPageCursor(String pageCursor) {
        this.pageCursor = pageCursor;
    }

    public String getSource() {
        return source;
    }

    public String getSourceIndex() {
        return sourceIndex;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public boolean hasMoreComments() {
        return hasMoreComments;
    }

    public void setHasMoreComments(boolean hasMoreComments) {
        this.hasMoreComments = hasMoreComments;
    }

    public boolean isFavoured() {
        return favoured;
    }

    public void setFavoured(boolean favoured) {
        this.favoured = favoured;
    }

    /**
     * Returns the boxed value, which may be null; using it directly as a condition unboxes it and
     * throws NullPointerException when liked was never set.
     */
    public Boolean isLiked() {
        return liked;
    }

    public void setLiked(Boolean liked) {
        this.liked = liked;
    }

    /**
     * Null-safe: returns false when liked is null and otherwise returns the stored value; isZanned
     * does the same check on the same field.
     */
    public boolean isPraised() {
        return liked != null && liked;
    }

    /**
     * Stores the boolean boxed into liked, so isLiked, isPraised and isZanned all report it
     * afterwards.
     */
    public void setPraised(boolean praised) {
        this.liked = praised;
    }

    public boolean isZanned() {
        return liked != null && liked;
    }

    public void setFollowing(Boolean following) {
        this.following = following;
    }

    public List<DynamicComment> getComments() {
        return comments;
    }

    public void setComments(List<DynamicComment> comments) {
        this.comments = comments;
    }

    public ArrayList<User> getFavourUsers() {
        return favourUsers;
    }

    public void setFavourUsers(ArrayList<User> favourUsers) {
        this.favourUsers = favourUsers;
    }

    public ArrayList<User> getLikeUsers() {
        return likeUsers;
    }

    public void setLikeUsers(ArrayList<User> likeUsers) {
        this.likeUsers = likeUsers;
    }

    /**
     * getLikers, getPraiseUsers and getLikeUsers all return the same list reference, and each of
     * setLikers, setPraiseUsers, setLikedUsers and setLikeUsers replaces it.
     */
    public ArrayList<User> getLikers() {
        return likeUsers;
    }

    public void setLikers(ArrayList<User> likers) {
        this.likeUsers = likers;
    }

    public ArrayList<User> getPraiseUsers() {
        return likeUsers;
    }

    public void setPraiseUsers(ArrayList<User> praiseUsers) {
        this.likeUsers = praiseUsers;
    }

    public void setLikedUsers(ArrayList<User> likedUsers) {
        this.likeUsers = likedUsers;
    }

    public ArrayList<MultiPictureBean> getPictures() {
        return pictures;
    }

    public void setPictures(ArrayList<MultiPictureBean> pictures) {
        this.pictures = pictures;
    }

    /**
     * Replaces the pictures list, which getPictures and getImages both return.
     */
    public void setPicList(ArrayList<MultiPictureBean> picList) {
        this.pictures = picList;
    }

    public ArrayList<MultiPictureBean> getImages() {
        return pictures;
    }

    public ArrayList<LongContentSection> getSections() {
        return sections;
    }

    public void setSections(ArrayList<LongContentSection> sections) {
        this.sections = sections;
    }

    public ArrayList<Topics> getTopics() {
        return topics;
    }

    public void setTopics(ArrayList<Topics> topics) {
        this.topics = topics;
    }

    /**
     * Builds a new ArrayList and copies only the id and name of each Topic into a new Topics,
     * replacing any earlier list; a null argument throws NullPointerException at the loop, while
     * an empty one leaves an empty list.
     */
    public void setTopics(List<Topic> topicList) {
        this.topics = new ArrayList<Topics>();
        for (Topic topic : topicList) {
            Topics item = new Topics();
            item.setId(topic.getId());
            item.setName(topic.getName());
            this.topics.add(item);
        }
    }

    /**
     * Stores the given list reference directly, with no copy, just as the ArrayList<Topics>
     * overload of setTopics does.
     */
    public void setTopicsList(ArrayList<Topics> topicsList) {
        this.topics = topicsList;
    }
}
