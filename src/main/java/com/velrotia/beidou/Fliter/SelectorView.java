/*
 * Keeps two parallel lists: levels holds the choices of each depth shown so far and selected the
 * choice made at each depth, so levels is at most one longer than selected, and that extra level
 * is the one still waiting for a pick. A pick trims both lists to its depth, redraws, then asks
 * the DataProvider for the next depth. An answer with choices is stored and shown, while an empty
 * one ends the walk and reports the picks. Every change ends in show(), which rebuilds the tabs
 * and the list from the two lists.
 */
package com.velrotia.beidou.Fliter;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Level-by-level picker: a row of tabs, one per level ("请选择" until a choice is made), above the
 * list of the shown level's choices. Picking a choice asks the DataProvider for the next level;
 * tapping a tab goes back to that level.
 */
public class SelectorView extends LinearLayout {
    /**
     * Name of the tab of a level with no choice yet, and of the choice reported when going back
     * to the top level.
     */
    public static final String NONE = "请选择";

    private LinearLayout tabLayout;
    private ListView listView;
    private DataProvider dataProvider;
    private SelectedListener selectedListener;
    /** The choices of each level shown so far. */
    private final List<List<? extends ISelectAble>> levels = new ArrayList<>();
    /** The choice made at each level, top first. */
    private final ArrayList<ISelectAble> selected = new ArrayList<>();
    private int shownLevel;

    public SelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tabLayout = new LinearLayout(context);
        addView(tabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        listView = new ListView(context);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // show() built the rows from levels.get(shownLevel) in the same order, so the row
                // position indexes that level directly.
                pick(levels.get(shownLevel).get(position));
            }
        });
    }

    /**
     * Setting a provider starts over: both lists are emptied and the top level is requested at
     * once, so the provider is asked for data during this call.
     */
    public void setDataProvider(DataProvider dataProvider) {
        this.dataProvider = dataProvider;
        levels.clear();
        selected.clear();
        request(0);
    }

    public void setSelectedListener(SelectedListener selectedListener) {
        this.selectedListener = selectedListener;
    }

    private void request(final int index) {
        dataProvider.provideData(index, new DataReceiver() {
            @Override
            public void send(List<? extends ISelectAble> data) {
                // An empty top level leaves no tabs and an empty list. An empty deeper level means
                // the last pick has no children, so the listener gets a copy of the picks that
                // later trimming cannot change.
                if (data == null || data.isEmpty()) {
                    if (index == 0) {
                        levels.clear();
                        show(0);
                    } else if (selectedListener != null) {
                        selectedListener.onAddressSelected(new ArrayList<>(selected));
                    }
                    return;
                }
                // Drops the level at index and every level after it before adding, so the new
                // choices land at position index; with three levels and index 1, two are removed
                // and the list ends with two.
                while (levels.size() > index) {
                    levels.remove(levels.size() - 1);
                }
                levels.add(data);
                show(index);
            }
        });
    }

    /**
     * Example: on level 1 with selected [A, B], picking C gives selected [A, C], keeps levels 0
     * and 1, redraws with C on tab 1, then requests level 2; redrawing first shows the pick even
     * if the answer comes later.
     */
    private void pick(ISelectAble item) {
        int level = shownLevel;
        while (selected.size() > level) {
            selected.remove(selected.size() - 1);
        }
        selected.add(item);
        while (levels.size() > level + 1) {
            levels.remove(levels.size() - 1);
        }
        show(level);
        if (selectedListener != null) {
            selectedListener.onCurrentAddressSelected(item);
        }
        request(level + 1);
    }

    /**
     * Going back to level 1 with selected [A, B, C] leaves selected [A] and levels 0 and 1, so tab
     * 1 reads 请选择 again and the list shows level 1's choices again.
     */
    private void back(int level) {
        while (selected.size() > level) {
            selected.remove(selected.size() - 1);
        }
        while (levels.size() > level + 1) {
            levels.remove(levels.size() - 1);
        }
        show(level);
        if (selectedListener != null) {
            // The current choice becomes the one whose children are shown again.
            selectedListener.onCurrentAddressSelected(level == 0 ? new SelectModel(NONE, 0) : selected.get(level - 1));
        }
    }

    private void show(int level) {
        shownLevel = level;
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        tabLayout.removeAllViews();
        for (int i = 0; i < levels.size(); i++) {
            TextView tab = new TextView(getContext());
            tab.setPadding(pad, pad, pad, pad);
            tab.setText(i < selected.size() ? label(selected.get(i)) : NONE);
            tab.setTextColor(i == level ? Color.parseColor("#1D7BFC") : Color.parseColor("#333333"));
            final int tabLevel = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    back(tabLevel);
                }
            });
            tabLayout.addView(tab);
        }
        List<String> names = new ArrayList<>();
        // Guards show(0) after an empty top level cleared levels.
        if (level < levels.size()) {
            for (ISelectAble item : levels.get(level)) {
                String[] parts = item.getName().split(",");
                // Only a non-zero count after the comma is shown, in brackets: "甲,3" shows as "甲
                // (3)", while "甲,0" and "甲" show just "甲".
                boolean hasChildren = parts.length > 1 && !"0".equals(parts[1].trim());
                names.add(hasChildren ? parts[0] + " (" + parts[1].trim() + ")" : parts[0]);
            }
        }
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
    }

    private static String label(ISelectAble item) {
        return item.getName().split(",")[0];
    }
}
