// Stand-in for the image loader's resource wrapper; the library parts use it only as a type.
package com.bumptech.glide.load.engine;

public interface Resource<Z> {
}
