/*
 * Declares a contract taking a Context with a listener, a request with two Bundles, plus two
 * argument-free calls.
 */
package com.google.android.gms.ads.b.a;

import android.content.Context;
import android.os.Bundle;

public interface a_2 extends com.google.android.gms.ads.a.b {
   void a(Context context, b listener);

   void a(com.google.android.gms.ads.a.a_2 request, Bundle params, Bundle extras);

   boolean c();

   void b();
}
