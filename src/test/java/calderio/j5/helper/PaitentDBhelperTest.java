/*
 * Checks the patient database helper under Robolectric: each test saves a record with one save
 * method and reads it back with the matching finders. setUp builds a new helper on the test
 * application before every test. All three records use the card name u1. The finders are then
 * checked by card name, by day, by record type and by upload flag, including a lookup that should
 * find nothing.
 */
package calderio.j5.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import calderio.j5.Drive;
import calderio.j5.model.CureInfoNew;
import calderio.j5.model.LoginInfo;
import calderio.j5.model.SleepInfo;

@RunWith(RobolectricTestRunner.class)
public class PaitentDBhelperTest {

    private PaitentDBhelper db;

    @Before
    public void setUp() {
        db = new PaitentDBhelper(RuntimeEnvironment.getApplication());
        Drive.tables();
    }

    @Test
    public void savesAndFindsLoginByCardName() {
        LoginInfo info = new LoginInfo();
        info.setCardName("u1");
        info.setLoginPwd("pw");
        info.setAge(17);
        info.setIsIdentical(1);
        db.saveLoginInfo(info);

        LoginInfo found = db.findLoginInfoByCardName("u1");
        assertEquals("pw", found.getLoginPwd());
        assertEquals(17, found.getAge());
        assertEquals(1, found.getIsIdentical());
        // A card name that was never saved gives null, not an empty LoginInfo, so callers must
        // check for null.
        assertNull(db.findLoginInfoByCardName("u2"));
    }

    @Test
    public void savesAndFindsSleepRecordByDayAndType() {
        SleepInfo info = new SleepInfo();
        info.setCardName("u1");
        info.setAccessSort("3");
        info.setScore(12);
        info.setSleepQuality("中度焦虑");
        info.setDate("2024-03-07 21:05:00");
        db.saveSleepInfo(info);

        // The record was saved with a full timestamp, but this finder matches on the day part
        // alone plus card and type, so "2024-03-07" finds it and type "1" on the same day does
        // not.
        assertTrue(db.findSleepnfoDoctor("2024-03-07", "u1", "3"));
        assertFalse(db.findSleepnfoDoctor("2024-03-07", "u1", "1"));
        // This finder needs the full timestamp string as it was saved, not just the day.
        SleepInfo found = db.findSleepnfo2("u1", "2024-03-07 21:05:00", "3");
        assertEquals(12, found.getScore());
        assertEquals("中度焦虑", found.getSleepQuality());
    }

    @Test
    public void keepsOneCureRecordPerBeginAndFindsItByDay() {
        CureInfoNew cure = new CureInfoNew();
        cure.setCardName("u1");
        cure.setStrength(3);
        cure.setBegin("2024.03.07/10:00");
        cure.setTime("20");
        cure.setIsUpload("0");
        db.saveCureInfoNew(cure);
        // The same object is saved a second time with the same begin time but a new strength.
        cure.setStrength(5);
        db.saveCureInfoNew(cure);

        // The stored strength is still 3, so the second save with begin "2024.03.07/10:00" did not
        // replace the first and did not add a row.
        assertEquals(3, db.findCureInfoNew("u1", "2024.03.07/10:00").getStrength());
        // Year, month and day go in as separate strings without leading zeros ("3", "7"), yet they
        // match the stored "2024.03.07", and the single row shows there is no duplicate.
        assertEquals(1, db.findCureInfoNew("2024", "3", "7", "u1").size());
        // The upload flag "0" set above is what this query selects on, and one row comes back.
        assertEquals(1, db.getAllCureInfoForNoWeb("u1", "0").size());
    }
}
