/*
 * Builds XML in two steps. produceXmlValueList turns rows of field maps into a list whose first
 * map holds the outer and per-row tag names and whose other maps keep only the requested child
 * fields. produceXmlStr then serialises that list into one string. The static name arrays match
 * the two argument shapes of the first step.
 */
package calderio.j5.chart.utils;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 *
 * XML生成工具
 */

public class XmlProducer {
    public static String sixParamTagName[] = {"PatientSixParam", "Trend"};

    public static String temperatureTagName[] = {"ID", "CardName", "RecordDate", "RecordTime", "Temperature1", "Temperature2"};

    /**
     * This array is empty, and superFields needs at least two names, so passing it there throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String bespokeTableTagName[] = {};

    public static String bespokeInfoTagName[] = {"PatientID", "DoctorID", "Date", "TimeSplit", "BespokeState"};
	
    /**
     * superFields[0] becomes the outer tag and superFields[1] the per-row tag. A missing or null
     * field becomes "0" and keys not in childFields are dropped. Example: with childFields
     * {"ID","Temperature1"} and a row {ID=5, X=1}, the result is {ID=5, Temperature1=0}.
     */
    public ArrayList<HashMap<String, String>> produceXmlValueList(String superFields[], String childFields[], ArrayList<HashMap<String, String>> valueList) {
        ArrayList<HashMap<String, String>> xmlData = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> tagItem = new HashMap<String, String>();
        tagItem.put("FirstTag", superFields[0]);
        tagItem.put("SecondTag", superFields[1]);
        xmlData.add(tagItem);
        // An empty valueList yields a list holding only the header map.
        for (int i = 0; i < valueList.size(); i++) {
            HashMap<String, String> dataItem = new HashMap<String, String>();
            for (int j = 0; j < childFields.length; j++) {
                if (valueList.get(i).get(childFields[j]) == null) {
                    dataItem.put(childFields[j], "0");
                } else {
                    dataItem.put(childFields[j], valueList.get(i).get(childFields[j]));
                }
            }
            xmlData.add(dataItem);

        }
        return xmlData;
    }

    /**
     * Expects the list shape from produceXmlValueList. Element 0 names the tags and each later map
     * becomes one group of child elements.
     */
    public String produceXmlStr(ArrayList<HashMap<String, String>> sqlTableList) {
        StringWriter stringWriter = new StringWriter();

        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlSerializer xmlSerializer = factory.newSerializer();
            // startDocument is never called, so the output has no XML declaration.
            xmlSerializer.setOutput(stringWriter);
            xmlSerializer.startTag(null, sqlTableList.get(0).get("FirstTag")); //到达最外层标签
            for (int i = 1; i < sqlTableList.size(); i++) {
                xmlSerializer.startTag(null, sqlTableList.get(0).get("SecondTag")); // 到达每组的最外层标签
                // HashMap iteration order is unspecified, so the child tags may come out in a
                // different order from childFields.
                Set<Map.Entry<String, String>> set = sqlTableList.get(i).entrySet();
                for (Iterator<Map.Entry<String, String>> it = set.iterator(); it.hasNext(); ) {
                    Map.Entry<String, String> entry = it.next();

                    xmlSerializer.startTag(null, entry.getKey());
                    xmlSerializer.text(sqlTableList.get(i).get(entry.getKey()));
                    xmlSerializer.endTag(null, entry.getKey());
                }
                xmlSerializer.endTag(null, sqlTableList.get(0).get("SecondTag")); //结束每组的最外层标签
            }
            xmlSerializer.endTag(null, sqlTableList.get(0).get("FirstTag")); //结束最外层标签
            // endDocument closes any open tags and flushes the serializer into stringWriter.
            xmlSerializer.endDocument(); //结束文档
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stringWriter.toString();
    }
}
