// Stand-in for the chat library's conversation (com.easemob.chat.EMConversation), written for this project.
package com.easemob.chat;

/** The conversation with one user; no messages arrive in the stand-in, so none is unread. */
public class EMConversation {

    private final String username;
    private int unreadMsgCount;

    EMConversation(String username) {
        this.username = username;
    }

    public int getUnreadMsgCount() {
        return unreadMsgCount;
    }
}
