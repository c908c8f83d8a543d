/*
 * Insurer party: a name plus the observation groups linked to it, held as observeGrpsModel
 * entries.
 */
package com.velrotia.beidou.Net.Bean.Gongdan;

import com.velrotia.beidou.Net.Bean.observeGrpsModel;

import java.io.Serializable;
import java.util.List;

/**
 * 保险人
 */
public class insurerModel implements Serializable{
    public List<observeGrpsModel> observeGrps;
    public String name;

}
