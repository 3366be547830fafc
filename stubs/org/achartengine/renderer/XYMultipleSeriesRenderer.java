// Stand-in for the AChartEngine chart library, which no registry serves: only what Beetlog calls.
package org.achartengine.renderer;

import android.graphics.Paint;

/** How an XY chart is drawn; the stand-in draws nothing and only keeps the settings. */
public class XYMultipleSeriesRenderer extends DefaultRenderer {
    private String mXTitle;
    private String mYTitle;
    private double mXAxisMin;
    private double mXAxisMax;
    private double mYAxisMin;
    private double mYAxisMax;
    private int mXLabels;
    private int mYLabels;
    private Paint.Align mYLabelsAlign;

    public void setXTitle(String title) {
        mXTitle = title;
    }

    public void setYTitle(String title) {
        mYTitle = title;
    }

    public void setXAxisMin(double min) {
        mXAxisMin = min;
    }

    public void setXAxisMax(double max) {
        mXAxisMax = max;
    }

    public void setYAxisMin(double min) {
        mYAxisMin = min;
    }

    public void setYAxisMax(double max) {
        mYAxisMax = max;
    }

    public void setXLabels(int labels) {
        mXLabels = labels;
    }

    public void setYLabels(int labels) {
        mYLabels = labels;
    }

    public void setYLabelsAlign(Paint.Align align) {
        mYLabelsAlign = align;
    }
}
