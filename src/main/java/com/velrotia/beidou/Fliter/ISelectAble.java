package com.velrotia.beidou.Fliter;

/**
 * One choice shown by SelectorView.
 */
public interface ISelectAble {
    /**
     * "名称,下级数量"
     */
    String getName();

    /**
     * SelectorView itself never reads the id; it works from getName alone.
     */
    long getId();
}
