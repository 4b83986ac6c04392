/*
 * Runs local SQL for patient logins, cure sessions, sleep records, schemes and questionnaire
 * answers through one database helper. Apart from closeDatabase, each method asks the helper for a
 * writable database and runs a single SQL statement on it; inserts, updates and filtered queries
 * pass caller values as bound arguments. Query methods copy cursor columns by position into new
 * model objects, then close the cursor before returning. Within this class, tables come only from
 * the create methods, whose IF NOT EXISTS leaves existing tables and rows untouched on repeat
 * calls. Day-based lookups turn year, month and day strings into a LIKE prefix with a two-digit
 * month and day.
 */
package calderio.j5.db4;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

import calderio.j5.object4.AnswerInfo;
import calderio.j5.object4.CureInfo;
import calderio.j5.helper.DataBaseOpenHelper;
import calderio.j5.model.LoginInfo;
import calderio.j5.model.SleepInfo;

public class PaitentDBhelper {

    /**
     * Shared by every method. Each operation calls getWritableDatabase on it afresh rather than
     * keeping a database reference in this class.
     */
    private DataBaseOpenHelper dbOpenHelper;

    public PaitentDBhelper(Context context) {
        // Only builds the helper. No table is created here, so the create methods have to have run
        // before the save, update and find methods use a table.
        dbOpenHelper = new DataBaseOpenHelper(context);
    }
    /**
     * 删除数据表
     */
    public void dropTable(String taleName) {
        // The table name is joined into the SQL text, not bound, because SQLite cannot bind
        // identifiers. IF EXISTS turns a missing table into a no-op, and dropping removes all of
        // that table's rows along with it.
        dbOpenHelper.getWritableDatabase().execSQL("DROP TABLE IF EXISTS " + taleName);
    }
    /**
     * 关闭数据库
     */
    public void closeDatabase(String DatabaseName) {
        // Closes the database the helper hands out. The find methods close their own cursors
        // before returning, so no cursor from this class stays open past a call.
        dbOpenHelper.getWritableDatabase().close();
    }
    /**
     * 创建登入数据表
     */
    public void createTableLogin() {
        // Only id, cardName, loginPwd and userName declare a type; the other columns have none, so
        // SQLite stores each value with the type it was bound with. cardName has no unique
        // constraint, so saveLoginInfo can add several rows for one card name, and
        // findLoginInfoByCardName then returns only the first.
        String sql = "CREATE TABLE IF NOT EXISTS Tbl_PatientInfo (" +
                "id integer primary key autoincrement, " +
                "cardName varchar(50), " +//登陆名
                "loginPwd varchar(255)," +//登陆密码
                "userName varchar(50), " +//用户名
                "sex," +//性别
                "birthday," +//出生日期
                "age," +//年龄
                "marriage," +//婚姻状况
                "nativePlace," +//籍贯
                "bloodModel," +//血型
                "patientContactWay," +//联系方式
                "familyPhone," +//紧急联系方式
                "email," +//邮箱
                "vocation," +//职业
                "address," +//地址
                "patientHeight," +//身高
                "patientWeight," +//体重
                "patientRemarks," +//备注
                "isIdentical)";//是否为主账户
        dbOpenHelper.getWritableDatabase().execSQL(sql);
    }
    /**
     * 创建数据表
     */
    public void createTblCure() {
        // cardName together with begin is the key that updateCureInfo and findCureInfo2 match on.
        // begin is also the text that the day queries match by prefix, and webNum is the exact
        // filter used by getAllCureInfoForNoWeb.
        String sql = "CREATE TABLE IF NOT EXISTS Tbl_Cure (" +
                "id integer primary key autoincrement, " +
                "strength, " +//功率
                "freq, " +//频率
                "begin," +//开始时间
                "over," +//结束时间
                "time," +//总共时间
                "cardName," +//用户名
                "webNum)";
        dbOpenHelper.getWritableDatabase().execSQL(sql);
    }
    /**
     * 创建数据表
     */
    public void createTblSleep() {
        // The day queries match date with prefixes such as "Y.03.07/%", so a row is found by day
        // only when its date text starts with the year, a dot, a two-digit month, a dot, a
        // two-digit day and a slash. accessSort and name are further filters used by the sleep
        // queries.
        String sql = "CREATE TABLE IF NOT EXISTS Tbl_Sleep (" +
                "id integer primary key autoincrement, " +
                "date, " +//日期
                "score, " +//分数
                "quality, " +//睡眠质量描述
                "freq," +//频率
                "time," +//时间
                "strength," +//功率
                "adviceNum," +//模式
                "cardName," +//用户名
                "name, " +//关系
                "accessSort)";//就诊状态
        dbOpenHelper.getWritableDatabase().execSQL(sql);
    }
    /**
     * 创建数据表(治疗方案)
     */
    public void createTblScheme() {
        // Like the other tables, every column except id is untyped, so values keep whatever type
        // they are bound with.
        String sql = "CREATE TABLE IF NOT EXISTS Tbl_Scheme (" +
                "id integer primary key autoincrement," +
                "freq," +
                "time,"+
                "strength," +
                "cardName," +
                "schemeName," +
                "schemeNum)";
        dbOpenHelper.getWritableDatabase().execSQL(sql);
    }
    /**
     * 创建数据表(问答信息)
     */
    public void createTblAnswer() {
        // patientID plus date is the key that updateAnswerInfo and findAnswerInfo match on, and
        // isCommited is the filter used by getAllAnswerInfo.
        String sql = "CREATE TABLE IF NOT EXISTS Tbl_Answer (" +
                "id integer primary key autoincrement," +
                "patientID," +//病人ID
                "questionNum,"+//问题序号
                "answer," +//回答
                "date," +//日期
                "isCommited)";//是否提交
        dbOpenHelper.getWritableDatabase().execSQL(sql);
    }
    /**
     * 保存用户表信息
     */
    public void saveLoginInfo(LoginInfo loginInfo){
        // The 18 column names and the 18 placeholders pair up by position with the getter array,
        // so any column added or moved has to change all three lists together. Each call inserts a
        // new row even when cardName already exists; updateLoginInfo changes an existing row
        // instead.
        dbOpenHelper.getWritableDatabase().execSQL("insert into Tbl_PatientInfo" +
                " (cardName, loginPwd,userName, sex,birthday,age,marriage,nativePlace,bloodModel,patientContactWay,familyPhone,email" +
                ",vocation,address,patientHeight,patientWeight,patientRemarks,isIdentical)"+
                " values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                new Object[]{loginInfo.getCardName() ,
                        loginInfo.getLoginPwd(),
                        loginInfo.getUserName(),
                        loginInfo.getSex(),
                        loginInfo.getBirthday(),
                        loginInfo.getAge(),
                        loginInfo.getMarriage(),
                        loginInfo.getNativePlace(),
                        loginInfo.getBloodModel(),
                        loginInfo.getPatientContactWay(),loginInfo.getFamilyPhone(), loginInfo.getEmail(),
                        loginInfo.getVocation(),loginInfo.getAddress(), loginInfo.getPatientHeight(),
                        loginInfo.getPatientWeight(),loginInfo.getPatientRemarks(),loginInfo.getIsIdentical()} );

    }
    /**
     * 保存治疗数据信息
     */
    public void saveCureInfo(CureInfo cureInfo){
        // The seven values bind in the listed column order: strength, freq, begin, over, time,
        // cardName, webNum.
        dbOpenHelper.getWritableDatabase().execSQL("insert into Tbl_Cure" +
                " (strength, freq, begin, over, time,cardName,webNum) values(?,?,?,?,?,?,?)",
                new Object[]{cureInfo.getStrength(), cureInfo.getFreq(), cureInfo.getBegin(),
                        cureInfo.getOver(), cureInfo.getTime() ,cureInfo.getCardName(),cureInfo.getWebNum()} );
    }
    /**
     * 保存睡眠数据信息
     */
    public void saveSleepInfo(SleepInfo sleepInfo){
        // The ten values bind by position; getSleepQuality fills the quality column, and name and
        // accessSort are stored here so the filtered sleep queries can find the row.
        dbOpenHelper.getWritableDatabase().execSQL("insert into Tbl_Sleep" +
                " ( date, score, quality, freq, time,strength,adviceNum,cardName,name,accessSort) values(?,?,?,?,?,?,?,?,?,?)",
                new Object[]{sleepInfo.getDate(), sleepInfo.getScore(), sleepInfo.getSleepQuality(),
                        sleepInfo.getFreq(), sleepInfo.getTime(),sleepInfo.getStrength(),sleepInfo.getAdviceNum(),
                        sleepInfo.getCardName(),sleepInfo.getName(),sleepInfo.getAccessSort()} );
    }
    /**
     * 保存问卷数据信息
     */
    public void saveTblAnswer(AnswerInfo answerInfo){
        // The five values bind in the listed order: patientID, questionNum, answer, date,
        // isCommited.
        dbOpenHelper.getWritableDatabase().execSQL("insert into Tbl_Answer" +
                "(patientID,questionNum,answer,date,isCommited) values(?,?,?,?,?)",
                new Object[]{answerInfo.getPatientID(),answerInfo.getQuestionNum(),answerInfo.getAnswer(),
                        answerInfo.getDate(),answerInfo.getIsCommited()} );
    }

    /**
     * 修改用户表信息
     */
    public void updateLoginInfo(LoginInfo loginInfo){
        // Overwrites all 17 non-key columns on every row whose cardName matches, so a null getter
        // clears the stored value. cardName is bound last as the filter and is never changed. When
        // no row matches, nothing is written and no error is raised.
        dbOpenHelper.getWritableDatabase().execSQL("update Tbl_PatientInfo set loginPwd=?, " +
                "userName=?, sex=?,birthday=?,age=?,marriage=? ,nativePlace=?,bloodModel=?,patientContactWay=?," +
                "familyPhone=?,email=?" +
                ",vocation=?,address=?,patientHeight=?,patientWeight=?,patientRemarks=?,"+
                "isIdentical=? where cardName=?",
                new Object[]{loginInfo.getLoginPwd(), loginInfo.getUserName(), loginInfo.getSex(), loginInfo.getBirthday(),
                        loginInfo.getAge(),loginInfo.getMarriage(), loginInfo.getNativePlace(),loginInfo.getBloodModel(),
                        loginInfo.getPatientContactWay(),loginInfo.getFamilyPhone(), loginInfo.getEmail(),loginInfo.getVocation(),
                        loginInfo.getAddress(), loginInfo.getPatientHeight(),loginInfo.getPatientWeight(),loginInfo.getPatientRemarks(),
                        loginInfo.getIsIdentical(),loginInfo.getCardName()} );
    }

    /**
     * 修改睡眠表信息
     */
    public void updateSleepInfo(SleepInfo sleepInfo,String year,String month,String day,String typeNum){
        // The filter prefix comes from String.format: with year "Y", month "3" and day "7" it
        // gives "Y.03.07/%". The %02d pads to two digits and the %% yields a literal percent sign,
        // which LIKE treats as a wildcard. A non-numeric month or day throws NumberFormatException
        // before the SQL runs. date itself is also set from sleepInfo, so a matched row can move
        // to another day, while name is left as it was.
        dbOpenHelper.getWritableDatabase().execSQL("update Tbl_Sleep set " +
                        "date=?,score=?, quality=?,freq=?,time=?,strength=? " +
                        ",adviceNum=?"+
                        " where cardName=? and accessSort=? and date like ?",
                new Object[]{sleepInfo.getDate(),sleepInfo.getScore(), sleepInfo.getSleepQuality(),
                        sleepInfo.getFreq(),sleepInfo.getTime(),sleepInfo.getStrength(),sleepInfo.getAdviceNum(),
                        sleepInfo.getCardName(), typeNum, String.format("%s.%02d.%02d/%%", year, Integer.parseInt(month), Integer.parseInt(day))} );
    }
    /**
     * 修改治疗信息表信息
     */
    public void updateCureInfo(CureInfo cureInfo){
        // Rows are keyed by cardName and begin, both bound last and left unchanged. A session
        // whose begin text differs in any character is not updated.
        dbOpenHelper.getWritableDatabase().execSQL("update Tbl_Cure set " +
                        "strength=?, freq=?," +
                        "over=?, time=?,webNum=?" +
                        " where cardName=? and begin=?",
                new Object[]{cureInfo.getStrength(),cureInfo.getFreq(), cureInfo.getOver(), cureInfo.getTime(),
                        cureInfo.getWebNum(),cureInfo.getCardName(),cureInfo.getBegin()} );
    }
    /**
     * 修改问答表的信息
     */
    public void updateAnswerInfo(AnswerInfo answerInfo){
        // Every row matching patientID and date receives the same questionNum, answer and
        // isCommited. If several answers share one patient and date, they all end up holding
        // identical values.
        dbOpenHelper.getWritableDatabase().execSQL("update Tbl_Answer set " +
                        "questionNum=?,answer=?,isCommited=?" +
                        " where patientID=? and date=?",
                new Object[]{answerInfo.getQuestionNum(),answerInfo.getAnswer(), answerInfo.getIsCommited(),
                        answerInfo.getPatientID(),answerInfo.getDate()} );
    }
    /**
     * 查找用户表的信息(通过用户名)
     */
    public LoginInfo findLoginInfoByCardName(String cardName){
        LoginInfo loginInfo = null;
        // cardName is not selected; it is copied from the argument. Cursor indexes follow the
        // select list, so index 0 is loginPwd and index 16 is isIdentical.
        Cursor cursor = dbOpenHelper.getWritableDatabase().rawQuery("select " +
                        "loginPwd,userName,sex,birthday,age,marriage,nativePlace,bloodModel," +
                        "patientContactWay,familyPhone,email,vocation,address,patientHeight," +
                        "patientWeight,patientRemarks,isIdentical from Tbl_PatientInfo where cardName=?",
                new String[]{cardName});
        // Only the first matching row is read. With no match the method returns null, not an empty
        // object.
        if (cursor.moveToNext()) {
            loginInfo = new LoginInfo();
            loginInfo.setCardName(cardName);
            loginInfo.setLoginPwd(cursor.getString(0));
            loginInfo.setUserName(cursor.getString(1));
            loginInfo.setSex(cursor.getString(2));
            loginInfo.setBirthday(cursor.getString(3));
            // age and isIdentical are read as int; every other column is read as String.
            loginInfo.setAge(cursor.getInt(4));
            loginInfo.setMarriage(cursor.getString(5));
            loginInfo.setNativePlace(cursor.getString(6));
            loginInfo.setBloodModel(cursor.getString(7));
            loginInfo.setPatientContactWay(cursor.getString(8));
            loginInfo.setFamilyPhone(cursor.getString(9));
            loginInfo.setEmail(cursor.getString(10));
            loginInfo.setVocation(cursor.getString(11));
            loginInfo.setAddress(cursor.getString(12));
            loginInfo.setPatientHeight(cursor.getString(13));
            loginInfo.setPatientWeight(cursor.getString(14));
            loginInfo.setPatientRemarks(cursor.getString(15));
            loginInfo.setIsIdentical(cursor.getInt(16));
        }
        cursor.close();
        return loginInfo;
    }
    /**
     * 查找用户表的信息(全部)
     */
    public ArrayList<LoginInfo> getAllLoginInfo(){
        ArrayList<LoginInfo> mDatas = new ArrayList<>();
        // No placeholders are used, so the selection arguments are null. Index 0 is id, which is
        // selected but never copied, so the field indexes start at 1.
        Cursor cursor = dbOpenHelper.getWritableDatabase().rawQuery("select " +
                        "id,cardName,loginPwd,userName,sex,birthday,age," +
                        "marriage,nativePlace,bloodModel," +
                        "patientContactWay,familyPhone,email,vocation,address,patientHeight," +
                        "patientWeight,patientRemarks,isIdentical from Tbl_PatientInfo",
                null);
        // An empty table yields an empty list, never null.
        while (cursor.moveToNext()) {
            LoginInfo loginInfo = new LoginInfo();
            loginInfo.setCardName(cursor.getString(1));
            loginInfo.setLoginPwd(cursor.getString(2));
            loginInfo.setUserName(cursor.getString(3));
            loginInfo.setSex(cursor.getString(4));
            loginInfo.setBirthday(cursor.getString(5));
            loginInfo.setAge(cursor.getInt(6));
            loginInfo.setMarriage(cursor.getString(7));
            loginInfo.setNativePlace(cursor.getString(8));
            loginInfo.setBloodModel(cursor.getString(9));
            loginInfo.setPatientContactWay(cursor.getString(10));
            loginInfo.setFamilyPhone(cursor.getString(11));
            loginInfo.setEmail(cursor.getString(12));
            loginInfo.setVocation(cursor.getString(13));
            loginInfo.setAddress(cursor.getString(14));
            loginInfo.setPatientHeight(cursor.getString(15));
            loginInfo.setPatientWeight(cursor.getString(16));
            loginInfo.setPatientRemarks(cursor.getString(17));
            loginInfo.setIsIdentical(cursor.getInt(18));
            mDatas.add(loginInfo);
        }
        cursor.close();
        return mDatas;
    }
    /**
     * 查找睡眠表的信息(全部)
     */
    public ArrayList<SleepInfo> getAllSleepInfo(String cardName,String pAccessSort){
        ArrayList<SleepInfo> mDatas = new ArrayList<>();
        // Only the eight listed columns are read, so name and accessSort stay unset on the
        // results, and cardName comes from the argument. Index 0 is id, which is skipped.
        Cursor cursor = dbOpenHelper.getWritableDatabase().rawQuery("select " +
                        "id, date,score,quality, freq, time,strength,adviceNum from Tbl_Sleep " +
                        "where cardName=? and accessSort=?",
                new String[]{cardName, pAccessSort});
        while (cursor.moveToNext()) {
            SleepInfo sleepInfo = new SleepInfo();
            sleepInfo.setDate(cursor.getString(1));
            sleepInfo.setScore(cursor.getInt(2));
            sleepInfo.setSleepQuality(cursor.getString(3));
            sleepInfo.setFreq(cursor.getString(4));
            sleepInfo.setTime(cursor.getString(5));
            sleepInfo.setStrength(cursor.getString(6));
            sleepInfo.setAdviceNum(cursor.getString(7));
            sleepInfo.setCardName(cardName);
            mDatas.add(sleepInfo);
        }
        cursor.close();
        return mDatas;
    }
    /**
     * 查找睡眠表的信息(全部)
     */
    public ArrayList<SleepInfo> getAllSleepInfo2(String cardName){
        ArrayList<SleepInfo> mDatas = new ArrayList<>();
        // Same mapping as getAllSleepInfo but without the accessSort filter, and it reads name and
        // accessSort at indexes 8 and 9 so callers can tell rows apart.
        Cursor cursor = dbOpenHelper.getWritableDatabase().rawQuery("select " +
                        "id, date,score,quality, freq, time,strength,adviceNum," +
                        "name,accessSort from Tbl_Sleep " +
                        "where cardName=? ",
                new String[]{cardName});
        while (cursor.moveToNext()) {
            SleepInfo sleepInfo = new SleepInfo();
            sleepInfo.setDate(cursor.getString(1));
            sleepInfo.setScore(cursor.getInt(2));
            sleepInfo.setSleepQuality(cursor.getString(3));
            sleepInfo.setFreq(cursor.getString(4));
            sleepInfo.setTime(cursor.getString(5));
            sleepInfo.setStrength(cursor.getString(6));
            sleepInfo.setAdviceNum(cursor.getString(7));
            sleepInfo.setName(cursor.getString(8));
            sleepInfo.setAccessSort(cursor.getString(9));
            sleepInfo.setCardName(cardName);
            mDatas.add(sleepInfo);
        }
        cursor.close();
        return mDatas;
    }
    /**
     * 查找治疗信息的信息（全部）
     */
    public ArrayList<CureInfo> getAllCureInfo(String cardName ){
        ArrayList<CureInfo> mDatas = new ArrayList<>();
        // time is read with getLong, while the other fields are read as String.
        Cursor cursor = dbOpenHelper.getWritableDatabase().rawQuery("select " +
                        "id, strength, freq, begin, over, time ,cardName,webNum from Tbl_Cure " +
                        "where cardName=?",
                new String[]{cardName});
        while (cursor.moveToNext()) {
            CureInfo cureInfo = new CureInfo();
            cureInfo.setStrength(cursor.getString(1));
            cureInfo.setFreq(cursor.getString(2));
            cureInfo.setBegin(cursor.getString(3));
            cureInfo.setOver(cursor.getString(4));
            cureInfo.setTime(cursor.getLong(5));
            cureInfo.setCardName(cursor.getString(6));
            cureInfo.setWebNum(cursor.getString(7));
            mDatas.add(cureInfo);
        }
        cursor.close();
        return mDatas;
    }
    /**
     * 查找治疗信息的信息（未上传全部）
     */
    public ArrayList<CureInfo> getAllCureInfoForNoWeb(String cardName ,String webNum){
        ArrayList<CureInfo> mDatas = new ArrayList<>();
        // webNum must match exactly. The returned objects take cardName and webNum from the
        // arguments rather than from the row, and webNum is not in the select list.
        Cursor cursor = dbOpenHelper.getWritableDatabase().rawQuery("select " +
                        "id, strength, freq, begin, over, time ,cardName from Tbl_Cure " +
                        "where cardName=? and webNum=?",
                new String[]{cardName,webNum});
        while (cursor.moveToNext()) {
            CureInfo cureInfo = new CureInfo();
            cureInfo.setStrength(cursor.getString(1));
            cureInfo.setFreq(cursor.getString(2));
            cureInfo.setBegin(cursor.getString(3));
            cureInfo.setOver(cursor.getString(4));
            cureInfo.setTime(cursor.getLong(5));
            cureInfo.setCardName(cardName);
            cureInfo.setWebNum(webNum);
            mDatas.add(cureInfo);
        }
        cursor.close();
        return mDatas;
    }
    /**
     * 查找问卷信息的信息（全部）
     */
    public ArrayList<AnswerInfo> getAllAnswerInfo(String pPatientID,String pIsCommited){
        ArrayList<AnswerInfo> mDatas = new ArrayList<>();
        // isCommited is used only as a filter and is not copied into the results. findAnswerInfo,
        // by contrast, reads and sets it.
        Cursor cursor = dbOpenHelper.getWritableDatabase().rawQuery("select " +
                        "questionNum, answer,date from Tbl_Answer " +
                        "where patientID=? and isCommited=?",
                new String[]{pPatientID,pIsCommited});
        while (cursor.moveToNext()) {
            AnswerInfo answerInfo = new AnswerInfo();
            answerInfo.setQuestionNum(cursor.getString(0));
            answerInfo.setAnswer(cursor.getString(1));
            answerInfo.setDate(cursor.getString(2));
            answerInfo.setPatientID(pPatientID);
            mDatas.add(answerInfo);
        }
        cursor.close();
        return mDatas;
    }
    /**
     * 查找疗效数据
     */
    public ArrayList<CureInfo> findCureInfo(String year,String month,String day,String cardName){
        // Both values are parsed first, so non-numeric text throws NumberFormatException. A value
        // below 10 is rebuilt with a leading zero: "3" becomes "03", and "03" parses to 3 and
        // becomes "03" again. A value of 10 or more keeps the caller's text exactly as given.
        int monthTemp = Integer.parseInt(month);
        int dayTemp = Integer.parseInt(day);
        if (monthTemp<10) {//时间格式：1022 10:22 这里补齐格式
            month = "0"+monthTemp;
        }
        if (dayTemp<10) {//时间格式：1022 10:22 这里补齐格式
            day = "0"+dayTemp;
        }
        ArrayList<CureInfo> mDatas = new ArrayList<>();
        // The pattern has no slash: year "Y", month "3", day "7" gives "Y.03.07%". Results are
        // ordered by begin as text, which follows time order only while every begin uses the same
        // fixed-width format.
        Cursor cursor = dbOpenHelper.getWritableDatabase().rawQuery("select " +
                        "id, strength, freq, begin, over, time ,cardName,webNum from Tbl_Cure " +
                        "where cardName=? and begin like ? order by begin",
                new String[]{cardName, year+"."+month+"."+day+"%"});

        while (cursor.moveToNext()) {
            CureInfo cureInfo = new CureInfo();
            cureInfo.setStrength(cursor.getString(1));
            cureInfo.setFreq(cursor.getString(2));
            cureInfo.setBegin(cursor.getString(3));
            cureInfo.setOver(cursor.getString(4));
            cureInfo.setTime(cursor.getLong(5));
            cureInfo.setCardName(cursor.getString(6));
            cureInfo.setWebNum(cursor.getString(7));
            mDatas.add(cureInfo);
        }
        cursor.close();
        return  mDatas;
    }
    /**
     * 查找疗效数据
     */
    public CureInfo findCureInfo2(String cardName,String date){
        CureInfo cureInfo = null;
        // begin must equal date exactly. Only the first matching row is read, and null is returned
        // when none matches.
        Cursor cursor = dbOpenHelper.getWritableDatabase().rawQuery("select " +
                        "id, strength, freq, begin, over, time ,cardName,webNum from Tbl_Cure " +
                        "where cardName=? and begin=?",
                new String[]{cardName,date});
        if (cursor.moveToNext()) {
            cureInfo = new CureInfo();
            cureInfo.setStrength(cursor.getString(1));
            cureInfo.setFreq(cursor.getString(2));
            cureInfo.setBegin(cursor.getString(3));
            cureInfo.setOver(cursor.getString(4));
            cureInfo.setTime(cursor.getLong(5));
            cureInfo.setCardName(cursor.getString(6));
            cureInfo.setWebNum(cursor.getString(7));
        }
        cursor.close();
        return  cureInfo;
    }
    /**
     * 查找疗效数据
     */
    public ArrayList<SleepInfo> findSleepnfo(String year,String month,String day,String cardName){
        int monthTemp = Integer.parseInt(month);
        int dayTemp = Integer.parseInt(day);
        if (monthTemp<10) {//时间格式：1022 10:22 这里补齐格式
            month = "0"+monthTemp;
        }
        if (dayTemp<10) {//时间格式：1022 10:22 这里补齐格式
            day = "0"+dayTemp;
        }
        ArrayList<SleepInfo> mDatas = new ArrayList<>();
        // Unlike findCureInfo, this pattern ends in "/%", so only dates with a slash right after
        // the two-digit day match.
        Cursor cursor = dbOpenHelper.getWritableDatabase().rawQuery("select " +
                        "date, score, quality, freq, time,strength,adviceNum,cardName from Tbl_Sleep " +
                        "where cardName=? and date like ?",
                new String[]{cardName, year+"."+month+"."+day+"/%"});

        while (cursor.moveToNext()) {
            SleepInfo sleepInfo = new SleepInfo();
            sleepInfo.setDate(cursor.getString(0));
            sleepInfo.setScore(cursor.getInt(1));
            sleepInfo.setSleepQuality(cursor.getString(2));
            sleepInfo.setFreq(cursor.getString(3));
            sleepInfo.setTime(cursor.getString(4));
            sleepInfo.setStrength(cursor.getString(5));
            sleepInfo.setAdviceNum(cursor.getString(6));
            sleepInfo.setCardName(cursor.getString(7));
            mDatas.add(sleepInfo);
        }
        cursor.close();
        return  mDatas;
    }
    /**
     * 查找答卷数据
     */
    public ArrayList<AnswerInfo> findAnswerInfo(String pDate ,String cardName){
        ArrayList<AnswerInfo> mDatas = new ArrayList<>();
        // The cardName argument is bound to the patientID column, and pDate must equal the stored
        // date exactly, with no wildcard.
        Cursor cursor = dbOpenHelper.getWritableDatabase().rawQuery("select " +
                        "questionNum, answer, date, isCommited from Tbl_Answer " +
                        "where patientID=? and date=?",
                new String[]{cardName ,pDate});
        while (cursor.moveToNext()) {
            AnswerInfo answerInfo = new AnswerInfo();
            answerInfo.setQuestionNum(cursor.getString(0));
            answerInfo.setAnswer(cursor.getString(1));
            answerInfo.setDate(cursor.getString(2));
            answerInfo.setIsCommited(cursor.getString(3));
            answerInfo.setPatientID(cardName);
            mDatas.add(answerInfo);
        }
        cursor.close();
        return  mDatas;
    }
    /**
     * 查找疗效数据
     */
    public SleepInfo findSleepnfo2(String cardName,String date,String accessSort){
        SleepInfo sleepInfo = null;
        // date is compared for equality, not with LIKE, so the caller must pass the full stored
        // text, including anything after the slash.
        Cursor cursor = dbOpenHelper.getWritableDatabase().rawQuery("select " +
                        "date, score, quality, freq, time,strength,adviceNum,cardName" +
                        " from Tbl_Sleep " +
                        "where cardName=? and date=? and accessSort=?",
                new String[]{cardName,date,accessSort});
        if (cursor.moveToNext()) {
            sleepInfo = new SleepInfo();
            sleepInfo.setDate(cursor.getString(0));
            sleepInfo.setScore(cursor.getInt(1));
            sleepInfo.setSleepQuality(cursor.getString(2));
            sleepInfo.setFreq(cursor.getString(3));
            sleepInfo.setTime(cursor.getString(4));
            sleepInfo.setStrength(cursor.getString(5));
            sleepInfo.setAdviceNum(cursor.getString(6));
            sleepInfo.setCardName(cursor.getString(7));
        }
        cursor.close();
        return  sleepInfo;
    }
    /**
     * 查找疗效总时间
     */
    public long findCureInfoTime(String year,String month,String day,String cardName){
        // Adds up column 5, time, across every matching row; with rows holding 300 and 600 the
        // result is 900, and with no rows it is 0. The prefix comes from String.format in the same
        // way as in updateSleepInfo.
        long time = 0;
        Cursor cursor = dbOpenHelper.getWritableDatabase().rawQuery("select " +
                        "id, strength, freq, begin, over, time ,cardName,webNum from Tbl_Cure " +
                        "where cardName=? and begin like ?",
                new String[]{cardName, String.format("%s.%02d.%02d/%%", year, Integer.parseInt(month), Integer.parseInt(day))});
        while (cursor.moveToNext()) {
            time = time + cursor.getLong(5);
        }
        cursor.close();
        return  time;
    }
    /**
     * 查找睡眠数据(医生),医生端
     */
    public ArrayList<SleepInfo> findSleepnfoDoctor(String year,String month,String day,String cardName
    ,String pName, String pAccessSort){
        // Padding works as in findCureInfo: "3" becomes "03", and text for values of 10 or more is
        // used as given. Rows must also match accessSort.
        int monthTemp = Integer.parseInt(month);
        int dayTemp = Integer.parseInt(day);
        if (monthTemp<10) {//时间格式：1022 10:22 这里补齐格式
            month = "0"+monthTemp;
        }
        if (dayTemp<10) {//时间格式：1022 10:22 这里补齐格式
            day = "0"+dayTemp;
        }
        ArrayList<SleepInfo> mDatas = new ArrayList<>();
        Cursor cursor = dbOpenHelper.getWritableDatabase().rawQuery("select " +
                        "date, score, quality, freq, time,strength,adviceNum,cardName from Tbl_Sleep " +
                        "where cardName=?  and accessSort=? and date like ?",
                new String[]{cardName,pAccessSort, year+"."+month+"."+day+"/%"});
        while (cursor.moveToNext()) {
            SleepInfo sleepInfo = new SleepInfo();
            sleepInfo.setDate(cursor.getString(0));
            sleepInfo.setScore(cursor.getInt(1));
            sleepInfo.setSleepQuality(cursor.getString(2));
            sleepInfo.setFreq(cursor.getString(3));
            sleepInfo.setTime(cursor.getString(4));
            sleepInfo.setStrength(cursor.getString(5));
            sleepInfo.setAdviceNum(cursor.getString(6));
            sleepInfo.setCardName(cursor.getString(7));
            mDatas.add(sleepInfo);
        }
        cursor.close();
        return  mDatas;
    }
    /**
     * 查找睡眠数据(医生WEB端)
     */
    public boolean findSleepnfoDoctor(String pDate,String cardName
            ,String pName, String pAccessSort){
        ArrayList<SleepInfo> mDatas = new ArrayList<>();
        // pDate is used without padding, so it matches only when its text equals the stored date
        // up to the slash. cardName, name and accessSort must all match exactly.
        Cursor cursor = dbOpenHelper.getWritableDatabase().rawQuery("select " +
                        "date, score, quality, freq, time," +
                        "strength,adviceNum,cardName from Tbl_Sleep " +
                        "where date like ? and cardName=? and name=? and accessSort=? ",
                new String[]{pDate+"/%",cardName,pName,pAccessSort});
        // moveToNext is true exactly when at least one row matched; the cursor is closed before
        // that answer is returned.
        boolean found = cursor.moveToNext();
        cursor.close();
        return  found;
    }
}
