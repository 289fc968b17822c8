package app.load;

import java.io.IOException;

/**
 * Thrown if an Http request fails. A wrapper class around an HTTP status code. The status code is
 * -1 if Http request failed for an unknown reason.
 */
public final class HttpException
    extends IOException {

  public final int statusCode;

  public HttpException(int statusCode) {
    this("Http request failed with status code: " + statusCode, statusCode);
  }

  public HttpException(String message) {
    // -1 marks a failure with no known HTTP status, as the class comment says.
    this(message, /*statusCode=*/ -1);
  }

  public HttpException(String message, int statusCode) {
    this(message, statusCode, null);
  }

  public HttpException(String message, int statusCode, Throwable cause) {
    super(message, cause);
    this.statusCode = statusCode;
  }
}
