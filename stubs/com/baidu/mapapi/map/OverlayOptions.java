// Stand-in for the Baidu Map SDK (com.baidu.mapapi): base of the options an overlay is made from.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    /** Makes a new overlay holding a copy of these options' current values. */
    abstract Overlay createOverlay();
}
