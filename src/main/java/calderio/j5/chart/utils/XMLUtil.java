/*
 * Two static helpers. One returns the external storage path only when storage is mounted and
 * readable. The other reads an XML stream and collects the text of its Result and Reason elements
 * into a two-slot array. The parser walks events until END_DOCUMENT. On a matching start tag it
 * calls nextText, which leaves the parser on that element's end tag, so the following next() moves
 * past it.
 */
package calderio.j5.chart.utils;

import android.os.Environment;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 *
 * XML解析类
 *
 */

public class XMLUtil {
    private final static String TAG = "XMLUtil";

    /**
     * 获取外部存储sd卡的路径
     *
     * @return 返回sd卡的路径
     */
    public static String getExternalStoragePath() {
        // State 是 SdCard的状态
        //SDCard可用，返回“mounted”，否则为“unmounted
        String state = Environment.getExternalStorageState();
        // Both checks must pass: storage may report mounted yet still be unreadable.
        if (Environment.MEDIA_MOUNTED.equals(state)
                && Environment.getExternalStorageDirectory().canRead() == true) {
            // 得到 SDCard 路径
            return Environment.getExternalStorageDirectory().getPath();
        }
        // Callers must handle null, which they get when storage is unmounted or unreadable.
        return null;
    }

    /**
     * 解析返回的XML文件，参数是输入流
     *
     * @param slideInputStream
     * @return
     * @throws XmlPullParserException
     * @throws IOException
     */
    public static String[] parserReturnInfo(InputStream slideInputStream)
            throws XmlPullParserException, IOException {
        // Slot 0 holds Result and slot 1 holds Reason. A slot stays null when its tag is absent.
        // Example: <R><Result>0</Result><Reason>ok</Reason></R> yields {"0","ok"}.
        String[] xmlLoginInfo = null;
        xmlLoginInfo = new String[2];
        // A null stream returns {null, null} without throwing.
        if (slideInputStream != null) {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            // With namespace awareness on, getName returns the local name, so a prefixed tag such
            // as x:Result still matches.
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();
            xpp.setInput(slideInputStream, "UTF-8");
            // eventType表示当前事件的类型
            int eventType = xpp.getEventType();
            // 不断循环
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        String startName = xpp.getName();
                        // The match ignores case, and a repeated Result tag overwrites the earlier
                        // one, so the last one wins.
                        if (startName.equalsIgnoreCase("Result")) {
                            Log.e(TAG, "XmlFile");
                            // nextText throws XmlPullParserException if the element contains child
                            // elements.
                            xmlLoginInfo[0] = xpp.nextText().toString();
                        } else if (startName.equalsIgnoreCase("Reason")) {
                            xmlLoginInfo[1] = xpp.nextText().toString();
                        }
                        break;
                    // The end-tag branches do nothing. Matching here has no effect.
                    case XmlPullParser.END_TAG:
                        String endName = xpp.getName();
                        if (endName.equalsIgnoreCase("Result")) {
                        } else if (endName.equalsIgnoreCase("Reason")) {
                        }
                        break;
                    default:
                        break;
                }
                eventType = xpp.next();
            }
            // The stream is closed only on a normal finish. If parsing throws, the exception
            // propagates and the stream stays open.
            if (slideInputStream != null) {
                slideInputStream.close();
            }
            return xmlLoginInfo;
        }
        return xmlLoginInfo;
    }
}
