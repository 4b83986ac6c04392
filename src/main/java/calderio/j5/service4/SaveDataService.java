package calderio.j5.service4;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import calderio.j5.andjia.ActivityCESAutoLayout;

public class SaveDataService extends Service{

	private volatile boolean isSaveData = false;
	private Intent saveDataIntent;

	/**
	 * Raised once per broadcast loop. Starting at -1 makes the first pass count 0.
	 */
	int numTest = -1;

	MyThread3 thread3 = null;

	@Override
	public IBinder onBind(Intent intent) {
		// Returns null, so clients can only start this service, not bind to it.
		return null;
	}

	public void onCreate() {

		super.onCreate();

		saveDataIntent = new Intent();
		saveDataIntent.setAction("action.SERVICE_BROADCAST_SAVEDATA");

		isSaveData = true;
		
		thread3 = new MyThread3();
		thread3.start();

	}

	@Override
	public void onDestroy() {
		
		// The worker stops only when it next checks this flag. That can be up to 5 seconds later,
		// after one more broadcast.
		isSaveData = false;

		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		return super.onStartCommand(intent, flags, startId);
	}

	// Broadcasts the current start/stop button text every 5 seconds while the service runs
	private class MyThread3 extends Thread {
		@Override
		public void run() {
			super.run();

			try {

				while (isSaveData) {

					numTest++;

					// Reads ActivityCESAutoLayout.mStart from this worker thread. Any exception, such as a null
					// mStart, is caught below and ends the loop for good.
					saveDataIntent.putExtra("stop", ActivityCESAutoLayout.mStart.getText());
					sendBroadcast(saveDataIntent);

					sleep(Integer.parseInt("5")*1000);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

}
