// Stand-in for the Tapsell SDK: options of showing an ad; the stand-in's ads play the same whatever they say.
package ir.tapsell.sdk;

public class TapsellShowOptions {

    public void setImmersiveMode(boolean value) {
    }

    public void setBackDisabled(boolean value) {
    }

    public void setRotationMode(int value) {
    }

    public void setShowDialog(boolean value) {
    }
}
