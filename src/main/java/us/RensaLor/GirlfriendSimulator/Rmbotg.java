package us.RensaLor.GirlfriendSimulator;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by the alarm that Set0 sets for a delayed call: it opens CallSimulator for that call,
 * then stops itself.
 */
public class Rmbotg extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            Intent go = new Intent(getApplicationContext(), CallSimulator.class);
            go.putExtra("call", intent.getIntExtra("call", 0));
            go.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(go);
        }
        stopSelf();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
