/*
 * Tests RvBaseAdapter through an anonymous subclass whose holder puts each string into the text of
 * a simple_list_item_1 row. The test fills the adapter from a list, clears that list and removes
 * one item, then lays out the RecyclerView. It then checks the adapter's data, the text of a bound
 * row, and the item and position passed to the click listener.
 */
package com.syrifen.liblibrary.adapter.recycler;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RvBaseAdapterTest {

    @Test
    public void rowsBindAClickReportsItsItemAndTheAdapterKeepsItsOwnCopy() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> clicks = new ArrayList<>();
        RvBaseAdapter<String> adapter = new RvBaseAdapter<String>(activity, new OnItemClickListener<String>() {
            @Override
            public void itemClick(String data, int position, View view, RvBaseAdapter<String> adapter) {
                clicks.add(data + "@" + position);
            }
        }) {
            @Override
            protected RvBaseHolder<String> onCreateHolder(ViewGroup parent, int viewType) {
                // The row is inflated against the parent, and initViews resolves the TextView
                // before bindData uses it.
                return new RvBaseHolder<String>(inflateView(android.R.layout.simple_list_item_1, parent)) {
                    TextView textView;

                    @Override
                    public void initViews() {
                        textView = findView(android.R.id.text1);
                    }

                    @Override
                    public void bindData(String data, RvBaseAdapter<String> adapter, int position) {
                        textView.setText(data);
                    }
                };
            }
        };
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        activity.setContentView(recyclerView);

        List<String> source = new ArrayList<>(Arrays.asList("a", "b", "c"));
        adapter.setData(source);
        // Clearing the source list must not empty the adapter. The later check on getData shows
        // that setData keeps its own list.
        source.clear();
        // Removing by value shifts b and c to positions 0 and 1.
        adapter.remove("a");
        // An explicit 480 x 800 measure and layout makes the RecyclerView create its row views
        // without a real screen.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 480, 800);

        assertEquals(Arrays.asList("b", "c"), adapter.getData());
        // Child 1 is the row for position 1, which is c after the removal.
        View second = recyclerView.getChildAt(1);
        assertEquals("c", ((TextView) second.findViewById(android.R.id.text1)).getText().toString());
        second.performClick();
        // The listener receives the bound item and its adapter position, which gives c@1.
        assertEquals("[c@1]", clicks.toString());
    }
}
