package com.velrotia.beidou.NewAccount.home;

/**
 * One row of homeCarInfoAdapter; the item type (0, 1 or 2) picks the row layout.
 */
public class Multiple {
    private int itemType;

    /**
     * The type is fixed at construction, and the adapter reads it through getItemType.
     */
    public Multiple(int itemType) {
        this.itemType = itemType;
    }

    public int getItemType() {
        return itemType;
    }
}
