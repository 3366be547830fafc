// Stand-in for the AChartEngine chart library, which no registry serves: only what Beetlog calls.
package org.achartengine;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;

/** Shows a chart's title and each series' title and number of points as text; it draws nothing. */
public class GraphicalActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StringBuilder text = new StringBuilder(String.valueOf(getIntent().getStringExtra(ChartFactory.TITLE)));
        Object chart = getIntent().getSerializableExtra(ChartFactory.CHART);
        if (chart instanceof XYMultipleSeriesDataset) {
            XYMultipleSeriesDataset dataset = (XYMultipleSeriesDataset) chart;
            for (int i = 0; i < dataset.getSeriesCount(); i++) {
                text.append('\n').append(dataset.getSeriesAt(i).getTitle()).append(": ")
                        .append(dataset.getSeriesAt(i).getItemCount());
            }
        } else if (chart instanceof CategorySeries) {
            CategorySeries series = (CategorySeries) chart;
            text.append('\n').append(series.getTitle()).append(": ").append(series.getItemCount());
        }
        TextView view = new TextView(this);
        view.setText(text);
        setContentView(view);
    }
}
