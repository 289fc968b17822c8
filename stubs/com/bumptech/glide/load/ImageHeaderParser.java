// Stand-in for the image loader's header parser: reads an image's type and EXIF orientation (-1
// when unknown) from the start of its bytes.
package com.bumptech.glide.load;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

public interface ImageHeaderParser {
    enum ImageType { GIF, JPEG, PNG, WEBP, UNKNOWN }

    ImageType getType(InputStream is) throws IOException;

    ImageType getType(ByteBuffer byteBuffer) throws IOException;

    int getOrientation(InputStream is, ArrayPool byteArrayPool) throws IOException;
}
