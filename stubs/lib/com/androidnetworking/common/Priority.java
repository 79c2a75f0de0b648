// Stand-in for the HTTP client library's request priority; the app only asks for HIGH.
package com.androidnetworking.common;

public enum Priority {
    HIGH
}
