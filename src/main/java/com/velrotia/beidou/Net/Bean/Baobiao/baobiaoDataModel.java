/*
 * Carries one list entry: an integer score, a nested deviceStatModel snapshot and an integer
 * leixingFlag, each readable as a public field or through its getter and setter.
 */
package com.velrotia.beidou.Net.Bean.Baobiao;

import com.velrotia.beidou.Net.Bean.deviceStatModel;

public class baobiaoDataModel {
	public Integer score;

	public deviceStatModel deviceStat;

	public Integer leixingFlag;
	public Integer getScore() {
		return score;
	}

	public void setScore(Integer score) {
		this.score = score;
	}

	public deviceStatModel getDeviceStat() {
		return deviceStat;
	}

	public void setDeviceStat(deviceStatModel deviceStat) {
		this.deviceStat = deviceStat;
	}

	public Integer getLeixingFlag() {
		return leixingFlag;
	}

	public void setLeixingFlag(Integer leixingFlag) {
		this.leixingFlag = leixingFlag;
	}

	/**
	 * Prints score and deviceStat. For example, score 80 with no deviceStat gives
	 * baobiaoDataModel{score='80', deviceStat='null'}.
	 */
	@Override
	public String toString() {
		return "baobiaoDataModel{score='" + score + "', deviceStat='"
				+ deviceStat + "'}";
	}

}
