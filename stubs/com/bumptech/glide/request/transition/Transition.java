// Stand-in for the image loader's transition handed to a target with its resource (none here: null).
package com.bumptech.glide.request.transition;

public interface Transition<R> {
}
