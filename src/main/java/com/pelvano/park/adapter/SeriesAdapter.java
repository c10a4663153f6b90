/*
 * Uses the same sectioned-list scheme for car series, but keys come straight from first_letter
 * with no '#' grouping, and logos are given a default series drawable. notifyDataSetChanged
 * rebuilds the sorted keys, their start positions and the public key-to-start map, which getView
 * and the pinned-header callbacks then read. The constructor builds no sections, so
 * notifyDataSetChanged must run before any section bar can appear.
 */
package com.pelvano.park.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.pelvano.park.R;
import com.pelvano.park.handler.msg.appbean.Series;
import com.pelvano.park.helper.ImageLoaderHelper;
import com.pelvano.park.view.PinnedHeaderAdapter;
import com.pelvano.park.view.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SeriesAdapter extends BaseAdapter implements AbsListView.OnScrollListener, SectionIndexer, PinnedHeaderAdapter {
    private LayoutInflater inflater;

    private List<Series> series;
    private int pinnedPosition = -1;

    /**
     * Sorted keys, index-aligned with sectionPositions.
     */
    private List<String> sectionLetters = new ArrayList<>();
    private Map<String, List<Series>> letterToSeries = new HashMap<>();
    /**
     * Ascending start positions, an order the binary search in getSectionForPosition relies on.
     */
    private List<Integer> sectionPositions = new ArrayList<>();

    /**
     * Maps each key to the position of its first row; it is public and cleared on every rebuild.
     */
    public Map<String, Integer> letterPositions = new HashMap<>();

    public SeriesAdapter(Context context, List<Series> series) {
        this.inflater = LayoutInflater.from(context);
        this.series = series;
    }

    @Override
    public int getCount() {
        return series.size();
    }

    /**
     * Returns the typed Series so getView can use it without a cast.
     */
    @Override
    public Series getItem(int position) {
        return series.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This is -1 before sections are built or for an out-of-range position, which keeps the
        // section bar hidden below.
        int section = getSectionForPosition(position);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.vehicle_series_item, null);
        }

        LinearLayout sectionBar = (LinearLayout) convertView.findViewById(R.id.list_item_section_bar);
        TextView sectionText = (TextView) convertView.findViewById(R.id.list_item_section_text);
        // With starts [0, 4], only rows 0 and 4 show the bar, with the keys at index 0 and 1.
        if (getPositionForSection(section) == position) {
            sectionBar.setVisibility(View.VISIBLE);
            sectionText.setText(sectionLetters.get(section));
        } else {
            sectionBar.setVisibility(View.GONE);
        }

        TextView nameView = (TextView) convertView.findViewById(R.id.selcar_brand_name);
        ImageView logoView = (ImageView) convertView.findViewById(R.id.selcar_brand_logo);
        ImageView checkView = (ImageView) convertView.findViewById(R.id.slelect_check);

        Series entity = getItem(position);
        nameView.setText(entity.name);
        // Unlike brand rows, a default series drawable id is passed along with the URL.
        ImageLoaderHelper.getInstance().displayImageIfEnable(entity.img_url, logoView, R.drawable.img_default_series);
        checkView.setVisibility(View.GONE);
        return convertView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only a PinnedHeaderListView is told the first visible row.
        if (view instanceof PinnedHeaderListView) {
            ((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
        }
    }

    // 0: 隐藏, 1: 显示, 2: 被下一分组顶起
    @Override
    public int getPinnedHeaderState(int position) {
        int realPosition = position;
        // Negative positions hide the header.
        if (realPosition < 0
                || (pinnedPosition != -1 && pinnedPosition == realPosition)) {
            return 0;
        }

        pinnedPosition = -1;
        int section = getSectionForPosition(realPosition);
        int nextSectionPosition = getPositionForSection(section + 1);

        // With starts [0, 4], row 3 gives 2, rows 0 to 2 give 1, and rows in the final section
        // give 1 because getPositionForSection returns -1 past the end.
        if (nextSectionPosition != -1 && realPosition == nextSectionPosition - 1) {
            return 2;
        }

        return 1;
    }

    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {
        int realPosition = position;
        int section = getSectionForPosition(realPosition);
        // Skipped when there are no sections, so the array is not indexed while empty.
        if (sectionLetters != null && sectionLetters.size() > 0) {
            String title = (String) getSections()[section];
            ((TextView) header.findViewById(R.id.header_text)).setText(title);
        }
    }

    @Override
    public Object[] getSections() {
        return sectionLetters.toArray();
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // -1 means no such section, which lets getPinnedHeaderState spot the final section.
        if (sectionIndex < 0 || sectionIndex >= sectionLetters.size()) {
            return -1;
        }

        return sectionPositions.get(sectionIndex);
    }

    @Override
    public int getSectionForPosition(int position) {
        if (position < 0 || position >= getCount()) {
            return -1;
        }

        // A match is that section's start; otherwise -index - 2 is the insertion point minus one.
        // With starts [0, 4] and position 6, the search returns -3, which gives section 1.
        int index = Arrays.binarySearch(sectionPositions.toArray(), position);
        return index >= 0 ? index : -index - 2;
    }

    @Override
    public void notifyDataSetChanged() {
        // Rebuilding first means views created after the notification see the new sections.
        buildSections();
        super.notifyDataSetChanged();
    }

    private void buildSections() {
        sectionLetters.clear();
        letterToSeries.clear();
        sectionPositions.clear();
        letterPositions.clear();

        String letter;
        // Series are grouped but not reordered, so the list must already be sorted by first_letter
        // in sorted-key order for the starts to line up with rows.
        for (int i = 0; i < series.size(); i++) {
            letter = series.get(i).first_letter;

            // Every distinct first_letter value becomes its own section, including values that are
            // not letters.
            if (sectionLetters.contains(letter)) {
                letterToSeries.get(letter).add(series.get(i));
            } else {
                sectionLetters.add(letter);
                List<Series> brands = new ArrayList<>();
                brands.add(series.get(i));
                letterToSeries.put(letter, brands);
            }
        }

        // Natural String order sorts the keys by character code.
        Collections.sort(sectionLetters);

        // Starts accumulate section sizes: A = 2, B = 3 give 0 and 2.
        int position = 0;
        for (int i = 0; i < sectionLetters.size(); i++) {
            letterPositions.put(sectionLetters.get(i), position);
            sectionPositions.add(position);
            position += letterToSeries.get(sectionLetters.get(i)).size();
        }
    }
}
