package com.google.android.gms.ads.a;

/**
 * Stand-in for an AdMob mediation type; only its name is used.
 */
public interface b {
}
