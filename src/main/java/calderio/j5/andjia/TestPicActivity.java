/*
 * Opens the system image picker at once and turns the chosen item's Uri into a file path. It
 * appends that path to Bimp's shared path list, capped at six entries, then closes whether or not
 * a picture was chosen.
 */
package calderio.j5.andjia;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import calderio.j5.paintimg.Bimp;

/**
 * 从相册选一张图片：打开系统图库，把选中图片的路径加入 Bimp.drr（最多 6 张）后关闭。
 * 调用方在 onRestart 中由 GridAdapter.update() 载入新加的图片。
 */
public class TestPicActivity extends Activity {

	private static final int PICK_IMAGE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The picker is launched only on a fresh start. After recreation the earlier picker
		// request is still pending, so launching again would open a second picker.
		if (savedInstanceState == null) {
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(intent, PICK_IMAGE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
			String path = getPath(data.getData());
			// A path that cannot be resolved, or a list that already holds six, drops the pick
			// without any message.
			if (path != null && Bimp.drr.size() < 6) {
				Bimp.drr.add(path);
			}
		}
		finish();
	}

	/**
	 * 图库返回的 Uri 对应的文件路径
	 */
	private String getPath(Uri uri) {
		// A file Uri already carries its path. A content Uri is resolved by querying the DATA
		// column, which yields null when the query returns no row.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		Cursor cursor = getContentResolver().query(uri, new String[] {MediaStore.Images.Media.DATA},
				null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			cursor.close();
		}
		return path;
	}
}
