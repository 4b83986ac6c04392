/*
 * Robolectric tests for the sleep-music screen opened from the main grid. The track list and
 * pictures come from the test web service. A first tap on a track downloads it, the next tap plays
 * it, and a timer stops playback. setUp seeds the tables and tells ShadowMediaPlayer which files
 * fail and which play for 60 seconds. It also binds a real MyMusicService, so the screen plays
 * through that service's MediaPlayer. The helpers open the screen, tap a cell and read its alpha,
 * which is 1 once the track is on the phone.
 */
package calderio.j5.andjia;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import calderio.j5.Drive;
import calderio.j5.R;
import calderio.j5.service.MyMusicService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sleep music from the home tab: the list from the web service, download, play, pause, switch, the sleep timer. */
@RunWith(RobolectricTestRunner.class)
public class MusicJobTest {

    /**
     * Runs the test web service around each test.
     */
    @Rule
    public final Drive.Server service = new Drive.Server();
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The app downloads into this directory, so the seeded data sources must use these same paths
     * or ShadowMediaPlayer will not match them.
     */
    private final String dir = app.getExternalFilesDir(Environment.DIRECTORY_MUSIC).getAbsolutePath();
    private MyMusicService player;
    private MainMainActivity main;

    @Before
    public void setUp() {
        Drive.tables();
        // the phone's player: the default track is not on the phone, the seeded ones play for a minute
        ShadowMediaPlayer.addException(DataSource.toDataSource(dir + "/chaolaichaoqu.mp3"), new IOException("no file"));
        for (String track : new String[]{"rain", "waves", "stream", "night"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(dir + "/" + track + ".mp3"),
                    new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        // This instance is registered for bindService, so the activity binds to it and the test
        // can inspect player.mp.
        player = Robolectric.buildService(MyMusicService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(app, MyMusicService.class), player.onBind(null));
        // The main screen reads the account from this static field.
        Login.szCardName = "13800000001";
        main = Robolectric.buildActivity(MainMainActivity.class, new Intent(app, MainMainActivity.class)).setup().get();
    }

    private MusicActivity open() {
        ((GridView) main.findViewById(R.id.gridview)).performItemClick(null, 3, 3); // 音乐助眠
        MusicActivity music = Drive.next(main, MusicActivity.class);
        // Four tracks are served, so four grid children means the list has loaded.
        Drive.until(() -> grid(music).getChildCount() == 4);
        return music;
    }

    private static GridView grid(MusicActivity music) {
        return (GridView) music.findViewById(R.id.gvMusic);
    }

    private static void tap(MusicActivity music, int track) {
        GridView grid = grid(music);
        // Idling runs the work the click posted before the caller asserts.
        grid.performItemClick(grid.getChildAt(track), track, track);
        ShadowLooper.idleMainLooper();
    }

    private static float alpha(MusicActivity music, int track) {
        // A downloaded track's normal layer is fully opaque. A value below 1 means the file is not
        // on the phone yet.
        return grid(music).getChildAt(track).findViewById(R.id.rlNormal).getAlpha();
    }

    private void assertPlaying(String track) {
        assertTrue(player.mp.isPlaying());
        assertEquals(DataSource.toDataSource(dir + "/" + track + ".mp3"), shadowOf(player.mp).getDataSource());
    }

    @Test
    public void downloadPlayPauseSwitchAndTheSleepTimer() {
        MusicActivity music = open();
        // the list and each track's pictures are in the app's files; no track yet
        assertEquals("雨声", ((TextView) grid(music).getChildAt(0).findViewById(R.id.tv_item)).getText());
        for (String name : new String[]{"rain", "waves", "stream", "night"}) {
            // each picture comes in a download of its own; the grid waited only for the last
            Drive.until(() -> new File(dir, "bolang_" + name + ".png").length() > 0 && new File(dir, "fang_" + name + ".png").length() > 0);
        }
        // With no track chosen, pressing play only shows a toast.
        assertFalse(new File(dir, "rain.mp3").exists());
        music.findViewById(R.id.musicState).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("请先选择歌曲", ShadowToast.getTextOfLatestToast());

        // the first tap downloads the track, the next plays it with its pictures
        tap(music, 0);
        Drive.until(() -> "下载完成".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(new File(dir, "rain.mp3").exists());
        assertEquals(1f, alpha(music, 0), 0);
        tap(music, 0);
        assertPlaying("rain");
        assertEquals("雨声", ((TextView) music.findViewById(R.id.tvIconName)).getText());
        assertNotNull(music.findViewById(R.id.rlFang).getBackground());
        // Fake time moves 61 seconds, past the seeded 60-second length of the track.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertTrue(((TextView) music.findViewById(R.id.tvShowTime)).getText().toString().startsWith("18:5"));

        music.findViewById(R.id.musicState).performClick(); // pause
        ShadowLooper.idleMainLooper();
        assertFalse(player.mp.isPlaying());

        tap(music, 1);
        // Waiting until the second track is downloaded makes the next tap play it instead of
        // downloading again.
        Drive.until(() -> alpha(music, 1) == 1f);
        tap(music, 1); // switches and plays again
        assertPlaying("waves");
        assertEquals("海浪", ((TextView) music.findViewById(R.id.tvIconName)).getText());

        // the sleep timer: 10 minutes from the choice, then the music stops
        music.findViewById(R.id.timeClock).performClick();
        assertEquals(View.VISIBLE, music.findViewById(R.id.time10).getVisibility());
        music.findViewById(R.id.time10).performClick();
        // Nine minutes after the 10-minute choice the music still plays. The next 61 seconds pass
        // the mark, playback stops and the display resets to 10:00.
        ShadowLooper.idleMainLooper(9, TimeUnit.MINUTES);
        assertTrue(player.mp.isPlaying());
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertFalse(player.mp.isPlaying());
        assertEquals("10:00", ((TextView) music.findViewById(R.id.tvShowTime)).getText().toString());
    }

    @Test
    public void aTrackIsDownloadedOnceAndPlaysOffline() {
        MusicActivity first = open();
        tap(first, 2);
        Drive.until(() -> alpha(first, 2) == 1f);
        MusicActivity again = open(); // the stored list, its dates unchanged on the server
        // Only the track tapped before shows as downloaded on a new visit.
        assertEquals(1f, alpha(again, 2), 0);
        assertTrue(alpha(again, 1) < 1f);

        // With no active network, a downloaded track still plays, while a missing one only toasts
        // the network-unavailable string.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MusicActivity music = open();
        assertEquals(1f, alpha(music, 2), 0);
        assertTrue(alpha(music, 3) < 1f);
        tap(music, 3);
        assertEquals(app.getString(R.string.network_isnot_available), ShadowToast.getTextOfLatestToast());
        tap(music, 2);
        assertPlaying("stream");
    }
}
