package calderio.j5.postlistview;

import android.content.Context;
import android.util.AttributeSet;

import calderio.j5.listview.XListView;

/**
 * The community's post lists: an XListView (refresh header at position 0, "load more" footer)
 * under the name and listener type the post screens use.
 */
public class PostListView extends XListView {

    public interface IXListViewListener extends XListView.IXListViewListener {
    }

    public PostListView(Context context) {
        super(context);
    }

    public PostListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
