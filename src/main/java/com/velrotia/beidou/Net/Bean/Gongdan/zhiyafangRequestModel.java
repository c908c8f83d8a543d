/*
 * Wraps a response holding a message, a success flag and a list of zhiyaModel entries.
 */
package com.velrotia.beidou.Net.Bean.Gongdan;

import java.util.List;

public class zhiyafangRequestModel {
     public class rsltModel {
        public String msg;
        public Boolean isSuc;
        public List<zhiyaModel> data;


    }
    public rsltModel rslt;
}
