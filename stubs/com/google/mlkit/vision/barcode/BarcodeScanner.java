// Stand-in for ML Kit's BarcodeScanner: not the real library.
package com.google.mlkit.vision.barcode;

import com.google.android.gms.tasks.Task;

import com.google.mlkit.vision.common.InputImage;

public interface BarcodeScanner {
    Task<Object> process(InputImage image);

    void close();
}
