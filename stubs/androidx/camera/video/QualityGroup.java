// Stand-in for CameraX's QualityGroup, a quality group: not the real library.
package androidx.camera.video;

import java.util.List;

public class QualityGroup {
    public final List<Quality> qualities;

    public QualityGroup(List<Quality> qualities) {
        this.qualities = qualities;
    }
}
