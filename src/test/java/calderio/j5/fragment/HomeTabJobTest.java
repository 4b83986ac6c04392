/*
 * Opens the main screen for a card and checks the home tab. It waits for three banner pictures
 * from the service, checks which screen each of the six tiles and five shortcuts starts, and shows
 * the badge for an unread doctor message. It then follows more to the news list and an article
 * shown in a WebView. started() reads the next started activity of the view's activity;
 * Robolectric takes each intent off its queue as it is read, so every click is checked against its
 * own start.
 */
package calderio.j5.fragment;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.easemob.chat.EMChatManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import calderio.j5.Drive;
import calderio.j5.NewsActivity;
import calderio.j5.R;
import calderio.j5.andjia.ActivityCESAutoLayout;
import calderio.j5.andjia.ActivityDiary2;
import calderio.j5.andjia.ActivityRegisterAgreement;
import calderio.j5.andjia.BetterPostActivity;
import calderio.j5.andjia.DataCenterActivity;
import calderio.j5.andjia.Login;
import calderio.j5.andjia.MainMainActivity;
import calderio.j5.andjia.MoreActivity;
import calderio.j5.andjia.MusicActivity;
import calderio.j5.andjia.ScaleTestActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The home tab: banner pictures from the web service, the tiles, the unread badge; more -> news -> an article. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabJobTest {

    @Rule
    public final Drive.Server service = new Drive.Server();

    private static String started(View from) {
        return shadowOf(((android.app.Activity) from.getContext())).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void bannerTilesBadgeAndNews() throws Exception {
        // The card is set before the main screen is built.
        Login.szCardName = "13800000001";
        ActivityController<MainMainActivity> screen = Robolectric.buildActivity(MainMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainMainActivity.class)).setup();
        MainMainActivity main = screen.get();
        ViewPager banner = (ViewPager) main.findViewById(R.id.view_pager);
        // The banner is ready once it has an adapter and its first page's image has a drawable.
        Drive.until(() -> banner.getAdapter() != null && banner.getChildCount() > 0
                && ((ImageView) banner.getChildAt(0)).getDrawable() != null);
        assertEquals(3, banner.getAdapter().getCount());

        GridView tiles = (GridView) main.findViewById(R.id.gridview);
        // Tile order, left to right: stimulator, scale test, data center, music, register
        // agreement, more.
        Class<?>[] leads = {ActivityCESAutoLayout.class, ScaleTestActivity.class, DataCenterActivity.class,
                MusicActivity.class, ActivityRegisterAgreement.class, MoreActivity.class};
        for (int i = 0; i < leads.length; i++) {
            tiles.performItemClick(tiles.getChildAt(i), i, i);
            assertEquals(leads[i].getName(), started(tiles));
        }
        // tv_ces and ll_item_3 both open the stimulator page.
        int[] ids = {R.id.tv_ces, R.id.ll_item_2, R.id.ll_item_3, R.id.ll_item_4, R.id.ll_item_5};
        Class<?>[] shortcuts = {ActivityCESAutoLayout.class, ScaleTestActivity.class, ActivityCESAutoLayout.class,
                DataCenterActivity.class, MusicActivity.class};
        for (int i = 0; i < ids.length; i++) {
            main.findViewById(ids[i]).performClick();
            assertEquals(shortcuts[i].getName(), started(tiles));
        }

        // a doctor's unread message puts the badge on "问 医 生" when the tab is shown again
        assertEquals(View.GONE, tiles.getChildAt(4).findViewById(R.id.tvNum).getVisibility());
        // The unread count of conversation "lv123456" is set through reflection on its private
        // field; pause and resume let the tab redraw the grid.
        Field unread = EMChatManager.getInstance().getConversation("lv123456").getClass().getDeclaredField("unreadMsgCount");
        unread.setAccessible(true);
        unread.setInt(EMChatManager.getInstance().getConversation("lv123456"), 2);
        screen.pause().resume();
        GridView shown = (GridView) main.findViewById(R.id.gridview);
        // After the redraw all six tiles are back; only the fifth shows the badge.
        Drive.until(() -> shown.getChildCount() == 6);
        assertEquals(View.VISIBLE, shown.getChildAt(4).findViewById(R.id.tvNum).getVisibility());
        assertEquals(View.GONE, shown.getChildAt(3).findViewById(R.id.tvNum).getVisibility());
        // Putting the count back to zero keeps the badge from carrying into the steps that follow.
        unread.setInt(EMChatManager.getInstance().getConversation("lv123456"), 0);

        // more: the diary and the news; an article opens inside the app
        shown.performItemClick(shown.getChildAt(5), 5, 5);
        MoreActivity more = Drive.next(main, MoreActivity.class);
        AdapterView<?> moreGrid = (AdapterView<?>) more.findViewById(R.id.gridview);
        // More's item 0 is checked only by the intent it starts; item 1 opens the news list with
        // ten entries.
        moreGrid.performItemClick(null, 0, 0);
        assertEquals(ActivityDiary2.class.getName(), started(moreGrid));
        moreGrid.performItemClick(null, 1, 1);
        NewsActivity news = Drive.next(more, NewsActivity.class);
        AdapterView<?> list = (AdapterView<?>) news.findViewById(R.id.lvNews);
        assertEquals(10, list.getAdapter().getCount());
        // The third entry opens BetterPostActivity, whose WebView has loaded the article, and the
        // no-network view stays hidden.
        list.performItemClick(null, 2, 2);
        BetterPostActivity post = Drive.next(news, BetterPostActivity.class);
        assertEquals("http://url.cn/44j9Saz", shadowOf((WebView) post.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals(View.GONE, post.findViewById(R.id.llNoNet).getVisibility());
    }
}
