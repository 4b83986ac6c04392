/*
 * Shows one of a fixed list of web articles full screen, picked by the int extra "which" from the
 * starting intent. The page is loaded in an in-app WebView with JavaScript on, and links inside it
 * keep loading there. When no network is available the WebView is left unset and the llNoNet panel
 * stays visible; the title and the back image both close the screen.
 */
package calderio.j5.andjia;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import calderio.j5.R;
import calderio.j5.utils.UiUtil;

public class BetterPostActivity extends Activity {
    private TextView tv_title;
    private LinearLayout llNoNet;
    private WebView webview;

    /**
     * Indexed by the "which" extra, so valid values are 0 to 9 for these ten entries.
     */
    private String[] urls = {
            "http://url.cn/44jSWg7",
            "http://url.cn/44jDkmn",
            "http://url.cn/44j9Saz",
            "http://url.cn/44iuktT",
            "http://url.cn/44jDkmn",
            "http://mp.weixin.qq.com/s?__biz=MzAwODc2NTczMw==&mid=2654135204&idx=1&sn=dcb1d08504ca98e73fdc43b5174e48ba&mpshare=1&scene=23&srcid=0208GOpWzlHv4VPJHo1Qe4lZ#rd",
            "http://mp.weixin.qq.com/s?__biz=MzAwODc2NTczMw==&mid=2654135163&idx=1&sn=8ace51a51d7e5b9eaa6d0cc3374562ad&mpshare=1&scene=23&srcid=0208oHe2x97XdWp3YUKeob0J#rd",
            "http://mp.weixin.qq.com/s?__biz=MzAwODc2NTczMw==&mid=406651413&idx=1&sn=d9dfd6c4f1a8aad1050d877eb01239e5&mpshare=1&scene=23&srcid=0208WrRbgukpQ6C0HbBSDQoU#rd",
            "http://mp.weixin.qq.com/s?__biz=MzAwODc2NTczMw==&mid=405763865&idx=1&sn=b47e43dac41f8ec3680ed7e65b4d4a56&mpshare=1&scene=23&srcid=0208d4DHXsmA2zcUm6uVnyzL#rd",
            "http://mp.weixin.qq.com/s?__biz=MzAwODc2NTczMw==&mid=405462754&idx=1&sn=54ef78bc646417e383cf90aed52c5520&mpshare=1&scene=23&srcid=0208Mc5Ij4YZgFcrnN2bxFio#rd"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws when the feature
        // is requested after the content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_better_post);

        // A missing extra gives 0 and so the first article; a value outside 0 to 9 makes
        // urls[flag] throw ArrayIndexOutOfBoundsException when the network check passes.
        int flag = getIntent().getIntExtra("which", 0);
        getIntent().getStringExtra("title");
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        findViewById(R.id.imgBack).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        llNoNet = (LinearLayout) findViewById(R.id.llNoNet);
        // The check runs only once here; if the network comes back later the screen is not
        // reloaded and the user must reopen it.
        if (UiUtil.isNetworkAvailable(this)) {
            llNoNet.setVisibility(View.GONE);
            webview = (WebView) findViewById(R.id.webview);
            WebSettings webSettings = webview.getSettings();
            webSettings.setJavaScriptEnabled(true);
            // The client is attached after loadUrl is called, and from then on it applies to every
            // navigation that follows, such as links tapped inside the page.
            webview.loadUrl(urls[flag]);
            webview.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // 重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
                    view.loadUrl(url);
                    // Returning true tells the WebView the URL was handled here, after
                    // view.loadUrl has already started loading it in this same view.
                    return true;
                }
            });
        }
    }
}
