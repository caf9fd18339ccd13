/*
 * Declares four slope mode constants with no fields, values or methods.
 */
package mobi.evnevik.android.ios7level;

/**
 * Mode type.
 * 
 */
enum SlopeMode {
    normal, special, shang, xia
}
