// Stand-in for the SMS platform SDK's OpenApi, written for this project: it keeps each account's balance and the messages it was asked to send, and contacts no server.
package com.calneria.send;

import com.calneria.bean.BalanceResultBean;
import com.calneria.bean.SendResultBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OpenApi {

    /** Messages a new account may send. */
    private static final int START_BALANCE = 1000;

    /** Remaining messages per account. */
    private static final Map<String, Integer> balances = new HashMap<String, Integer>();
    /** Messages sent per mobile number, oldest first. */
    private static final Map<String, List<String>> sent = new HashMap<String, List<String>>();
    /** The account in use; null until initialised. */
    private static String account;
    private static long lastMsgId;

    /** The URL, key, cgid and csid name the platform's server, which the stand-in never contacts. */
    public static synchronized void initialzeAccount(String url, String account, String authkey, int cgid, int csid) {
        OpenApi.account = account;
        if (!balances.containsKey(account)) {
            balances.put(account, START_BALANCE);
        }
    }

    public static synchronized BalanceResultBean getBalance() {
        BalanceResultBean bean = new BalanceResultBean();
        if (account == null) {
            bean.setErrMsg("账号未初始化");
            return bean;
        }
        bean.setResult(1);
        bean.setRemain(balances.get(account));
        return bean;
    }

    /** Sends content to mobile at once (dstime and spCode are not used here): one reply, one message charged. */
    public static synchronized List<SendResultBean> sendOnce(String mobile, String content, long dstime, int spCode, String extend) {
        List<SendResultBean> results = new ArrayList<SendResultBean>();
        SendResultBean bean = new SendResultBean();
        results.add(bean);
        if (account == null) {
            bean.setErrMsg("账号未初始化");
            return results;
        }
        int balance = balances.get(account);
        if (balance < 1) {
            bean.setErrMsg("余额不足");
            return results;
        }
        balances.put(account, balance - 1);
        if (!sent.containsKey(mobile)) {
            sent.put(mobile, new ArrayList<String>());
        }
        sent.get(mobile).add(content);
        bean.setResult(1);
        bean.setMsgId(++lastMsgId);
        bean.setTotal(1);
        bean.setRemain(balance - 1);
        return results;
    }

    /** The messages sent to mobile, oldest first (empty when none). */
    public static synchronized List<String> sentTo(String mobile) {
        List<String> list = sent.get(mobile);
        return list == null ? new ArrayList<String>() : new ArrayList<String>(list);
    }
}
