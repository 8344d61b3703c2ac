/*
 * Copies whatever the descriptor yields, up to end of stream, into memory and passes the whole
 * copy to the shadow's byte-array path, with offset 0 and the full length.
 */
package com.torlevik.dvr.hot.host;

import android.graphics.ImageDecoder;
import android.os.Build;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;

import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Robolectric's legacy-graphics ImageDecoder shadow decodes byte arrays, buffers and streams but no files: from
 * Android 12 on, ImageDecoder reads a file through nCreate(FileDescriptor, long, boolean, Source), which the shadow
 * lacks, so decoding a file (e.g. MediaStore.Images.Media.insertImage with a path) got no decoder and failed with a
 * NullPointerException. This reads the file's bytes and decodes them as the shadow decodes a byte array.
 * Registered for all tests in robolectric.properties.
 */
@Implements(value = ImageDecoder.class, minSdk = Build.VERSION_CODES.S, isInAndroidSdk = false)
public class ShadowFileImageDecoder extends ShadowImageDecoder {

    /**
     * length and preferAnimation are ignored: reading starts at the descriptor's current position
     * and runs to end of stream, not for length bytes.
     */
    @Implementation
    protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation,
                                          ImageDecoder.Source src) throws IOException {
        FileInputStream in = new FileInputStream(fd);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        // Offset 0 and bytes.size() hand over the whole copy; src is passed on unchanged.
        return ImageDecoder_nCreateByteArray(bytes.toByteArray(), 0, bytes.size(), src);
    }
}
