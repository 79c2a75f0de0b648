// Stand-in for the HTTP client library's error: a failed call, an HTTP error or an answer that
// isn't the JSON asked for.
package com.androidnetworking.error;

public class ANError extends Exception {

    public ANError(Throwable cause) {
        super(cause);
    }
}
