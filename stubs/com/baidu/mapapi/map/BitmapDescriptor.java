// Stand-in for the Baidu Map SDK (com.baidu.mapapi): a marker/texture image (its source is not kept: nothing reads it).
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
