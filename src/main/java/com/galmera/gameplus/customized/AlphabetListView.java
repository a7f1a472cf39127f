/*
 * Stacks a full-size ListView and a 24 dp AlphabetView pinned to the end edge inside one frame.
 * When the touched letter changes, the letter is looked up in the index map and the list jumps to
 * that row. The caller fills the map with setAlphabetIndex; until then it is empty and touching a
 * letter does nothing.
 */
package com.galmera.gameplus.customized;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.galmera.gameplus.utils.DensityUtil;

import java.util.HashMap;

/** A list with the AlphabetView letter bar on its right; touching a letter jumps to its first row. */
public class AlphabetListView extends FrameLayout {

    public ListView listView;
    private final AlphabetView alphabetView;
    private HashMap<String, Integer> alphabetIndex = new HashMap<>();

    public AlphabetListView(Context context) {
        this(context, null);
    }

    public AlphabetListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new ListView(context);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        alphabetView = new AlphabetView(context);
        // Added after the list so it draws on top of it; its width is converted from dp to pixels.
        addView(alphabetView, new LayoutParams(DensityUtil.dip2px(context, 24), LayoutParams.MATCH_PARENT, Gravity.END));
        alphabetView.setOnTouchingLetterChangedListener(new AlphabetView.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String letter) {
                // A letter that is not in the map leaves the list where it is.
                Integer position = alphabetIndex.get(letter);
                if (position != null) listView.setSelection(position);
            }
        });
    }

    /** First row of each letter. */
    public void setAlphabetIndex(HashMap<String, Integer> index) {
        // Keeps the caller's map itself, so changes the caller makes to it later still affect the
        // jumps.
        alphabetIndex = index;
    }

    public void setAdapter(BaseAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public void SetAlphabetListToPosition(int position) {
        listView.setSelection(position);
    }

    public void setAlphabetViewVisibility(int visibility) {
        alphabetView.setVisibility(visibility);
    }
}
