/*
 * Computes the great-circle distance between two latitude/longitude points given in degrees, and
 * the compass direction of one point from another as one of eight Chinese direction labels, or a
 * centre label when the points coincide. Both methods convert degrees to radians and use spherical
 * trigonometry on a sphere of radius EARTH_RADIUS.
 */
package com.lorroza.library.utils;

public class MapUtils {
    /**
     * Earth radius in kilometres; getDistance multiplies the central angle by it, so that raw
     * product is in km.
     */
    private static final double EARTH_RADIUS = 6378.137;

    /**
     * 计算两个地理坐标点之间的距离
     *
     * @param lat1, 第一个点的纬度
     * @param lng1, 第一个点的经度
     * @param lat2, 第二个点的纬度
     * @param lng2, 第二个点的经度
     * @return 距离，单位为米
     */
    public static double getDistance(double lat1, double lng1, double lat2,
                                     double lng2) {
        double radLat1 = rad(lat1);
        double radLat2 = rad(lat2);
        double a = radLat1 - radLat2;
        double b = rad(lng1) - rad(lng2);
        // Haversine formula: a and b are the latitude and longitude differences in radians, and s
        // is the central angle between the points.
        double s = 2 * Math
                .asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                        + Math.cos(radLat1) * Math.cos(radLat2)
                        * Math.pow(Math.sin(b / 2), 2)));
        s = s * EARTH_RADIUS;
        // s is in km; multiplying by 10000 and rounding gives a long in tenths of a metre, and
        // dividing that long by 10 truncates to whole metres before widening to double. Example:
        // 1.23456 km becomes 12346, then 1234 m.
        return Math.round(s * 10000) / 10;
    }

    private static double rad(double d) {
        return d * Math.PI / 180.0;
    }

    // 返回目标点相对起始点的方位：正北、东北、正东、东南、正南、西南、正西、西北，两点重合时为正中
    public static String getDirection(Double latitudeOri, Double longitudeOri, Double latitudeNow, Double longitudeNow) {
        String angle;
        double colatNow = Math.toRadians(90 - latitudeNow);
        double colatOri = Math.toRadians(90 - latitudeOri);
        double deltaLng = Math.toRadians(longitudeNow - longitudeOri);

        // 球面余弦定理求两点间的角距离
        double cosDistance = Math.cos(colatNow) * Math.cos(colatOri)
                + Math.sin(colatNow) * Math.sin(colatOri) * Math.cos(deltaLng);
        // Rounding can push the cosine slightly outside [-1, 1], where Math.acos returns NaN;
        // clamping keeps distance defined.
        if (cosDistance < -1) {
            cosDistance = -1;
        } else if (cosDistance > 1) {
            cosDistance = 1;
        }
        double distance = Math.acos(cosDistance);

        // 球面正弦定理求方位角的正弦
        double dsinA;
        // Sine rule for the bearing; sin(distance) is zero when the points coincide, but that case
        // is answered with the centre label by the equal-coordinate branches below, so the value
        // computed here is not used then.
        double sinA = Math.sin(colatNow) * Math.sin(deltaLng) / Math.sin(distance);

        if (sinA < -1) {
            dsinA = -1;
        } else if (sinA > 1) {
            dsinA = 1;
        } else {
            dsinA = sinA;
        }

        // asin only yields -90 to 90 degrees, so the quadrant branches below map it onto a 0 to
        // 360 bearing measured clockwise from north.
        double degrees = Math.toDegrees(Math.asin(dsinA));

        // Exactly equal longitudes or latitudes are labelled straight away; only points that
        // differ in both coordinates reach the sector table.
        if (longitudeNow.doubleValue() == longitudeOri.doubleValue()) {
            if (latitudeNow > latitudeOri) {
                angle = "正北";
            } else if (latitudeNow < latitudeOri) {
                angle = "正南";
            } else {
                return "正中";
            }
        } else if (latitudeNow.doubleValue() == latitudeOri.doubleValue()) {
            if (longitudeNow > longitudeOri) {
                angle = "正东";
            } else if (longitudeNow < longitudeOri) {
                angle = "正西";
            } else {
                return "正中";
            }
        } else if ((longitudeNow > longitudeOri) && (latitudeNow > latitudeOri)) {
            angle = null;
        } else if ((longitudeNow < longitudeOri) && (latitudeNow > latitudeOri)) {
            // North-west case: asin gives a negative angle, and adding 360 turns for instance -45
            // into 315, which the table labels 西北.
            degrees += 360;
            angle = null;
        } else {
            // The remaining cases lie south of the origin, where the bearing is 180 minus the asin
            // angle: 45 becomes 135 (东南) and -45 becomes 225 (西南).
            degrees = 180 - degrees;
            angle = null;
        }

        if (angle == null) {
            // Eight 45-degree sectors, each centred on its direction. Example: origin (0,0) and
            // target (1,1) give sinA of about 0.707, degrees 45, and 东北.
            if (degrees <= 22.5 || degrees > 337.5) {
                angle = "正北";
            }
            if ((degrees > 22.5) && (degrees <= 67.5)) {
                angle = "东北";
            }
            if ((degrees > 67.5) && (degrees <= 112.5)) {
                angle = "正东";
            }
            if ((degrees > 112.5) && (degrees <= 157.5)) {
                angle = "东南";
            }
            if ((degrees > 157.5) && (degrees <= 202.5)) {
                angle = "正南";
            }
            if ((degrees > 202.5) && (degrees <= 247.5)) {
                angle = "西南";
            }
            if ((degrees > 247.5) && (degrees <= 292.5)) {
                angle = "正西";
            }
            if ((degrees > 292.5) && (degrees <= 337.5)) {
                angle = "西北";
            }
        }
        return angle;
    }
}
