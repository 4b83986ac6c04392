// Stand-in for the share library's board listener (com.umeng.socialize.utils.ShareBoardlistener), written for this project.
package com.umeng.socialize.utils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;

public interface ShareBoardlistener {
    /** A platform was chosen on the share board. */
    void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media);
}
