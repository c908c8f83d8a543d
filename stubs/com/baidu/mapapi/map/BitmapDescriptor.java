// Stand-in for the Baidu Map SDK (com.baidu.mapapi): names a marker/texture image (resource id or asset).
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
    private final int resourceId;
    private final String assetName;

    BitmapDescriptor(int resourceId, String assetName) {
        this.resourceId = resourceId;
        this.assetName = assetName;
    }

    public int getResourceId() {
        return resourceId;
    }

    public String getAssetName() {
        return assetName;
    }
}
