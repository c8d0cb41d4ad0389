// Stand-in for ML Kit's BarcodeScanner: not the real library.
package com.google.mlkit.vision.barcode;

import com.google.mlkit.vision.common.InputImage;

public interface BarcodeScanner {
    C1.j_2<Object> process(InputImage image);

    void close();
}
