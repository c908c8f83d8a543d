// Stand-in for KeepLive (com.xuexiang.keeplive): callbacks of the keep-alive service.
package com.xuexiang.keeplive.config;

public interface KeepLiveService {
    void onWorking();

    void onStop();
}
