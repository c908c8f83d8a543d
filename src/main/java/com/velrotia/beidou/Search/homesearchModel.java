/*
 * Holds one name string, given to the constructor and read through getName.
 */
package com.velrotia.beidou.Search;

public class homesearchModel {
    public String name;
    public homesearchModel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
