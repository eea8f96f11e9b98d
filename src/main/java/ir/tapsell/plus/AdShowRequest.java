package ir.tapsell.plus;

import android.view.ViewGroup;

import ir.tapsell.plus.model.ZoneModel;

/**
 * One show handed to an adapter. A native banner is shown into adHolder; responseId names a native
 * ad that was shown before.
 */
public class AdShowRequest {
    public String zoneId;
    public AdShowListener listener;
    public String responseId;
    /**
     * Required for native banners: NativeManager takes its context from it and replaces its
     * children.
     */
    public ViewGroup adHolder;
    public ZoneModel zoneModel;
}
