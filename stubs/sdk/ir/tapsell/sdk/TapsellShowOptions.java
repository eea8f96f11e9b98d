// Stand-in for the Tapsell SDK: options of showing an ad; the values given are kept for tests to read.
package ir.tapsell.sdk;

public class TapsellShowOptions {
    public static boolean immersiveMode;
    public static boolean backDisabled;
    public static int rotationMode;
    public static boolean showDialog;

    public void setImmersiveMode(boolean value) {
        immersiveMode = value;
    }

    public void setBackDisabled(boolean value) {
        backDisabled = value;
    }

    public void setRotationMode(int value) {
        rotationMode = value;
    }

    public void setShowDialog(boolean value) {
        showDialog = value;
    }
}
