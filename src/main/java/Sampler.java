/*
 * Runs a demo against the two platform endpoints. It first sets up OpenApi and DataApi with their
 * URLs and credentials, then asks OpenApi for the balance, and stops on a null reply or a result
 * below 1. Only after a good balance does it submit one message through sendOnce and print each
 * returned entry until the first failed one.
 */
import com.calneria.bean.BalanceResultBean;
import com.calneria.bean.SendResultBean;
import com.calneria.send.DataApi;
import com.calneria.send.OpenApi;

import java.util.List;

public class Sampler {

    /**
     * The two endpoints differ only in path: main passes sOpenUrl to OpenApi and sDataUrl to
     * DataApi.
     */
    private static String sDataUrl = "http://smsapi.c123.cn/DataPlatform/DataApi";
    private static String sOpenUrl = "http://smsapi.c123.cn/OpenPlatform/OpenApi";
    /**@brief 用户账号 */
    private final static String account = "YOUR_ACCOUNT";
    /**@brief 用户密码 */
    private final static String authkey= "YOUR_AUTH_KEY";
    /**
     * cgid and csid go only to OpenApi.initialzeAccount, while DataApi gets just the URL, account
     * and authkey.
     */
    private final static int cgid= 52;
    private final static int csid= 0;

    /************************************************
     * 函 数 名：main
     * 功能描述：Demo演示
     * 出口参数：无
     * 返 回 值：无
     ************************************************/
    public static void main(String[] args) throws Exception{
        //初始化平台帐号 
        OpenApi.initialzeAccount(sOpenUrl, account, authkey, cgid, csid);
        DataApi.initialzeAccount(sDataUrl, account, authkey);
        
        //获取可用余额
        BalanceResultBean balanceInfo = OpenApi.getBalance();
        // A null reply is reported as an exception during the query, and main returns before any
        // send.
        if(null==balanceInfo)
        {
            System.out.println("获取可用余额时发生异常!");
            return;
        }
        
        // Any result below 1, such as 0 or -1, counts as failure, so errMsg is printed instead of
        // remain.
        if(balanceInfo.getResult()<1)
        {
            System.out.println("获取可用余额失败: " + balanceInfo.getErrMsg());
            return;
        }
        System.out.println("可用条数: " + balanceInfo.getRemain());
        
        //发送短信
        List<SendResultBean> sendResultInfos = sendOnce("13800000000", "Java接口测试内容");
        if(null!=sendResultInfos)
        {
            for(SendResultBean sendResultInfo : sendResultInfos)
            {
                if(sendResultInfo.getResult()<1)
                {
                    System.out.println("发送提交失败: " + sendResultInfo.getErrMsg());
                    // Stops at the first failed entry, so entries after it are not printed.
                    break;
                }
                System.out.println("发送成功: " +
                        "消息编号" + "<" + sendResultInfo.getMsgId() + "> " + 
                        "总数" + "<" + sendResultInfo.getTotal() + "> " +                             
                        "余额" + "<" + sendResultInfo.getRemain() + ">");
            }
        }
    }

    /************************************************
     * 函 数 名：sendOnce
     * 功能描述：短信发送
     * 入口参数：
     *     mobile     - 接收用户手机号
     *     content    - 发送内容
     * 出口参数：无
     * 返 回 值：发送结果列表
     ************************************************/
    public static List<SendResultBean> sendOnce(String mobile, String content) throws Exception {
        // These zero values and the null last argument are passed unchanged to OpenApi.sendOnce,
        // which decides what they select.
        long dstime = 0;//发送时间
        int spCode = 0;//扩展号
        return OpenApi.sendOnce(mobile, content, dstime, spCode, null);
    }

}
