/*
 * Inflates the player screen and hands playback to PlayerService by starting it with an Intent.
 * The widgets, current channel, playback flags, activity and Intent are static, so every instance
 * shares them and a later createView call replaces them. createView wires the click listeners and
 * starts the service with the "Media" extra taken from PlayerService.isRunMedia, while play sets a
 * new channel and always sends 1.
 */
package com.obribex.radioviet.view;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obribex.radioviet.PlayerService;
import com.obribex.radioviet.R;
import com.obribex.radioviet.clock.Clock;
import com.obribex.radioviet.models.Channel;

public class PlayerView implements View.OnClickListener, SeekBar.OnSeekBarChangeListener{
  
    public static ImageView btnHome, btnStar, imgView;
    public static ImageButton btnPlay, btnNext, btnPrevious, btnHenGio; 
    public static TextView tvHeaderTitle, tvHeaderDes, tvNotify, tvHenGio;
    public static LinearLayout viewNotify;
    public static Intent playerService;
    public static boolean isPlaying = false; // co dang phat media
    public static boolean isPreparing = false; // co dang cho ket noi media
    public static Channel channel = null;
    public static Clock clock = null;
    public static SeekBar sbVolume = null;
    public static AudioManager audioManager = null;
    public static Activity activity;
    private View view;
    /**
     * Instance flag, set in initializeUIElements, which CustomView checks so it can reuse getView
     * instead of calling createView again.
     */
    public boolean isCreate = false;
    /**
     * _channel may be null, as CustomView's home step passes; the activity is stored before
     * initializeUIElements because inflation needs it.
     */
    public View createView(Activity activity, Channel _channel){
        PlayerView.activity = activity;
        initializeUIElements();
        channel = _channel;
        playerService = new Intent(activity, PlayerService.class);
        // Passes PlayerService.isRunMedia as the "Media" extra rather than a fixed value, unlike
        // play, which always sends 1.
        playerService.putExtra("Media", PlayerService.isRunMedia);
        activity.startService(playerService);
        return view;
    }
    
    /**
     * Needs createView to have run first, since it starts the service with the static activity
     * stored there; the channel is set before the start request is sent.
     */
    public void play(Channel _channel){
        channel = _channel;
        playerService = new Intent(activity, PlayerService.class);
        playerService.putExtra("Media", 1);
        activity.startService(playerService);
    }
    
    public View getView(){
        return view;
    }
    
    /**
     * Inflates R.layout.player and binds each widget to its static field; btnPlay starts out
     * showing the play icon.
     */
    private void initializeUIElements(){
        view = LayoutInflater.from(activity).inflate(R.layout.player, null);
        tvHeaderTitle   = (TextView) view.findViewById(R.id.player_header_title);
        tvHeaderDes     = (TextView) view.findViewById(R.id.player_header_des);
        btnHome         = (ImageView) view.findViewById(R.id.player_header_home);
        btnStar         = (ImageView) view.findViewById(R.id.player_header_star);
        imgView         = (ImageView) view.findViewById(R.id.player_img_view);
        tvNotify        = (TextView) view.findViewById(R.id.player_tv_notification);
        viewNotify      = (LinearLayout) view.findViewById(R.id.timerDisplay);
        btnPlay         = (ImageButton) view.findViewById(R.id.player_btn_play);
        btnPlay.setImageResource(R.drawable.btn_play);
        btnPrevious     = (ImageButton) view.findViewById(R.id.player_btn_previous);
        btnNext         = (ImageButton) view.findViewById(R.id.player_btn_next);
        btnHenGio       = (ImageButton) view.findViewById(R.id.player_btn_hen_gio);
        tvHenGio        = (TextView) view.findViewById(R.id.player_tv_hen_gio);
        sbVolume        = (SeekBar) view.findViewById(R.id.player_progressBar_volume);
        // isCreate becomes true before the listeners are attached, and before createView sets the
        // channel or starts the service.
        isCreate = true;
        btnHome.setOnClickListener(this);
        btnStar.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        btnPrevious.setOnClickListener(this);
        btnPlay.setOnClickListener(this);
        btnHenGio.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
            boolean fromUser) {
        
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        
    }
}
