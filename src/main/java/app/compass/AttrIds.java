package app.compass;

/**
 * Resource id table; values are fixed by the resource build.
 */
public final class AttrIds {

    // aapt resource value: 0x7F030000
    public static  int attrId7F030000 = 0x7F030000;
}
