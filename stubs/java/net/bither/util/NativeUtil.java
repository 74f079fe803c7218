// Stand-in for Bither's net.bither.util.NativeUtil (libjpeg-turbo JPEG compression through JNI, served by no
// registry). It writes the bitmap as a JPEG with Android's own encoder; `optimize` (Huffman optimisation) has
// no counterpart there and only the quality is applied.
package net.bither.util;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

public class NativeUtil {

    public static void compressBitmap(Bitmap bit, int quality, String fileName, boolean optimize) {
        try (FileOutputStream out = new FileOutputStream(fileName)) {
            bit.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
