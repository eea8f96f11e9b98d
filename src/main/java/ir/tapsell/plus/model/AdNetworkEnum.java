/*
 * The ad networks that a waterfall step, a report or a load callback can name.
 */
package ir.tapsell.plus.model;

public enum AdNetworkEnum {
    TAPSELL,
    AD_MOB,
    APPLOVIN,
    UNITY_ADS,
    FACEBOOK,
    CHART_BOOST,
    VUNGLE,
    AD_COLONY
}
