/*
 * b() builds a ".logcache" folder under the external files directory of this.h.b_3, passes the two
 * dates and that folder to a new a object, and keeps the File it returns in field a. c() adds a
 * new entry to this.h.a only if that file exists, but it always calls b.access$5800(this.h, 0L).
 */
package com.xiaomi.push.log;

import java.io.File;
import java.util.Date;

class c extends b.b_2 {
    c(b paramLogManager, int paramInt, Date paramDate1, Date paramDate2, String tag, String msg, boolean paramBoolean) {
        // Binds this inner-class instance to the given outer b, which Java requires before the
        // fields are set.
        paramLogManager.super();
        this.h = paramLogManager;
        this.b_3 = paramInt;
        this.c_2 = paramDate1;
        this.d = paramDate2;
        this.e = tag;
        this.f = msg;
        this.g = paramBoolean;
    }

    // Archives the logs of the given period into the external ".logcache" directory
    @Override
    public void b() {
        if (!com.xiaomi.channel.commonutils.file.c.d()) {
            return;
        }
        try {
            File cacheDir = new File(this.h.b_3.getExternalFilesDir(null) + "/.logcache");
            // The result of mkdirs is ignored; the isDirectory check below passes whether the
            // folder was just made or already existed.
            cacheDir.mkdirs();
            if (cacheDir.isDirectory()) {
                a localLogArchiver = new a();
                localLogArchiver.a(b_3);
                this.a = localLogArchiver.a(this.h.b_3, this.c_2, this.d, cacheDir);
            }
        } catch (NullPointerException e) {
            return;
        }
    }

    // Queues a task for the archived file, if one was created
    @Override
    public void c() {
        if ((this.a != null) && (this.a.exists())) {
            this.h.a.add(h.new c(e, f, a, g));
        }
        b.access$5800(this.h, 0L);
    }

    File a;
    final int b_3;
    final String f;
    final b h;
    final Date c_2;
    final Date d;
    final String e;
    final boolean g;
}
