// Stand-in for the SMS platform SDK's DataApi, written for this project: it only keeps the account it is given and contacts no server.
package com.calneria.send;

public class DataApi {

    private static String account;

    public static synchronized void initialzeAccount(String url, String account, String authkey) {
        DataApi.account = account;
    }
}
