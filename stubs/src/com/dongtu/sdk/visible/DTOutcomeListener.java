// Stand-in for Dongtu's outcome listener.
package com.dongtu.sdk.visible;

public interface DTOutcomeListener {

    void onSuccess();

    void onFailure(int statusCode, String message);
}
