/*
 * A minimal Android Service that logs its creation, each bind and its destruction, tagging create
 * and destroy with its hash code. Each bind returns a new empty Binder, and start commands keep
 * the default Service behaviour.
 */
package com.branovex.android.player;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.branovex.utils.Log;

public class PlayerService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        Log.i("PlayerService", "Binding to player service");
        return new Binder();
    }

    public class Binder extends android.os.Binder {

    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("PlayerService", "Created PlayerService [" + hashCode() + "]");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("PlayerService", "Destroyed PlayerService [" + hashCode() + "]");
        // The true argument also removes any notification shown while the service ran in the
        // foreground.
        stopForeground(true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }
}
