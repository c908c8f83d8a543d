package com.velrotia.beidou.NewAccount.other;

import com.previewlibrary.loader.IZoomMediaLoader;

/**
 * Image loader handed to the picture-preview library at start-up (mapApplication). The app
 * opens no preview through that library, so the loader has nothing of its own to do.
 */
public class TestImageLoader implements IZoomMediaLoader {
}
