// Stand-in for the chat library's group manager (com.easemob.chat.EMGroupManager), written for this project.
package com.easemob.chat;

public class EMGroupManager {

    private static final EMGroupManager instance = new EMGroupManager();

    public static EMGroupManager getInstance() {
        return instance;
    }

    /** The stand-in keeps no groups, so there is nothing to load. */
    public void loadAllGroups() {
    }
}
