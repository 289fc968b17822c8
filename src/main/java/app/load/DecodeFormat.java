package app.load;

/**
 * A class for indicating the Android Bitmap.Config preferred for decoding resources.
 */
public enum DecodeFormat {
  /**
   * A constant indicating we'd prefer to decode resources using the
   * {@link android.graphics.Bitmap.Config#ARGB_8888} configuration.
   */
  PREFER_ARGB_8888,

  /**
   * A constant indicating we'd prefer to decode resources using the
   * {@link android.graphics.Bitmap.Config#RGB_565} configuration.
   */
  PREFER_RGB_565;

  /**
   * The default format.
   */
  public static final DecodeFormat DEFAULT = PREFER_ARGB_8888;
}
