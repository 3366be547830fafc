// Stand-in for the AChartEngine chart library, which no registry serves: only what Beetlog calls.
package org.achartengine.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The series of one XY chart, in the order added. */
public class XYMultipleSeriesDataset implements Serializable {
    private final List<TimeSeries> mSeries = new ArrayList<>();

    public void addSeries(TimeSeries series) {
        mSeries.add(series);
    }

    public int getSeriesCount() {
        return mSeries.size();
    }

    public TimeSeries getSeriesAt(int index) {
        return mSeries.get(index);
    }
}
