/*
 * Shows a grid of downloadable audio tracks, plays the chosen track through a bound music service,
 * and runs a countdown that pauses playback when it reaches zero. At startup the track list is
 * read from a local database. When a network is connected, the list is first fetched from a server
 * and compared with that database; new entries are inserted and their two background images are
 * downloaded before the grid is built. A grid tap either downloads a missing track, showing
 * progress in that cell, or plays or toggles a downloaded one. The tap handlers, the countdown and
 * the shared handler all coordinate through previousOne (the selected position, -1 for none),
 * timeA (the countdown), isLoop and the static SET_TIME.
 */
package calderio.j5.andjia;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import calderio.j5.DownloadInter;
import calderio.j5.R;
import calderio.j5.adapter.GridAdapterMusic;
import calderio.j5.helper.PaitentDBhelper;
import calderio.j5.model.NewMusic;
import calderio.j5.myview.RoundProgressBar;
import calderio.j5.myview.WaterView;
import calderio.j5.service.MyMusicService;
import calderio.j5.utils.ActivityCollector;
import calderio.j5.utils.CommonUtil;
import calderio.j5.utils.OkUtil;
import calderio.j5.utils.UiUtil;
import calderio.j5.utils.WeiboDialogUtils;
import calderio.j5.view.MyGridView;

import okhttp3.Call;

import xyz.sydadex.http.RHttp;
import xyz.sydadex.http.callback.FileCallBack;
import xyz.sydadex.http.callback.StringCallback;

/**
 * Acts as its own DownloadInter, so both downloadFile overloads report results to loadComplete as
 * numeric state codes: 1 and 3 for background images, 2 and 4 for tracks.
 */
public class MusicActivity extends BaseActivity implements View.OnClickListener, DownloadInter {
    /**
     * onCreate assigns a plain instance so the field is not null before binding.
     * onServiceConnected then replaces it with the bound service, and it is cleared on disconnect.
     * Playback state is read through its mp field.
     */
    private MyMusicService musicService;
    private PaitentDBhelper dataBase;

    /**
     * Set in initData to the app's external music directory. Every track and background image is
     * saved and read as MUSIC_PATH + separator + file name.
     */
    public static String MUSIC_PATH;
    GridAdapterMusic mAdapter;
    /**
     * Server list parsed in getMusic. It is null after a failed request, and loadComplete returns
     * early in that case.
     */
    private List<NewMusic> listFormNet;
    /**
     * Database snapshot taken once in initData. getMusic compares its size and dates against the
     * server list.
     */
    private List<NewMusic> listLocal;
    /**
     * Backing list of the grid adapter. Every grid position used by the click handler and by
     * loadComplete indexes into it.
     */
    private List<NewMusic> listMusicVisible;

    Intent intent;
    /**
     * Download state written to the database once a track finishes downloading. VISIBLE_1 below
     * filters which tracks the grid shows.
     */
    private static final String STATE_1 = "1";
    private static final String VISIBLE_1 = "1";

    private Context mContext;

    /**
     * 从这里修改倒计时时间
     */
    private static int SET_TIME = 20;
    /**
     * Message code posted by the wave view and the play/pause icon, so both toggles run the same
     * code in mHandler.
     */
    private static final int MUSIC_ICON_CHANGE = 10;


    /**
     * Both views are replaced on every grid tap with those of the tapped cell. download() passes
     * whichever pair was set by the latest tap.
     */
    private RoundProgressBar mRoundProgressBar;
    private RelativeLayout rlNormal;

    private RelativeLayout rlFang;
    private LinearLayout llBoLang;
    private ImageView ivIconBaiSe;
    private MyGridView gvMusic;
    private TextView tvIconName;
    private TextView tvShowTime;
    private ImageView musicState;
    private WaterView mvWaterWave;

 /*计时器*/
    private ImageView time10;
    private ImageView time20;
    private ImageView time40;
    private ImageView time60;
    private ImageView time00;
    private ImageView timeClock;
    /**
     * Null means no countdown exists. Pausing only cancels it and keeps the object, so its surTime
     * can seed a resumed countdown.
     */
    private TimeCount timeA = null;
    private Animation animationOut;
    private Animation animationIn;

    /**
     * Image view of the selected cell. TimeCount.onFinish resets it to its unselected image.
     */
    private View previousView;
    /**
     * Grid position of the selected track, or -1 when none is selected. It is reset to -1 when the
     * countdown finishes.
     */
    private int previousOne = -1;
    /**
     * Tracks whether the duration choices are currently shown, so the clock button can toggle
     * them.
     */
    private boolean isVisible = false;
    /**
     * Set by the loop choice. While true, starting playback creates no countdown.
     */
    private boolean isLoop = false;
    private Dialog mWeiboDialog;



    /**
     * The timer and icon are updated from the state before the toggle, and only then is
     * playOrPause called. Playing leads to a pause and a cancelled timer; paused leads to play and
     * a started or resumed timer.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MUSIC_ICON_CHANGE:
                    // With nothing selected the toggle is refused, so playOrPause is never called
                    // without a chosen track.
                    if (previousOne == -1) {
                        $showMsg("请先选择歌曲");
                        return;
                    }
                    // Pausing cancels the countdown but keeps timeA, so its last remaining time
                    // survives for the resume below.
                    if (musicService.mp.isPlaying()) {
                        if (timeA != null)
                            timeA.cancel();
                        musicState.setImageResource(R.drawable.music_start);
                    } else {
                        if (timeA == null) {
                            if (!isLoop) {
                                // Fresh countdown of SET_TIME minutes in milliseconds, ticking
                                // each second. For example, 20 gives 20 * 60 * 1000 = 1,200,000
                                // ms.
                                timeA = new TimeCount(SET_TIME * 60 * 1000, 1000, tvShowTime);
                                timeA.start();
                            }
                        } else {
                            // Resumes from surTime, the remaining milliseconds recorded at the
                            // last tick before the pause.
                            timeA = new TimeCount(timeA.surTime, 1000, tvShowTime);
                            timeA.start();
                        }
                        musicState.setImageResource(R.drawable.music_pause);
                    }
                    musicService.playOrPause();
                    break;

            }
        }
    };

    /**
     * Starting the service before binding keeps it running independently of the binding.
     * BIND_AUTO_CREATE creates it if it is not yet running.
     */
    private void bindServiceConnection(){
        intent = new Intent(this,MyMusicService.class);
        startService(intent);
        bindService(intent, serviceConnection, BIND_AUTO_CREATE);

    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Once bound, a fixed file under MUSIC_PATH is loaded into the player.
            musicService = ((MyMusicService.MyBinder)service).getService();
            if (musicService!=null){
                musicService.load(MUSIC_PATH + File.separator + "chaolaichaoqu.mp3");
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            musicService =null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        $makeTitleBarTransparent();

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_music_auto);
        ActivityCollector.addActivity(this);
        mContext = this;
        // initData must run first: it sets MUSIC_PATH and listLocal, which getMusic and the
        // service connection read. initView must also run before either grid path, because
        // showMusicGrid fills gvMusic.
        initData();
        initView();
        initListener();
        // When connected, the grid is shown only after the server list has been processed.
        // Offline, it comes straight from the database.
        if (WifiOrIntent()) {
            getMusic("");
        } else {
            showMusicGrid();
        }
        musicService = new MyMusicService();
        bindServiceConnection();
    }
    @Override
    public void initData() {
        dataBase = new PaitentDBhelper(this);
        listLocal = dataBase.getAllMusic();
        MUSIC_PATH = getExternalFilesDir(Environment.DIRECTORY_MUSIC).getAbsolutePath();

    }

    @Override
    public void initView() {
        rlFang = (RelativeLayout) findViewById(R.id.rlFang);
        llBoLang = (LinearLayout) findViewById(R.id.llBoLang);
        ivIconBaiSe = (ImageView) findViewById(R.id.ivIconBaiSe);
        tvIconName = (TextView) findViewById(R.id.tvIconName);
        tvShowTime = (TextView) findViewById(R.id.tvShowTime);
        mvWaterWave = (WaterView) findViewById(R.id.mvWaterWave);

        /*计时器*/
        time10 = (ImageView) findViewById(R.id.time10);
        time20 = (ImageView) findViewById(R.id.time20);
        time40 = (ImageView) findViewById(R.id.time40);
        time60 = (ImageView) findViewById(R.id.time60);
        time00 = (ImageView) findViewById(R.id.time00);

        timeClock = (ImageView) findViewById(R.id.timeClock);

        musicState = (ImageView) findViewById(R.id.musicState);
        animationOut = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.tv_time_alpha_out);
        animationIn = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.tv_time_alpha_in);

        // Shows the starting duration, for example "20:00" for the default SET_TIME.
        initClock(tvShowTime, SET_TIME);

        gvMusic = (MyGridView) findViewById(R.id.gvMusic);
        findViewById(R.id.tvTitle).setVisibility(View.INVISIBLE);
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the task to the background instead of finishing the activity, so the
                // service keeps playing.
                moveTaskToBack(true);

            }
        });

    }

    @Override
    public void initListener() {
        ivIconBaiSe.setOnClickListener(this);
        rlFang.setOnClickListener(this);
        mvWaterWave.setOnClickListener(this);
        /*计时器*/
        timeClock.setOnClickListener(this);
        musicState.setOnClickListener(this);
        time10.setOnClickListener(this);
        time20.setOnClickListener(this);
        time40.setOnClickListener(this);
        time60.setOnClickListener(this);
        time00.setOnClickListener(this);
        // A cell counts as downloaded when its rlNormal alpha is exactly 1. The track download's
        // onResponse sets that alpha, and any other alpha leads to a download.
        gvMusic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                rlNormal = (RelativeLayout) view.findViewById(R.id.rlNormal);
                mRoundProgressBar = (RoundProgressBar) view.findViewById(R.id.roundProgressBar);
                float i = rlNormal.getAlpha();
                String bolangUrl = listMusicVisible.get(position).getMusicUrl();
                // Derives file names from the track URL. For ".../a/track.mp3", _Name3 is
                // "track.mp3" and _Name is "track.png". The background images are then looked up
                // as "fang_track.png" and "bolang_track.png".
                String[] array = bolangUrl.split("/");
                String _Name3 = array[array.length - 1];
                String _Name = _Name3.replace("mp3", "png");
                Log.e("_Name==", _Name);
                Log.e("_Name3==", _Name3);


                // No track selected yet, for example at startup or after the countdown has
                // finished.
                if (previousOne == -1) {
                    if (i == 1) {
                        // A player that is already playing is paused instead of being switched to
                        // the tapped track.
                        if (musicService.mp.isPlaying()) {
                            if (timeA != null)
                                timeA.cancel();
                            musicService.playOrPause();

                            musicState.setImageResource(R.drawable.music_start);
                        } else {
                            // Without a saved countdown, the tapped file is played from the start.
                            // With one, the countdown resumes and playOrPause resumes the loaded
                            // track.
                            if (timeA == null) {
                                if (!isLoop) {
                                    timeA = new TimeCount(SET_TIME * 60 * 1000, 1000, tvShowTime);
                                    timeA.start();
                                }
                                musicService.play(MUSIC_PATH + File.separator + _Name3);
                            } else {
                                timeA = new TimeCount(timeA.surTime, 1000, tvShowTime);
                                timeA.start();
                                musicService.playOrPause();
                            }

                            musicState.setImageResource(R.drawable.music_pause);
                        }

                        // Marks the tapped cell with its colour image, copies the large icon and
                        // name to the header, and records the selection.
                        OkUtil.display((ImageView) view.findViewById(R.id.iv_item),
                                listMusicVisible.get(position).getBtnBgUrlCaise());
                        OkUtil.display(ivIconBaiSe, listMusicVisible.get(position).getBtnBgUrlBaise());
                        tvIconName.setText(listMusicVisible.get(position).getName());
                        previousView = view.findViewById(R.id.iv_item);
                        previousOne = position;
                        // Backgrounds are read from the images downloaded in getMusic. When a file
                        // is missing, the bitmap is null and the current background stays.
                        Bitmap bmFang = CommonUtil.getBitmapByPath(MUSIC_PATH + File.separator + "fang_" + _Name);
                        if (bmFang != null) {
                            rlFang.setBackgroundDrawable(new BitmapDrawable(bmFang));
                        }

                        Bitmap bmBola = CommonUtil.getBitmapByPath(MUSIC_PATH + File.separator + "bolang_" + _Name);
                        if (bmBola != null) {
                            llBoLang.setBackgroundDrawable(new BitmapDrawable(bmBola));
                        }


                        return;
                    }

                    // Downloading a track needs a network, so the tap is dropped with a toast when
                    // none is available.
                    if (!UiUtil.isNetworkAvailable(MusicActivity.this)) {
                        Toast.makeText(MusicActivity.this, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Progress 0 means no download is running for this cell, because the error
                    // path resets it to 0 for a retry. Any other value means one is in progress.
                    if (mRoundProgressBar.getProgress() == 0) {
                        download(position, bolangUrl, _Name3);
                    } else {
                        $showMsg("正在下载");
                    }
                    return;
                }
                // A selection exists and the tapped cell is downloaded.
                if (i == 1) {
                    // Switching tracks starts or resumes a countdown only when nothing is playing.
                    // A countdown that is already running carries over to the new track.
                    if (!(previousOne == position)) {

                        if (musicService == null || !musicService.mp.isPlaying()) {
                            if (timeA == null) {
                                if (!isLoop) {
                                    timeA = new TimeCount(SET_TIME * 60 * 1000, 1000, tvShowTime);
                                    timeA.start();
                                }
                            } else {
                                timeA = new TimeCount(timeA.surTime, 1000, tvShowTime);
                                timeA.start();
                            }

                            musicState.setImageResource(R.drawable.music_pause);

                        }
                        musicService.play(MUSIC_PATH + File.separator + _Name3);
                        // Returns the previously selected cell to its getBtnBgUrlLiangse image
                        // before the tapped cell is highlighted.
                        OkUtil.display((ImageView) parent.getChildAt(previousOne).findViewById(R.id.iv_item),
                                listMusicVisible.get(previousOne).getBtnBgUrlLiangse());
                        OkUtil.display((ImageView) view.findViewById(R.id.iv_item),
                                listMusicVisible.get(position).getBtnBgUrlCaise());
                        OkUtil.display(ivIconBaiSe, listMusicVisible.get(position).getBtnBgUrlBaise());
                        tvIconName.setText(listMusicVisible.get(position).getName());
                        previousView = view.findViewById(R.id.iv_item);
                        previousOne = position;

                        Bitmap bmFang = CommonUtil.getBitmapByPath(MUSIC_PATH + File.separator + "fang_" + _Name);
                        if (bmFang != null) {
                            rlFang.setBackgroundDrawable(new BitmapDrawable(bmFang));
                        }

                        Bitmap bmBola = CommonUtil.getBitmapByPath(MUSIC_PATH + File.separator + "bolang_" + _Name);
                        if (bmBola != null) {
                            llBoLang.setBackgroundDrawable(new BitmapDrawable(bmBola));
                        }
                    } else {
                        if (musicService != null && musicService.mp.isPlaying()) {
                            if (timeA != null)
                                timeA.cancel();
                            musicState.setImageResource(R.drawable.music_start);
                            musicService.playOrPause();

                            return;
                        }
                        if (timeA == null) {
                            if (!isLoop) {
                                timeA = new TimeCount(SET_TIME * 60 * 1000, 1000, tvShowTime);
                                timeA.start();
                            }
                        } else {
                            timeA = new TimeCount(timeA.surTime, 1000, tvShowTime);
                            timeA.start();
                        }

                        musicState.setImageResource(R.drawable.music_pause);
                        musicService.playOrPause();
                    }
                    return;
                }
                // An undownloaded cell tapped while another track is selected follows the same
                // download path as the first-selection case.
                if (!UiUtil.isNetworkAvailable(MusicActivity.this)) {
                    Toast.makeText(MusicActivity.this, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (mRoundProgressBar.getProgress() == 0) {
                    download(position, bolangUrl, _Name3);
                } else {
                    $showMsg("正在下载");
                }
            }

        });
    }

    @Override
    public void onDestroy() {
        // The countdown is cancelled first so that onFinish cannot fire after the service is
        // stopped and unbound.
        if (timeA != null) {
            timeA.cancel();
            timeA = null;
        }
        musicService.stop();
        unbindService(serviceConnection);
        super.onDestroy();
    }

    /**
     * Formats whole minutes with two digits. For example, 5 becomes "05:00" and 60 becomes
     * "60:00".
     */
    public void initClock(TextView textView, int m) {
        String s = String.format("%02d", m);
        textView.setText(s + ":00");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press event is handled, by backgrounding the task. Repeats and other
        // keys return false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            moveTaskToBack(true);
            return true;
        }
        return false;
    }


    /** Shows the visible tracks the database holds. */
    private void showMusicGrid() {
        listMusicVisible = dataBase.getAllMusicByVisible(VISIBLE_1);
        mAdapter = new GridAdapterMusic(this, listMusicVisible);
        gvMusic.setAdapter(mAdapter);
        gvMusic.setSelector(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Downloads into MUSIC_PATH and reports to loadComplete, with the progress views of the cell
     * tapped last.
     */
    private void download(final int pNum, String url, String name) {
        downloadFile(pNum, mRoundProgressBar, rlNormal,
                url, MUSIC_PATH + File.separator, name, this);
    }

    /**
     * State 4 marks a finished track. States 3 and 1 are a finished or failed background image,
     * and state 2, a failed track, has no branch here.
     */
    @Override
    public void loadComplete(int state, int pNum) {
        if (state == 4) {
            $showMsg("下载完成");
            // Uses the grid position to find the track's num and stores STATE_1 for that row in
            // the database.
            dataBase.updateMusicStateByNum("" + listMusicVisible.get(pNum).getNum(), STATE_1);
        } else if (state == 3 || state == 1) {
            if (listFormNet == null)
                return;
            // Only the callback tagged with the last server index closes the dialog. For example,
            // with 3 local and 5 server entries, the fang image of index 4 does so. Callbacks
            // arrive asynchronously, so other downloads may still be running at that point.
            if (pNum == listFormNet.size() - 1) {
                WeiboDialogUtils.closeDialog(mWeiboDialog);
                showMusicGrid();
            }
        }
    }

    /**
     * Variant with progress for track audio. Failure reports 2 and resets the bar to 0 so the cell
     * can be tapped again. Success reports 4, hides the bar and sets the cell alpha to 1, which
     * marks it as downloaded for later taps.
     */
    private void downloadFile(final int pNum, final RoundProgressBar dialog, final
    RelativeLayout rlNormal, String url, final String destDir, final String name, final DownloadInter
            downloadInter) {

        RHttp.get()
                .url(url)
                .build()
                .execute(new FileCallBack(destDir, name) {
                             @Override
                             public void onError(Call call, Exception e, int id) {
                                 downloadInter.loadComplete(2, pNum);
                                 dialog.setProgress(0);
                             }

                             @Override
                             public void onResponse(File response, int id) {
                                 downloadInter.loadComplete(4, pNum);
                                 dialog.setVisibility(View.GONE);
                                 rlNormal.setAlpha(1f);
                             }

                             // Per-download state, so each request tracks its own last reported
                             // fraction.
                             float previousProgress = 0.0f;

                             @Override
                             public void inProgress(float progress, long total, int id) {
                                 super.inProgress(progress, total, id);
                                 // Progress is a fraction from 0 to 1, and anything above 1 is
                                 // ignored.
                                 if (progress > 1)
                                     return;
                                 if (previousProgress == 0.0f) {
                                     // Sets up the bar on the first report. The cast applies to
                                     // total before the division. For example, 5,000,000 bytes
                                     // gives a max of 500,000, and a progress of 0.5 then draws
                                     // 250,000.
                                     dialog.setMax((int) total / 10);
                                     dialog.setClickable(false);
                                     dialog.setEnabled(false);

                                 }
                                 // The bar only moves forward, never back.
                                 if (progress > previousProgress) {
                                     dialog.setProgress((int) (progress * total / 10));
                                 }
                                 previousProgress = progress;
                             }
                         }

                );
    }

    /**
     * 隐藏时间控制视图的各个时间点,显示开关
     */
    private void setTimeTypeInvisible() {
        time10.setVisibility(View.GONE);
        time20.setVisibility(View.GONE);
        time40.setVisibility(View.GONE);
        time60.setVisibility(View.GONE);
        time00.setVisibility(View.GONE);

        tvShowTime.setVisibility(View.VISIBLE);
        musicState.setVisibility(View.VISIBLE);

    }

    /**
     * 显示时间控制视图的各个时间点,隐藏开关
     */
    private void setTimeTypeVisible() {
        time10.setVisibility(View.VISIBLE);
        time20.setVisibility(View.VISIBLE);
        time40.setVisibility(View.VISIBLE);
        time60.setVisibility(View.VISIBLE);
        time00.setVisibility(View.VISIBLE);

        tvShowTime.setVisibility(View.GONE);
        musicState.setVisibility(View.GONE);


    }

    /**
     * Plays tv_time_alpha_out on the duration choices, then shows them and hides the countdown
     * text and play icon. Setting isVisible lets the clock button toggle back.
     */
    private void fadeInTimeType() {
        isVisible = true;
        time10.startAnimation(animationOut);
        time20.startAnimation(animationOut);
        time40.startAnimation(animationOut);
        time60.startAnimation(animationOut);
        time00.startAnimation(animationOut);

        setTimeTypeVisible();

    }

    /**
     * Plays tv_time_alpha_in on the choices and restores the countdown text and play icon.
     */
    private void fadeOutTimeType() {
        isVisible = false;
        time10.startAnimation(animationIn);
        time20.startAnimation(animationIn);
        time40.startAnimation(animationIn);
        time60.startAnimation(animationIn);
        time00.startAnimation(animationIn);
        setTimeTypeInvisible();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mvWaterWave:
                mHandler.sendEmptyMessage(MUSIC_ICON_CHANGE);
                break;
            case R.id.musicState:

                mHandler.sendEmptyMessage(MUSIC_ICON_CHANGE);
                break;
            case R.id.timeClock:
                if (isVisible) {
                    fadeOutTimeType();
                } else {
                    fadeInTimeType();
                }

                break;
            // Each duration choice discards any countdown, including a paused remainder, and shows
            // the new full time. A new countdown starts only if music is playing; otherwise the
            // next play starts one fresh from SET_TIME.
            case R.id.time10:
                fadeOutTimeType();
                SET_TIME = 10;
                isLoop = false;
                if (timeA != null) {
                    timeA.cancel();
                    timeA = null;
                }
                initClock(tvShowTime, SET_TIME);
                if (musicService.mp.isPlaying()) {
                    timeA = new TimeCount(SET_TIME * 60 * 1000, 1000, tvShowTime);
                    timeA.start();
                }
                break;

            case R.id.time20:
                fadeOutTimeType();
                SET_TIME = 20;
                isLoop = false;
                if (timeA != null) {
                    timeA.cancel();
                    timeA = null;
                }
                initClock(tvShowTime, SET_TIME);
                if (musicService.mp.isPlaying()) {
                    timeA = new TimeCount(SET_TIME * 60 * 1000, 1000, tvShowTime);
                    timeA.start();
                }
                break;

            case R.id.time40:
                fadeOutTimeType();
                SET_TIME = 40;
                isLoop = false;
                if (timeA != null) {
                    timeA.cancel();
                    timeA = null;
                }
                initClock(tvShowTime, SET_TIME);
                if (musicService.mp.isPlaying()) {
                    timeA = new TimeCount(SET_TIME * 60 * 1000, 1000, tvShowTime);
                    timeA.start();
                }
                break;

            case R.id.time60:
                fadeOutTimeType();
                SET_TIME = 60;
                isLoop = false;
                if (timeA != null) {
                    timeA.cancel();
                    timeA = null;
                }
                initClock(tvShowTime, SET_TIME);
                if (musicService.mp.isPlaying()) {
                    timeA = new TimeCount(SET_TIME * 60 * 1000, 1000, tvShowTime);
                    timeA.start();
                }
                break;
            // Loop mode drops the countdown and leaves SET_TIME unchanged. No timer is created on
            // play until a duration is chosen again.
            case R.id.time00:
                fadeOutTimeType();
                if (timeA != null) {
                    timeA.cancel();
                    timeA = null;
                }
                isLoop = true;
                tvShowTime.setText("循环");
                break;

            default:
                break;
        }
    }

    /**
     * Shows a loading dialog and requests the full track list, passing pDate as a parameter
     * (onCreate sends an empty string). On failure, the grid falls back to the database.
     */
    private void getMusic(String pDate) {

        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(this, "加载中...");
        Map<String, String> params = new HashMap<>();
        params.put("pDate", pDate);
        RHttp.get()
                .url("http://a.service.example:8098/MeetingOnlinePatient.asmx/APP_GetAllMusicResource")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        listFormNet = null;
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                        showMusicGrid();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The body is decoded from HTML entities to plain text before being parsed
                        // as a JSON array of NewMusic.
                        String fromHtml = Html.fromHtml(response).toString();
                        Type listtype = new TypeToken<ArrayList<NewMusic>>() {
                        }.getType();
                        Gson gson = new Gson();
                        listFormNet = gson.fromJson(fromHtml, listtype);
                        Log.e("_TempNum===", "" + listFormNet.size());
                        // A longer server list is read as entries appended after the local ones.
                        // For example, with 3 local and 5 server entries, indexes 3 and 4 are
                        // inserted with state "0" and their images fetched. The dialog then closes
                        // in loadComplete.
                        if (listLocal.size() < listFormNet.size()) {
                            for (int i = listLocal.size(); i < listFormNet.size(); i++) {
                                NewMusic newMusic = listFormNet.get(i);
                                newMusic.setDownloadState("0");
                                dataBase.insertMusic(listFormNet.get(i));
                                String topBgUrlBolang = newMusic.getTopBgUrlBolang();
                                String[] bolang = topBgUrlBolang.split("/");
                                String name_bolang = "bolang_" + bolang[bolang.length - 1];
                                // The bolang image is tagged with pNum 0 and the fang image with
                                // i. So for lists longer than one entry, only a fang completion
                                // can match the last index in loadComplete.
                                downloadFile(0, topBgUrlBolang, MUSIC_PATH + File
                                        .separator, name_bolang, MusicActivity.this);
                                String topBgUrFang = newMusic
                                        .getTopBgUrlFang();
                                downloadFile(i, topBgUrFang, MUSIC_PATH + File.separator, "fang_" + topBgUrFang
                                        .substring(topBgUrFang.lastIndexOf("/") + 1), MusicActivity.this);

                            }
                        } else {
                            // With equal or fewer server entries, rows are compared by index. Any
                            // whose date differs is rewritten with state "0", and the grid is
                            // shown at once.
                            for (int i = 0; i < listFormNet.size(); i++) {
                                if (!listFormNet.get(i).getDate().equals(listLocal.get(i).getDate())) {
                                    NewMusic newMusic = listFormNet.get(i);
                                    newMusic.setDownloadState("0");
                                    dataBase.updateMusicByNum(newMusic);
                                }
                            }
                            showMusicGrid();
                            WeiboDialogUtils.closeDialog(mWeiboDialog);

                        }
                    }
                });

    }

    /**
     * Variant without progress for background images. It reports 1 on failure and 3 on success and
     * touches no views.
     */
    private void downloadFile(final int pNum, String url, final String destDir, final String name,
                              final DownloadInter downloadInter) {

        RHttp.get()
                .url(url)
                .build()
                .execute(new FileCallBack(destDir, name) {
                             @Override
                             public void onError(Call call, Exception e, int id) {
                                 downloadInter.loadComplete(1, pNum);
                             }

                             @Override
                             public void onResponse(File response, int id) {

                                 downloadInter.loadComplete(3, pNum);
                             }

                             @Override
                             public void inProgress(float progress, long total, int id) {
                                 super.inProgress(progress, total, id);
                             }
                         }

                );
    }

    public boolean WifiOrIntent() {//判断网络连接
        // Returns true for any connected active network, whatever its type, and false when there
        // is none or the manager is unavailable.
        boolean ret = false;
        ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        if (manager != null) {
            NetworkInfo netInfo = manager.getActiveNetworkInfo();
            if ((netInfo != null) && netInfo.isConnected() && (netInfo.getState() == NetworkInfo.State
                    .CONNECTED)) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Countdown shown in the given TextView. surTime holds the remaining milliseconds from the
     * latest tick, which lets a paused countdown be rebuilt with that remainder.
     */
    class TimeCount extends CountDownTimer {
        long time1 = 0;
        TextView id;
        long surTime = 0;

        public TimeCount(long millisInFuture, long countDownInterval, TextView id) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
            this.time1 = millisInFuture;
            this.id = id;
        }

        @Override
        public void onFinish() {
            // On reaching zero it pauses playback, unmarks the selected cell and sets previousOne
            // to -1, so the next tap takes the first-selection path. It also clears timeA and
            // shows SET_TIME again.
            if (id.getId() == R.id.tvShowTime) {
                surTime = 0;
                musicService.playOrPause();

                OkUtil.display((ImageView) previousView, listMusicVisible.get(previousOne).getBtnBgUrlLiangse());
                previousOne = -1;

                if (timeA != null) {
                    timeA.cancel();
                    timeA = null;
                }
                initClock(tvShowTime, SET_TIME);
                musicState.setImageResource(R.drawable.music_start);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Stores the remainder before drawing it, so a pause right after a tick resumes from
            // the shown value.
            surTime = millisUntilFinished;
            clockShow(millisUntilFinished);
        }

        /**
         * The remainder is first reduced modulo one hour, then split into minutes and seconds and
         * zero-padded. For example, 754,000 ms gives 12 min 34 s and shows "12:34". Returns the
         * minutes shown.
         */
        public long clockShow(long millisUntilFinished) {
            millisUntilFinished = millisUntilFinished % (1000 * 60 * 60);
            long minu = millisUntilFinished / (60 * 1000);
            long seco = (millisUntilFinished % (60 * 1000)) / 1000;
            long temp = minu;
            if (temp >= 60) {
                if (temp >= 60 && temp < 120) {
                    temp = temp - 60;
                } else if (temp >= 120) {
                    temp = temp - 120;
                }
            }
            if (temp < 10) {
                if (seco < 10) {
                    id.setText("0" + temp + ":0" + seco);
                } else {
                    id.setText("0" + temp + ":" + seco);
                }

            } else {
                if (seco < 10) {
                    id.setText(temp + ":0" + seco);
                } else {
                    id.setText(temp + ":" + seco);
                }
            }

            return temp;
        }


    }


    /**
     * Page name reported to the analytics agent in onResume and onPause.
     */
    private final String mPageName = MusicActivity.class.getSimpleName();

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(mContext);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(mContext);
    }


}
