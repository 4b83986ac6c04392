/*
 * Renders one page of the guide. Index 5 gets the agreement layout; every other index gets an
 * image and, on the last index, a bottom button. Values from newInstance are read in onCreate, and
 * onCreateView and onViewCreated both branch on the same mCurcent == 5 test, so the views looked
 * up belong to the layout that was inflated. On the agreement page, confirming stores the version
 * code under "splash" and opens Login, and declining closes the host activity. Two spans in the
 * text open the service agreement and privacy policy screens.
 */
package calderio.j5.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import calderio.j5.R;
import calderio.j5.andjia.Login;
import calderio.j5.andjia.PrivacyPolicyActivity;
import calderio.j5.andjia.ServiceAgreementActivity;
import calderio.j5.utils.UiUtil;

public class BlankFragment extends Fragment {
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
    /**
     * These three views are assigned only on page index 5; on other pages they stay null.
     */
    private TextView tv_sure, tv_not_sure;
    private TextView textView;

    public BlankFragment() {

    }

    public static BlankFragment newInstance(int imageId, int curcent, int total) {
        BlankFragment fragment = new BlankFragment();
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
        if (getArguments() != null) {
            mImageId = getArguments().getInt(IMAGE_ID);
            mCurcent = getArguments().getInt(CUCRNT);
            mTotal = getArguments().getInt(TOTAL);
            Log.e("----", "onCreate: " + mCurcent);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Index 5 is fixed and not derived from mTotal: any page at index 5 uses fragment_blank2,
        // whatever the page count is.
        if (mCurcent == 5) {
            return inflater.inflate(R.layout.fragment_blank2, container, false);
        }
        return inflater.inflate(R.layout.fragment_blank, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        //隐藏状态栏
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onViewCreated(view, savedInstanceState);
        // This must match the test in onCreateView, because findViewById only finds ids in the
        // layout that was inflated, and fragment_blank2 is picked for the same index.
        if (mCurcent == 5) {
            tv_sure = (TextView) view.findViewById(R.id.tv_sure);
            textView = (TextView) view.findViewById(R.id.textView);
            tv_not_sure = (TextView) view.findViewById(R.id.tv_not_sure);
            tv_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //启动引导页时更新code
                    int versionCode = UiUtil.getAppVersionCode(getActivity());
                    // Same version-code write as the last page in Blank2Fragment, followed by
                    // Login and finishing the host activity.
                    UiUtil.set(getActivity(), "splash", versionCode + "", true);
                    Intent intent = new Intent(getActivity(), Login.class);
                    startActivity(intent);
                    getActivity().finish();
                }
            });
            tv_not_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Declining only finishes the host activity; nothing is written under
                    // "splash", so nothing from that path records the guide as seen.
                    getActivity().finish();
                }
            });
            // Called after textView is assigned, since initView reads its text.
            initView();
        } else {
            ImageView guideIv = (ImageView) view.findViewById(R.id.image);
            guideIv.setImageResource(mImageId);
            // The last index here is mTotal - 1; with mTotal 6 that index is 5, which the branch
            // above takes instead, so no button is added.
            if (mCurcent == mTotal - 1) {
                RelativeLayout loginBtn = (RelativeLayout) view.findViewById(R.id.relativelayout);
                ImageButton button = new ImageButton(getActivity().getApplicationContext());
                button.setBackgroundResource(R.drawable.last_button_selector);
                RelativeLayout.LayoutParams laya = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                laya.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                laya.addRule(RelativeLayout.CENTER_HORIZONTAL);
                laya.bottomMargin = dip2px(150);
                loginBtn.addView(button, laya);

                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The returned version code is discarded; this click stores nothing and
                        // does not navigate.
                        UiUtil.getAppVersionCode(getActivity());
                    }
                });
            }
        }
    }

    private void initView() {

        // Spans are placed at fixed character offsets in the layout text, 67 to 71 and 74 to 78
        // with the end excluded, so four characters each. If the text is shorter than 78
        // characters, setSpan throws; if the text changes, the links land on other characters.
        String content = textView.getText().toString();
        SpannableStringBuilder style = new SpannableStringBuilder(content);
        MyClickableSpan myClickableSpan1 = new MyClickableSpan("http://profile.example/users/demo");
        // The color span and the clickable span cover the same range, so the colored characters
        // are the tappable ones.
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#1097FC")), 67, 71, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(myClickableSpan1, 67, 71, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The string passed in is stored in the span but not read by onClick; the target screen is
        // fixed by the span class.
        MyClickableSpan2 myClickableSpan = new MyClickableSpan2("http://profile.example/users/demo");
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#1097FC")), 74, 78, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(myClickableSpan, 74, 78, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what passes taps on a ClickableSpan to its onClick; without it,
        // the spans would only be colored.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(style);
    }

    /**
     * 将 dip 转换为 px
     */
    private int dip2px(int dip) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dip, getActivity().getResources().getDisplayMetrics());
    }

    /**
     * It is an inner class so onClick can use the fragment's getContext and startActivity; a tap
     * opens ServiceAgreementActivity.
     */
    class MyClickableSpan extends ClickableSpan {
        private String content;

        public MyClickableSpan(String content) {
            this.content = content;
        }

        @Override
        public void updateDrawState(TextPaint tp) {
            // Not calling super skips the default link color and underline, which leaves the color
            // to the separate ForegroundColorSpan.
            tp.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {

            Intent intent = new Intent(getContext(), ServiceAgreementActivity.class);
            startActivity(intent);
        }

    }

    /**
     * Same as MyClickableSpan except for the screen it opens, which is PrivacyPolicyActivity.
     */
    class MyClickableSpan2 extends ClickableSpan {
        private String content;

        public MyClickableSpan2(String content) {
            this.content = content;
        }

        @Override
        public void updateDrawState(TextPaint tp) {
            tp.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            Intent intent = new Intent(getContext(), PrivacyPolicyActivity.class);
            startActivity(intent);
        }

    }
}
