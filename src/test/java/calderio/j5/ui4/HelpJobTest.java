/*
 * Walks the help and information screens with Robolectric, from Home's popup menu and from the
 * settings tab. Each step taps a view and Drive.next checks that the expected activity was started
 * and returns it, so every step depends on the previous screen. The topic lists are checked row by
 * row: each row must open a detail page that shows the row's text and some non-empty answer. The
 * second test also checks the clinic Q&A list and the last page of the guide, whose two links open
 * the agreement and the privacy pages.
 */
package calderio.j5.ui4;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import calderio.j5.CureTheory;
import calderio.j5.Drive;
import calderio.j5.Information;
import calderio.j5.R;
import calderio.j5.andjia.ClinicUseActivity;
import calderio.j5.andjia.CommonProblemActivity;
import calderio.j5.andjia.Login;
import calderio.j5.andjia.MainMainActivity;
import calderio.j5.andjia.MySetActivity;
import calderio.j5.andjia.PrivacyPolicyActivity;
import calderio.j5.andjia.ServiceAgreementActivity;
import calderio.j5.andjia.SuppliesActivity;
import calderio.j5.andjia.UseExplainActivity;
import calderio.j5.config.MyConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Help and information pages: Home's menu (help, company), the settings' instructions, the guide's consent page. */
@RunWith(RobolectricTestRunner.class)
public class HelpJobTest {

    /**
     * A new Drive.Server is set up for each test as a JUnit rule.
     */
    @Rule
    public final Drive.Server service = new Drive.Server();

    @Before
    public void setUp() {
        // Both sign-in screens get the same card number, which is also the suffix of the
        // preference file that home() writes to.
        LoginByWebService.szCardName = "13800000001";
        Login.szCardName = "13800000001";
    }

    /**
     * Taps the view, then returns the activity of the given class that the tap started.
     */
    private static <T extends Activity> T click(Activity screen, int id, Class<T> opens) {
        screen.findViewById(id).performClick();
        return Drive.next(screen, opens);
    }

    /** Each row of a topic list opens the detail page with that row's question and its answer. */
    private static void eachRowAnswers(Activity list, int listId, Class<? extends Activity> detail) {
        // For row i the item click uses position i and id i. The row's adapter item, a String,
        // must then appear in help_answer_tv of the page that opens, and help_detail_tv must not
        // be empty.
        ListView rows = (ListView) list.findViewById(listId);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            rows.performItemClick(null, i, i);
            Activity page = Drive.next(list, detail);
            String question = (String) rows.getAdapter().getItem(i);
            assertEquals(question, ((TextView) page.findViewById(R.id.help_answer_tv)).getText().toString());
            assertFalse(((TextView) page.findViewById(R.id.help_detail_tv)).getText().toString().isEmpty());
        }
    }


    /** Home as WaitingToMain opens it for a remembered login that has seen the guide, on a phone with Bluetooth LE on. */
    private static Home home() {
        Drive.tables();
        Drive.phone();
        // Marking the first run as over is what makes WaitingToMain go to Home instead of to the
        // guide.
        RuntimeEnvironment.getApplication().getSharedPreferences("freeStimulateInfo13800000001", 0).edit().putInt(MyConfig.IS_FIRST_RUN, MyConfig.NOT_FIRST).commit();
        return Drive.next(Robolectric.buildActivity(WaitingToMain.class).setup().get(), Home.class);
    }

    private static Activity menu(Home home, int item, Class<? extends Activity> opens) {
        home.findViewById(R.id.home_menu_iv).performClick();
        // The menu is a popup window, so its items are found through the application's latest
        // popup window and not through Home's view tree.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
        return Drive.next(home, opens);
    }

    @Test
    public void homeMenuHelpAndAboutPages() throws Exception {
        Home home = home();
        Activity help = menu(home, R.id.menuHelp, HelpSortChoose.class);
        // The five buttons map by number onto class names. For example n = 3 taps btnHelp3,
        // expects HelpNew3, and then checks that HelpNew3's rows open HelpDetail3.
        int[] buttons = {R.id.btnHelp1, R.id.btnHelp2, R.id.btnHelp3, R.id.btnHelp4, R.id.btnHelp5};
        for (int n = 1; n <= 5; n++) {
            Activity topics = click(help, buttons[n - 1], Class.forName("calderio.j5.ui4.HelpNew" + n).asSubclass(Activity.class));
            eachRowAnswers(topics, R.id.help_lv, Class.forName("calderio.j5.ui4.HelpDetail" + n).asSubclass(Activity.class));
        }

        // The company menu leads to four screens. The third one, precautions, is a list whose rows
        // are checked the same way as the help topics.
        Activity company = menu(home, R.id.menuCompany, LiaoLiaoSortChoose.class);
        click(company, R.id.btnHelp1, SplashAdActivity.class);
        click(company, R.id.btnHelp2, CureTheory.class);
        click(company, R.id.btnHelp4, Information.class);
        eachRowAnswers(click(company, R.id.btnHelp3, WarningItem.class), R.id.warning_lv, WarningItemDetail.class);
    }

    @Test
    public void instructionsFromSettingsAndTheGuidesConsentPage() {
        Drive.tables();
        MainMainActivity main = Robolectric.buildActivity(MainMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainMainActivity.class)).setup().get();
        main.findViewById(R.id.tvTabMyself).performClick();
        // Idling the main looper lets the tab switch finish before the settings row is tapped.
        ShadowLooper.idleMainLooper();
        MySetActivity set = click(main, R.id.relativeMySet, MySetActivity.class);
        UseExplainActivity explain = click(set, R.id.rlUseExplain, UseExplainActivity.class);
        click(explain, R.id.relative_cure, CureTheory.class);
        click(explain, R.id.relative_attention, WarningItem.class);
        click(explain, R.id.relative_info, Information.class);

        CommonProblemActivity problems = click(explain, R.id.relative_problem, CommonProblemActivity.class);
        click(problems, R.id.relative_setRequest, HelpNew1.class);
        click(problems, R.id.relative_operate, HelpNew3.class);
        click(problems, R.id.relative_consumable, SuppliesActivity.class);
        ClinicUseActivity clinic = click(problems, R.id.relative_useing, ClinicUseActivity.class);
        ListView qa = (ListView) clinic.findViewById(R.id.listviewClinic);
        // The clinic list has exactly seven questions.
        assertEquals(7, qa.getAdapter().getCount());
        // Expanding the second row shows its answer and leaves the first row's answer hidden, so
        // each row toggles only itself.
        qa.getChildAt(1).findViewById(R.id.linearShow).performClick(); // opens one answer
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, qa.getChildAt(1).findViewById(R.id.tvShowHide).getVisibility());
        assertEquals(View.GONE, qa.getChildAt(0).findViewById(R.id.tvShowHide).getVisibility());

        // the guide, while not yet seen, ends on the consent page with its two links
        SplashAdActivity guide = click(explain, R.id.relative_useExplain, SplashAdActivity.class);
        ((ViewPager) guide.findViewById(R.id.viewPager)).setCurrentItem(5, false);
        ShadowLooper.idleMainLooper();
        TextView consent = (TextView) guide.findViewById(R.id.textView);
        // Exactly two clickable spans: the first opens the service agreement and the second the
        // privacy policy, in that order.
        ClickableSpan[] links = ((Spanned) consent.getText()).getSpans(0, consent.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[0].onClick(consent);
        Drive.next(guide, ServiceAgreementActivity.class);
        links[1].onClick(consent);
        Drive.next(guide, PrivacyPolicyActivity.class);
    }
}
