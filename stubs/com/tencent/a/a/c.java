// Stand-in for the Tencent location SDK (not served): a location fix (TencentLocation), named as the app calls it.
package com.tencent.a.a;

public class c {
    private final double latitude;
    private final double longitude;
    private final String address;
    private final String city;
    private final String nation;
    private final String province;

    public c(double latitude, double longitude, String address, String city, String nation, String province) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
        this.city = city;
        this.nation = nation;
        this.province = province;
    }

    /** latitude */
    public double b() {
        return latitude;
    }

    /** longitude */
    public double c() {
        return longitude;
    }

    /** address */
    public String e() {
        return address;
    }

    /** city */
    public String f() {
        return city;
    }

    /** nation */
    public String g() {
        return nation;
    }

    /** province */
    public String h() {
        return province;
    }
}
