// Stand-in for the image loader's byte array pool; the library parts only pass it along.
package com.bumptech.glide.load.engine.bitmap_recycle;

public interface ArrayPool {
}
