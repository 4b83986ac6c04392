/*
 * Runs the community screens end to end under Robolectric against the web service the Drive.Server
 * rule runs: setUp prepares tables, registers two members, stores ME's login as a first sign-in
 * would and empties Bimp's static picture state. Tests seed posts, comments and collections
 * straight through service calls, then open the square, a post's detail, the writing screen, the
 * older send screen or the personal pages, and check views, toasts and the points the service
 * reports. Helpers read TextViews, count and find rows in the app's pull lists, which carry one
 * header and one footer row, and simulate the footer's load-more tap and a pull-down drag.
 */
package calderio.j5.andjia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Base64;
import java.util.Date;

import javax.imageio.ImageIO;

import calderio.j5.Drive;
import calderio.j5.R;
import calderio.j5.helper.PaitentDBhelper;
import calderio.j5.model.LoginInfo;
import calderio.j5.model.PostInfo;
import calderio.j5.paintimg.Bimp;

import static calderio.j5.Drive.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The community: the square, a post, writing a post, my posts and my collection, as a new user runs them. */
@RunWith(RobolectricTestRunner.class)
public class CommunityJobTest {

    /**
     * ME is the member the app runs as; OTHER writes the seeded posts and comments and has a name.
     */
    private static final String ME = "13800000001";
    private static final String OTHER = "13800000002";
    /**
     * Format of the PostDate values sent to the service, and the full time that
     * postTimesReadAsHoursOrDaysAgo expects for old posts.
     */
    private static final SimpleDateFormat DATE = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Rule
    public final Drive.Server service = new Drive.Server();
    /**
     * The main screen, set by openSquare or by a test before tab() clicks on it.
     */
    private MainMainActivity main;

    @Before
    public void setUp() {
        Drive.tables();
        // Both members registered here make the square's member count 2.
        call("APP_RegisterPatient", "JsonRegisterInfo", "[{\"PatientID\":\"" + OTHER + "\",\"PatientPwd\":\"pw\",\"PatientName\":\"老王\"}]");
        call("APP_RegisterPatient", "JsonRegisterInfo", "[{\"PatientID\":\"" + ME + "\",\"PatientPwd\":\"pw\"}]");
        // what a first sign-in leaves behind
        Login.szCardName = ME;
        LoginInfo info = new LoginInfo();
        info.setCardName(ME);
        info.setLoginPwd("pw");
        new PaitentDBhelper(RuntimeEnvironment.getApplication()).saveLoginInfo(info);
        // Bimp's picture lists and max are static, so they are reset before each test; the writing
        // test counts on max starting at 0.
        Bimp.bmp.clear();
        Bimp.drr.clear();
        Bimp.max = 0;
    }

    /** A post by the other member, hoursAgo old, with the given number of pictures. */
    private static void post(String id, String title, double hoursAgo, int pictures) throws Exception {
        // PostType 2 is shown with the 【讨论疗疗】 title prefix, and the URL-encoded content is shown
        // decoded as the assertions expect. PostDate is now minus hoursAgo, e.g. 0.5 hours is
        // 1,800,000 ms earlier.
        StringBuilder json = new StringBuilder("[{\"PostID\":\"" + id + "\",\"PostType\":\"2\",\"PostTitle\":\"" + title
                + "\",\"PostContent\":\"%E5%A5%BD+%E7%9D%A1\",\"PatientID\":\"" + OTHER + "\",\"PostDate\":\""
                + DATE.format(new Date(System.currentTimeMillis() - (long) (hoursAgo * 3600000))) + "\"");
        // Pictures go in as PostImage1..PostImageN, each a small Base64 payload; the detail grid
        // shows one cell per picture.
        for (int i = 1; i <= pictures; i++) {
            json.append(",\"PostImage").append(i).append("\":\"").append(Base64.getEncoder().encodeToString(new byte[]{1, 2})).append('"');
        }
        call("APP_InsertPost", "JsonPost", json.append("}]").toString());
    }

    private static String points(String id) {
        // Pulls the description value out of the reply, e.g. {"state":"OK","description":"5"}
        // gives "5"; (?s) lets the pattern span line breaks.
        return call("APP_DownLoadAccumulatePoint", "pPatientID", id).replaceAll("(?s).*\"description\":\"([^\"]*)\".*", "$1");
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Rows shown by a list with the header and footer rows of the app's pull lists. */
    private static int rows(ListView list) {
        // Subtracting 2 drops the header and footer rows, so an empty list gives 0, as does a list
        // with no adapter yet.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - 2;
    }

    private static View row(ListView list, int index) {
        // Child views start at the first visible position and adapter position 0 is the header, so
        // data row index sits at child index + 1 - first visible; null is returned when that row
        // is not laid out.
        return list.getChildAt(index + 1 - list.getFirstVisiblePosition());
    }

    /** Taps the pull list's "查看更多" footer and lets its delayed load run. */
    private static void loadMore(ListView list) {
        ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Drags the list down from its top and lets go. */
    private static void pullDown(ListView list) {
        // Five touch events, 100 ms apart, drag from y=10 down to 900 and let go there; the test
        // then expects the list back on its first page of 10.
        int[] y = {10, 300, 600, 900, 900};
        int[] action = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < y.length; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, i * 100, action[i], 10, y[i], 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void tab(int id) {
        main.findViewById(id).performClick();
        // Runs queued main-thread work so the tab's content is in place before the test reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ListView openSquare() {
        // Built directly, relying on the login setUp saved.
        main = Robolectric.buildActivity(MainMainActivity.class).setup().get();
        tab(R.id.tvTabCircle);
        ListView list = main.findViewById(R.id.listView);
        // tvPostNum stays empty until the counts arrive, so text in it means the square has
        // loaded.
        Drive.until(() -> text(main, R.id.tvPostNum).length() > 0);
        return list;
    }

    @Test
    public void squareShowsCountsAndPagesThroughPosts() throws Exception {
        ListView list = openSquare();
        // An empty square shows tvNull and 0 posts.
        Drive.until(() -> main.findViewById(R.id.tvNull).getVisibility() == View.VISIBLE);
        assertEquals("0", text(main, R.id.tvPostNum));

        // Twelve posts: p12 is 1 hour old and the rest 30 hours old, so only one counts as new,
        // and p12 comes first in the list.
        for (int i = 1; i <= 12; i++) {
            post("p" + i, "标题" + i, i == 12 ? 1 : 30, 0);
        }
        // Leaving the circle tab and coming back makes the square load again, now with the seeded
        // posts.
        tab(R.id.tvTabMyself);
        tab(R.id.tvTabCircle);
        // the counts come in a reply of their own, all three at once
        Drive.until(() -> rows(list) == 10 && !"0".equals(text(main, R.id.tvPostNum)));
        // Two members (both registered in setUp), 12 posts, 1 new.
        assertEquals("2", text(main, R.id.tvMemberNum));
        assertEquals("12", text(main, R.id.tvPostNum));
        assertEquals("1", text(main, R.id.tvNewPost));
        assertEquals("【讨论疗疗】标题12", text(row(list, 0), R.id.tvPostTitle));
        assertEquals("好 睡", text(row(list, 0), R.id.tvPostContent));

        // The first page holds 10; load more adds the last 2, and one more tap only shows the
        // bottom toast, leaving 12.
        loadMore(list);
        Drive.until(() -> rows(list) == 12);
        loadMore(list);
        Drive.until(() -> "已经到底啦".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(12, rows(list));

        // Pulling down reloads the first page, so 10 rows again, and paging goes on from there to
        // 12.
        pullDown(list);
        Drive.until(() -> rows(list) == 10);
        loadMore(list);
        Drive.until(() -> rows(list) == 12);
    }

    @Test
    public void readALikeCollectAndAnswerAPost() throws Exception {
        // One post with two pictures, 5 hours old, and 11 comments, so the comment list needs a
        // second page.
        post("p1", "有图", 5, 2);
        for (int i = 0; i < 11; i++) {
            call("APP_InsertPostComment", "JsonPostComment", "[{\"PostID\":\"p1\",\"CommentID\":\"c" + i
                    + "\",\"CommentContent\":\"c" + i + "\",\"PatientID\":\"" + OTHER + "\",\"CommentTime\":\"2024-01-01 10:00:00\"}]");
        }
        ListView square = openSquare();
        Drive.until(() -> rows(square) == 1);
        // Position 1 because position 0 is the header row.
        square.performItemClick(row(square, 0), 1, 1);
        // Peeked, not taken, so Drive.next can still open it and the intent can be handed back
        // with receiveResult later.
        Intent opened = shadowOf(main).peekNextStartedActivity();
        PostDetailActivity detail = Drive.next(main, PostDetailActivity.class);
        Drive.until(() -> text(detail, R.id.tvPostTitle).length() > 0 && text(detail, R.id.tvPostNum).length() > 0);
        assertEquals("【讨论疗疗】有图", text(detail, R.id.tvPostTitle));
        assertEquals("好 睡", text(detail, R.id.tvContent));
        // 5 hours old shows as 5小时前; this visit makes the view count 1, and 发帖 1 counts the
        // poster's one post.
        assertEquals("5小时前", text(detail, R.id.tvTime));
        assertEquals("1", text(detail, R.id.tvLookNum));
        assertEquals("发帖 1", text(detail, R.id.tvPostNum));

        GridView pictures = detail.findViewById(R.id.gridView);
        assertEquals(2, pictures.getAdapter().getCount());
        // Position 1 opens the second picture, whose URI ends in /PostImg/2.jpg; tapping the image
        // closes the viewer.
        pictures.performItemClick(null, 1, 1);
        ShowImageActivity image = Drive.next(detail, ShowImageActivity.class);
        assertTrue(image.getIntent().getStringExtra("uri").endsWith("/PostImg/2.jpg"));
        image.findViewById(R.id.img).performClick();
        assertTrue(image.isFinishing());

        ListView comments = detail.findViewById(R.id.listView);
        // 10 comments on the first page, 11 after loading more.
        Drive.until(() -> rows(comments) == 10);
        loadMore(comments);
        Drive.until(() -> rows(comments) == 11);

        // llComment opens the input, imgEmoji shows the emoji panel, and its first cell puts an
        // emoji into the text.
        detail.findViewById(R.id.llComment).performClick();
        detail.findViewById(R.id.imgEmoji).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.fl_emoji).getVisibility());
        Drive.until(() -> ((ViewGroup) detail.findViewById(R.id.vp_emoji)).getChildCount() > 0);
        GridView emoji = (GridView) ((ViewGroup) detail.findViewById(R.id.vp_emoji)).getChildAt(0);
        emoji.performItemClick(null, 0, 0);
        EditText comment = detail.findViewById(R.id.etComment);
        comment.append(" 同感");
        // The emoji arrives as its UTF-16 surrogate pair, followed by the appended text.
        assertEquals("\uD83D\uDE00 同感", comment.getText().toString());
        detail.findViewById(R.id.tvSend).performClick();
        Drive.until(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        // One new comment moves the count from 11 to 12, and the list reloads to its first page
        // with the new comment on top.
        assertEquals("12", text(detail, R.id.tvCommentNum));
        Drive.until(() -> rows(comments) == 10 && text(row(comments, 0), R.id.tvContent).equals("\uD83D\uDE00 同感"));
        // The first comment of the day earns 5 points.
        Drive.until(() -> !"0".equals(points(ME)));
        assertEquals("5", points(ME));
        // points for comments come once a day
        detail.findViewById(R.id.llComment).performClick();
        comment.setText("再说一句");
        detail.findViewById(R.id.tvSend).performClick();
        Drive.until(() -> "13".equals(text(detail, R.id.tvCommentNum)));
        Thread.sleep(200);
        assertEquals("5", points(ME));

        // The like shows 已赞 at once; the test then waits until the service's post shows FavorCount
        // 1.
        detail.findViewById(R.id.llPraise).performClick();
        assertEquals("已赞", text(detail, R.id.tvPraise));
        // the like's reply is not read: the square shows it once the service holds it
        Drive.until(() -> call("APP_GetPost", "pPostID", "p1").contains("\"FavorCount\":\"1\""));
        // Collecting switches the label to 已收藏 and the service then reports the post as collected.
        detail.findViewById(R.id.llCollection).performClick();
        Drive.until(() -> "已收藏".equals(text(detail, R.id.tvCollection)));
        assertTrue(call("APP_JudgePostIsCollected", "pPostID", "p1", "pCollectorID", ME).contains("OK"));

        // back in the square, the post's row shows the new counts; the poster earns a point for the like
        detail.findViewById(R.id.imgBack).performClick();
        // Hands the detail's result to main, which makes the square refresh the row: 13 replies, 1
        // like, and 1 point for the poster.
        shadowOf(main).receiveResult(opened, shadowOf(detail).getResultCode(), null);
        Drive.until(() -> text(row(square, 0), R.id.tvReplyNum).equals("13"));
        assertEquals("1", text(row(square, 0), R.id.tvPraiseNum));
        Drive.until(() -> "1".equals(points(OTHER)));
    }

    @Test
    public void postTimesReadAsHoursOrDaysAgo() throws Exception {
        // 0.5 hours shows 30分前, 25 hours 1天前, 49 hours 2天前; at 73 hours the screen shows the full
        // date and time, so a null label means matching that pattern.
        double[] ages = {0.5, 25, 49, 73};
        String[] labels = {"30分前", "1天前", "2天前", null};
        for (int i = 0; i < ages.length; i++) {
            post("t" + i, "t", ages[i], 0);
            PostInfo info = new PostInfo();
            info.setPostID("t" + i);
            info.setPatientID(OTHER);
            // Built directly with a PostInfo holding only the post ID and poster, which the screen
            // uses to load the post.
            PostDetailActivity detail = Robolectric.buildActivity(PostDetailActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), PostDetailActivity.class).putExtra("postInfo", info)).setup().get();
            Drive.until(() -> text(detail, R.id.tvPostTitle).length() > 0);
            String shown = text(detail, R.id.tvTime);
            assertTrue(shown, labels[i] == null ? shown.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d") : shown.equals(labels[i]));
        }
    }

    @Test
    public void writeAPostWithPicturesAndSeeItInTheSquare() throws Exception {
        ListView square = openSquare();
        main.findViewById(R.id.RL).performClick();
        // Taken so it can be passed to PostMessageActivity and later handed back to main as the
        // result.
        Intent opened = shadowOf(main).getNextStartedActivity();
        // The controller is kept so the writing screen can be paused, stopped and restarted around
        // each album visit.
        ActivityController<PostMessageActivity> writing = Robolectric.buildActivity(PostMessageActivity.class, opened).setup();
        PostMessageActivity write = writing.get();
        Drive.until(() -> write.findViewById(R.id.tvNotifi).getVisibility() == View.VISIBLE);

        // An empty title is refused first, then an empty content.
        write.findViewById(R.id.tvPost).performClick();
        assertEquals("请输入帖子标题", ShadowToast.getTextOfLatestToast());
        ((EditText) write.findViewById(R.id.etTitle)).setText("入睡难");
        write.findViewById(R.id.tvPost).performClick();
        assertEquals("请输入帖子内容", ShadowToast.getTextOfLatestToast());

        // two pictures from the album, their file names holding "-"
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        for (int i = 1; i <= 2; i++) {
            // Pictures of 8 and 16 pixels, so the later width check tells which one the server
            // kept.
            File picture = new File(dir, "IMG-2016-0" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(picture)) {
                Bitmap.createBitmap(8 * i, 8 * i, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            GridView grid = write.findViewById(R.id.gridview);
            // The add cell comes after the pictures already chosen, so its position equals
            // Bimp.bmp.size(): 0, then 1.
            grid.performItemClick(null, Bimp.bmp.size(), 0);
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            popup.getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
            // Stopping the writing screen while the album is open and restarting it afterwards
            // brings the new picture in; Bimp.max reaching i marks it added.
            writing.pause().stop();
            TestPicActivity album = Drive.next(write, TestPicActivity.class);
            shadowOf(album).receiveResult(shadowOf(album).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().setData(Uri.fromFile(picture)));
            assertTrue(album.isFinishing());
            writing.restart().resume();
            final int count = i;
            Drive.until(() -> Bimp.max == count);
        }
        // tvDiscussLL picks the discussion type, shown later as the 【讨论疗疗】 title prefix.
        write.findViewById(R.id.tvDiscussLL).performClick();
        ((EditText) write.findViewById(R.id.etContext)).setText("每晚醒三次");
        // offline the post waits; then the first picture is taken out again
        ConnectivityManager network = (ConnectivityManager) write.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // With no active network the post is not sent and the screen stays open.
        shadowOf(network).setActiveNetworkInfo(null);
        write.findViewById(R.id.tvPost).performClick();
        assertFalse(write.isFinishing());
        shadowOf(network).setActiveNetworkInfo(online);
        ((GridView) write.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
        writing.pause().stop();
        Drive.next(write, PhotoActivity.class).findViewById(R.id.tvDelete).performClick();
        writing.restart().resume();
        write.findViewById(R.id.tvPost).performClick();
        // Posting earns 2 points and empties Bimp's picture list.
        Drive.until(() -> write.isFinishing() && !"0".equals(points(ME)));
        assertEquals("2", points(ME));
        assertEquals(0, Bimp.drr.size());
        // the server keeps the picture left, the 16-pixel one
        assertEquals(16, ImageIO.read(new URL("http://127.0.0.1:8098/PostImg/1.jpg")).getWidth());

        // Even a cancelled result makes the square reload, now showing the one new post with its
        // one picture.
        shadowOf(main).receiveResult(opened, Activity.RESULT_CANCELED, null);
        Drive.until(() -> rows(square) == 1 && "1".equals(text(main, R.id.tvPostNum)));
        assertEquals("【讨论疗疗】入睡难", text(row(square, 0), R.id.tvPostTitle));
        assertEquals("每晚醒三次", text(row(square, 0), R.id.tvPostContent));
        assertEquals(1, ((GridView) row(square, 0).findViewById(R.id.gridView)).getAdapter().getCount());
        assertEquals("1", text(main, R.id.tvNewPost));
    }

    @Test
    public void theOlderPostScreenPostsAsTheSignedInMember() {
        // Each post sent from this screen appears among ME's posts on the service, and the title
        // is cleared once the service accepts it.
        SendTopicActivity send = Robolectric.buildActivity(SendTopicActivity.class).setup().get();
        for (String title : new String[]{"early", "dreams"}) {
            ((EditText) send.findViewById(R.id.et_title)).setText(title);
            ((EditText) send.findViewById(R.id.et_content)).setText("x");
            send.findViewById(R.id.tv_send).performClick();
            Drive.until(() -> call("APP_GetMyPublicPost", "pPatientID", ME, "pPage", "1").contains(title));
            Drive.until(() -> text(send, R.id.et_title).isEmpty());   // cleared once the service takes it
        }
        // a post that does not go up says so and keeps its text
        service.stand.stop();
        ((EditText) send.findViewById(R.id.et_title)).setText("naps");
        ((EditText) send.findViewById(R.id.et_content)).setText("x");
        send.findViewById(R.id.tv_send).performClick();
        Drive.until(() -> "发帖失败".equals(ShadowToast.getTextOfLatestToast()));
        // After the failed send the title is still there.
        assertEquals("naps", text(send, R.id.et_title));
    }

    @Test
    public void myPostsRepliesAndCollection() throws Exception {
        // A new member's post, reply and collection pages all show their empty states.
        main = Robolectric.buildActivity(MainMainActivity.class).setup().get();
        tab(R.id.tvTabMyself);
        main.findViewById(R.id.relativeMyBuyNotes).performClick();
        FootPrintActivity footprint = Drive.next(main, FootPrintActivity.class);
        Drive.until(() -> text(footprint, R.id.tvNull).equals("暂无帖子,赶紧去发布吧"));
        footprint.findViewById(R.id.tvMyReplyPost).performClick();
        Drive.until(() -> text(footprint, R.id.tvNull).equals("还没有评论的帖子,赶紧去评论吧"));
        main.findViewById(R.id.relativeMyCollect).performClick();
        MyCollectActivity empty = Drive.next(main, MyCollectActivity.class);
        Drive.until(() -> empty.findViewById(R.id.tvNull).getVisibility() == View.VISIBLE);

        // Seeds p1 (49 hours old) and p2 by OTHER, ME's own type 3 post, ME's comment on p1, and
        // ME's collection of both.
        post("p1", "别人的", 49, 0);
        post("p2", "第二篇", 30, 0);
        call("APP_InsertPost", "JsonPost", "[{\"PostID\":\"mine\",\"PostType\":\"3\",\"PostTitle\":\"我的\",\"PostContent\":\"x\",\"PatientID\":\""
                + ME + "\",\"PostDate\":\"" + DATE.format(new Date()) + "\"}]");
        call("APP_InsertPostComment", "JsonPostComment", "[{\"PostID\":\"p1\",\"CommentID\":\"c\",\"CommentContent\":\"x\",\"PatientID\":\""
                + ME + "\",\"CommentTime\":\"2024-01-01 10:00:00\"}]");
        call("APP_CollectPost", "pPostID", "p1", "pCollectorID", ME);
        call("APP_CollectPost", "pPostID", "p2", "pCollectorID", ME);

        footprint.findViewById(R.id.tvMyPost).performClick();
        ListView mine = footprint.findViewById(R.id.listView);
        Drive.until(() -> rows(mine) == 1);
        // Type 3 shows the 【压力树洞】 prefix; posted just now, its time reads in seconds.
        assertEquals("【压力树洞】我的", text(row(mine, 0), R.id.tvTitle));
        assertTrue(text(row(mine, 0), R.id.tvTime).endsWith("秒前"));
        footprint.findViewById(R.id.tvMyReplyPost).performClick();
        // The replied list holds p1, 49 hours old, so it reads 2天前.
        Drive.until(() -> rows(mine) == 1 && text(row(mine, 0), R.id.tvTitle).equals("【讨论疗疗】别人的"));
        assertEquals("2天前", text(row(mine, 0), R.id.tvTime));
        // Position 1 because of the header row.
        mine.performItemClick(row(mine, 0), 1, 1);
        assertEquals("p1", ((PostInfo) Drive.next(footprint, PostDetailActivity.class).getIntent()
                .getSerializableExtra("postInfo")).getPostID());

        main.findViewById(R.id.relativeMyCollect).performClick();
        MyCollectActivity collect = Drive.next(main, MyCollectActivity.class);
        ListView collected = collect.findViewById(R.id.listView);
        // Both collected posts are listed; row 1 is p1.
        Drive.until(() -> rows(collected) == 2);
        row(collected, 1).performClick();
        assertEquals("p1", ((PostInfo) Drive.next(collect, PostDetailActivity.class).getIntent()
                .getSerializableExtra("postInfo")).getPostID());

        // tvCompile enters edit mode; selecting row 0 turns it into 删除, and tapping it deletes p2,
        // leaving p1 collected.
        collect.findViewById(R.id.tvCompile).performClick();
        Drive.until(() -> row(collected, 0) != null);
        row(collected, 0).performClick();
        assertEquals("删除", text(collect, R.id.tvCompile));
        collect.findViewById(R.id.tvCompile).performClick();
        Drive.until(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, rows(collected));
        assertTrue(call("APP_JudgePostIsCollected", "pPostID", "p2", "pCollectorID", ME).contains("NO"));
        assertTrue(call("APP_JudgePostIsCollected", "pPostID", "p1", "pCollectorID", ME).contains("OK"));
    }
}
