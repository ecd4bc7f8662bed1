/*
 * Runs a single Vitamio MediaPlayer that streams the currently selected radio channel, and drives
 * the player screen's widgets, which it takes from static fields of PlayerView and holds through
 * weak references. Each start command binds those widgets, connects the volume bar, may start or
 * refresh playback, and registers a call-state listener that pauses during calls and resumes
 * afterwards. A play press toggles the player. Starting decrypts the channel source, prepares the
 * stream asynchronously and shows an ongoing notification. Stopping, completion and channel
 * changes all rebuild a fresh player through initializePlayer. The public static flags isPlaying
 * and isPreparing record the playback state between callbacks and decide which branch a play press
 * takes.
 */
package com.obribex.radioviet;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.obribex.radioviet.clock.Clock;
import com.obribex.radioviet.config.Config;
import com.obribex.radioviet.models.Channel;
import com.obribex.radioviet.sqlite.DAOChannel;
import com.obribex.radioviet.utils.Decrypt;
import com.obribex.radioviet.utils.Log;
import com.obribex.radioviet.utils.Utils;
import com.obribex.radioviet.view.PlayerView;

import io.vov.vitamio.MediaPlayer;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;

public class PlayerService extends Service implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, SeekBar.OnSeekBarChangeListener,
        View.OnClickListener, MediaPlayer.OnInfoListener {

    /**
     * Log tag shared by every log call in this service.
     */
    private static final String TAG = "PlayerService";
    public static final int NOTIFICATION_ID = 22022014;

    private TelephonyManager telephonyManager;
    private PhoneStateListener phoneStateListener;

    /**
     * Public static flags describing the service and playback state; onDestroy resets all of them.
     */
    public static boolean isRun = false;
    public static boolean isPlaying = false;
    public static boolean isPreparing = false;
    /**
     * Copied from the "Media" extra on each start command; 1 requests playback, and onDestroy sets
     * it back to -1.
     */
    public static int isRunMedia = -1;

    /**
     * Id of the channel last passed to play, so a repeated start for the same channel only
     * refreshes the views instead of restarting the stream.
     */
    private int channelID = -1;

    /**
     * Created on the first timer dialog and kept across start commands; initializeUIElements
     * re-attaches it to the current widgets.
     */
    private Clock clock = null;
    /**
     * Elapsed playing time in milliseconds, cleared in onPrepared and advanced by 100 on each
     * ticker run.
     */
    private int currentTimer = 0;

    /**
     * Widgets owned by PlayerView, wrapped again on every start command so they follow the screen
     * that is currently showing.
     */
    public WeakReference<SeekBar> sbVolume = null;
    public AudioManager audioManager = null;

    /**
     * Replaced by initializePlayer after every stop, completion or channel change; null after
     * releaseMediaPlayer or onDestroy.
     */
    public MediaPlayer mPlayer = null;
    /**
     * A Handler created without a Looper binds to the thread that builds the service, the main
     * thread, so the ticker may update views.
     */
    private Handler mHandler = new Handler();

    /**
     * Recomputed from the database list on each next or previous press before it is moved.
     */
    public int currentRadioIndex = 0;

    /**
     * Set only when a call actually paused running playback, so returning to idle resumes only in
     * that case.
     */
    private boolean isPausedInCall = false;

    // Views
    public WeakReference<TextView> tvHeaderTitle;
    public WeakReference<TextView> tvHeaderDes;
    public WeakReference<ImageView> btnHome;
    public WeakReference<ImageView> btnStar;
    // ImageView
    private WeakReference<ImageView> imgView;
    public WeakReference<TextView> tvNotify;
    public WeakReference<LinearLayout> viewNotify;
    // View
    public WeakReference<ImageButton> btnPlay;
    public WeakReference<ImageButton> btnPrevious;
    public WeakReference<ImageButton> btnNext;
    private WeakReference<ImageButton> btnHenGio;
    private WeakReference<TextView> tvHenGio;

    // notification
    private NotificationManager mNotificationManager;
    /**
     * Rebuilt on every showNotification call.
     */
    NotificationCompat.Builder mNotifyBuilder;

    /**
     * Sets the stream URL and starts async preparation; the result arrives in onPrepared or
     * onError, and an IOException is only printed.
     */
    private void streamAudio(String streamURL) {
        try {
            mPlayer.setDataSource(streamURL);
            mPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        isRun = true;
        // Initial player with this service as listener; play() releases it and builds a new one
        // through initializePlayer.
        mPlayer = new MediaPlayer(PlayerView.activity);
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnErrorListener(this);
        mPlayer.setOnCompletionListener(this);
        mPlayer.setOnInfoListener(this);
        mPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer arg0, int percent) {
                // Buffering progress is only logged and does not change the UI.
                Log.i(TAG, "Buffering: " + percent);
            }
        });
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        isRun = true;
        try {
            // A missing extra gives 0, so only an explicit 1 starts or refreshes playback.
            isRunMedia = intent.getIntExtra("Media", 0);
            // Widgets must be bound first, because the volume setup and every play path
            // dereference these weak references.
            initializeUIElements();
            initializeControlsVolume();

            // A new channel is played and announced; the same channel only refreshes the views.
            // With no channel, play(null) shows toasts, and playRadio returns at its null check.
            if (isRunMedia == 1) {
                if (PlayerView.channel != null
                        && PlayerView.channel.getId() != channelID) {
                    play(PlayerView.channel);
                    showNotification();
                    channelID = PlayerView.channel.getId();
                } else if (PlayerView.channel != null
                        && PlayerView.channel.getId() == channelID) {
                    changeViewRadio(PlayerView.channel);
                } else {
                    play(null);
                }
            }

            // Registration happens on every start, not just the first.
            telephonyManager = (TelephonyManager) this
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // Each start makes a new listener, so the one from the previous start is dropped first.
            if (phoneStateListener != null) {
                telephonyManager.listen(phoneStateListener,
                        PhoneStateListener.LISTEN_NONE);
            }
            phoneStateListener = new PhoneStateListener() {
                @Override
                public void onCallStateChanged(int state, String incomingNumber) {
                    Log.v(TAG, "Starting CallStateChange");
                    switch (state) {
                        case TelephonyManager.CALL_STATE_IDLE: {
                            if (mPlayer != null) {
                                if (isPausedInCall) {
                                    isPausedInCall = false;
                                    playMedia();
                                }
                            }
                            break;
                        }
                        // This empty case falls through to RINGING, so dialing out or answering a
                        // call pauses playback just as ringing does.
                        case TelephonyManager.CALL_STATE_OFFHOOK: {
                        }
                        case TelephonyManager.CALL_STATE_RINGING: {
                            if (mPlayer != null && mPlayer.isPlaying()) {
                                pauseMedia();
                                isPausedInCall = true;
                            }
                            break;
                        }
                        default:
                            break;
                    }
                }

            };

            telephonyManager.listen(phoneStateListener,
                    PhoneStateListener.LISTEN_CALL_STATE);

        } catch (Exception e) {
            // Any exception during setup, including a failing widget or player call, ends in the
            // connection-error dialog.
            Utils.showDialog(PlayerView.activity, PlayerView.activity
                            .getResources().getString(R.string.alert),
                    PlayerView.activity.getResources().getString(
                            R.string.error_connect_info)

            );
            e.printStackTrace();
        }
        super.onStart(intent, startId);
        // With START_STICKY the system may recreate the service after killing it, and it may pass
        // a null intent on that restart.
        return Service.START_STICKY; // xu ly se ko bi tat
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is controlled only through start intents and its
        // click listeners.
        return null;
    }

    /**
     * A null argument keeps the current PlayerView.channel. initializePlayer clears both state
     * flags, so playRadio then takes its start branch rather than its stop branch.
     */
    public void play(Channel c) {
        if (c != null) {
            PlayerView.channel = c;
            channelID = c.getId();
        }
        changeViewRadio(PlayerView.channel);
        initializePlayer(PlayerView.channel);
        playRadio();
    }

    @Override
    public void onClick(View v) {
        // Dispatches by widget id; initializeUIElements registers this service on all six of these
        // buttons.
        switch (v.getId()) {
            case R.id.player_btn_previous:
                previousRadio();
                break;
            case R.id.player_btn_play:
                playRadio();
                break;
            case R.id.player_btn_next:
                nextRadio();
                break;
            case R.id.player_header_home:
                clickBtnHome();
                break;
            case R.id.player_btn_hen_gio:
                showDialogTimer();
                break;
            case R.id.player_header_star:
                if (PlayerView.channel == null) {
                    Toast.makeText(
                            PlayerView.activity,
                            PlayerView.activity.getResources().getString(
                                    R.string.channel_not_select), Toast.LENGTH_SHORT)
                            .show();
                    break;
                }

                // Favourite is toggled between 1 and 0, the star icon follows, and the whole
                // channel row is written back.
                if (PlayerView.channel.getFavourite() == 1) {
                    PlayerView.channel.setFavourite(0);
                    btnStar.get().setImageResource(R.drawable.icon_star);

                } else {
                    PlayerView.channel.setFavourite(1);
                    btnStar.get().setImageResource(R.drawable.icon_star_pressed);
                }
                // The database is opened and closed around the single update on each press.
                DAOChannel db = new DAOChannel(PlayerView.activity);
                db.open();
                db.updateChannel(PlayerView.channel);
                db.close();
                break;
        }
    }

    @SuppressWarnings("deprecation")
    private void showDialogTimer() {

        // Built on first use with the current widgets, then reused so a running timer survives
        // reopening the dialog.
        if (clock == null) {
            clock = new Clock(tvHenGio.get(), btnHenGio.get());
        }

        final Dialog dialog = new Dialog(PlayerView.activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.timer);

        final ToggleButton toggleBtn = (ToggleButton) dialog
                .findViewById(R.id.toggleButton);
        final TimePicker timepicker = (TimePicker) dialog
                .findViewById(R.id.timePicker);
        timepicker.setIs24HourView(true);
        // The picker starts at clock.getTimer() split into hours and minutes.
        timepicker.setCurrentHour(Utils.milliSecondsToHours(clock.getTimer()));
        timepicker.setCurrentMinute(Utils.milliSecondsToMinutes(clock.getTimer()));
        timepicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {

            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay,
                                      int minute) {
                // Any change to the time checks the toggle, so confirming after editing starts the
                // timer.
                toggleBtn.setChecked(true);

            }
        });

        Button btnXacNhan = (Button) dialog.findViewById(R.id.btnXacNhan);
        Button btnHuy = (Button) dialog.findViewById(R.id.btnHuy);

        // The toggle opens in the clock's running state, so confirming without changes keeps it
        // running or stopped.
        if (clock.isRuning)
            toggleBtn.setChecked(true);
        else
            toggleBtn.setChecked(false);

        btnXacNhan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (toggleBtn.isChecked()) {
                    // Clearing focus makes the picker take in a value still being typed before it
                    // is read.
                    timepicker.clearFocus();
                    int h = timepicker.getCurrentHour();
                    int m = timepicker.getCurrentMinute();
                    // The picked time is a duration in milliseconds. For example, 1:30 gives (60 +
                    // 30) * 60 * 1000 = 5,400,000. The largest, 23:59, gives 86,340,000, which
                    // still fits in an int.
                    long time = (h * 60 + m) * 60 * 1000;
                    if (clock != null)
                        clock.start(time);
                } else {
                    if (clock != null)
                        clock.stop();
                }
                dialog.dismiss();
            }
        });

        // Cancel leaves the clock exactly as it was.
        btnHuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Acts as a toggle: it stops when playing or preparing and starts otherwise. Both branches
     * need a selected channel and a network connection.
     */
    private void playRadio() {

        if (PlayerView.channel == null) {
            Toast.makeText(
                    PlayerView.activity,
                    PlayerView.activity.getResources().getString(
                            R.string.channel_not_select), Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        // The network check comes before the toggle, so without a connection neither branch runs
        // and only the icon returns to play.
        if (!Utils.haveNetworkConnection(PlayerView.activity)) {
            btnPlay.get().setImageResource(R.drawable.btn_play);
            Utils.showDialog(PlayerView.activity, PlayerView.activity
                            .getResources().getString(R.string.alert),
                    PlayerView.activity.getResources().getString(
                            R.string.error_connect_info)

            );
            return;
        }

        if (mPlayer != null) {
            // Stopping also rebuilds the player, because initializePlayer clears both flags, and
            // so the next press starts again.
            if (isPlaying || isPreparing) {
                mPlayer.stop();

                initializePlayer(PlayerView.channel);
                btnPlay.get().setImageResource(R.drawable.btn_play);
                if (viewNotify.get().getVisibility() == View.VISIBLE) {
                    viewNotify.get().setVisibility(View.GONE);
                }
                tvNotify.get().setText("");
            } else {
                try {
                    Log.e(TAG, PlayerView.channel.getSource());
                    // The stored source is decrypted and trimmed before it is used as the data
                    // source.
                    String source = new Decrypt().decrypt(
                            PlayerView.channel.getSource()).trim();
                    mPlayer.setDataSource(source);
                    mPlayer.prepareAsync();
                    // The notification appears as soon as connecting starts, before the stream is
                    // prepared.
                    showNotification();


                    btnPlay.get().setImageResource(R.drawable.btn_pause);
                    if (viewNotify.get().getVisibility() == View.GONE) {
                        viewNotify.get().setVisibility(View.VISIBLE);
                    }
                    tvNotify.get().setText(R.string.status_connecting);

                    // The state stays preparing until onPrepared switches it to playing. If an
                    // exception is thrown earlier, both flags stay false and the next press tries
                    // again.
                    isPreparing = true;
                    isPlaying = false;

                } catch (Exception e) {
                    Log.e(TAG, "error setting data source");
                    e.printStackTrace();
                }
            }
        }
    }

    private void clickBtnHome() {
        // Opens MoreActivity with a slide transition; playback continues in the service.
        Intent intent = new Intent(PlayerView.activity, MoreActivity.class);
        PlayerView.activity.startActivity(intent);
        PlayerView.activity.overridePendingTransition(R.anim.left_in,
                R.anim.right_out);
    }

    /**
     * Moves to the next channel in the full database list and wraps around at the end.
     */
    private void nextRadio() {

        if (PlayerView.channel == null) {
            Toast.makeText(
                    PlayerView.activity,
                    PlayerView.activity.getResources().getString(
                            R.string.channel_not_select), Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        // The list is read again on each press, so index positions follow the current database
        // order.
        DAOChannel db = new DAOChannel(PlayerView.activity);
        db.open();
        List<Channel> listChannel = db.getAllChannel();
        db.close();

        currentRadioIndex = Utils.getIndexChannel(PlayerView.channel,
                listChannel);
        // For example, with 5 channels, index 2 plays index 3, while index 4 wraps to index 0.
        if (currentRadioIndex < listChannel.size() - 1) {
            play(listChannel.get(currentRadioIndex + 1));
            currentRadioIndex++;
        } else {
            play(listChannel.get(0));
            currentRadioIndex = 0;
        }
    }

    /**
     * Mirror of nextRadio: it moves backwards and wraps from the first channel to the last.
     */
    private void previousRadio() {

        if (PlayerView.channel == null) {
            Toast.makeText(
                    PlayerView.activity,
                    PlayerView.activity.getResources().getString(
                            R.string.channel_not_select), Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        DAOChannel db = new DAOChannel(PlayerView.activity);
        db.open();
        List<Channel> listChannel = db.getAllChannel();
        db.close();

        currentRadioIndex = Utils.getIndexChannel(PlayerView.channel,
                listChannel);
        // For example, with 5 channels, index 3 plays index 2, while index 0 wraps to index 4.
        if (currentRadioIndex > 0) {
            play(listChannel.get(currentRadioIndex - 1));
            currentRadioIndex--;
        } else {
            play(listChannel.get(listChannel.size() - 1));
            currentRadioIndex = listChannel.size() - 1;
        }

    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int arg2) {
        Log.e(TAG, "onError");
        // Puts the button, status text and status bar back into the idle look before the error
        // dialog opens.
        btnPlay.get().setImageResource(R.drawable.btn_play);
        tvNotify.get().setText("");
        if (viewNotify.get().getVisibility() == View.VISIBLE) {
            viewNotify.get().setVisibility(View.GONE);
        }
        mp.stop();
        Utils.showDialog(PlayerView.activity, PlayerView.activity
                        .getResources().getString(R.string.alert),
                PlayerView.activity.getResources().getString(
                        R.string.error_open_channel)

        );

        // Returning false tells the player the error was not fully handled, so the completion
        // callback may follow, reset the state flags and rebuild the player.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {

        // Preparation finished: playback starts, the state switches from preparing to playing, and
        // the elapsed counter restarts from zero.
        mp.start();
        tvNotify.get().setText("0:00");
        isPlaying = true;
        isPreparing = false;
        currentTimer = 0;
        // Starts the 100 ms ticker that shows elapsed time in tvNotify.
        updateProgressBar();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // End of stream: stop and clear both flags so the views and the next play press treat the
        // player as idle.
        mp.stop();
        isPlaying = false;
        isPreparing = false;
        // A stopped player cannot take setDataSource again, so the next play press needs a new one.
        initializePlayer(PlayerView.channel);
    }

    @SuppressWarnings("unused")
    @Override
    public boolean onInfo(MediaPlayer _mp, int what, int arg2) {
        // Mostly logging; only MEDIA_INFO_FILE_OPEN_OK acts on the player.
        Log.e(TAG, "onInfo : " + what + ":" + arg2);
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                Log.e(TAG, "MEDIA_INFO_BUFFERING_START");
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                Log.e(TAG, "MEDIA_INFO_BUFFERING_END");
                break;
            case MediaPlayer.MEDIA_INFO_FILE_OPEN_OK:
                android.util.Log.d("XXX",
                        ">>>>>>>>>>>>>>>>>>>>>>>> onInfo: MEDIA_INFO_FILE_OPEN_OK");
                // Once the file opens, the audio track is initialised and the buffer size it
                // returns is handed back to the player.
                long buffersize = mPlayer.audioTrackInit();
                mPlayer.audioInitedOk(buffersize);
                break;
            case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                Log.e(TAG, "MEDIA_INFO_NOT_SEEKABLE");
                break;
            case MediaPlayer.MEDIA_INFO_DOWNLOAD_RATE_CHANGED:
                Log.e(TAG, "MEDIA_INFO_DOWNLOAD_RATE_CHANGED");
                break;
        }

        // Returning false marks the info event as not consumed.
        return false;
    }

    /**
     * Re-wraps every PlayerView widget, so views from a recreated screen replace the ones held
     * before. It then re-attaches the timer and registers the click handlers.
     */
    private void initializeUIElements() {

        tvHeaderTitle = new WeakReference<TextView>(
                PlayerView.tvHeaderTitle);
        tvHeaderDes = new WeakReference<TextView>(PlayerView.tvHeaderDes);
        btnHome = new WeakReference<ImageView>(PlayerView.btnHome);
        btnStar = new WeakReference<ImageView>(PlayerView.btnStar);
        imgView = new WeakReference<ImageView>(PlayerView.imgView);

        tvNotify = new WeakReference<TextView>(PlayerView.tvNotify);
        viewNotify = new WeakReference<LinearLayout>(PlayerView.viewNotify);

        btnPlay = new WeakReference<ImageButton>(PlayerView.btnPlay);
        // The icon is reset to play here; for a selected channel, changeViewRadio at the end sets
        // it from the current flags.
        btnPlay.get().setImageResource(R.drawable.btn_play);
        btnPrevious = new WeakReference<ImageButton>(
                PlayerView.btnPrevious);
        btnNext = new WeakReference<ImageButton>(PlayerView.btnNext);

        btnHenGio = new WeakReference<ImageButton>(PlayerView.btnHenGio);
        tvHenGio = new WeakReference<TextView>(PlayerView.tvHenGio);

        sbVolume = new WeakReference<SeekBar>(PlayerView.sbVolume);

        // A timer that survived a screen change is pointed at the new icon and clock face, and the
        // icon shows the pressed state while it runs.
        if (clock != null) {
            clock.icon = btnHenGio.get();
            clock.clockFace = tvHenGio.get();
            if (clock.isRuning) {
                clock.icon.setImageResource(R.drawable.btn_dong_ho_pressed);
            }
        }

        btnHome.get().setOnClickListener(this);
        btnStar.get().setOnClickListener(this);
        btnNext.get().setOnClickListener(this);
        btnPrevious.get().setOnClickListener(this);
        btnPlay.get().setOnClickListener(this);
        btnHenGio.get().setOnClickListener(this);

        changeViewRadio(PlayerView.channel);
    }

    /**
     * Refreshes the header, star, play icon, status bar and background for a channel. A null
     * channel shows a toast and placeholder texts instead.
     */
    private void changeViewRadio(Channel channel) {
        if (channel == null) {
            Toast.makeText(
                    getApplicationContext(),
                    PlayerView.activity.getResources().getString(
                            R.string.channel_alert_not_select),
                    Toast.LENGTH_SHORT).show();
            tvHeaderTitle.get().setText(
                    PlayerView.activity.getResources().getString(
                            R.string.channel));
            tvHeaderDes.get().setText(
                    PlayerView.activity.getResources().getString(
                            R.string.channel_not_select));
            tvHeaderDes.get().setVisibility(View.GONE);
        } else {

            // The description line is shown only for international channels that have a non-blank
            // description.
            if (channel.getCategoires() == Config.RADIO_QUOCTE
                    && !channel.getDes().trim().equals("")) {
                tvHeaderDes.get().setVisibility(View.VISIBLE);
            } else {
                tvHeaderDes.get().setVisibility(View.GONE);
            }

            tvHeaderTitle.get().setText(channel.getName());
            tvHeaderDes.get().setText(channel.getDes());

            if (channel.getFavourite() == 1) {
                btnStar.get().setImageResource(R.drawable.icon_star_pressed);
            } else {
                btnStar.get().setImageResource(R.drawable.icon_star);
            }

            // The icon and status bar follow the flags: pause and visible while playing or
            // preparing, play and hidden otherwise, or when there is no player.
            if (mPlayer != null) {
                if (isPlaying || isPreparing) {
                    btnPlay.get().setImageResource(R.drawable.btn_pause);
                    viewNotify.get().setVisibility(View.VISIBLE);
                } else {
                    btnPlay.get().setImageResource(R.drawable.btn_play);
                    viewNotify.get().setVisibility(View.GONE);
                }

            } else {
                btnPlay.get().setImageResource(R.drawable.btn_play);
                viewNotify.get().setVisibility(View.GONE);
            }

            // A random background is chosen on every refresh, including a repeated start for the
            // same channel.
            imgView.get().setImageResource(Utils.randomBackground());

        }

    }

    /**
     * With a null channel it only shows a toast and leaves the current player untouched. Otherwise
     * it releases the old player, clears both flags and builds a new player wired to this service.
     */
    private void initializePlayer(Channel channel) {
        if (channel == null) {
            Toast.makeText(
                    PlayerView.activity,
                    PlayerView.activity.getResources().getString(
                            R.string.channel_alert_not_select),
                    Toast.LENGTH_SHORT).show();
        } else {
            releaseMediaPlayer();
            isPlaying = false;
            isPreparing = false;

            mPlayer = new MediaPlayer(PlayerView.activity);
            mPlayer.setOnPreparedListener(this);
            mPlayer.setOnErrorListener(this);
            mPlayer.setOnCompletionListener(this);
            mPlayer.setOnInfoListener(this);
            mPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer arg0, int percent) {
                    Log.i(TAG, "Buffering: " + percent);
                }
            });
        }
    }

    /**
     * The seek bar works directly in STREAM_MUSIC volume steps. Its max is the stream maximum and
     * its progress the current level, so each step sets the volume exactly.
     */
    private void initializeControlsVolume() {
        try {

            audioManager = (AudioManager) PlayerView.activity
                    .getSystemService(Context.AUDIO_SERVICE);
            sbVolume.get().setMax(
                    audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            sbVolume.get().setProgress(
                    audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

            sbVolume.get().setOnSeekBarChangeListener(
                    new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onStopTrackingTouch(SeekBar arg0) {
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar arg0) {
                        }

                        @Override
                        public void onProgressChanged(SeekBar arg0,
                                                      int progress, boolean arg2) {
                            // Flags 0 change the volume without showing the system volume UI or
                            // playing a sound.
                            audioManager.setStreamVolume(
                                    AudioManager.STREAM_MUSIC, progress, 0);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels the ticker first, so it never runs against a released player, then releases the
     * player and clears the field.
     */
    public void releaseMediaPlayer() {
        mHandler.removeCallbacks(mUpdateTimeTask);
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    private void updateProgressBar() {
        // Schedules the first ticker run 100 ms from now.
        mHandler.postDelayed(mUpdateTimeTask, 100);
    }

    /**
     * Counts runs rather than reading the player clock: each run adds 100 ms and shows the total.
     * For example, 10 runs give 1000 ms. Each run reposts itself until removeCallbacks stops it.
     */
    private Runnable mUpdateTimeTask = new Runnable() {
        @Override
        public void run() {

            currentTimer = currentTimer + 100;
            tvNotify.get().setText(
                    Utils.milliSecondsToTimer(currentTimer));
            mHandler.postDelayed(this, 100);

        }
    };

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mHandler.removeCallbacks(mUpdateTimeTask);
    }

    /**
     * While playing, maps the bar's progress to a position in the stream duration through
     * Utils.progressToTimer, seeks there, and restarts the ticker.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mHandler.removeCallbacks(mUpdateTimeTask);
        if (isPlaying) {
            int totalDuration = (int) mPlayer.getDuration();
            int currentPosition = Utils.progressToTimer(
                    seekBar.getProgress(), totalDuration);

            mPlayer.seekTo(currentPosition);

            updateProgressBar();
        }
    }

    /**
     * Resumes playback and restarts the ticker. The caller must ensure mPlayer is non-null, as the
     * call-state listener does.
     */
    public void playMedia() {
        if (!mPlayer.isPlaying()) {
            mPlayer.start();
            updateProgressBar();
        }
    }

    public void pauseMedia() {
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
            // playMedia posts the elapsed-time task again on resume.
            mHandler.removeCallbacks(mUpdateTimeTask);
        }
    }

    /**
     * Stops only a player that is currently playing; the player is not rebuilt here.
     */
    public void stopMedia() {
        if (mPlayer.isPlaying()) {
            mPlayer.stop();
        }
    }

    @Override
    public void onDestroy() {
        // Teardown resets the static flags, stops the ticker, stops and releases the player, and
        // removes the call listener.
        super.onDestroy();
        Log.e(TAG, "Player Service Stopped");

        isRun = false;
        isRunMedia = -1;

        mHandler.removeCallbacks(mUpdateTimeTask);
        if (mPlayer != null) {
            if (mPlayer.isPlaying()) {
                mPlayer.stop();
            }
            mPlayer.release();
            mPlayer = null;
        }

        isPlaying = false;
        isPreparing = false;

        // The listener is removed only if a start command ever created it.
        if (phoneStateListener != null) {
            telephonyManager.listen(phoneStateListener,
                    PhoneStateListener.LISTEN_NONE);
        }
    }

    /**
     * Posts the ongoing notification titled with the current channel name. Both callers reach it
     * only with a non-null PlayerView.channel.
     */
    private void showNotification() {
        long when = System.currentTimeMillis();

        Context context = getApplicationContext();
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);


        Intent notificationIntent = new Intent(context, RadioViet.class);

        // CLEAR_TOP with SINGLE_TOP brings back an existing RadioViet instance instead of stacking
        // a new one when the notification is tapped.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                notificationIntent, 0);

        mNotifyBuilder = new NotificationCompat.Builder(this)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setCategory(Notification.CATEGORY_EVENT)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setOngoing(true)
                .setWhen(when)
                .setPriority(NotificationCompat.PRIORITY_HIGH);

        mNotifyBuilder.setContentIntent(contentIntent);
        mNotifyBuilder.setContentTitle(PlayerView.channel.getName());
        mNotifyBuilder.setContentText(getResources().getString(R.string.app_name));

        // The fixed id means each call replaces the previous notification instead of adding
        // another.
        mNotificationManager.notify(NOTIFICATION_ID, mNotifyBuilder.build());
    }

}
