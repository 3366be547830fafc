// Stand-in for the AChartEngine chart library, which no registry serves: only what Beetlog calls.
package org.achartengine;

import android.content.Context;
import android.content.Intent;

import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/** Builds the intents that open GraphicalActivity on a chart's data and title. */
public class ChartFactory {
    public static final String CHART = "chart";
    public static final String TITLE = "title";

    public static Intent getTimeChartIntent(Context context, XYMultipleSeriesDataset dataset,
            XYMultipleSeriesRenderer renderer, String format) {
        return new Intent(context, GraphicalActivity.class).putExtra(CHART, dataset)
                .putExtra(TITLE, renderer.getChartTitle());
    }

    public static Intent getPieChartIntent(Context context, CategorySeries dataset,
            DefaultRenderer renderer, String activityTitle) {
        return new Intent(context, GraphicalActivity.class).putExtra(CHART, dataset)
                .putExtra(TITLE, activityTitle);
    }
}
