package calderio.j5.paintimg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class GridAdapterTest {

    private void loadAll(GridAdapter adapter) throws Exception {
        adapter.update();
        for (int i = 0; i < 200 && Bimp.max < Bimp.drr.size(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Chosen pictures load in order, an unreadable one is dropped, and the add cell goes at six. */
    @Test
    public void loadsChosenPicturesAndHidesAddAtSix() throws Exception {
        File png = File.createTempFile("pic", ".png");
        FileOutputStream out = new FileOutputStream(png);
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        Bimp.bmp.clear();
        Bimp.drr.clear();
        Bimp.max = 0;
        GridAdapter adapter = new GridAdapter(RuntimeEnvironment.getApplication());

        Bimp.drr.add(png.getPath());
        Bimp.drr.add(png.getPath() + ".missing");
        loadAll(adapter);
        assertEquals(1, Bimp.bmp.size());
        assertEquals(1, Bimp.drr.size());
        assertEquals(2, adapter.getCount());

        for (int i = 0; i < 5; i++) Bimp.drr.add(png.getPath());
        loadAll(adapter);
        assertEquals(6, Bimp.bmp.size());
        assertEquals(6, adapter.getCount());
    }
}
