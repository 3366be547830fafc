// Stand-in for the AChartEngine chart library, which no registry serves: only what Beetlog calls.
package org.achartengine.renderer;

import java.util.ArrayList;
import java.util.List;

/** How a chart is drawn; the stand-in draws nothing and only keeps the settings. */
public class DefaultRenderer {
    private final List<SimpleSeriesRenderer> mRenderers = new ArrayList<>();
    /**
     * Starts as null in this stub, so getChartTitle gives null until setChartTitle is called.
     * AChartEngine starts it as an empty string.
     */
    private String mChartTitle;
    private float mChartTitleTextSize;
    private float mLabelsTextSize;
    private float mLegendTextSize;
    private float mAxisTitleTextSize;
    private boolean mApplyBackgroundColor;
    private int mBackgroundColor;
    private int mMarginsColor;
    private int[] mMargins;
    private int mAxesColor;
    private int mLabelsColor;
    private boolean mShowGrid;
    /**
     * Starts false in this stub, while AChartEngine turns antialiasing on by default.
     */
    private boolean mAntialiasing;
    private boolean mZoomButtonsVisible;
    private float mZoomRate;

    public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
        mRenderers.add(renderer);
    }

    public String getChartTitle() {
        return mChartTitle;
    }

    public void setChartTitle(String title) {
        mChartTitle = title;
    }

    public void setChartTitleTextSize(float size) {
        mChartTitleTextSize = size;
    }

    public void setLabelsTextSize(float size) {
        mLabelsTextSize = size;
    }

    public void setLegendTextSize(float size) {
        mLegendTextSize = size;
    }

    public void setAxisTitleTextSize(float size) {
        mAxisTitleTextSize = size;
    }

    public void setApplyBackgroundColor(boolean apply) {
        mApplyBackgroundColor = apply;
    }

    public void setBackgroundColor(int color) {
        mBackgroundColor = color;
    }

    public void setMarginsColor(int color) {
        mMarginsColor = color;
    }

    public void setMargins(int[] margins) {
        mMargins = margins;
    }

    public void setAxesColor(int color) {
        mAxesColor = color;
    }

    public void setLabelsColor(int color) {
        mLabelsColor = color;
    }

    public void setShowGrid(boolean showGrid) {
        mShowGrid = showGrid;
    }

    public void setAntialiasing(boolean antialiasing) {
        mAntialiasing = antialiasing;
    }

    public void setZoomButtonsVisible(boolean visible) {
        mZoomButtonsVisible = visible;
    }

    public void setZoomRate(float rate) {
        mZoomRate = rate;
    }
}
