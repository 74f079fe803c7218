/*
 * Plays vibration and optional looping sound alerts at a level taken from the start intent's
 * "flag" extra, and stores that level in shared preferences so a sticky restart replays it.
 * onStartCommand saves or restores the level, then quake chooses an action from the level and the
 * current ringer mode. Any negative level stops the alert. The audio manager, vibrator and player
 * are created on first use and reused across start commands, and onDestroy cancels vibration and
 * releases the player.
 */
package com.valtevio.car;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.os.Vibrator;
import android.util.Log;

public class RemindService extends Service {

	private int flag;
	private SharedPreferences sp;
	private AudioManager audio;
	private Vibrator vibrator;
	private MediaPlayer mp;

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The preferences handle is made once per service instance and shared by every later start
		// command.
		if(sp == null){
			sp = getSharedPreferences("flag", RemindService.MODE_MULTI_PROCESS);
		}

		// A null intent means the system restarted the service because of START_STICKY, so the
		// last saved level is read back instead.
		if (intent != null) {
			flag = intent.getIntExtra("flag", 0);
			sp.edit().putInt("flag", flag).commit();
		} else {
			Log.d("FFF","调用了");
			// If nothing was ever saved, the field keeps its
			// current value.
			flag = sp.getInt("flag", flag);
			Log.d("FFF","重启"+flag);
		}
		// The level sent to quake is the same value just saved or restored, so a restart repeats
		// the last requested alert.
		quake(flag);

		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Level table: in silent ringer mode every level from 0 upward returns at once. A negative
	 * level cancels vibration and frees a playing player. 0 vibrates only. 1 with a normal ringer
	 * vibrates and loops the sound. Anything else, such as 1 in vibrate mode or 2, vibrates only.
	 */
	private void quake(int position) {
		Log.d("FFF",flag+"级别");
		if(audio == null)
			audio =(AudioManager)getApplicationContext().getSystemService(getApplicationContext().AUDIO_SERVICE);
		if(vibrator == null)
			vibrator = (Vibrator)getApplicationContext().getSystemService(getApplicationContext().VIBRATOR_SERVICE);
		if(mp == null)
			mp = MediaPlayer.create(getApplicationContext(),R.raw.work);
		// With a repeat index of 0, vibrate replays this whole on/off pattern until cancel is
		// called.
		long[] pattern = { 200, 200, 200, 200, 200, 200 };
		int currentVolume = audio.getRingerMode();
		// In silent ringer mode the method returns before any non-negative level is handled.
		if(currentVolume == AudioManager.RINGER_MODE_SILENT && position >= 0){
			// 静音模式，则不通知用户
			return;
		}
		if (position < 0) {
			// 停止震动
			try {
				vibrator.cancel();
				// The player is freed only while it is playing, and mp is set to null so the next
				// alert builds a fresh one. A player that exists but is not playing is kept.
				if (mp != null && mp.isPlaying()) {
					mp.pause();
					mp.seekTo(0);
					mp.stop();
					mp.release();
					mp = null;
				}
				return;
			} catch (IllegalStateException ex) {
				ex.printStackTrace();
				return;
			}
			
		}
		// 其它状态，根据当前（震动、铃声不一致时）情况，进行相应的调度
		if (position == 0) {
			vibrator.vibrate(pattern, 0);
		} else if (position == 1 && currentVolume == AudioManager.RINGER_MODE_NORMAL) {
			try {
				long[] pattern2 = { 200, 200, 200, 200, 200, 200 };
				vibrator.vibrate(pattern2, 0);
				mp.setLooping(true);
				mp.start();
			}catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			long[] pattern2 = { 200, 200, 200, 200, 200, 200 };
			vibrator.vibrate(pattern2, 0);
		}
	}

	@Override
	public void onDestroy() {
		if (vibrator != null) {
			vibrator.cancel();
		}
		if (mp != null) {
			mp.release();
			mp = null;
		}
		super.onDestroy();
	}

}
