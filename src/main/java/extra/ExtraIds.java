package extra;

/**
 * Resource id kept in its own package.
 */
public final class ExtraIds {

    // aapt resource value: 0x7F09017A
    public static  int extraId7F09017A = 0x7F09017A;
}
