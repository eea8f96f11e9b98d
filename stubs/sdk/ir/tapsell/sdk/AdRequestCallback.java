// Stand-in for the Tapsell SDK: callbacks of a native banner request.
package ir.tapsell.sdk;

public interface AdRequestCallback {
    void onResponse(String[] responses);

    void onFailed(String error);
}
