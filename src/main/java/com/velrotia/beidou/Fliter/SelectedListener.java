package com.velrotia.beidou.Fliter;

import java.util.ArrayList;

/**
 * Told about the choices made in SelectorView.
 */
public interface SelectedListener {
    /**
     * The last level was reached: the choices of every level, top first.
     */
    void onAddressSelected(ArrayList<ISelectAble> result);

    /**
     * The current choice changed; a choice named "请选择" means none is chosen.
     */
    void onCurrentAddressSelected(ISelectAble result);
}
