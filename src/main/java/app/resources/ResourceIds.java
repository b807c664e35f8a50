/*
 * Holds three int values as public static fields.
 */
package app.resources;

public final class ResourceIds {
    public static int firstResId = 0x7f070060;
    public static int secondResId = 0x7f070061;
    public static int thirdResId = 0x7f070062;
}
