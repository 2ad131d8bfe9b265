// Stand-in for the Baidu location SDK's com.baidu.location.BDLocation: one fix of the device's
// position, with its address when the option asks for it. Only the members the app reads.
package com.baidu.location;

public class BDLocation {

    /** A fix from satellite positioning. */
    public static final int TypeGpsLocation = 61;
    /** No fix: the location service failed. */
    public static final int TypeServerError = 167;

    int locType = TypeGpsLocation;
    double latitude;
    double longitude;
    float radius;
    String province;
    String city;
    String district;
    String street;
    String adCode;

    BDLocation() {
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** The accuracy of the fix in metres. */
    public float getRadius() {
        return radius;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getAdCode() {
        return adCode;
    }
}
