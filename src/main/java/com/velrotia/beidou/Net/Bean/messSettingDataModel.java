/*
 * Holds one account's alarm settings: a Boolean switch for each alarm kind, plus deleted and
 * disabled flags. Every field is boxed, so it is null when it was never set.
 */
package com.velrotia.beidou.Net.Bean;

/**
 * 告警设置信息
 */

public class messSettingDataModel {

	public Boolean moveAlm;

	public Boolean rptTimeoutAlm;

	public String acct;

	public Boolean multiOfflineAlm;

	public Boolean stopAlm;

	public Boolean deviceDistAlm;

	public Boolean deleted;

	public Boolean disabled;

	public Boolean collideAlm;

	public Boolean pwrDownAlm;

	public Boolean observeAreaAlm;

	public Boolean transProvAlm;

	public Boolean offlineAlm;

	public Boolean lowPwrAlm;

}
