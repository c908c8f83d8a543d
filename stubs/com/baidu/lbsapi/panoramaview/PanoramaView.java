// Stand-in for the Baidu panorama SDK (com.baidu.lbsapi.panoramaview): a street-view renderer whose key
// check is always refused, so every load ends in onLoadPanoramaError; it keeps the asked position.
package com.baidu.lbsapi.panoramaview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PanoramaView extends FrameLayout {
    private PanoramaViewListener listener;
    private double longitude;
    private double latitude;

    public PanoramaView(Context context) {
        super(context);
    }

    public PanoramaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPanoramaViewListener(PanoramaViewListener listener) {
        this.listener = listener;
    }

    public void setPanorama(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
        final PanoramaViewListener l = listener;
        if (l == null) {
            return;
        }
        // Every load reports begin and then an error, never onLoadPanoramaEnd, unlike the Baidu
        // SDK, which fetches and shows the street view and reports the end on success.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onLoadPanoramaBegin();
                l.onLoadPanoramaError("permission check error: 101");
            }
        });
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void destroy() {
        listener = null;
    }
}
