/*
 * Lists articles from BetterPostAdapter and opens the tapped one in BetterPostActivity. The tapped
 * row's position is the only link to the article, so the adapter's row order must match the way
 * BetterPostActivity indexes its articles.
 */
package calderio.j5;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import calderio.j5.adapter.BetterPostAdapter;
import calderio.j5.andjia.BetterPostActivity;

/**
 * 资讯：文章列表（BetterPostAdapter 的十篇），点一篇在 BetterPostActivity 中打开，"which" 为它的序号。
 */
public class NewsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_news);

        ((TextView) findViewById(R.id.tv_title)).setText("资讯");
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ListView lvNews = (ListView) findViewById(R.id.lvNews);
        // The adapter supplies both the rows and their order, and the position sent on click is
        // taken from that order.
        lvNews.setAdapter(new BetterPostAdapter(this));
        lvNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(NewsActivity.this, BetterPostActivity.class);
                // Position is zero-based, so the first row sends which = 0.
                intent.putExtra("which", position);
                // The heading is passed along with the index so the detail screen can show the
                // same section name.
                intent.putExtra("title", "资讯");
                startActivity(intent);
            }
        });
    }
}
