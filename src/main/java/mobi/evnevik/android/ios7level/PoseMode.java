/*
 * Declares five pose constants with no fields, values or methods.
 */
package mobi.evnevik.android.ios7level;

/**
 * gesture type.
 * 
 */
enum PoseMode {
    LevelUp,
    Vertical,
    LevelDown,
    Sideways,
    Bristling
}
