/*
 * Serializable response wrapper with the same shape as guijiModel: rslt holds a success flag and a
 * list of equipmentDataModel entries.
 */
package com.velrotia.beidou.Net.Bean.search;

import com.velrotia.beidou.Net.Bean.Filter.equipmentDataModel;

import java.io.Serializable;
import java.util.List;

public class homeSearchModel implements Serializable{
    public rsltModel rslt;

    public class rsltModel implements Serializable {
        public List<equipmentDataModel> data;
        public Boolean isSuc;
    }
}
