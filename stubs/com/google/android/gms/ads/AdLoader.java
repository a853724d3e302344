// Stand-in for the AdMob native ad loader: its context, and the loader delegate whose R5 starts
// the load.
package com.google.android.gms.ads;

import android.content.Context;

import e.g.b.c.g.a.dm2;

public class AdLoader {

    public final Context context;
    public final dm2 delegate;

    public AdLoader(Context context, dm2 delegate) {
        this.context = context;
        this.delegate = delegate;
    }
}
