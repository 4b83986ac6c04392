package calderio.j5.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 整个应用唯一的本地数据库。helper.PaitentDBhelper 与 db4.PaitentDBhelper 都通过它读写，
 * 建库时创建两者用到的全部数据表（它们的 create* 方法用 IF NOT EXISTS，之后再调用无影响）。
 */
public class DataBaseOpenHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "patient.db";
	private static final int DB_VERSION = 1;

	private static final String[] TABLES = {
			// 登录信息（两个 helper 共用）
			"CREATE TABLE IF NOT EXISTS Tbl_PatientInfo (id integer primary key autoincrement,"
					+ " cardName varchar(50), loginPwd varchar(255), userName varchar(50), sex text,"
					+ " birthday text, age integer, marriage text, nativePlace text, bloodModel text,"
					+ " patientContactWay text, familyPhone text, email text, vocation text, address text,"
					+ " patientHeight text, patientWeight text, patientRemarks text, isIdentical integer)",
			// 电疗记录（新）
			"CREATE TABLE IF NOT EXISTS tbl_cureNew (id integer primary key autoincrement,"
					+ " cardName text, type text, strength integer, freq text, date text, begin text,"
					+ " over text, time text, phone text, phoneDetail text, uploadTime text, isUpload text)",
			// 睡眠评估记录（新）
			"CREATE TABLE IF NOT EXISTS tbl_sleepNew (id integer primary key autoincrement,"
					+ " cardName text, userName text, type text, date text, score integer, quality text,"
					+ " strength text, freq text, time text, answerResult text, phone text,"
					+ " phoneDetail text, uploadTime text, isUpload text)",
			// 症状
			"CREATE TABLE IF NOT EXISTS tbl_symptom (id integer primary key autoincrement,"
					+ " cardName text, date text, time text, sym0 integer, sym1 integer, sym2 integer,"
					+ " sym3 integer, sym4 integer, sym5 integer, sym6 integer, sym7 integer,"
					+ " sym8 integer, sym9 integer)",
			// 疗程
			"CREATE TABLE IF NOT EXISTS tbl_courseEle (id integer primary key autoincrement,"
					+ " PatientID text, TreatmentID text, StartDate text, EndDate text, GetUpTime text,"
					+ " TreatTimeOne text, TreatTimeTwo text, GoToBedTime text)",
			// 患者问题
			"CREATE TABLE IF NOT EXISTS Tb1_PatientProblem (questionID integer primary key autoincrement,"
					+ " question text, startTime text, answerTime text, closeTime text, isHospital text,"
					+ " isHot text, isClose text, patientID text, name text, sex text, birth text,"
					+ " headerImage text, doctorID text, askCount text)",
			// 聊天记录
			"CREATE TABLE IF NOT EXISTS Tb1_ChatRecord (id integer primary key autoincrement,"
					+ " questionID text, message text, imageSize text, imageURLPath text,"
					+ " mesageType text, isSender text)",
			// 医生评价
			"CREATE TABLE IF NOT EXISTS Tb1_AssessDoctor (id integer primary key autoincrement,"
					+ " doctorId text, patientId text, patientName text, patinetPhoto text,"
					+ " assessContent text, assessTime text, startNum text)",
			// 音乐
			"CREATE TABLE IF NOT EXISTS Tbl_Music (id integer primary key autoincrement,"
					+ " Num text, Name text, MusicUrl text, BtnBgUrlHuise text, BtnBgUrlLiangse text,"
					+ " BtnBgUrlCaise text, BtnBgUrlBaise text, TopBgUrlFang text, TopBgUrlBolang text,"
					+ " Date text, Visible text, DownloadState text)",
			// 治疗记录（db4）
			"CREATE TABLE IF NOT EXISTS Tbl_Cure (id integer primary key autoincrement,"
					+ " strength text, freq text, begin text, over text, time integer, cardName text,"
					+ " webNum text)",
			// 睡眠记录（db4）
			"CREATE TABLE IF NOT EXISTS Tbl_Sleep (id integer primary key autoincrement,"
					+ " date text, score integer, quality text, freq text, time text, strength text,"
					+ " adviceNum text, cardName text, name text, accessSort text)",
			// 治疗方案（db4）
			"CREATE TABLE IF NOT EXISTS Tbl_Scheme (id integer primary key autoincrement,"
					+ " freq text, time text, strength text, cardName text, schemeName text, schemeNum text)",
			// 问答信息（db4）
			"CREATE TABLE IF NOT EXISTS Tbl_Answer (id integer primary key autoincrement,"
					+ " patientID text, questionNum text, answer text, date text, isCommited text)" };

	public DataBaseOpenHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (String sql : TABLES) {
			db.execSQL(sql);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// 只有版本 1
	}
}
