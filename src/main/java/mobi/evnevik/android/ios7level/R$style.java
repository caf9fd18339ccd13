package mobi.evnevik.android.ios7level;

/**
 * Style IDs, type 0x08. DialogEx (0x02) comes numerically before DialogCKU (0x03).
 */
public final class R$style {
    public static final int DialogCKU = 0x7f080003;
    public static final int DialogEx = 0x7f080002;
    public static final int DialogGIFT = 0x7f080004;
    public static final int TCURatingBar = 0x7f080005;
}
