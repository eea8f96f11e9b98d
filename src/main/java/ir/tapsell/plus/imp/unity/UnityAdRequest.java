/*
 * Pairs one Unity placement id with the callback that receives its load result.
 */
package ir.tapsell.plus.imp.unity;

class UnityAdRequest {
    final String placementId;
    final UnityAdRequestCallback callback;

    UnityAdRequest(String placementId, UnityAdRequestCallback callback) {
        this.placementId = placementId;
        this.callback = callback;
    }
}
