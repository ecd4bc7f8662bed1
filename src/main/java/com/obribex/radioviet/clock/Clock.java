/*
 * Counts down a sleep timer: start() stores the remaining milliseconds and posts mUpdateTimeTask,
 * which shows the time and reposts itself each second until less than 1000 ms remain, then calls
 * finish(). finish() resets the button and label, stops the player service, cancels the
 * notification and finishes RadioViet.ctx. stop() does the same reset and cancels the tick but
 * leaves playback running.
 */
package com.obribex.radioviet.clock;

import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obribex.radioviet.R;
import com.obribex.radioviet.RadioViet;
import com.obribex.radioviet.utils.Utils;
import com.obribex.radioviet.view.PlayerView;

public class Clock {
	/**
	 * A Handler built with no arguments binds to the Looper of the thread that creates it, so the
	 * Clock must be created on a thread that has one, and each tick runs on that thread.
	 */
	private Handler handler = new Handler();
	public TextView clockFace;
	public ImageButton icon;
	private long timeLeft=0;
	public boolean isRuning=false;
	public static boolean isFinish=false;
	
	public Clock(TextView tvClock,ImageButton btnClock)
	{
		this.clockFace=tvClock;
		this.icon=btnClock;
	}
	
	public void showTimeLeft(long time) 
	{
        if (clockFace != null
                && clockFace.getVisibility() == View.VISIBLE) 
        {clockFace.setText(Utils.milliSecondsToTimer(time));}
	}
	
	public long getTimer()
	{
		return timeLeft;
	}

	public void start(final long countDown) 
	{		
		timeLeft=countDown;
		// Removing any pending tick first keeps a repeated start() from running two countdowns at
		// once.
		handler.removeCallbacks(mUpdateTimeTask);
		// When start() runs on the Handler's thread, even a zero delay runs the tick after start()
		// returns, so the label is made visible below before showTimeLeft, which skips hidden
		// labels, first draws.
		handler.postDelayed(mUpdateTimeTask,0);
		isRuning=true;
		isFinish=false;
		// Assumes clockFace and icon are non-null, unlike showTimeLeft which checks
		// clockFace.
		if(clockFace.getVisibility()== View.INVISIBLE)
			clockFace.setVisibility(View.VISIBLE);
		icon.setImageResource(R.drawable.btn_dong_ho_pressed);
	}

	public void stop() {
		isRuning=false;
		isFinish=false;
		icon.setImageResource(R.drawable.btn_dong_ho);
		clockFace.setText(RadioViet.ctx.getResources().getString(R.string.hen_gio));
		if(clockFace.getVisibility()==View.VISIBLE)
			clockFace.setVisibility(View.INVISIBLE);
		handler.removeCallbacks(mUpdateTimeTask);
	}
	
	public void finish()
	{
		isRuning=false;
		isFinish=true;
		icon.setImageResource(R.drawable.btn_dong_ho);
		clockFace.setText(RadioViet.ctx.getResources().getString(R.string.hen_gio));
		if(clockFace.getVisibility()==View.VISIBLE)
			clockFace.setVisibility(View.INVISIBLE);
		handler.removeCallbacks(mUpdateTimeTask);
		RadioViet.ctx.getApplicationContext().stopService(PlayerView.playerService);
		RadioViet.cancelNotification();
		// isFinish is back to false before the activity finishes, so it reads true only during the
		// service stop and the notification cancel.
		isFinish=false;
		RadioViet.ctx.finish();
	}
	
	private Runnable mUpdateTimeTask = new Runnable() {
		@Override
		public void run() 
		{
			showTimeLeft(timeLeft);
			// Worked: start(3000) shows 3000 at once, 2000 a second later and 1000 after two
			// seconds; timeLeft then drops to 0 and finish() runs.
			timeLeft = timeLeft - 1000;		
			if(timeLeft>=1000) //con thoi gian moi count go
			{
				handler.postDelayed(this, 1000);
			}
			else //khi count go xong se tu tat
			{
				finish();
			}
		}
	};
}
