package us.RensaLor.GirlfriendSimulator;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by the alarm that Set1 sets for a delayed video call: it opens CallVi for that call,
 * then stops itself.
 */
public class Rwew extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			Intent go = new Intent(getApplicationContext(), CallVi.class);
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
