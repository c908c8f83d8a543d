/*
 * Investor party: a name plus the observation groups linked to it, held as observeGrpsModel
 * entries.
 */
package com.velrotia.beidou.Net.Bean.Gongdan;

import com.velrotia.beidou.Net.Bean.observeGrpsModel;

import java.io.Serializable;
import java.util.List;

/**
 * 投资人
 */
public class investorModel implements Serializable{
    public List<observeGrpsModel> observeGrps;
    public String name;
}
