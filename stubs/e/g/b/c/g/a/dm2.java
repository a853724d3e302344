// Stand-in for the AdMob native ad loader builder and loader (short name, one class here):
// T5 loaded-ad listener, S2 options, i5 ad listener, e6() the loader, R5(request) load. Every
// load fails: the ad listener's onAdFailedToLoad runs on the main thread.
package e.g.b.c.g.a;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.google.android.gms.ads.LoadAdError;

public class dm2 {

    private lk2 adListener;

    public void T5(i5 listener) throws RemoteException {
    }

    public void S2(o2 options) throws RemoteException {
    }

    public void i5(lk2 listener) throws RemoteException {
        this.adListener = listener;
    }

    public dm2 e6() throws RemoteException {
        return this;
    }

    public void R5(xn2 request) throws RemoteException {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.a.onAdFailedToLoad(new LoadAdError("No fill"));
                }
            }
        });
    }
}
