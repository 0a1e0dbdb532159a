// Stand-in for the ads SDK (com.google.android.gms.ads): no ad service can be reached here, so
// this holds only the members that MainActivity calls. See README.md.
package com.google.android.gms.ads;

/** The size of a banner: BANNER is the standard 320 by 50 dp banner that MainActivity asks for. */
public final class AdSize {

    public static final AdSize BANNER = new AdSize(320, 50);

    final int width;
    final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
