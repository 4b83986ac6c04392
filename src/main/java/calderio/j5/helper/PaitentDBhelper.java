/*
 * Keeps the app's patient data in one SQLite database reached through dbOpenHelper: login and
 * profile rows, electrotherapy sessions, sleep scale scores, daily symptom scores, treatment
 * course times, patient questions, doctor ratings and music entries. Each table has a create
 * method using IF NOT EXISTS, and every method gets the writable database from dbOpenHelper on
 * each call, runs statements with bound arguments and maps cursor columns by position onto model
 * objects. Sleep saves and updates are also copied into the older sleep table through
 * saveInOlderTable, which reformats the date for that write and then puts it back. The two bulk
 * savers empty a whole table, refill it inside one transaction and then close the database. Cure
 * begin values are matched as yyyy.MM.dd prefixes, while sleep dates are matched as yyyy-MM-dd
 * followed by a space.
 */
package calderio.j5.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import calderio.j5.model.AssessInfo;
import calderio.j5.model.CourseEleInfo;
import calderio.j5.model.CureInfoNew;
import calderio.j5.model.LoginInfo;
import calderio.j5.model.NewMusic;
import calderio.j5.model.PatientQuestion;
import calderio.j5.model.SleepInfo;
import calderio.j5.model.SymptomInfo;

public class PaitentDBhelper {

	/**
	 * Source of the database for every method; no method keeps a database in a field, so each call
	 * asks this helper for the writable database again.
	 */
	private DataBaseOpenHelper dbOpenHelper;


	private String num;

	/** 旧表 Tbl_Sleep：ui4.SleepDataNew 显示它，ui4.WaitingToMain 每次启动上传它 */
	private calderio.j5.db4.PaitentDBhelper olderTable;

	/**
	 * Both helpers are built from the same context, so the new tables and the older sleep table
	 * come from the same app context.
	 */
	public PaitentDBhelper(Context context) {
		dbOpenHelper = new DataBaseOpenHelper(context);
		olderTable = new calderio.j5.db4.PaitentDBhelper(context);
	}

	/**
	 * 删除数据表
	 * 
	 * @param tableName
	 */
	public void dropTable(String tableName) {
		// The table name is joined into the SQL text as it is, so it must be a bare table name; IF
		// EXISTS turns dropping a missing table into a no-op.
		dbOpenHelper.getWritableDatabase().execSQL("DROP TABLE IF EXISTS " + tableName);
	}

	/**
	 * 关闭数据库
	 */
	public void closeDatabase(String tableName) {
		// Closes the writable database that dbOpenHelper returns to every method here;
		// saveCureInfoNew2 and saveSleepInfo2 close it the same way when their batch ends.
		dbOpenHelper.getWritableDatabase().close();
	}

	/**
	 * 创建保存登录信息的表格
	 */
	public void createTableLogin() {
		// Columns other than id have no declared type, so SQLite keeps each value in the type it
		// was bound with; IF NOT EXISTS lets this run on every start without touching saved rows.
		dbOpenHelper.getWritableDatabase()
				.execSQL("CREATE TABLE IF NOT EXISTS Tbl_PatientInfo "
						+ "(id integer primary key autoincrement, cardName, loginPwd,"
						+ "userName, sex,birthday,age,marriage,nativePlace,bloodModel,patientContactWay,familyPhone,email,vocation,address,patientHeight,patientWeight,patientRemarks,isIdentical)");

	}

	/**
	 * 创建保存电疗信息新的表格
	 */
	public void createTblCureNew() {
		// begin is the lookup key for cure rows: saveCureInfoNew, findCureInfoNew and
		// updateCureInfoNew all match on cardName plus begin, and the day queries match begin
		// against a yyyy.MM.dd prefix.
		dbOpenHelper.getWritableDatabase()
				.execSQL("create table if not exists " + "tbl_cureNew"
						+ "(id integer primary key autoincrement, cardName,type,strength,freq,date,begin,over,time,phone,phoneDetail,uploadTime,isUpload)");
	}


	/**
	 * 创建保存睡眠信息新的表格
	 */
	public void createTblSleepNew() {
		// date in this table is matched as yyyy-MM-dd followed by a space, type holds the scale
		// kind taken from SleepInfo.getAccessSort, and answerResult is read back into adviceNum by
		// the query methods.
		dbOpenHelper.getWritableDatabase()
				.execSQL("CREATE TABLE IF NOT EXISTS tbl_sleepNew"
						+ " (id integer primary key autoincrement, cardName,userName,type,date,score,quality,strength,freq,time,answerResult,phone,phoneDetail,uploadTime,isUpload)");
	}

	/**
	 * 创建保存症状信息的表格
	 */
	public void createTblSymptom() {
		// sym0 to sym9 hold one integer score each; saveSymptomInfo and both symptom readers
		// depend on this column order, so adding a symptom means changing all three.
		dbOpenHelper.getWritableDatabase()
				.execSQL("CREATE TABLE IF NOT EXISTS tbl_symptom "
						+ "(id integer primary key autoincrement, cardName,date,time,sym0,sym1,sym2,sym3,sym4,sym5,sym6,sym7,sym8,sym9)");

	}
	/**
	 * 创建保存课程日期信息的表格
	 */
	public void createTblCourseEle() {
		// PatientID together with the exact StartDate text picks one course in getEleByCourse and
		// updateCourse.
		dbOpenHelper.getWritableDatabase()
				.execSQL("CREATE TABLE IF NOT EXISTS tbl_courseEle "
						+ "(id integer primary key autoincrement, PatientID,TreatmentID,StartDate,EndDate,GetUpTime,TreatTimeOne,TreatTimeTwo,GoToBedTime)");

	}
	/**
	 * 保存当日的症状信息
	 * 
	 * @param symInfo
	 */
	public void saveSymptomInfo(SymptomInfo symInfo) {
		// Appends a row on every call; nothing stops a second row for the same card and date, and
		// findSymptomInfoByCardName then returns whichever row the query yields first.
		dbOpenHelper.getWritableDatabase().execSQL(
				"insert into tbl_symptom (cardName, date,time,sym0,sym1,sym2,sym3,sym4,sym5,sym6,sym7,sym8,sym9)"
						+ " values(?,?,?,?,?,?,?,?,?,?,?,?,?)",
				new Object[] { symInfo.getCardName(), symInfo.getCollectDate(), symInfo.getTime(), symInfo.getSym0(),
						symInfo.getSym1(), symInfo.getSym2(), symInfo.getSym3(), symInfo.getSym4(), symInfo.getSym5(),
						symInfo.getSym6(), symInfo.getSym7(), symInfo.getSym8(), symInfo.getSym9() });
	}
	/**
	 * 保存课程日期信息
	 * 
	 * @param courseInfo
	 */
	public void saveCourseEle(CourseEleInfo courseInfo) {
		// Plain insert with no duplicate check; a second course with the same PatientID and
		// StartDate adds another row, getEleByCourse then returns the first and updateCourse
		// changes both.
		dbOpenHelper.getWritableDatabase().execSQL(
				"insert into tbl_courseEle(PatientID,TreatmentID,StartDate,EndDate,GetUpTime,TreatTimeOne,TreatTimeTwo,GoToBedTime)"
						+ " values(?,?,?,?,?,?,?,?)",
				new Object[] { courseInfo.getPatientID(), courseInfo.getTreatmentID(),
						courseInfo.getStartDate(), courseInfo.getEndDate(), courseInfo.getGetUpTime(),
						courseInfo.getTreatTimeOne(), courseInfo.getTreatTimeTwo(), courseInfo.getGoToBedTime() });
	}
	/**
	 * 根据卡号,日期查询症状信息
	 * 
	 * @param cardName
	 * @param collectDate
	 * @return
	 */
	public SymptomInfo findSymptomInfoByCardName(String cardName, String collectDate) {
		SymptomInfo tempSym;
		// Card and date are copied from the arguments rather than read back, so the query only
		// fetches the time and the ten symptom scores, indexed 0 to 10.
		Cursor cursor = dbOpenHelper.getWritableDatabase().rawQuery(
				"select time,sym0,sym1,sym2,sym3,sym4,sym5,sym6,sym7,sym8,sym9 from tbl_symptom where cardName=? and date=?",
				new String[] { cardName, collectDate });
		// Only the first matching row is used; null means the card has no row for that date.
		if (cursor.moveToNext()) {
			tempSym = new SymptomInfo();
			tempSym.setCardName(cardName);
			tempSym.setCollectDate(collectDate);
			tempSym.setTime(cursor.getString(0));
			tempSym.setSym0(cursor.getInt(1));
			tempSym.setSym1(cursor.getInt(2));
			tempSym.setSym2(cursor.getInt(3));
			tempSym.setSym3(cursor.getInt(4));
			tempSym.setSym4(cursor.getInt(5));
			tempSym.setSym5(cursor.getInt(6));
			tempSym.setSym6(cursor.getInt(7));
			tempSym.setSym7(cursor.getInt(8));
			tempSym.setSym8(cursor.getInt(9));
			tempSym.setSym9(cursor.getInt(10));
			cursor.close();
			return tempSym;
		}
		cursor.close();
		return null;
	}

	/**
	 * 返回所有症状信息，并标记为该卡号
	 * 
	 * @param cardName
	 * @return
	 */
	public List<SymptomInfo> getAllSymptomByID(String cardName) {
		SymptomInfo tempSym;
		List<SymptomInfo> allSym = new ArrayList<SymptomInfo>();
		// The query has no WHERE clause, so every stored symptom row is returned and each one is
		// given the cardName argument; an empty table gives an empty list.
		Cursor cursor = dbOpenHelper.getWritableDatabase().rawQuery(
				"select date,time,sym0,sym1,sym2,sym3,sym4,sym5,sym6,sym7,sym8,sym9 from tbl_symptom  ", new String[] {});
		while (cursor.moveToNext()) {
			tempSym = new SymptomInfo();
			tempSym.setCardName(cardName);
			tempSym.setCollectDate(cursor.getString(0));
			tempSym.setTime(cursor.getString(1));
			tempSym.setSym0(cursor.getInt(2));
			tempSym.setSym1(cursor.getInt(3));
			tempSym.setSym2(cursor.getInt(4));
			tempSym.setSym3(cursor.getInt(5));
			tempSym.setSym4(cursor.getInt(6));
			tempSym.setSym5(cursor.getInt(7));
			tempSym.setSym6(cursor.getInt(8));
			tempSym.setSym7(cursor.getInt(9));
			tempSym.setSym8(cursor.getInt(10));
			tempSym.setSym9(cursor.getInt(11));
			allSym.add(tempSym);

		}
		cursor.close();
		return allSym;
	}


	/**
	 * 插入登录账户与密码
	 */
	public void saveLoginInfo(LoginInfo loginInfo) {
		// Inserts a new row on every call without checking for an existing cardName;
		// findLoginInfoByCardName reads only the first row for a card, while updateLoginInfo
		// changes every row for it.
		dbOpenHelper.getWritableDatabase().execSQL(
				"insert into Tbl_PatientInfo (cardName, loginPwd,"
						+ "userName, sex,birthday,age,marriage,nativePlace,bloodModel,patientContactWay,familyPhone,email,vocation,address,patientHeight,patientWeight,patientRemarks,isIdentical)"
						+ " values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
				new Object[] { loginInfo.getCardName(), loginInfo.getLoginPwd(), loginInfo.getUserName(),
						loginInfo.getSex(), loginInfo.getBirthday(), loginInfo.getAge(), loginInfo.getMarriage(),
						loginInfo.getNativePlace(), loginInfo.getBloodModel(), loginInfo.getPatientContactWay(),
						loginInfo.getFamilyPhone(), loginInfo.getEmail(), loginInfo.getVocation(),
						loginInfo.getAddress(), loginInfo.getPatientHeight(), loginInfo.getPatientWeight(),
						loginInfo.getPatientRemarks(), loginInfo.getIsIdentical() });

	}
	/**
	 * 插入登录账户与密码
	 */
	public void saveLoginInfoNew(LoginInfo loginInfo) {
		// Same statement and the same 18 bindings in the same order as saveLoginInfo, so it also
		// adds one row per call.
		dbOpenHelper.getWritableDatabase().execSQL(
				"insert into Tbl_PatientInfo (cardName, loginPwd,"
						+ "userName, sex,birthday,age,marriage,nativePlace,bloodModel,patientContactWay,familyPhone,email,vocation,address,patientHeight,patientWeight,patientRemarks,isIdentical)"
						+ " values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
				new Object[] { loginInfo.getCardName(), loginInfo.getLoginPwd(), loginInfo.getUserName(),
						loginInfo.getSex(), loginInfo.getBirthday(), loginInfo.getAge(), loginInfo.getMarriage(),
						loginInfo.getNativePlace(), loginInfo.getBloodModel(), loginInfo.getPatientContactWay(),
						loginInfo.getFamilyPhone(), loginInfo.getEmail(), loginInfo.getVocation(),
						loginInfo.getAddress(), loginInfo.getPatientHeight(), loginInfo.getPatientWeight(),
						loginInfo.getPatientRemarks(), loginInfo.getIsIdentical() });

	}

	/**
	 * 保存新的电疗记录
	 */
	public void saveCureInfoNew(CureInfoNew cureNew) {
		Cursor tempCursor;
		// Looks for an existing record with the same card and begin time, so one session is stored
		// only once however often it is saved.
		tempCursor = dbOpenHelper.getWritableDatabase().rawQuery(
				"select id,cardName,type,strength,freq,date,begin,over,time,phone,phoneDetail,uploadTime,isUpload from tbl_cureNew where cardName=? and begin=?",
				new String[] { cureNew.getCardName(), cureNew.getBegin() });
		// Insert only when no row matched; with a match the stored record is left as it is and
		// only the count is logged, so changed fields have to go through updateCureInfoNew.
		if (tempCursor.getCount() < 1) {
			Log.e("----", "save: " + tempCursor.getCount());
			dbOpenHelper.getWritableDatabase().execSQL(
					"insert into tbl_cureNew(cardName,type,strength,freq,date,begin,over,time,phone,phoneDetail,uploadTime,isUpload)"
							+ " values(?,?,?,?,?,?,?,?,?,?,?,?)",
					new Object[] { cureNew.getCardName(), cureNew.getType(), cureNew.getStrength(), cureNew.getFreq(),
							cureNew.getDate(), cureNew.getBegin(), cureNew.getOver(), cureNew.getTime(),
							cureNew.getPhone(), cureNew.getPhoneDetail(), cureNew.getUploadTime(),
							cureNew.getIsUpload() });
        } else {
			Log.e("----", "saveCureInfoNew: "+tempCursor.getCount() );
		}
		tempCursor.close();
	}
	/**
	 * 保存整组新的电疗记录
	 */
	public void saveCureInfoNew2(ArrayList<CureInfoNew> cureInfoNewList) {
		Log.e("----", "onResponse: " + cureInfoNewList.size());
		SQLiteDatabase db = null;
		try {
            // Clears the table for every card, not only the cards in the list; because this runs
            // before beginTransaction, the delete stands even if an insert below fails.
            db = dbOpenHelper.getWritableDatabase();
			db.delete("tbl_cureNew", null, null);

            // The inserts share one transaction: either all of them land, or on an exception
            // endTransaction rolls them back together, which leaves the table empty after the
            // delete above.
            db.beginTransaction();
			for (CureInfoNew cureNew : cureInfoNewList) {
				db.execSQL(
						"insert  into tbl_cureNew(cardName,type,strength,freq,date,begin,over,time,phone,phoneDetail,uploadTime,isUpload)"
								+ " values(?,?,?,?,?,?,?,?,?,?,?,?)",
						new Object[] { cureNew.getCardName(), cureNew.getType(), cureNew.getStrength(),
								cureNew.getFreq(), cureNew.getDate(), cureNew.getBegin(), cureNew.getOver(),
								cureNew.getTime(), cureNew.getPhone(), cureNew.getPhoneDetail(),
								cureNew.getUploadTime(), cureNew.getIsUpload() });
			}
            db.setTransactionSuccessful();// 事务成功的标记
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();// 结束事务
            // The database is closed once the batch ends, as closeDatabase does; the other methods
            // here ask dbOpenHelper for it again on their next call.
            db.close();
        }
    }
	/**
	 * 保存新的睡眠记录
	 */
	public void saveSleepInfo(SleepInfo sleepInfo) {
		// Binds only eight columns, so answerResult, userName, phone, phoneDetail, uploadTime and
		// isUpload stay NULL; type takes getAccessSort, the value that the type-filtered readers
		// match on.
		dbOpenHelper.getWritableDatabase().execSQL(
				"insert into tbl_sleepNew (date, score, quality, freq, time,strength,cardName,type)"
						+ " values(?,?,?,?,?,?,?,?)",
				new Object[] { sleepInfo.getDate(), sleepInfo.getScore(), sleepInfo.getSleepQuality(),
						sleepInfo.getFreq(), sleepInfo.getTime(), sleepInfo.getStrength(), sleepInfo.getCardName(),
						sleepInfo.getAccessSort() });
		// The old-table copy is written after the new row; if it throws, the new row has already
		// been saved and is not taken back.
		saveInOlderTable(sleepInfo);
	}

	/**
	 * 量表结果也记入旧表，如 ui4 的量表那样：当天该量表已有记录就改写，没有就新增（日期存成 yyyy.MM.dd/HH:mm）。
	 */
	private void saveInOlderTable(SleepInfo info) {
		// Keeps the original text so it can be put back on info after the old-table write.
		String date = info.getDate();
		// Expects the date to start with yyyy-MM-dd before the first space; day then holds year,
		// month and day as strings, and a date with fewer than two dashes makes day[1] or day[2]
		// throw ArrayIndexOutOfBoundsException.
		String[] day = date.split(" ")[0].split("-");
		// The old table takes the dotted form, so yyyy-MM-dd HH:mm on the same object becomes
		// yyyy.MM.dd/HH:mm, matching the format named above.
		info.setDate(date.replace('-', '.').replace(' ', '/'));
		if (olderTable.findSleepnfoDoctor(day[0], day[1], day[2], info.getCardName(), "", info.getAccessSort()).isEmpty()) {
			olderTable.saveSleepInfo(info);
		} else {
			olderTable.updateSleepInfo(info, day[0], day[1], day[2], info.getAccessSort());
		}
		// Restores the caller's date; this step is skipped if an old-table call throws, and info
		// then keeps the dotted form.
		info.setDate(date);
	}

	/**
	 * 保存整组新的睡眠记录
	 */
	public void saveSleepInfo2(ArrayList<SleepInfo> sleepInfoNewList) {
		SQLiteDatabase db = null;
		try {
			db = dbOpenHelper.getWritableDatabase();
			// Deletes every sleep row for all cards before the transaction starts, so this delete
			// stands even if an insert fails.
			db.delete("tbl_sleepNew", null, null);
			// All inserts run inside one transaction and are kept or rolled back together.
			db.beginTransaction();
			for (SleepInfo sleepInfo : sleepInfoNewList) {
				// A fresh ContentValues for each record carries the same eight columns as
				// saveSleepInfo; unlike that method, nothing here is copied to the older table.
				ContentValues contentValues = new ContentValues();
				contentValues.put("date", sleepInfo.getDate());
				contentValues.put("score", sleepInfo.getScore());
				contentValues.put("quality", sleepInfo.getSleepQuality());
				contentValues.put("freq", sleepInfo.getFreq());
				contentValues.put("time", sleepInfo.getTime());
				contentValues.put("strength", sleepInfo.getStrength());
				contentValues.put("cardName", sleepInfo.getCardName());
				contentValues.put("type", sleepInfo.getAccessSort());
				// SQLiteDatabase.insert returns -1 instead of throwing when a row fails, so such a
				// row is skipped without rolling back the rest of the batch.
				db.insert("tbl_sleepNew", null, contentValues);
			}
			db.setTransactionSuccessful();// 事务成功的标记
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();// 结束事务
            db.close();
        }

    }
	
	/**
	 * 按照卡号查询登录信息
	 */
	public LoginInfo findLoginInfoByCardName(String cardName) {
		LoginInfo login = null;
		// Reads only the first row for the card; cardName comes from the argument, and age and
		// isIdentical are read as ints, so a non-numeric stored value reads as 0.
		Cursor cursor = dbOpenHelper.getWritableDatabase().rawQuery(
				"select loginPwd,"
						+ "userName,sex,birthday,age,marriage,nativePlace,bloodModel,patientContactWay,familyPhone,email,vocation,address,patientHeight,patientWeight,patientRemarks,isIdentical"
						+ " from Tbl_PatientInfo where cardName=?",
				new String[] { cardName });
		// null when the card has no row.
		if (cursor.moveToNext()) {
			login = new LoginInfo();
			login.setCardName(cardName);
			login.setLoginPwd(cursor.getString(0));
			login.setUserName(cursor.getString(1));
			login.setSex(cursor.getString(2));
			login.setBirthday(cursor.getString(3));
			login.setAge(cursor.getInt(4));
			login.setMarriage(cursor.getString(5));
			login.setNativePlace(cursor.getString(6));
			login.setBloodModel(cursor.getString(7));
			login.setPatientContactWay(cursor.getString(8));
			login.setFamilyPhone(cursor.getString(9));
			login.setEmail(cursor.getString(10));
			login.setVocation(cursor.getString(11));
			login.setAddress(cursor.getString(12));
			login.setPatientHeight(cursor.getString(13));
			login.setPatientWeight(cursor.getString(14));
			login.setPatientRemarks(cursor.getString(15));
			login.setIsIdentical(cursor.getInt(16));
			cursor.close();
			return login;
		} else {
			cursor.close();
			return null;
		}
	}


	
	/**
	 * 按照卡号查询新的电疗记录
	 */
	public CureInfoNew findCureInfoNew(String cardName,String begin) {
		CureInfoNew cureNew = null;
		// Same match as the duplicate check in saveCureInfoNew; column 0 (id) is selected but not
		// copied into the result.
		Cursor cursor = dbOpenHelper.getWritableDatabase().rawQuery(
				"select id,cardName,type,strength,freq,date,begin,over,time,phone,phoneDetail,uploadTime,isUpload from tbl_cureNew where cardName=? and begin=?",
				new String[] { cardName,begin });
		// First match only; null when none matches.
		if (cursor.moveToNext()) {
			cureNew = new CureInfoNew();
			cureNew.setCardName(cursor.getString(1));
			cureNew.setType(cursor.getString(2));
			cureNew.setStrength(cursor.getInt(3));
			cureNew.setFreq(cursor.getString(4));
			cureNew.setDate(cursor.getString(5));
			cureNew.setBegin(cursor.getString(6));
			cureNew.setOver(cursor.getString(7));
			cureNew.setTime(cursor.getString(8));
			cureNew.setPhone(cursor.getString(9));
			cureNew.setPhoneDetail(cursor.getString(10));
			cureNew.setUploadTime(cursor.getString(11));
			cureNew.setIsUpload(cursor.getString(12));
			cursor.close();
			return cureNew;
		} else {
			cursor.close();
			return null;
		}
	}

	/**
	 * 按照日期查询新的电疗记录（年月日）
	 */
	public ArrayList<CureInfoNew> findCureInfoNew(String year,String month,String day,String cardName) {
		CureInfoNew cureNew = null;
		// Month and day must be numeric strings, otherwise parseInt throws NumberFormatException.
		int m = Integer.parseInt(month);
		int d = Integer.parseInt(day);

		// Pads to two digits to match the stored begin text: month 3 becomes 03, while 12 is kept
		// as given.
		if (m < 10) {
			month = "0" + m;
		}

		if (d < 10) {
			day = "0" + d;
		}
		ArrayList<CureInfoNew> cureInfoNewList = new ArrayList<CureInfoNew>();
		// begin is matched as a dotted prefix, e.g. year yyyy, month 3 and day 7 give yyyy.03.07%,
		// and rows come back sorted by begin text; no match gives an empty list.
		Cursor cursor = dbOpenHelper.getWritableDatabase().rawQuery(
				"select id,cardName,type,strength,freq,date,begin,over,time,phone,phoneDetail,uploadTime,isUpload from tbl_cureNew where cardName=? and begin like ? order by begin",
				new String[] { cardName, year+"."+month+"."+day+"%" });
		while (cursor.moveToNext()) {
			cureNew = new CureInfoNew();
			cureNew.setCardName(cursor.getString(1));
			cureNew.setType(cursor.getString(2));
			cureNew.setStrength(cursor.getInt(3));
			cureNew.setFreq(cursor.getString(4));
			cureNew.setDate(cursor.getString(5));
			cureNew.setBegin(cursor.getString(6));
			cureNew.setOver(cursor.getString(7));
			cureNew.setTime(cursor.getString(8));
			cureNew.setPhone(cursor.getString(9));
			cureNew.setPhoneDetail(cursor.getString(10));
			cureNew.setUploadTime(cursor.getString(11));
			cureNew.setIsUpload(cursor.getString(12));
			cureInfoNewList.add(cureNew);
        }
        cursor.close();
        return cureInfoNewList;
    }

    /**
     * 按照日期统计时间大于10的电疗记录数（年月），最多返回2
     */
    public int findCureInfo2(String cardName, String dateTime) {
        // time has no declared type, so a value stored as text would always compare greater than
        // the number 10; the cast compares it as a number, so '12' passes and '9' does not.
        // dateTime is a begin prefix such as yyyy.MM.
        Cursor cursor = dbOpenHelper.getWritableDatabase().rawQuery(
                "select id,cardName,type,strength,freq,date,begin,over,time,phone,phoneDetail,uploadTime,isUpload from tbl_cureNew where cardName=? and cast(time as integer)>10 and begin like ? ",
                new String[]{cardName, dateTime + "%"});
        // The count is taken before the cursor is closed, so the rows themselves are never read.
        int count = cursor.getCount();
        cursor.close();
        // Caps the result at 2: zero or one matching session is returned as is, three or more give
        // 2.
        if (count < 2) {
            return count;
        } else {
            return 2;
        }
    }


	/***
	 * 获取所有的电疗信息（按卡号）
	 * 
	 * @param cardName
	 * @return
	 */
	public ArrayList<CureInfoNew> getAllCureInfoNew(String cardName) {
		ArrayList<CureInfoNew> cureInfoNewList = new ArrayList<CureInfoNew>();
		// cardname in lower case still matches the cardName column, because SQLite column names
		// ignore case; the query gives no sort order.
		Cursor cursor = dbOpenHelper.getWritableDatabase().rawQuery(
				"select id,cardName,type,strength,freq,date,begin,over,time,phone,phoneDetail,uploadTime,isUpload from tbl_cureNew where cardname=?",
				new String[] { cardName });
		while (cursor.moveToNext()) {
			CureInfoNew cureInfoNew = new CureInfoNew();
			cureInfoNew.setCardName(cursor.getString(1));
			cureInfoNew.setType(cursor.getString(2));
			cureInfoNew.setStrength(cursor.getInt(3));
			cureInfoNew.setFreq(cursor.getString(4));
			cureInfoNew.setDate(cursor.getString(5));
			cureInfoNew.setBegin(cursor.getString(6));
			cureInfoNew.setOver(cursor.getString(7));
			cureInfoNew.setTime(cursor.getString(8));
			cureInfoNew.setPhone(cursor.getString(9));
			cureInfoNew.setPhoneDetail(cursor.getString(10));
			cureInfoNew.setUploadTime(cursor.getString(11));
			cureInfoNew.setIsUpload(cursor.getString(12));
			cureInfoNewList.add(cureInfoNew);
		}
		cursor.close();
		return cureInfoNewList;
	}
	/***
	 * 获取所有的没有上传网站电疗信息（按卡号）
	 *
	 * @param cardName
	 * @return
	 */
	public ArrayList<CureInfoNew> getAllCureInfoForNoWeb(String cardName,String status) {
		ArrayList<CureInfoNew> cureInfoNewList = new ArrayList<CureInfoNew>();
		// status is compared with isUpload exactly as stored, so the caller has to pass the same
		// value that the savers and updateCureInfoWeb wrote.
		Cursor cursor = dbOpenHelper.getWritableDatabase().rawQuery(
				"select id,cardName,type,strength,freq,date,begin,over,time,phone,phoneDetail,uploadTime,isUpload from tbl_cureNew where cardName=?  and isUpload=?",
				new String[] { cardName,status });
		while (cursor.moveToNext()) {
			CureInfoNew cureInfoNew = new CureInfoNew();
			cureInfoNew.setCardName(cursor.getString(1));
			cureInfoNew.setType(cursor.getString(2));
			cureInfoNew.setStrength(cursor.getInt(3));
			cureInfoNew.setFreq(cursor.getString(4));
			cureInfoNew.setDate(cursor.getString(5));
			cureInfoNew.setBegin(cursor.getString(6));
			cureInfoNew.setOver(cursor.getString(7));
			cureInfoNew.setTime(cursor.getString(8));
			cureInfoNew.setPhone(cursor.getString(9));
			cureInfoNew.setPhoneDetail(cursor.getString(10));
			cureInfoNew.setUploadTime(cursor.getString(11));
			cureInfoNew.setIsUpload(cursor.getString(12));
			cureInfoNewList.add(cureInfoNew);
		}
		cursor.close();
		return cureInfoNewList;
	}


	/**
	 * 按照日期查询新的睡眠记录
	 */
	public ArrayList<SleepInfo> findSleepnfoDoctor(String year,String month,String day, String cardName,
			String date, String type) {
		// Same parse rule as the cure day query: non-numeric month or day throws
		// NumberFormatException.
		int m = Integer.parseInt(month);
		int d = Integer.parseInt(day);

		if (m < 10) {
			month = "0" + m;
		}

		if (d < 10) {
			day = "0" + d;
		}
		ArrayList<SleepInfo> sleepInfoNewList = new ArrayList<SleepInfo>();
		// Sleep dates use dashes and a space after the day, so month 3 and day 7 give the pattern
		// yyyy-03-07 % and only rows from that day match.
		Cursor cursor = dbOpenHelper.getWritableDatabase().rawQuery(
				"select date, score, quality, freq, time,strength,answerResult,cardName from tbl_sleepNew where cardName=?  and type=? and date like ?",
				new String[] { cardName, type, year + "-" + month + "-" + day + " %" });
		while (cursor.moveToNext()) {
			SleepInfo sleepInfoNew = new SleepInfo();
			sleepInfoNew.setDate(cursor.getString(0));
			sleepInfoNew.setScore(cursor.getInt(1));
			sleepInfoNew.setSleepQuality(cursor.getString(2));
			sleepInfoNew.setFreq(cursor.getString(3));
			sleepInfoNew.setTime(cursor.getString(4));
			sleepInfoNew.setStrength(cursor.getString(5));
			// answerResult goes into adviceNum.
			sleepInfoNew.setAdviceNum(cursor.getString(6));
			sleepInfoNew.setCardName(cursor.getString(7));
			sleepInfoNewList.add(sleepInfoNew);
        }
        cursor.close();
        return sleepInfoNewList;
    }

    /**
     * 按照日期查询新的睡眠记录
     */
    public SleepInfo findSleepnfo2(String cardName,String date, String type) {
        // date must equal the stored text exactly, time included, unlike the prefix match in
        // findSleepnfoDoctor; returns the first match or null.
        Cursor cursor = dbOpenHelper.getWritableDatabase().rawQuery(
                "select date, score, quality, freq, time,strength,cardName  from tbl_sleepNew where cardName=? and date=? and type=? ",
                new String[] { cardName, date, type });
        if (cursor.moveToNext()) {
            SleepInfo sleepInfoNew = new SleepInfo();
            sleepInfoNew.setDate(cursor.getString(0));
            sleepInfoNew.setScore(cursor.getInt(1));
            sleepInfoNew.setSleepQuality(cursor.getString(2));
            sleepInfoNew.setFreq(cursor.getString(3));
            sleepInfoNew.setTime(cursor.getString(4));
            sleepInfoNew.setStrength(cursor.getString(5));
            sleepInfoNew.setCardName(cursor.getString(6));
            cursor.close();
            return sleepInfoNew;
        }
        cursor.close();
        return null;
    }

    /***
     * 获取所有的睡眠信息（卡号）
     *
     * @param cardName
     * @return
     */
    public ArrayList<SleepInfo> getAllSleepInfo2(String cardName) {
        ArrayList<SleepInfo> sleepInfoList = new ArrayList<SleepInfo>();
        // id is selected at index 0 but skipped and the card comes from the argument; type goes
        // back into accessSort, the field saveSleepInfo stored it from.
        Cursor cursor = dbOpenHelper.getWritableDatabase().rawQuery(
                "select id, date,score,quality, freq, time,strength,type from tbl_sleepNew where cardName=? ",
                new String[]{cardName});
        while (cursor.moveToNext()) {
            SleepInfo sleepInfoNew = new SleepInfo();
            sleepInfoNew.setDate(cursor.getString(1));
            sleepInfoNew.setScore(cursor.getInt(2));
            sleepInfoNew.setSleepQuality(cursor.getString(3));
            sleepInfoNew.setFreq(cursor.getString(4));
            sleepInfoNew.setTime(cursor.getString(5));
            sleepInfoNew.setStrength(cursor.getString(6));
            sleepInfoNew.setAccessSort(cursor.getString(7));
            sleepInfoNew.setCardName(cardName);
            sleepInfoList.add(sleepInfoNew);
        }
        cursor.close();
        return sleepInfoList;
    }

    /**
	 * 按照日期查询新的睡眠记录
	 */
	public boolean findSleepnfoDoctor(String date,String cardName,String type) {
		ArrayList<SleepInfo> sleepInfoNewList = new ArrayList<SleepInfo>();
		// date here is only the day part; a space and % are added so that a stored yyyy-MM-dd
		// HH:mm value matches. The result is true on the first hit.
		Cursor cursor = dbOpenHelper.getWritableDatabase().rawQuery(
				"select date, score, quality, freq, time,strength,answerResult,cardName from tbl_sleepNew where date like ? and cardName=? and type=? ",
				new String[] { date + " %", cardName, type });
        if (cursor.moveToNext()) {
            SleepInfo sleepInfoNew = new SleepInfo();
            sleepInfoNew.setDate(cursor.getString(0));
            cursor.close();
            return true;
        }
        cursor.close();
        return false;
    }


	
	/**
	 * 按日期倒序查询该卡号的睡眠记录
	 */
	public ArrayList<SleepInfo> findLatestOne(String cardName) {
		ArrayList<SleepInfo> sleepInfoNewList = new ArrayList<SleepInfo>();
		// Sorts by the date text, which puts the newest first only while dates keep the
		// zero-padded yyyy-MM-dd HH:mm layout; when any rows exist, the most recent one is element
		// 0.
		Cursor cursor = dbOpenHelper.getWritableDatabase().rawQuery(
				"select date, score, quality, freq, time,strength,answerResult,cardName from tbl_sleepNew where cardName=? order by date desc",
				new String[] {cardName });
		while (cursor.moveToNext()) {
			SleepInfo sleepInfoNew = new SleepInfo();
			sleepInfoNew.setDate(cursor.getString(0));
			sleepInfoNew.setScore(cursor.getInt(1));
			sleepInfoNew.setSleepQuality(cursor.getString(2));
			sleepInfoNew.setFreq(cursor.getString(3));
			sleepInfoNew.setTime(cursor.getString(4));
			sleepInfoNew.setStrength(cursor.getString(5));
			sleepInfoNew.setAdviceNum(cursor.getString(6));
			sleepInfoNew.setCardName(cursor.getString(7));
			sleepInfoNewList.add(sleepInfoNew);
		}
		cursor.close();
		return sleepInfoNewList;
	}

	/**
	 * Like findLatestOne but limited to one scale type; newest first by date text, and an empty
	 * list when nothing matches.
	 */
	public ArrayList<SleepInfo> findSleepByType(String cardName, String type) {
		ArrayList<SleepInfo> sleepInfoNewList = new ArrayList<SleepInfo>();
		Cursor cursor = dbOpenHelper.getWritableDatabase().rawQuery(
				"select date, score, quality, freq, time,strength,answerResult,cardName from tbl_sleepNew where cardName=? and type=? order by date desc",
				new String[] { cardName, type });
		while (cursor.moveToNext()) {
			SleepInfo sleepInfoNew = new SleepInfo();
			sleepInfoNew.setDate(cursor.getString(0));
			sleepInfoNew.setScore(cursor.getInt(1));
			sleepInfoNew.setSleepQuality(cursor.getString(2));
			sleepInfoNew.setFreq(cursor.getString(3));
			sleepInfoNew.setTime(cursor.getString(4));
			sleepInfoNew.setStrength(cursor.getString(5));
			sleepInfoNew.setAdviceNum(cursor.getString(6));
			sleepInfoNew.setCardName(cursor.getString(7));
			sleepInfoNewList.add(sleepInfoNew);
		}
		cursor.close();
		return sleepInfoNewList;
    }


	/**
	 * 根据课程开始日期查询电疗信息
	 * 
	 * @param date
	 * @return
	 */
	public CourseEleInfo getEleByCourse(String CardName, String date) {
		CourseEleInfo info = null;
		// First course whose patient ID and exact StartDate text both match; null otherwise.
		Cursor cursor = dbOpenHelper.getWritableDatabase().rawQuery(
				"select PatientID,TreatmentID,StartDate,EndDate,GetUpTime,TreatTimeOne,TreatTimeTwo,GoToBedTime"
						+ " from tbl_courseEle where PatientID=? and StartDate=?",
				new String[] { CardName, date });
		if (cursor.moveToNext()) {
			info = new CourseEleInfo();
			info.setPatientID(cursor.getString(0));
			info.setTreatmentID(cursor.getString(1));
			// The StartDate column is passed to setStartDate.
			info.setStartDate(cursor.getString(2));
			info.setEndDate(cursor.getString(3));
			info.setGetUpTime(cursor.getString(4));
			info.setTreatTimeOne(cursor.getString(5));
			info.setTreatTimeTwo(cursor.getString(6));
			info.setGoToBedTime(cursor.getString(7));
			cursor.close();
			return info;
		}
		cursor.close();
		return null;
	}
	/**
	 * 获取所有课程的开始日期
	 * 
	 * @param CardName
	 * @return
	 */
	public ArrayList<String> getAllCourse(String CardName) {
		ArrayList<String> courseInfo = new ArrayList<String>();
		// Selects the full row but keeps only StartDate; the sort is by StartDate text, so it
		// follows the calendar only while dates are zero-padded.
		Cursor cursor = dbOpenHelper.getWritableDatabase().rawQuery(
				"select PatientID,TreatmentID,StartDate,EndDate,GetUpTime,TreatTimeOne,TreatTimeTwo,GoToBedTime"
						+ " from tbl_courseEle where PatientID=? order by StartDate",
				new String[] { CardName });
		while (cursor.moveToNext()) {
			courseInfo.add(cursor.getString(2));
        }
        cursor.close();
        return  courseInfo;
    }

    /**
     * 更新用户信息
     */
    public void updateLoginInfo(LoginInfo loginInfo) {
        // Matches on cardName, so every row with that card gets the new values; a card with no row
        // still has none afterwards, since nothing is inserted.
        dbOpenHelper.getWritableDatabase().execSQL(
                "update Tbl_PatientInfo set loginPwd=?, "
                        + "userName=?, sex=?,birthday=?,age=?,marriage=? ,nativePlace=?,bloodModel=?,patientContactWay=?,familyPhone=?,email=?,vocation=?,address=?,patientHeight=?,patientWeight=?,patientRemarks=?,isIdentical=? where cardName=?",
                new Object[]{loginInfo.getLoginPwd(), loginInfo.getUserName(), loginInfo.getSex(),
                        loginInfo.getBirthday(), loginInfo.getAge(), loginInfo.getMarriage(), loginInfo.getNativePlace(),
                        loginInfo.getBloodModel(), loginInfo.getPatientContactWay(), loginInfo.getFamilyPhone(),
                        loginInfo.getEmail(), loginInfo.getVocation(), loginInfo.getAddress(), loginInfo.getPatientHeight(),
                        loginInfo.getPatientWeight(), loginInfo.getPatientRemarks(), loginInfo.getIsIdentical(),
                        loginInfo.getCardName()});

    }
    /**
     * 更新新的电疗信息
     */
    public void updateCureInfoNew(CureInfoNew cureInfoNew) {
        // Only strength, freq, over, time, isUpload and phoneDetail change; type, date, phone and
        // uploadTime keep their saved values. The row is found by card and begin, as in
        // saveCureInfoNew.
        dbOpenHelper.getWritableDatabase().execSQL(
                "update tbl_cureNew set strength=?, "
                        + "freq=?,over=?, time=?,isUpload=?,phoneDetail=? where cardName=? and begin=? ",
                new Object[]{cureInfoNew.getStrength(), cureInfoNew.getFreq(), cureInfoNew.getOver(), cureInfoNew.getTime(),
                        cureInfoNew.getIsUpload(), cureInfoNew.getPhoneDetail(), cureInfoNew.getCardName(), cureInfoNew.getBegin()});

	}
	/**
     * 更新电疗信息的上传状态
     */
    public void updateCureInfoWeb(String isUpload,String cardName) {
        // Sets the same status on every cure row of the card, whatever each row held before.
        dbOpenHelper.getWritableDatabase().execSQL(
                "update tbl_cureNew set isUpload=? "
                        + "where cardName=?",
                new Object[]{isUpload,cardName});

	}

	/**
	 * 更新新的睡眠信息
	 */
	public void updateSleepInfo(SleepInfo info, String year, String month, String day, String type) {
		// Matches rows by card, type and day; %02d turns month 3 into 03 and %% yields a literal %
		// after the space. The date column is overwritten with the full date from info, which
		// saveInOlderTable then parses.
		dbOpenHelper.getWritableDatabase().execSQL(
				"update tbl_sleepNew set date=?,score=?, "
						+ "quality=?,freq=?,time=?,strength=? where cardName=? and type=? and date like ?",
				new Object[] { info.getDate(), info.getScore(), info.getSleepQuality(), info.getFreq(), info.getTime(),
						info.getStrength(), info.getCardName(), type, String.format("%s-%02d-%02d %%", year, Integer.parseInt(month), Integer.parseInt(day)) });
		// The old-table write runs whether or not a new-table row matched, and it inserts there
		// when the old table has no entry for that day.
		saveInOlderTable(info);
	}

	/**
	 * 更新课程数据
	 * 
	 * @param info
	 */
	public void updateCourse(CourseEleInfo info) {
		// Changes only the four time fields; PatientID and StartDate pick the course, and
		// TreatmentID and EndDate keep their saved values.
		dbOpenHelper.getWritableDatabase().execSQL(
				"update tbl_courseEle set GetUpTime=?,TreatTimeOne=?,TreatTimeTwo=?,GoToBedTime=? where PatientID=? and StartDate=?",
				new Object[] { info.getGetUpTime(), info.getTreatTimeOne(), info.getTreatTimeTwo(),
						info.getGoToBedTime(), info.getPatientID(), info.getStartDate() });
	}
	/**
	 * 创建保存患者问题的表格
	 */
	public void createProblem() {
		// questionID is the autoincrement key, so each insert gets a new ID, which selectProblemId
		// finds again by patient and start time.
		dbOpenHelper.getWritableDatabase()
				.execSQL("CREATE TABLE IF NOT EXISTS Tb1_PatientProblem "
						+ "(questionID integer primary key autoincrement,question,startTime,answerTime,closeTime,isHospital,isHot,isClose,patientID,name,sex,birth,headerImage,doctorID,askCount)");

	}
	/**
	 * 向数据库中插入数据
	 * @param question
	 */
	public void insertPatientProblem(PatientQuestion question) {
		// doctorID, answerTime, closeTime and askCount stay NULL on insert until insertDoctorId
		// and updateAskCount fill them; startTime takes getSubmit.
		dbOpenHelper
				.getWritableDatabase()
				.execSQL(
						"insert into Tb1_PatientProblem (question,patientID,headerImage,name,sex,birth,startTime,isHospital,isClose) values (?,?,?,?,?,?,?,?,?)",
						new Object[] { question.getProblemContent(),
								question.getPatientId(),
								question.getImgPath(),
								question.getPatientName(),
								question.getPatientSex(),
								question.getPatientBirthday(),
								question.getSubmit(),
								question.getIsLookDoctor(),
								question.getIsClose() });
	}
	//更新医生id、回答时间和关闭时间到数据库
	public void insertDoctorId(PatientQuestion question) {
		// Changes a row only when question ID, patient ID and start time all match; with any
		// mismatch no row changes and nothing reports it.
		dbOpenHelper.getWritableDatabase().execSQL(
				"update Tb1_PatientProblem set doctorID =? ,answerTime = ? ," +
						"closeTime = ? where questionID = ? and patientID = ? and  startTime= ?",
				new Object[]{question.getDoctorId(),question.getAnswerTime(),question.getCloseTime(),question.getProblemId(),question.getPatientId(),question.getSubmit()});

	}
	/**
	 * Only the isClose value of the argument is used as a filter, so questions of all patients
	 * with that status are returned, together with askCount.
	 */
	public ArrayList<PatientQuestion> selectPatientProblem(PatientQuestion question) {
		ArrayList<PatientQuestion> patientQuestions = new ArrayList<PatientQuestion>();
		//问题列表
		Cursor cursor=dbOpenHelper.getWritableDatabase().rawQuery("select questionID,patientID,doctorID,question," +
				"headerImage,name,sex,birth,startTime,askCount from Tb1_PatientProblem where isClose = ?",new String[]{question.getIsClose()});
		while(cursor.moveToNext()){
			PatientQuestion patientQuestion1 = new PatientQuestion();
			patientQuestion1.setProblemId(cursor.getString(0));//问题id
			patientQuestion1.setPatientId(cursor.getString(1));//病人id
			patientQuestion1.setDoctorId(cursor.getString(2));//医生id
			patientQuestion1.setProblemContent(cursor.getString(3));//问题
			patientQuestion1.setImgPath(cursor.getString(4));//头像
			patientQuestion1.setPatientName(cursor.getString(5));//病人姓名
			patientQuestion1.setPatientSex(cursor.getString(6));//性别
			patientQuestion1.setPatientBirthday(cursor.getString(7));//生日
			patientQuestion1.setSubmit(cursor.getString(8));//开始时间
			patientQuestion1.setAskCount(cursor.getString(9));
			patientQuestions.add(patientQuestion1);
		}
		cursor.close();
		return patientQuestions;
	}
//我的问题
    public ArrayList<PatientQuestion> selectMyProblem(PatientQuestion question) {
        // Same isClose filter as selectPatientProblem, returning isClose and closeTime in place of
        // askCount; it covers every patient's questions.
        ArrayList<PatientQuestion> patientQuestions = new ArrayList<PatientQuestion>();
        Cursor cursor=dbOpenHelper.getWritableDatabase().rawQuery("select questionID,patientID,doctorID,question,headerImage,name,sex,birth," +
                "startTime,isClose,closeTime from Tb1_PatientProblem " +
                "where isClose = ?",new String[]{question.getIsClose()});
        while(cursor.moveToNext()){
            PatientQuestion patientQuestion1 = new PatientQuestion();
            patientQuestion1.setProblemId(cursor.getString(0));
            patientQuestion1.setPatientId(cursor.getString(1));
            patientQuestion1.setDoctorId(cursor.getString(2));
            patientQuestion1.setProblemContent(cursor.getString(3));
            patientQuestion1.setImgPath(cursor.getString(4));
            patientQuestion1.setPatientName(cursor.getString(5));
            patientQuestion1.setPatientSex(cursor.getString(6));
            patientQuestion1.setPatientBirthday(cursor.getString(7));
            patientQuestion1.setSubmit(cursor.getString(8));
            patientQuestion1.setIsClose(cursor.getString(9));
            patientQuestion1.setCloseTime(cursor.getString(10));

            patientQuestions.add(patientQuestion1);
        }
        cursor.close();
        return patientQuestions;
    }
    /**
     * questionID is the primary key, so the list holds at most one entry, whose askCount is the
     * stored text or null.
     */
    public  ArrayList<PatientQuestion> SelectQuestionNum(String questionId){
		Log.e("---idoiididdd",questionId);
        ArrayList<PatientQuestion> patientQuestions = new ArrayList<PatientQuestion>();
        Cursor cursor=dbOpenHelper.getWritableDatabase().rawQuery("select askCount from Tb1_PatientProblem where questionID = ?",new String[]{questionId});
        while(cursor.moveToNext()){
            PatientQuestion patientQuestion1 = new PatientQuestion();
            patientQuestion1.setAskCount(cursor.getString(0));
            patientQuestions.add(patientQuestion1);
        }
        cursor.close();
        return patientQuestions;
    }

    public void updateAskCount(String askCount,String questionId){
        // askCount is bound as text and the row is chosen by its primary key; an unknown ID
        // changes nothing.
        dbOpenHelper.getWritableDatabase().execSQL("update Tb1_PatientProblem set askCount = ? where questionID = ?",new  String[]{askCount,questionId});
		Log.e("---uuuuu----","ffdfd");
    }

    /**
     * Every question of one patient, open and closed, each carrying its isClose value.
     */
    public ArrayList<PatientQuestion> selectMyProblemTotal(String patientId) {
        ArrayList<PatientQuestion> patientQuestions = new ArrayList<PatientQuestion>();
        Cursor cursor=dbOpenHelper.getWritableDatabase().rawQuery("select questionID,patientID,doctorID,question," +
                "headerImage,name,sex,birth,startTime,isClose from Tb1_PatientProblem " +
                "where patientID = ?",new String[]{patientId});

        while(cursor.moveToNext()){
            PatientQuestion patientQuestion1 = new PatientQuestion();
            patientQuestion1.setProblemId(cursor.getString(0));
            patientQuestion1.setPatientId(cursor.getString(1));
            patientQuestion1.setDoctorId(cursor.getString(2));
            patientQuestion1.setProblemContent(cursor.getString(3));
            patientQuestion1.setImgPath(cursor.getString(4));
            patientQuestion1.setPatientName(cursor.getString(5));
            patientQuestion1.setPatientSex(cursor.getString(6));
            patientQuestion1.setPatientBirthday(cursor.getString(7));
            patientQuestion1.setSubmit(cursor.getString(8));
            patientQuestion1.setIsClose(cursor.getString(9));

            patientQuestions.add(patientQuestion1);
        }
        cursor.close();
        return patientQuestions;
    }
    public void updateQuestion(PatientQuestion question){
        // Changes only the isClose flag of the question with that ID.
        dbOpenHelper.getWritableDatabase().execSQL("update Tb1_PatientProblem set isClose =? where questionID = ?",
                new Object[]{question.getIsClose(),question.getProblemId()});
    }

	/**
	 * Always returns an object: problemId stays unset when no row matches, and when several rows
	 * share patient and start time, the last one read wins.
	 */
	public PatientQuestion selectProblemId(String startTime, String patientId) {
		PatientQuestion question = new PatientQuestion();
		Cursor cursor=dbOpenHelper.getWritableDatabase()
				.rawQuery("select questionID from Tb1_PatientProblem where patientID = ? and startTime= ?",
						new String[]{patientId,startTime});
		while(cursor.moveToNext()){
			question.setProblemId(cursor.getString(0));//获取问题表的id
		}
		cursor.close();
		return question;
	}

	/**
	 * 创建聊天表
	 */
	public void createChat() {
		// questionID links each chat row by value to a row in Tb1_PatientProblem; no foreign key
		// is declared, so deleting a question leaves its chat rows.
		dbOpenHelper.getWritableDatabase()
				.execSQL("CREATE TABLE IF NOT EXISTS Tb1_ChatRecord "
						+ "(id integer primary key autoincrement,questionID,message,imageSize,imageURLPath,mesageType,isSender)");

	}
	/**
	 * 创建评价表
	 */
	public void createAssessTb() {
		// patinetPhoto is the column name as spelled; insertAssessContent and SelectAssessContent
		// both use that spelling.
		dbOpenHelper.getWritableDatabase()
				.execSQL("CREATE TABLE IF NOT EXISTS Tb1_AssessDoctor "
						+ "(id integer primary key autoincrement,doctorId,patientId,patientName," +
						"patinetPhoto,assessContent,assessTime,startNum)");

	}
	/**
	 * 插入病情评情
	 * @param assessInfo
	 */
	public void insertAssessContent(AssessInfo assessInfo){
		// startNum takes getAssessStarNum; every call adds a row, so repeated ratings of the same
		// doctor pile up.
		dbOpenHelper.getWritableDatabase().execSQL("insert into Tb1_AssessDoctor (doctorId,patientId,patientName," +
				"patinetPhoto,assessContent,assessTime,startNum) values (?,?,?,?,?,?,?)",new Object[]{
				assessInfo.getDoctorId(),assessInfo.getPatientId(),assessInfo.getPatientName(),
				assessInfo.getPatientPhotoPath(),assessInfo.getAssessContent(),assessInfo.getAssessTime(),assessInfo.getAssessStarNum()
		});
		Log.e("---ll-",assessInfo.getAssessContent());
	}
	/**
	 * All ratings of one doctor with no sort order; doctorId itself is not copied into the
	 * results.
	 */
	public ArrayList<AssessInfo> SelectAssessContent(String doctorId){
		AssessInfo assessInfo;
		ArrayList<AssessInfo> assessInfos = new ArrayList<AssessInfo>();
		Cursor cursor = dbOpenHelper.getWritableDatabase()
				.rawQuery("select patientId,patientName,patinetPhoto,assessContent,assessTime,startNum" +
								" from Tb1_AssessDoctor where doctorId = ?",
						new String[]{doctorId});
		while(cursor.moveToNext()){
			assessInfo = new AssessInfo();
			assessInfo.setPatientId(cursor.getString(0));
			assessInfo.setPatientName(cursor.getString(1));
			assessInfo.setPatientPhotoPath(cursor.getString(2));
			assessInfo.setAssessContent(cursor.getString(3));
			assessInfo.setAssessTime(cursor.getString(4));
			assessInfo.setAssessStarNum(cursor.getString(5));
			assessInfos.add(assessInfo);
		}
		cursor.close();
		return assessInfos;
	}
	/**
	 * 创建保存音乐信息的表格
	 */
	public void createTableMusic() {
		// Num is an ordinary column, not a key; insertMusic keeps it unique by calling isExist
		// before inserting.
		dbOpenHelper.getWritableDatabase()
				.execSQL("CREATE TABLE IF NOT EXISTS Tbl_Music"
						+ "(id integer primary key autoincrement, Num, Name"
						+ "," + "MusicUrl, BtnBgUrlHuise"
						+ ",BtnBgUrlLiangse,BtnBgUrlCaise"
						+ ",BtnBgUrlBaise,"
						+ "TopBgUrlFang,TopBgUrlBolang,Date,Visible,DownloadState)");

	}

	public void insertMusic(NewMusic music) {
		// An existing Num is skipped, not updated; changes to a known entry go through
		// updateMusicByNum.
		if(!isExist(music.getNum())){
			dbOpenHelper.getWritableDatabase().execSQL(
					"insert into Tbl_Music (Num, Name," + "MusicUrl, BtnBgUrlHuise"
							+ ",BtnBgUrlLiangse,BtnBgUrlCaise"
							+ ",BtnBgUrlBaise,"
							+ "TopBgUrlFang,TopBgUrlBolang,Date,Visible,DownloadState)"
							+ " values(?,?,?,?,?,?,?,?,?,?,?,?)",
					new Object[]{music.getNum(),music.getName(),music.getMusicUrl()
							,music.getBtnBgUrlHuise(),music.getBtnBgUrlLiangse(),music.getBtnBgUrlCaise()
							,music.getBtnBgUrlBaise(),music.getTopBgUrlFang(),music.getTopBgUrlBolang()
							,music.getDate(),music.getVisible(),music.getDownloadState()});
		}
	}

	public List<NewMusic> getAllMusic() {
		NewMusic newMusic;
		List<NewMusic> listMusic = new ArrayList<NewMusic>();
		// Returns every music row whatever its Visible value, with no sort order; an empty table
		// gives an empty list.
		Cursor cursor = dbOpenHelper.getWritableDatabase().rawQuery("select Num,Name,MusicUrl,"+
						" BtnBgUrlHuise,BtnBgUrlLiangse,BtnBgUrlCaise,BtnBgUrlBaise,"
						+ "TopBgUrlFang,TopBgUrlBolang,Date,Visible,DownloadState from Tbl_Music",
				new String[]{});
		while(cursor.moveToNext()){
			newMusic = new NewMusic();
			newMusic.setNum(cursor.getString(0));
			newMusic.setName(cursor.getString(1));
			newMusic.setMusicUrl(cursor.getString(2));
			newMusic.setBtnBgUrlHuise(cursor.getString(3));
			newMusic.setBtnBgUrlLiangse(cursor.getString(4));
			newMusic.setBtnBgUrlCaise(cursor.getString(5));
			newMusic.setBtnBgUrlBaise(cursor.getString(6));
			newMusic.setTopBgUrlFang(cursor.getString(7));
			newMusic.setTopBgUrlBolang(cursor.getString(8));
			newMusic.setDate(cursor.getString(9));
			newMusic.setVisible(cursor.getString(10));
			newMusic.setDownloadState(cursor.getString(11));
			listMusic.add(newMusic);
		}
		cursor.close();
		return listMusic;
	}

	//按可见性查询音乐
	public List<NewMusic> getAllMusicByVisible(String visible) {
		NewMusic newMusic;
		List<NewMusic> listMusic = new ArrayList<NewMusic>();
		// Visible is compared as stored, so the argument has to match the saved value exactly.
		Cursor cursor = dbOpenHelper.getWritableDatabase().rawQuery("select Num,Name,MusicUrl,"+
						" BtnBgUrlHuise,BtnBgUrlLiangse,BtnBgUrlCaise,BtnBgUrlBaise,"
						+ "TopBgUrlFang,TopBgUrlBolang,Date,Visible,DownloadState from Tbl_Music where Visible=?",
				new String[]{visible});
		while(cursor.moveToNext()){
			newMusic = new NewMusic();
			newMusic.setNum(cursor.getString(0));
			newMusic.setName(cursor.getString(1));
			newMusic.setMusicUrl(cursor.getString(2));
			newMusic.setBtnBgUrlHuise(cursor.getString(3));
			newMusic.setBtnBgUrlLiangse(cursor.getString(4));
			newMusic.setBtnBgUrlCaise(cursor.getString(5));
			newMusic.setBtnBgUrlBaise(cursor.getString(6));
			newMusic.setTopBgUrlFang(cursor.getString(7));
			newMusic.setTopBgUrlBolang(cursor.getString(8));
			newMusic.setDate(cursor.getString(9));
			newMusic.setVisible(cursor.getString(10));
			newMusic.setDownloadState(cursor.getString(11));
			listMusic.add(newMusic);
		}
		cursor.close();
		return listMusic;
	}

	//根据“Num”查询是否已经存在
	public boolean isExist(String Num ){
		// True as soon as one row with that Num exists, false otherwise.
		Cursor cursor = dbOpenHelper.getWritableDatabase().rawQuery("select * from Tbl_Music where Num=?",new String[]{Num});
		if(cursor.moveToNext()){
			cursor.close();
			return true;
		}
		cursor.close();
		return false;
	}

	public void updateMusicByNum(NewMusic music) {
		// Rewrites every column but id for rows with that Num; an unknown Num changes nothing and
		// adds no row.
		dbOpenHelper.getWritableDatabase().execSQL(
				"update Tbl_Music set Name= ?,"
						+ "MusicUrl= ?, BtnBgUrlHuise= ?,BtnBgUrlLiangse= ?,BtnBgUrlCaise= ?,"
						+ "BtnBgUrlBaise= ?,TopBgUrlFang= ?,TopBgUrlBolang= ?,"
						+ "Date= ?,Visible= ?,DownloadState= ? where Num = ?",

				new String[]{music.getName(),music.getMusicUrl(),music.getBtnBgUrlHuise(),music.getBtnBgUrlLiangse(),
						music.getBtnBgUrlCaise(),music.getBtnBgUrlBaise(), music.getTopBgUrlFang()
						,music.getTopBgUrlBolang(),music.getDate(), music.getVisible()
						,music.getDownloadState(),music.getNum()});
	}

	public void updateMusicStateByNum(String num, String downloadState) {
		// Touches only DownloadState for rows with that Num.
		dbOpenHelper.getWritableDatabase().execSQL(
			"update Tbl_Music set DownloadState= ? where Num = ?",new String[]{downloadState,num});
	}

	public boolean sqlTableIsExist(String tableName){
		boolean result = false;
		// A null name answers false without touching the database.
		if(tableName == null){
			return false;
		}
		// Any exception, including one while opening the database, is swallowed and leaves result
		// false.
		try {
			// Counts rows of type table with that name in sqlite_master; the name is trimmed
			// first, so a name with spaces around Tbl_Music counts as Tbl_Music.
			String sql = "select count(*) as c from sqlite_master where type " +
					"=\'table\'"+" and name =? ";
			Cursor cursor = dbOpenHelper.getWritableDatabase().rawQuery(sql,new String[]{tableName.trim()});
			if(cursor.moveToNext()){
				int count =   cursor.getInt(0);
				if(count>0){
					result = true;
                }
            }
            cursor.close();
        } catch (Exception e) {
        }
        return result;
    }



}
