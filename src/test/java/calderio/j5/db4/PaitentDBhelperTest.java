/*
 * Tests the db4 database helper: a login, a sleep record and a cure record are saved and looked
 * up, and lookups that match nothing return null. The login is also read back through
 * calderio.j5.helper.PaitentDBhelper, so both helpers see the same data. Each test makes a new
 * helper on the application and then calls Drive.tables().
 */
package calderio.j5.db4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import calderio.j5.Drive;
import calderio.j5.model.LoginInfo;
import calderio.j5.model.SleepInfo;
import calderio.j5.object4.CureInfo;

@RunWith(RobolectricTestRunner.class)
public class PaitentDBhelperTest {

    /**
     * The unqualified name is calderio.j5.db4.PaitentDBhelper, from this package.
     */
    private PaitentDBhelper db;

    @Before
    public void setUp() {
        db = new PaitentDBhelper(RuntimeEnvironment.getApplication());
        Drive.tables();
    }

    @Test
    public void savesLoginInTheDatabaseTheOtherHelperReads() {
        LoginInfo info = new LoginInfo();
        info.setCardName("u1");
        info.setLoginPwd("pw");
        db.saveLoginInfo(info);

        // A card never saved gives null, and the other helper finds the same password.
        assertEquals("pw", db.findLoginInfoByCardName("u1").getLoginPwd());
        assertNull(db.findLoginInfoByCardName("u2"));
        assertEquals("pw", new calderio.j5.helper.PaitentDBhelper(RuntimeEnvironment.getApplication())
                .findLoginInfoByCardName("u1").getLoginPwd());
    }

    @Test
    public void savesAndFindsSleepRecord() {
        SleepInfo info = new SleepInfo();
        info.setCardName("u1");
        info.setAccessSort("1");
        info.setScore(8);
        info.setAdviceNum("10");
        info.setDate("2024.03.07/21:05");
        db.saveSleepInfo(info);

        // findSleepnfo2 matches card, date and accessSort, so sort "2" finds nothing. findSleepnfo
        // takes year, month and day as separate strings, with "3" and "7" unpadded, and still
        // finds the record stored as 2024.03.07.
        SleepInfo found = db.findSleepnfo2("u1", "2024.03.07/21:05", "1");
        assertEquals(8, found.getScore());
        assertEquals("10", found.getAdviceNum());
        assertNull(db.findSleepnfo2("u1", "2024.03.07/21:05", "2"));
        assertEquals(1, db.findSleepnfo("2024", "3", "7", "u1").size());
    }

    @Test
    public void savesCureRecordAndMarksItUploaded() {
        CureInfo cure = new CureInfo();
        cure.setCardName("u1");
        cure.setBegin("2024.03.07/10:00");
        cure.setTime(15);
        cure.setWebNum("0");
        db.saveCureInfo(cure);

        assertEquals(15, db.findCureInfo2("u1", "2024.03.07/10:00").getTime());
        // webNum "0" marks the record unsent; after updating it to "1", the query for "0" no
        // longer returns it.
        assertEquals(1, db.getAllCureInfoForNoWeb("u1", "0").size());
        cure.setWebNum("1");
        db.updateCureInfo(cure);
        assertEquals(0, db.getAllCureInfoForNoWeb("u1", "0").size());
    }
}
