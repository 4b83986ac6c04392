/*
 * Shows one full-screen guide image and, on the last page, adds a button that stores the app
 * version code under "splash" and moves on to Login. newInstance packs the image id, page index
 * and page count into the arguments bundle. onCreate reads them back into fields, and
 * onViewCreated uses them to pick the image and decide whether the button appears.
 */
package calderio.j5.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import calderio.j5.R;
import calderio.j5.andjia.Login;
import calderio.j5.utils.UiUtil;

public class Blank2Fragment extends Fragment {
    /**
     * 图片id
     */
    private static final String IMAGE_ID = "imageId";
    /**
     * 当前图片顺序
     */
    private static final String CUCRNT = "curcent";
    /**
     * 总图片数量
     */
    private static final String TOTAL = "total";

    private int mImageId;
    private int mCurcent;
    private int mTotal;

    public Blank2Fragment() {

    }

    /**
     * The values travel through a Bundle so that they survive when the system recreates the
     * fragment through the empty constructor.
     */
    public static Blank2Fragment newInstance(int imageId, int curcent, int total) {
        Blank2Fragment fragment = new Blank2Fragment();
        Bundle args = new Bundle();
        args.putInt(IMAGE_ID, imageId);
        args.putInt(CUCRNT, curcent);
        args.putInt(TOTAL, total);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, all three fields stay 0; then mCurcent 0 is compared with mTotal - 1
        // = -1, which never matches, so no button is added.
        if (getArguments() != null) {
            mImageId = getArguments().getInt(IMAGE_ID);
            mCurcent = getArguments().getInt(CUCRNT);
            mTotal = getArguments().getInt(TOTAL);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_blank2, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        //隐藏状态栏
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onViewCreated(view, savedInstanceState);
        ImageView guideIv = (ImageView) view.findViewById(R.id.image);
        guideIv.setImageResource(mImageId);
        // The page index is zero-based: with a total of 4, only index 3 gets the button.
        if (mCurcent == mTotal - 1) {
            RelativeLayout loginBtn = (RelativeLayout) view.findViewById(R.id.relativelayout);
            ImageButton button = new ImageButton(getActivity().getApplicationContext());
            button.setBackgroundResource(R.drawable.last_button_selector);
            RelativeLayout.LayoutParams laya = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            laya.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            laya.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // 150 dp is converted so the gap scales with screen density; at density 2.0 it becomes
            // 300 px.
            laya.bottomMargin = dip2px(150);
            loginBtn.addView(button, laya);

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //启动引导页时更新code
                    int versionCode = UiUtil.getAppVersionCode(getActivity());
                    // The current version code is stored under "splash" before leaving; Login
                    // starts, and the host activity finishes so Back does not return to the guide.
                    UiUtil.set(getActivity(), "splash", versionCode + "", true);
                    Intent intent = new Intent(getActivity(), Login.class);
                    startActivity(intent);
                    getActivity().finish();
                }
            });
        }
    }

    /**
     * 将 dip 转换为 px
     */
    private int dip2px(int dip) {
        // applyDimension returns a float, and the cast truncates it; for example, 150 dp at
        // density 0.75 gives 112.5, which becomes 112.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dip, getActivity().getResources().getDisplayMetrics());
    }
}
