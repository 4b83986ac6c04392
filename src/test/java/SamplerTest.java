/*
 * Runs Sampler.main with standard output captured, then checks what it printed and what the
 * messaging library recorded. The run must report an available balance, then a successful send of
 * exactly one message whose remaining balance is one lower. The last message recorded for
 * 13800000000 must be the expected test text.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calneria.send.OpenApi;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

public class SamplerTest {

    @Test
    public void sendsOneMessageAndChargesIt() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // Output is captured as UTF-8 so that the Chinese report lines can be matched after
        // decoding with the same charset.
        System.setOut(new PrintStream(buf, true, "UTF-8"));
        try {
            Sampler.main(new String[0]);
        } finally {
            // Restored in finally, so a failing main does not leave later tests writing into the
            // buffer.
            System.setOut(out);
        }
        String text = buf.toString("UTF-8");

        Matcher balance = Pattern.compile("可用条数: (\\d+)").matcher(text);
        // On failure, the whole captured output becomes the assertion message.
        assertTrue(text, balance.find());
        Matcher sent = Pattern.compile("发送成功: 消息编号<\\d+> 总数<1> 余额<(\\d+)>").matcher(text);
        assertTrue(text, sent.find());
        // Sending one message costs one unit; if the balance line printed 100, the send report
        // must show 99.
        assertEquals(Integer.parseInt(balance.group(1)) - 1, Integer.parseInt(sent.group(1)));
        List<String> messages = OpenApi.sentTo("13800000000");
        assertEquals("Java接口测试内容", messages.get(messages.size() - 1));
    }
}
