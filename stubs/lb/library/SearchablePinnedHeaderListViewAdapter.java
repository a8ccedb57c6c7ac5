// Stand-in for the lb.library pinned-header list's SearchablePinnedHeaderListViewAdapter: a
// sectioned list adapter with a filter.
package lb.library;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The section indexer describes the original list. Until a filter has run the original list is
 * shown; after that, the items that passed doFilter, each still in its original section.
 */
public abstract class SearchablePinnedHeaderListViewAdapter<T> extends BaseAdapter implements Filterable {

    private StringArrayAlphabetIndexer mSectionIndexer;
    /** Original-list positions of the items shown, or null when no filter has run. */
    private List<Integer> mFilteredPositions;

    public abstract ArrayList<T> getOriginalList();

    public abstract boolean doFilter(T item, CharSequence constraint);

    public abstract CharSequence getSectionTitle(int sectionIndex);

    public void setSectionIndexer(StringArrayAlphabetIndexer sectionIndexer) {
        mSectionIndexer = sectionIndexer;
    }

    public Object[] getSections() {
        return mSectionIndexer.getSections();
    }

    @Override
    public int getCount() {
        if (mFilteredPositions != null) {
            return mFilteredPositions.size();
        }
        List<T> original = getOriginalList();
        return original == null ? 0 : original.size();
    }

    @Override
    public T getItem(int position) {
        return getOriginalList().get(originalPosition(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Shows headerView with the section title on the first shown row of a section and hides it on
     * the others. The app passes no divider view.
     */
    public void bindSectionHeader(TextView headerView, View dividerView, int position) {
        int section = shownSection(position);
        if (position == 0 || shownSection(position - 1) != section) {
            headerView.setText(getSectionTitle(section));
            headerView.setVisibility(View.VISIBLE);
        } else {
            headerView.setVisibility(View.GONE);
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<Integer> positions = new ArrayList<>();
                List<T> original = getOriginalList();
                if (original != null) {
                    for (int i = 0; i < original.size(); i++) {
                        if (doFilter(original.get(i), constraint)) {
                            positions.add(i);
                        }
                    }
                }
                FilterResults results = new FilterResults();
                results.values = positions;
                results.count = positions.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                mFilteredPositions = (List<Integer>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    private int originalPosition(int position) {
        return mFilteredPositions == null ? position : mFilteredPositions.get(position);
    }

    private int shownSection(int position) {
        return mSectionIndexer.getSectionForPosition(originalPosition(position));
    }
}
