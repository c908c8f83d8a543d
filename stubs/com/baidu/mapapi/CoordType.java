// Stand-in for the Baidu Map SDK (com.baidu.mapapi): coordinate systems; no conversion is done.
package com.baidu.mapapi;

public enum CoordType {
    /**
     * Only BD09LL exists in this stub; the real enum also has GCJ02.
     */
    BD09LL
}
