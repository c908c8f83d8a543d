package com.velrotia.beidou.Net.Bean;

import java.io.Serializable;

/**
 * Element of an organisation's group list; no field of it is read.
 */
public class observeGrpsModel implements Serializable {

}
