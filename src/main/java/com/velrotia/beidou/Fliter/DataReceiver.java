package com.velrotia.beidou.Fliter;

import java.util.List;

/**
 * Takes the choices of one level of SelectorView; null or an empty list means the level has none.
 */
public interface DataReceiver {
    /**
     * For any level below the top, an empty answer ends picking and reports the result.
     */
    void send(List<? extends ISelectAble> data);
}
