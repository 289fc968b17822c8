// Stand-in for the image loader's data source: where a delivered resource came from.
package com.bumptech.glide.load;

public enum DataSource {
    REMOTE
}
