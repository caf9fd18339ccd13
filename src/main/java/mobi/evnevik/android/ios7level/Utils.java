/*
 * A final class that declares no members; it has only its default constructor.
 */
package mobi.evnevik.android.ios7level;

public final class Utils {

}
