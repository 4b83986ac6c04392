// Stand-in for the chat library's sign-in and conversations (com.easemob.chat.EMChatManager), written for this project: accounts and conversations are kept in memory, with no chat server.
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.exceptions.EaseMobException;

import java.util.HashMap;
import java.util.Map;

public class EMChatManager {

    /** The library's code for a user name already taken. */
    private static final int USER_ALREADY_EXIST = -1015;

    /** The code given here to a sign-in with an unknown user name or another password. */
    private static final int SIGN_IN_REFUSED = -1;

    private static final EMChatManager instance = new EMChatManager();

    private final Map<String, String> accounts = new HashMap<String, String>();
    private final Map<String, EMConversation> conversations = new HashMap<String, EMConversation>();
    private String currentUser;
    private String currentUserNick;

    public static EMChatManager getInstance() {
        return instance;
    }

    public synchronized void createAccountOnServer(String username, String password) throws EaseMobException {
        if (accounts.containsKey(username)) {
            throw new EaseMobException(USER_ALREADY_EXIST, "user already exists: " + username);
        }
        accounts.put(username, password);
    }

    /** Signs in at once with the password the account was made with; any other is refused. */
    public void login(String username, String password, EMCallBack callback) {
        boolean known;
        synchronized (this) {
            known = password != null && password.equals(accounts.get(username));
            if (known) {
                currentUser = username;
            }
        }
        if (known) {
            callback.onSuccess();
        } else {
            callback.onError(SIGN_IN_REFUSED, "wrong user name or password: " + username);
        }
    }

    /** Conversations live in memory only, so there is nothing to load. */
    public void loadAllConversations() {
    }

    public synchronized boolean updateCurrentUserNick(String nick) {
        currentUserNick = nick;
        return true;
    }

    public synchronized EMConversation getConversation(String username) {
        EMConversation conversation = conversations.get(username);
        if (conversation == null) {
            conversation = new EMConversation(username);
            conversations.put(username, conversation);
        }
        return conversation;
    }
}
