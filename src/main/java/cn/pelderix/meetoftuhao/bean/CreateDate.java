package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class CreateDate implements Serializable {
    public int dateType;
    public String title;
    public String content;
    public String address;
    public String dateTime;
    public int duration;
    public int payType;
    public int byCar;
    public String extraY;
    public String kind;
    public int targetSex;
    public int personCount;
    public int cityId;
    public int areaId;
    public String imageUrl;
    public String voiceUrl;
    public int voiceLength;
    public String remark;
    public String latitude;
    public String longitude;
    public long dateId;
    public double payMoney;
    public double deductCoin;
    public String fileUrl;
}
