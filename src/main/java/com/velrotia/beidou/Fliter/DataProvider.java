package com.velrotia.beidou.Fliter;

/**
 * Supplies SelectorView with the choices of level {@code index} (0 is the top level).
 */
public interface DataProvider {
    /**
     * The answer may come at once or later; SelectorView acts whenever receiver.send is called.
     */
    void provideData(int index, DataReceiver receiver);
}
