// Stand-in for the HTTP client library's listener of an answer that is a JSON array.
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

import org.json.JSONArray;

public interface JSONArrayRequestListener {

    void onResponse(JSONArray response);

    void onError(ANError anError);
}
