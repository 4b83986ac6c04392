// Stand-in for the share library's board entry (com.umeng.socialize.shareboard.SnsPlatform), written for this project.
package com.umeng.socialize.shareboard;

/** The entry tapped on the share board; the callers read only the SHARE_MEDIA handed beside it. */
public class SnsPlatform {
}
