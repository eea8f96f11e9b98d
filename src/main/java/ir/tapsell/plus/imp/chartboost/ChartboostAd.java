package ir.tapsell.plus.imp.chartboost;

/**
 * A rewarded video cached for a Chartboost location.
 */
public class ChartboostAd {
    String location;
    boolean isReady;

    ChartboostAd(String location) {
        this.location = location;
        // Built only once the location has a cached video, so isReady starts true.
        this.isReady = true;
    }
}
