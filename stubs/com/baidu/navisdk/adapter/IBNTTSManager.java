// Stand-in for the Baidu Navigation SDK (com.baidu.navisdk.adapter): voice prompts set-up.
package com.baidu.navisdk.adapter;

import android.content.Context;

public interface IBNTTSManager {
    void initTTS(Context context, String sdcardRootPath, String appFolderName, String ttsAppId);
}
