// Stand-in for the AChartEngine chart library, which no registry serves: only what Beetlog calls.
package org.achartengine.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A titled series of named values, one per category. */
public class CategorySeries implements Serializable {
    private final String mTitle;
    private final List<String> mCategories = new ArrayList<>();
    private final List<Double> mValues = new ArrayList<>();

    public CategorySeries(String title) {
        mTitle = title;
    }

    public void add(String category, double value) {
        mCategories.add(category);
        mValues.add(value);
    }

    public String getTitle() {
        return mTitle;
    }

    public int getItemCount() {
        return mCategories.size();
    }

    public String getCategory(int index) {
        return mCategories.get(index);
    }

    public double getValue(int index) {
        return mValues.get(index);
    }
}
