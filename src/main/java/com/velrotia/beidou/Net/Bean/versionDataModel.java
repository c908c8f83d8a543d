/*
 * Describes an app update: download URL, APK MD5 and size, version name and code, change text and
 * update status, plus a code and a message.
 */
package com.velrotia.beidou.Net.Bean;

import java.io.Serializable;

public class versionDataModel implements Serializable {

	public String DownloadUrl;

	public String ApkMd5;

	public String ModifyContent;

	public String VersionName;

	public Integer VersionCode;

	public Integer ApkSize;

	public Integer UpdateStatus;
	public Integer Code;
	public String Msg;
}
