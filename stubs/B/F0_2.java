// Stand-in for CameraX's forwarding ImageProxy handed to an analyzer: not the real library.
package B;

import android.media.Image;

public class F0_2 implements n0_2 {
    public final n0_2 T;
    public final n0_2.Info W;

    public F0_2(n0_2 image, n0_2.Info info) {
        this.T = image;
        this.W = info;
    }

    @Override
    public void close() {
        T.close();
    }

    @Override
    public n0_2.Info g() {
        return W;
    }

    @Override
    public Image o() {
        return T.o();
    }
}
