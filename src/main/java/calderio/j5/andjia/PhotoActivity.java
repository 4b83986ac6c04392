/*
 * Shows one picture from Bimp's shared bitmap list, chosen by the index in the ID extra, and lets
 * the user delete it. Deleting edits Bimp's shared lists in place, so every screen that reads Bimp
 * sees the change.
 */
package calderio.j5.andjia;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import calderio.j5.R;
import calderio.j5.paintimg.Bimp;
import calderio.j5.utils.ActivityCollector;

/**
 * 查看一张已选图片（extra "ID"：在 Bimp 中的下标），可以把它从已选图片中删除
 */
public class PhotoActivity extends BaseActivity implements View.OnClickListener {

	private int id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_photo);
		ActivityCollector.addActivity(this);

		// A missing extra defaults to index 0, the first picture.
		id = getIntent().getIntExtra("ID", 0);
		initView();
		initListener();
	}

	@Override
	public void initView() {
		((TextView) findViewById(R.id.tv_title)).setText("图片");
		// An index past the end of the list leaves the image empty instead of throwing.
		if (id < Bimp.bmp.size()) {
			((ImageView) findViewById(R.id.imgPhoto)).setImageBitmap(Bimp.bmp.get(id));
		}
	}

	@Override
	public void initListener() {
		findViewById(R.id.imgBack).setOnClickListener(this);
		findViewById(R.id.tvDelete).setOnClickListener(this);
	}

	@Override
	public void initData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBack:
			finish();
			break;
		case R.id.tvDelete:
			// bmp 与 drr 一一对应，max 是已载入的个数，三者一起减
			if (id < Bimp.bmp.size()) {
				Bimp.bmp.remove(id);
				Bimp.drr.remove(id);
				Bimp.max--;
			}
			// The screen closes whether or not anything was removed. The bound check above keeps a
			// stale index from throwing.
			finish();
			break;
		default:
			break;
		}
	}
}
