package mobi.evnevik.android.ios7level;

public final class R {
}
