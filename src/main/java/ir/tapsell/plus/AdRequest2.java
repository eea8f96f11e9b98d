package ir.tapsell.plus;

import android.view.ViewGroup;

import ir.tapsell.plus.model.AdTypeEnum;
import ir.tapsell.plus.model.ZoneModel;

/**
 * One ad request handed to an adapter. The container, banner type and start time are used by
 * standard banners only.
 */
public class AdRequest2 {
    public String zoneId;
    public AdTypeEnum adType;
    public ZoneModel zoneModel;
    public ViewGroup adContainer;
    public TapsellPlusBannerType bannerType;
    /**
     * Milliseconds since the epoch, as System.currentTimeMillis() gives.
     */
    public long startRequestTime;
}
