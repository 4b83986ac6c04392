/*
 * Keeps one looping MediaPlayer for a bound client. load resets and prepares it, play also starts
 * it, playOrPause toggles it, and stop halts it and ends the service, whose onDestroy releases the
 * player. prepared records whether the last load got through prepare, so after a failed load
 * neither play nor playOrPause starts playback.
 */
package calderio.j5.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;

import java.io.IOException;

/**
 * 播放助眠音乐（MusicActivity 启动并绑定）：一个循环播放的 MediaPlayer。
 * 定时停止由 MusicActivity 的计时器调用 playOrPause() 完成。
 */
public class MyMusicService extends Service {

	public MediaPlayer mp = new MediaPlayer();

	private boolean prepared;

	private final IBinder binder = new MyBinder();

	public class MyBinder extends Binder {
		public MyMusicService getService() {
			return MyMusicService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	/**
	 * 准备好一首音乐但不播放（文件不存在时什么也不做）
	 */
	public void load(String path) {
		prepared = false;
		try {
			// reset is needed before setDataSource can be called again on a player that already
			// had a source.
			mp.reset();
			mp.setDataSource(path);
			mp.setLooping(true);
			mp.prepare();
			prepared = true;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 换成另一首并开始播放
	 */
	public void play(String path) {
		load(path);
		if (prepared) {
			mp.start();
		}
	}

	/**
	 * 正在播放则暂停，否则开始（或继续）播放
	 */
	public void playOrPause() {
		if (mp.isPlaying()) {
			mp.pause();
		} else if (prepared) {
			mp.start();
		}
	}

	/**
	 * 停止播放（MusicActivity 关闭时），服务随之结束
	 */
	public void stop() {
		mp.stop();
		stopSelf();
	}

	@Override
	public void onDestroy() {
		mp.release();
		super.onDestroy();
	}
}
