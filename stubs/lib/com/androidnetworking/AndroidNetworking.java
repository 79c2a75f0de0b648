// Stand-in for the HTTP client library that the app imports (not served by any registry here):
// only the calls the app makes. See ANRequest for the work it does.
package com.androidnetworking;

import com.androidnetworking.common.ANRequest;

public class AndroidNetworking {

    public static ANRequest.PostRequestBuilder post(String url) {
        return new ANRequest.PostRequestBuilder(url);
    }
}
