package com.google.android.gms.ads.a;

/**
 * Stand-in for an AdMob mediation request type; only its name is used.
 */
public interface a_2 {
}
