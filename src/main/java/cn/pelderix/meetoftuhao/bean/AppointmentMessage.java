package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class AppointmentMessage implements Serializable {
    private Long id;
    private User partner;
    private Ad ad;
    private String title;
    private String content;
    private String address;
    private String place;
    private String bio;
    private String city;
    private String remark;
    private String pic;
    private String signature;
    private String nickname;
    private String occupation;
    private String school;
    private String description;
    private String dateTime;
    private String videoCover;
    private List<Comments> comments;
    private List<Comments> hotComments;
    private List<DateTheme> themes;
    private ReplyData replyData;
    private int commentsNum;
    private Long endTime;
    private Long startTime;
    private Double distance;
    private Double income = 0.0;
    private Double price;
    private Double score;
    private double latitude;
    private double longitude;
    private Integer education;
    private int height;
    private int level;
    private int likeCount;
    private int maxAge;
    private int minAge;
    private int age;
    private Integer optionFlag = 0;
    private int payType;
    private Integer rank;
    private Integer status;
    private Integer userAge;
    private Integer visible;
    private Integer voteCount = 0;
    private Integer weight = 0;
    private boolean vip;
    private Integer sexLimit;
    private int themeType;
    private int timeType;
    private Integer unreadCount;
    private Integer viewCount;
    private int replyCount;
    private long placeId;

    public void setDateTheme(List<DateTheme> dateTheme) {
        this.themes = dateTheme;
    }

    public Integer getTypeId() {
        return themeType;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public User getUser() {
        return partner;
    }

    public void setUser(User user) {
        this.partner = user;
    }

    public User getPartner() {
        return partner;
    }

    public void setPartner(User partner) {
        this.partner = partner;
    }

    public Ad getAd() {
        return ad;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getTime() {
        return dateTime;
    }

    public String getTheme() {
        return title;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public void setVideoCover(String videoCover) {
        this.videoCover = videoCover;
    }

    public List<Comments> getComments() {
        return comments;
    }

    public void setComments(List<Comments> comments) {
        this.comments = comments;
    }

    public List<Comments> getHotComments() {
        return hotComments;
    }

    public void setReplies(List<Comments> replies) {
        this.hotComments = replies;
    }

    public List<DateTheme> getThemes() {
        return themes;
    }

    public ReplyData getReplyData() {
        return replyData;
    }

    public void setReplyData(ReplyData replyData) {
        this.replyData = replyData;
    }

    public int getCommentsNum() {
        return commentsNum;
    }

    public void setPlaceId(long placeId) {
        this.placeId = placeId;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Double getDistance() {
        return distance;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public Double getIncome() {
        return income;
    }

    public void setIncome(Double income) {
        this.income = income;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Double getScore() {
        return score;
    }

    public void setScore(Double score) {
        this.score = score;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public Integer getEducation() {
        return education;
    }

    public void setEducation(Integer education) {
        this.education = education;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getMaxAge() {
        return maxAge;
    }

    public void setMaxAge(int maxAge) {
        this.maxAge = maxAge;
    }

    public int getMinAge() {
        return minAge;
    }

    public void setMinAge(int minAge) {
        this.minAge = minAge;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public Integer getOptionFlag() {
        return optionFlag;
    }

    public Integer getPayType() {
        return payType;
    }

    public void setPayType(Integer payType) {
        this.payType = payType;
    }

    public Integer getRank() {
        return rank;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public int getTimeSlot() {
        return timeType;
    }

    public Integer getTypeIndex() {
        return themeType;
    }

    public void setTypeIndex(Integer typeIndex) {
        this.themeType = typeIndex;
    }

    public Integer getUserAge() {
        return userAge;
    }

    public void setUserAge(Integer userAge) {
        this.userAge = userAge;
    }

    public Integer getVisible() {
        return visible;
    }

    public void setVisible(Integer visible) {
        this.visible = visible;
    }

    public Integer getVoteCount() {
        return voteCount;
    }

    public void setVoteCount(Integer voteCount) {
        this.voteCount = voteCount;
    }

    public Integer getWeight() {
        return weight;
    }

    public void setWeight(Integer weight) {
        this.weight = weight;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public void setVip(Integer vip) {
        this.vip = vip > 0;
    }

    public void setCommentCount(Integer commentCount) {
        this.commentsNum = commentCount;
    }

    public void setPraiseCount(Integer praiseCount) {
        this.likeCount = praiseCount;
    }

    public void setSexLimit(Integer sexLimit) {
        this.sexLimit = sexLimit;
    }

    public void setThemeType(int themeType) {
        this.themeType = themeType;
    }

    public Integer getTimeType() {
        return timeType;
    }

    public void setTimeType(Integer timeType) {
        this.timeType = timeType;
    }

    public void setUnreadCount(Integer unreadCount) {
        this.unreadCount = unreadCount;
    }

    public void setViewCount(Integer viewCount) {
        this.viewCount = viewCount;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public long getDateId() {
        return id;
    }

    public int getCategoryId() {
        return themeType;
    }

    public int getCategory() {
        return themeType;
    }

    public int getDayTag() {
        return timeType;
    }

    public long getPlaceId() {
        return placeId;
    }

    public int getType() {
        return payType;
    }
}
