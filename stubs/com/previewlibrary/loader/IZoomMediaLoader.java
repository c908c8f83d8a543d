// Stand-in for ZoomPreviewPicture (com.previewlibrary): the image loader the preview uses.
package com.previewlibrary.loader;

public interface IZoomMediaLoader {
}
