/*
 * Plain Title and Des pair with getters and setters; unlike its neighbours it is not Serializable
 * and wraps no rslt.
 */
package com.velrotia.beidou.Net.Bean.carAlert;

public class carAlertAdatperModel {

    public String Title;
    public String Des;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getDes() {
        return Des;
    }

    public void setDes(String des) {
        Des = des;
    }
}
