/*
 * Serializable user profile used by PersonalHome, ReplyMessage and ReplyData, covering identity,
 * avatar, demographics, wallet, location, contact details, social counts, timestamps and VIP data.
 * Many accessors are aliases over one field, so a value written under one name is read back under
 * the others; nickname, avatarUrl, sex, userId, greetState and maritalStatus each have several.
 * Most fields are boxed and start null. score, carType, sex, userType, role, distance, greetState,
 * followCount, fansCount and profileState start with defaults. The public goodsMap is a
 * ConcurrentHashMap keyed by Integer, assigned through setGoodsMap or directly.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.concurrent.ConcurrentHashMap;

public class User implements Serializable {
    /**
     * Kept apart from avatarUrl: getImageUrl and getHeadImageUrl read this field while
     * getHeadThumbUrl reads avatarUrl, so the head image and the thumbnail can differ.
     */
    private String imageUrl;
    /**
     * Read by both getInvitationCode and getInviteCode and written by setInvitationCode.
     */
    private String invitationCode;
    /**
     * Primitive with only a getter here, so getInviteState returns 0 unless the field is filled
     * outside the setters.
     */
    private int inviteState;
    /**
     * Only read here, through getLowerBound; it is null unless filled outside the setters.
     */
    private Double lowerBound;
    private Integer payState;
    /**
     * Starts at 0.0, so getScore returns a number before any setter runs, yet setScore(null) can
     * still make it null.
     */
    private Double score = 0.0;
    private String authSign;
    private Long loginId;
    private String loginName;
    private int rank;
    private String tag;
    private long timestamp;
    /**
     * Defaults to 0 and has only a getter here, so getCarType returns 0 unless filled outside the
     * setters; it is separate from the car text set by setCar.
     */
    private Integer carType = 0;
    private Integer labelIndex;
    private Integer starLevel;
    private Integer tagIndex;
    /**
     * Identity field behind getUserId, setUserId, getId and setId; it is null on a new object.
     */
    private Long userId;
    /**
     * Written by setNickname and setName; read by getNickname, getName and getNickName.
     */
    private String nickname;
    /**
     * Written by setAvatar, setAvatarUrl and setPic, and read by getHeadUrl, getAvatar,
     * getAvatarUrl, getPic and getHeadThumbUrl, so all of these see one value.
     */
    private String avatarUrl;
    /**
     * Read by getAge and getYearsOld; null until setAge runs.
     */
    private Integer age;
    /**
     * Defaults to 0, is written by both setSex and setGender, and is read by getSex and getGender;
     * whichever of the two setters runs last wins.
     */
    private Integer sex = 0;
    private Integer userType = 0;
    /**
     * userType and role both default to 0 and are separate fields, each with its own getter and
     * setter pair.
     */
    private Integer role = 0;
    private Integer level;
    private Integer vipLevel;
    private Integer vip;
    private Integer vipType;
    private Integer charm;
    private Integer charmLevel;
    private Integer wealthLevel;
    /**
     * Read by both getCoins and getCoinBalance; it is null until setCoins runs, so unboxing it to
     * int throws NullPointerException.
     */
    private Integer coins;
    /**
     * diamond and diamonds are separate fields with separate setters, so setting one leaves the
     * other unchanged.
     */
    private Integer diamond;
    private Integer diamonds;
    /**
     * Boxed Double that is null until setBalance runs; it is a separate field from the Integer
     * coins.
     */
    private Double balance;
    private Double income;
    private Integer incomeLevel;
    private String salary;
    private Double height;
    /**
     * Separate primitive set only by setHeightValue; it does not follow setHeight.
     */
    private int heightValue;
    private Double weight;
    /**
     * latitude and longitude are boxed and null until set, so check both before computing with a
     * position.
     */
    private Double latitude;
    private Double longitude;
    /**
     * Defaults to 0.0, so getDistance has a value before any location is applied.
     */
    private Double distance = 0.0;
    private String city;
    private Integer cityCode;
    private String country;
    private String district;
    private String address;
    private String place;
    private String realName;
    /**
     * Stored by setPhone and read back only through getMobile.
     */
    private String phone;
    private String qq;
    private String wechat;
    private String email;
    private String job;
    private String occupation;
    private String school;
    private String education;
    private String hobby;
    private String interest;
    private String favoriteThings;
    private String signature;
    private String bio;
    private String introduce;
    private String remark;
    private String birthday;
    private String constellation;
    private String zodiac;
    private String car;
    private String house;
    private String hometownProvince;
    private String hometownCity;
    /**
     * authState and authStatus are separate fields, so setAuthState does not affect authStatus.
     */
    private Integer authState;
    private Integer authStatus;
    private Integer chatStatus;
    private Integer onlineState;
    private Integer onlineStatus;
    /**
     * Primitive flag separate from the boxed onlineState and onlineStatus, each with its own
     * setter; setting one does not update the others.
     */
    private boolean online;
    private int callState;
    /**
     * Defaults to 0; setGreetState and setGreetStatus both write it, and getGreetState and
     * getGreetStatus both read it.
     */
    private Integer greetState = 0;
    private Integer likeId;
    /**
     * Boxed Integer set by setMateId; PersonalHome keeps its own primitive long mateId.
     */
    private Integer mateId;
    /**
     * Written by setLove and setMaritalStatus and read by getMaritalStatus and getLoveState.
     */
    private Integer maritalStatus;
    private Integer temperament;
    /**
     * followCount and fansCount start at 0, unlike photoCount and friendCount, which start null.
     */
    private Integer followCount = 0;
    private Integer fansCount = 0;
    private Integer photoCount;
    private Integer couponCount;
    private int visitCount;
    private int relation;
    /**
     * The time fields from createTime to vipStartTime are boxed Long with setters only here, so
     * nothing in this class reads them.
     */
    private Long createTime;
    private Long registerTime;
    private Long loginTime;
    private Long onlineTime;
    private Long updateTime;
    private Long vipStartTime;
    private String vipEndTime;
    /**
     * Stays a Long while vipEndTime is text; the two have independent setters.
     */
    private Long vipExpireTime;
    private String vipTime;
    private String lastActiveTime;
    private String uid;
    private String userKey;
    /**
     * Primitive with only a getter here, so getAppointmentId returns 0 unless the field is filled
     * outside the setters.
     */
    private long appointmentId;
    private Integer avatarSwitch;
    /**
     * credit and tagIndex have getters only, so both read null unless filled outside the setters.
     */
    private Integer credit;
    private Integer friendCount;
    /**
     * Primitive flag separate from greetState; it has only a getter here, so it reads 0 unless
     * filled outside the setters.
     */
    private int greetFlag;
    /**
     * Starts as an empty string and has only a getter here, so getProfileState returns that value
     * unless the field is filled outside the setters.
     */
    private String profileState = "";
    /**
     * Boxed state with getState and setState; it is null until set.
     */
    private Integer state;
    /**
     * Public map of Goods keyed by Integer and null until assigned; ConcurrentHashMap allows
     * concurrent reads and writes but rejects null keys and values.
     */
    public ConcurrentHashMap<Integer, Goods> goodsMap;

    public Integer getCoinBalance() {
        return coins;
    }

    public String getHeadUrl() {
        return avatarUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    public String getInviteCode() {
        return invitationCode;
    }

    public int getInviteState() {
        return inviteState;
    }

    public Double getLowerBound() {
        return lowerBound;
    }

    public Integer getPayState() {
        return payState;
    }

    public void setPayState(Integer payState) {
        this.payState = payState;
    }

    public Double getScore() {
        return score;
    }

    public void setScore(Double score) {
        this.score = score;
    }

    public void setAuthSign(String authSign) {
        this.authSign = authSign;
    }

    public void setLoginId(Long loginId) {
        this.loginId = loginId;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public Integer getCarType() {
        return carType;
    }

    public Integer getLabelIndex() {
        return labelIndex;
    }

    public void setLabelIndex(Integer labelIndex) {
        this.labelIndex = labelIndex;
    }

    public Integer getStarLevel() {
        return starLevel;
    }

    public void setStarLevel(Integer starLevel) {
        this.starLevel = starLevel;
    }

    public Integer getTagIndex() {
        return tagIndex;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getName() {
        return nickname;
    }

    public void setName(String name) {
        this.nickname = name;
    }

    public String getAvatar() {
        return avatarUrl;
    }

    public void setAvatar(String avatar) {
        this.avatarUrl = avatar;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getPic() {
        return avatarUrl;
    }

    public void setPic(String pic) {
        this.avatarUrl = pic;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Integer getAge() {
        return age;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public Integer getGender() {
        return sex;
    }

    public void setGender(Integer sex) {
        this.sex = sex;
    }

    public Integer getUserType() {
        return userType;
    }

    public void setUserType(Integer userType) {
        this.userType = userType;
    }

    public Integer getRole() {
        return role;
    }

    public void setRole(Integer role) {
        this.role = role;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public Integer getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(Integer vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setVip(Integer vip) {
        this.vip = vip;
    }

    public void setVipType(Integer vipType) {
        this.vipType = vipType;
    }

    public void setCharm(Integer charm) {
        this.charm = charm;
    }

    public void setCharmLevel(Integer charmLevel) {
        this.charmLevel = charmLevel;
    }

    public void setWealthLevel(Integer wealthLevel) {
        this.wealthLevel = wealthLevel;
    }

    public Integer getCoins() {
        return coins;
    }

    public void setCoins(Integer coins) {
        this.coins = coins;
    }

    public void setDiamond(Integer diamond) {
        this.diamond = diamond;
    }

    public void setDiamonds(Integer diamonds) {
        this.diamonds = diamonds;
    }

    public Double getBalance() {
        return balance;
    }

    public void setBalance(Double balance) {
        this.balance = balance;
    }

    public void setIncome(Double income) {
        this.income = income;
    }

    public Integer getIncomeLevel() {
        return incomeLevel;
    }

    public void setIncomeLevel(Integer incomeLevel) {
        this.incomeLevel = incomeLevel;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public Double getHeight() {
        return height;
    }

    public void setHeight(Double height) {
        this.height = height;
    }

    /**
     * Converts with doubleValue, so 170 is stored as 170.0; a null Integer passed here throws
     * NullPointerException, while setHeight(Double) stores null as is.
     */
    public void setHeight(Integer height) {
        this.height = height.doubleValue();
    }

    public void setHeightValue(int heightValue) {
        this.heightValue = heightValue;
    }

    public Double getWeight() {
        return weight;
    }

    public void setWeight(Double weight) {
        this.weight = weight;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Double getDistance() {
        return distance;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public Integer getCityCode() {
        return cityCode;
    }

    public void setCityCode(Integer cityCode) {
        this.cityCode = cityCode;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDistrict(String district) {
        this.district = district;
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

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    /**
     * Stores String.valueOf of the number, so 3 becomes "3" and a null Integer becomes the text
     * "null".
     */
    public void setEducation(Integer education) {
        this.education = String.valueOf(education);
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getHobby() {
        return hobby;
    }

    public void setHobby(String hobby) {
        this.hobby = hobby;
    }

    public String getInterest() {
        return interest;
    }

    public void setInterest(String interest) {
        this.interest = interest;
    }

    public String getFavoriteThings() {
        return favoriteThings;
    }

    public void setFavoriteThings(String favoriteThings) {
        this.favoriteThings = favoriteThings;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public void setZodiac(String zodiac) {
        this.zodiac = zodiac;
    }

    public void setCar(String car) {
        this.car = car;
    }

    public void setHouse(String house) {
        this.house = house;
    }

    public String getHometownProvince() {
        return hometownProvince;
    }

    public void setHometownProvince(String hometownProvince) {
        this.hometownProvince = hometownProvince;
    }

    public String getHometownCity() {
        return hometownCity;
    }

    public void setHometownCity(String hometownCity) {
        this.hometownCity = hometownCity;
    }

    public void setAuthState(Integer authState) {
        this.authState = authState;
    }

    public void setAuthStatus(Integer authStatus) {
        this.authStatus = authStatus;
    }

    public void setChatStatus(Integer chatStatus) {
        this.chatStatus = chatStatus;
    }

    public void setOnlineState(Integer onlineState) {
        this.onlineState = onlineState;
    }

    public void setOnlineStatus(Integer onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public void setCallState(int callState) {
        this.callState = callState;
    }

    public Integer getGreetState() {
        return greetState;
    }

    public void setGreetState(Integer greetState) {
        this.greetState = greetState;
    }

    public void setLikeId(Integer likeId) {
        this.likeId = likeId;
    }

    public void setMateId(Integer mateId) {
        this.mateId = mateId;
    }

    public void setLove(Integer love) {
        this.maritalStatus = love;
    }

    public Integer getMaritalStatus() {
        return maritalStatus;
    }

    public void setMaritalStatus(Integer maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public Integer getTemperament() {
        return temperament;
    }

    public void setTemperament(Integer temperament) {
        this.temperament = temperament;
    }

    public Integer getFollowCount() {
        return followCount;
    }

    public void setFollowCount(Integer followCount) {
        this.followCount = followCount;
    }

    public Integer getFansCount() {
        return fansCount;
    }

    public void setFansCount(Integer fansCount) {
        this.fansCount = fansCount;
    }

    public Integer getPhotoCount() {
        return photoCount;
    }

    public void setPhotoCount(Integer photoCount) {
        this.photoCount = photoCount;
    }

    public void setCouponCount(Integer couponCount) {
        this.couponCount = couponCount;
    }

    public void setVisitCount(int visitCount) {
        this.visitCount = visitCount;
    }

    public int getRelation() {
        return relation;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setRegisterTime(Long registerTime) {
        this.registerTime = registerTime;
    }

    public void setLoginTime(Long loginTime) {
        this.loginTime = loginTime;
    }

    public void setOnlineTime(Long onlineTime) {
        this.onlineTime = onlineTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public void setVipStartTime(Long vipStartTime) {
        this.vipStartTime = vipStartTime;
    }

    public String getVipEndTime() {
        return vipEndTime;
    }

    /**
     * Stores String.valueOf of the Long, so 12345 becomes "12345" and null becomes the text
     * "null"; getVipEndTime then returns that text.
     */
    public void setVipEndTime(Long vipEndTime) {
        this.vipEndTime = String.valueOf(vipEndTime);
    }

    public void setVipExpireTime(Long vipExpireTime) {
        this.vipExpireTime = vipExpireTime;
    }

    public void setVipTime(String vipTime) {
        this.vipTime = vipTime;
    }

    public void setLastActiveTime(String lastActiveTime) {
        this.lastActiveTime = lastActiveTime;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }

    public long getAppointmentId() {
        return appointmentId;
    }

    public Integer getAvatarSwitch() {
        return avatarSwitch;
    }

    public void setAvatarSwitch(Integer avatarSwitch) {
        this.avatarSwitch = avatarSwitch;
    }

    public Integer getCredit() {
        return credit;
    }

    public Integer getFriendCount() {
        return friendCount;
    }

    public void setFriendCount(Integer friendCount) {
        this.friendCount = friendCount;
    }

    public int getGreetFlag() {
        return greetFlag;
    }

    public String getProfileState() {
        return profileState;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    /**
     * Returns the same value as getUserId; null when no id was set.
     */
    public Long getId() {
        return userId;
    }

    public Integer getGreetStatus() {
        return greetState;
    }

    public String getNickName() {
        return nickname;
    }

    public void setId(Long userId) {
        this.userId = userId;
    }

    public void setGreetStatus(Integer greetState) {
        this.greetState = greetState;
    }

    public String getMobile() {
        return phone;
    }

    public Integer getYearsOld() {
        return age;
    }

    public String getHeadImageUrl() {
        return imageUrl;
    }

    public String getHeadThumbUrl() {
        return avatarUrl;
    }

    public Integer getLoveState() {
        return maritalStatus;
    }

    /**
     * Replaces the map reference without copying, so later puts by either the caller or this
     * object are visible to both.
     */
    public void setGoodsMap(ConcurrentHashMap<Integer, Goods> goodsMap) {
        this.goodsMap = goodsMap;
    }
}
