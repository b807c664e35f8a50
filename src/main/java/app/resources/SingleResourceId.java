/*
 * Holds one int value as a public static field.
 */
package app.resources;

public final class SingleResourceId {
    public static int resId = 0x7f0400e5;
}
