/*
 * Serializable response wrapper whose nested rslt carries a success flag and a list of
 * guijiDataModel entries.
 */
package com.velrotia.beidou.Net.Bean.guiji;

import java.io.Serializable;
import java.util.List;

public class guijiModel implements Serializable{
    public rsltModel rslt;

    public class rsltModel implements Serializable {
        public List<guijiDataModel> data;
        public Boolean isSuc;
    }
}
