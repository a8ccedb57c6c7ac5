// Stand-in for the lb.library pinned-header list's StringArrayAlphabetIndexer: sections by first
// letter of a list of names.
package lb.library;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The sections are the distinct first letters of the items, in the order they first appear;
 * empty or null names go under "#".
 */
public class StringArrayAlphabetIndexer {

    private final AlphaBetSection[] mSections;
    private final int[] mSectionOfPosition;

    /**
     * @param upperCase when true the letters are upper-cased, so "ana" and "Ana" share section "A"
     */
    public StringArrayAlphabetIndexer(String[] items, boolean upperCase) {
        List<AlphaBetSection> sections = new ArrayList<>();
        Map<String, Integer> sectionOfLetter = new HashMap<>();
        mSectionOfPosition = new int[items.length];
        for (int i = 0; i < items.length; i++) {
            String name = items[i] == null ? "" : items[i].trim();
            String letter = name.isEmpty() ? "#" : name.substring(0, 1);
            if (upperCase) {
                letter = letter.toUpperCase(Locale.getDefault());
            }
            Integer section = sectionOfLetter.get(letter);
            if (section == null) {
                section = sections.size();
                sectionOfLetter.put(letter, section);
                sections.add(new AlphaBetSection(letter));
            }
            mSectionOfPosition[i] = section;
        }
        mSections = sections.toArray(new AlphaBetSection[sections.size()]);
    }

    public AlphaBetSection[] getSections() {
        return mSections;
    }

    /**
     * The section of the position; out-of-range positions are clamped.
     */
    public int getSectionForPosition(int position) {
        if (mSectionOfPosition.length == 0) {
            return 0;
        }
        return mSectionOfPosition[Math.max(0, Math.min(position, mSectionOfPosition.length - 1))];
    }

    public static class AlphaBetSection {

        private final String mName;

        AlphaBetSection(String name) {
            mName = name;
        }

        public String getName() {
            return mName;
        }
    }
}
