// Stand-in for the Baidu Map SDK (com.baidu.mapapi): a point of interest on the base map (this map has none).
package com.baidu.mapapi.map;

public final class MapPoi {
    private MapPoi() {
    }
}
