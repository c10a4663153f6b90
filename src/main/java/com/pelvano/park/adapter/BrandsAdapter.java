/*
 * Groups a list of vehicle brands into lettered sections for a list with a pinned header, and
 * draws each row with an optional section bar, the brand name and its logo. buildSections runs
 * from notifyDataSetChanged and fills three structures: the sorted section keys, the start
 * position of each key, and a public map from key to start. getView, getPinnedHeaderState and
 * configurePinnedHeader read these through getSectionForPosition and getPositionForSection. The
 * constructor builds no sections, so until notifyDataSetChanged is first called no row shows a
 * section bar.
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
import com.pelvano.park.handler.msg.appbean.VehicleBrands;
import com.pelvano.park.helper.ImageLoaderHelper;
import com.pelvano.park.view.PinnedHeaderAdapter;
import com.pelvano.park.view.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 车辆品牌适配器
 */
public class BrandsAdapter extends BaseAdapter implements AbsListView.OnScrollListener, SectionIndexer, PinnedHeaderAdapter {
    private LayoutInflater inflater;

    private List<VehicleBrands> brands;
    private int pinnedPosition = -1;

    /**
     * Section keys in sorted order; index i here pairs with index i of sectionPositions.
     */
    private List<String> sectionLetters = new ArrayList<>();
    private Map<String, List<VehicleBrands>> letterToBrands = new HashMap<>();
    /**
     * Start position of each section in ascending order, which the binary search in
     * getSectionForPosition depends on.
     */
    private List<Integer> sectionPositions = new ArrayList<>();

    /**
     * Maps each section key to the position of its first row; it is cleared and rebuilt with the
     * lists above.
     */
    public Map<String, Integer> letterPositions = new HashMap<>();

    public BrandsAdapter(Context context, List<VehicleBrands> brands) {
        this.inflater = LayoutInflater.from(context);
        this.brands = brands;
    }

    @Override
    public int getCount() {
        return brands.size();
    }

    @Override
    public Object getItem(int position) {
        return brands.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This is -1 before sections are built; getPositionForSection(-1) then also returns -1, so
        // the bar stays hidden.
        int section = getSectionForPosition(position);

        // Recycled rows skip inflation but still run every findViewById below, and each view is
        // reset so nothing from the previous row shows.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.vehicle_brands_item, null);
        }

        LinearLayout sectionBar = (LinearLayout) convertView.findViewById(R.id.list_item_section_bar);
        TextView sectionText = (TextView) convertView.findViewById(R.id.list_item_section_text);
        // The bar shows only on the first row of a section: with starts [0, 3, 7], rows 0, 3 and 7
        // show it.
        if (getPositionForSection(section) == position) {
            sectionBar.setVisibility(View.VISIBLE);
            sectionText.setText(sectionLetters.get(section));
        } else {
            sectionBar.setVisibility(View.GONE);
        }

        TextView nameView = (TextView) convertView.findViewById(R.id.selcar_brand_name);
        ImageView logoView = (ImageView) convertView.findViewById(R.id.selcar_brand_logo);
        ImageView checkView = (ImageView) convertView.findViewById(R.id.slelect_check);

        VehicleBrands entity = brands.get(position);
        nameView.setText(entity.name);
        ImageLoaderHelper.getInstance().displayImageIfEnable(entity.img_url, logoView);
        checkView.setVisibility(View.GONE);
        return convertView;
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only a PinnedHeaderListView is told the first visible row so it can set up its header;
        // other list types are left alone.
        if (view instanceof PinnedHeaderListView) {
            ((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
        }
    }

    // 0: 隐藏, 1: 显示, 2: 被下一分组顶起
    @Override
    public int getPinnedHeaderState(int position) {
        int realPosition = position;
        // A negative position, as with an empty list, hides the header.
        if (realPosition < 0
                || (pinnedPosition != -1 && pinnedPosition == realPosition)) {
            return 0;
        }

        pinnedPosition = -1;
        int section = getSectionForPosition(realPosition);
        int nextSectionPosition = getPositionForSection(section + 1);

        // The last row of a section gives 2, because the next header pushes it up. With starts [0,
        // 3, 7], row 2 is in section 0, the next start is 3, and 2 == 3 - 1. The final section has
        // no next start, so its rows give 1.
        if (nextSectionPosition != -1 && realPosition == nextSectionPosition - 1) {
            return 2;
        }

        return 1;
    }

    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {
        int realPosition = position;
        int section = getSectionForPosition(realPosition);
        // Skipped when there are no sections, so the array is never indexed while empty; the title
        // is the key of the section that holds the position.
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
        // Out-of-range indexes give -1, which callers read as no such section, for example section
        // + 1 past the last one.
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

        // When the position falls between starts, binarySearch returns -(insertion point) - 1, so
        // -index - 2 is the section just before the insertion point. With starts [0, 3, 7] and
        // position 5 it returns -3, which gives section 1.
        int index = Arrays.binarySearch(sectionPositions.toArray(), position);
        return index >= 0 ? index : -index - 2;
    }

    @Override
    public void notifyDataSetChanged() {
        // Sections are rebuilt before observers are notified, so views requested after the
        // notification see the new layout.
        buildSections();
        super.notifyDataSetChanged();
    }

    private void buildSections() {
        sectionLetters.clear();
        letterToBrands.clear();
        sectionPositions.clear();
        letterPositions.clear();

        String letter;
        // Items are grouped here but the list itself is not reordered. The starts therefore match
        // the rows only if brands is already ordered so that each key's items sit together, in
        // sorted-key order.
        for (int i = 0; i < brands.size(); i++) {
            // letter must be non-null because matches is called on it directly, and keys are
            // case-sensitive, so "a" and "A" form separate sections.
            letter = brands.get(i).letter;

            // 非英文字母归类为#
            if (letter.matches("^[a-z,A-Z].*$"))   //正则表达式, 首字符为英文字母
            {
                if (sectionLetters.contains(letter)) {
                    letterToBrands.get(letter).add(brands.get(i));
                } else {
                    sectionLetters.add(letter);
                    // This local list shadows the field, which is why the item is read through
                    // this.brands.
                    List<VehicleBrands> brands = new ArrayList<>();
                    brands.add(this.brands.get(i));
                    letterToBrands.put(letter, brands);
                }
            } else {    // 如果不是英文字母
                if (sectionLetters.contains("#")) {
                    letterToBrands.get("#").add(brands.get(i));
                } else {
                    sectionLetters.add("#");
                    List<VehicleBrands> brands = new ArrayList<>();
                    brands.add(this.brands.get(i));
                    letterToBrands.put("#", brands);
                }
            }
        }

        // 按字母排序, # 号排在最前
        Collections.sort(sectionLetters);

        // Each start is the running total of the earlier section sizes: sizes # = 2, A = 3, B = 1
        // give starts 0, 2 and 5.
        int position = 0;
        for (int i = 0; i < sectionLetters.size(); i++) {
            letterPositions.put(sectionLetters.get(i), position);
            sectionPositions.add(position);
            position += letterToBrands.get(sectionLetters.get(i)).size();
        }
    }
}
