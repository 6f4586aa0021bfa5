package cn.pelderix.meetoftuhao.bean;

public class Brand extends ProfileItem {
}
