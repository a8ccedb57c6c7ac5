// Stand-in for the lb.library pinned-header list's PinnedHeaderListView: a plain ListView; the
// section headers are the rows' own header views (see SearchablePinnedHeaderListViewAdapter).
package lb.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class PinnedHeaderListView extends ListView {

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
