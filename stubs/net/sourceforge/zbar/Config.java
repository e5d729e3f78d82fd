// Stand-in for ZBar's Config: the scanner settings the app passes (ignored by the ZXing decoder).
package net.sourceforge.zbar;

public class Config {
    public static final int X_DENSITY = 1;
    public static final int Y_DENSITY = 2;
}
