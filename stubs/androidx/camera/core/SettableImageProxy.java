// Stand-in for CameraX's SettableImageProxy, the forwarding ImageProxy handed to an analyzer: not the real library.
package androidx.camera.core;

import android.media.Image;

public class SettableImageProxy implements ImageProxy {
    public final ImageProxy mImage;
    public final ImageProxy.ImageInfo mImageInfo;

    public SettableImageProxy(ImageProxy image, ImageProxy.ImageInfo info) {
        this.mImage = image;
        this.mImageInfo = info;
    }

    @Override
    public void close() {
        mImage.close();
    }

    @Override
    public ImageProxy.ImageInfo getImageInfo() {
        return mImageInfo;
    }

    @Override
    public Image getImage() {
        return mImage.getImage();
    }
}
