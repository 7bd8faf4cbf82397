package com.jalsato;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import java.util.Calendar;

/**
 * Binding is asynchronous, so mBoundService stays null until onServiceConnected runs; an alarm
 * asked for before that is set once it does.
 */
public class ScheduleClient {

    private ScheduleService mBoundService;
    private Context mContext;
    private boolean mIsBound;
    private Calendar mPending;

    public ScheduleClient(Context context){
        this.mContext = context;

    }

    public void doBindService() {
        mContext.bindService(new Intent(mContext,
                ScheduleService.class), mConnection, Context.BIND_AUTO_CREATE);
        // Set as soon as binding is requested, whether or not the connection has finished.
        mIsBound = true;
    }

    public void setAlarmForNotification(Calendar c){
        if (mBoundService == null) {
            mPending = c;
            return;
        }
        try{
            mBoundService.setAlarm(c);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        Log.e("Schedule Client Calendar","Started");
    }
    public void doUnbindService() {
        // Guarded so calling it twice, or without binding, does not unbind an unregistered
        // connection.
        if (mIsBound) {
            // Detach our existing connection.
            mContext.unbindService(mConnection);
            mIsBound = false;
        }
    }
    private ServiceConnection mConnection = new ServiceConnection() {

        public void onServiceConnected(ComponentName className, IBinder service) {

            // The service runs in our own process, so its IBinder can be cast to the concrete binder class.
            mBoundService = ((ScheduleService.ServiceBinder)service).getService();
            if (mPending != null) {
                setAlarmForNotification(mPending);
                mPending = null;
            }
        }

        public void onServiceDisconnected(ComponentName className) {

            // Called when the connection with the service has been unexpectedly disconnected.
            mBoundService = null;

        }

    };

}
