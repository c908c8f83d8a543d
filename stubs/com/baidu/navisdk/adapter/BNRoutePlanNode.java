// Stand-in for the Baidu Navigation SDK (com.baidu.navisdk.adapter): a route start/end point.
package com.baidu.navisdk.adapter;

/**
 * Keeps latitude and longitude only; coordinateType is ignored, so no coordinate-system conversion
 * is done.
 */
public class BNRoutePlanNode {
    private final double latitude;
    private final double longitude;

    BNRoutePlanNode(Builder b) {
        latitude = b.latitude;
        longitude = b.longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public static class Builder {
        private double latitude;
        private double longitude;

        public Builder latitude(double latitude) {
            this.latitude = latitude;
            return this;
        }

        public Builder longitude(double longitude) {
            this.longitude = longitude;
            return this;
        }

        public Builder coordinateType(int coordinateType) {
            return this;
        }

        public BNRoutePlanNode build() {
            return new BNRoutePlanNode(this);
        }
    }
}
