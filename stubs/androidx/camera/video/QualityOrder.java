// Stand-in for CameraX's QualityOrder, a quality order: not the real library.
package androidx.camera.video;

import java.util.List;

public class QualityOrder {
    public final List<Quality> qualities;

    public QualityOrder(List<Quality> qualities) {
        this.qualities = qualities;
    }
}
