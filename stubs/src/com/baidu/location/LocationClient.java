// Stand-in for the Baidu location SDK's LocationClient (not served by any registry). The "device" has no
// position until one is supplied with LocationClient.setLocation(BDLocation); until then no listener is
// called. With a position, start() and requestLocation() report it (on the main looper), a scan span of
// 1000 ms or more repeats the report while started, and setLocation() reports the new position to every
// started client.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    private static volatile BDLocation deviceLocation;
    private static final List<LocationClient> STARTED = new CopyOnWriteArrayList<LocationClient>();

    private final Context context;
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private final Runnable periodic = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            report();
            schedule();
        }
    };

    public LocationClient(Context context) {
        this.context = context;
    }

    /** Sets (or with null, removes) the device position all clients report. */
    public static void setLocation(BDLocation location) {
        deviceLocation = location;
        if (location != null) {
            for (LocationClient c : new ArrayList<LocationClient>(STARTED)) {
                c.post();
            }
        }
    }

    public static BDLocation getLocation() {
        return deviceLocation;
    }

    public Context getContext() {
        return context;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option == null ? new LocationClientOption() : option;
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        STARTED.add(this);
        post();
        schedule();
    }

    public void stop() {
        started = false;
        STARTED.remove(this);
        handler.removeCallbacks(periodic);
    }

    /** Asks for a fix now; 0 when asked, 6 when the client is not started. */
    public int requestLocation() {
        if (!started) {
            return 6;
        }
        post();
        return 0;
    }

    private void schedule() {
        handler.removeCallbacks(periodic);
        if (started && option.getScanSpan() >= 1000) {
            handler.postDelayed(periodic, option.getScanSpan());
        }
    }

    private void post() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (started) {
                    report();
                }
            }
        });
    }

    private void report() {
        BDLocation location = deviceLocation;
        if (location == null) {
            return;
        }
        for (BDLocationListener l : listeners) {
            l.onReceiveLocation(location);
        }
    }
}
