package com.google.android.gms.ads.b.a;

/**
 * Stand-in for an AdMob mediation listener type; only its name is used.
 */
public interface b {
}
