// Stand-in for the AChartEngine chart library, which no registry serves: only what Beetlog calls.
package org.achartengine.renderer;

/** How one series is drawn; the stand-in draws nothing and only keeps the settings. */
public class SimpleSeriesRenderer {
    private int mColor;

    public void setColor(int color) {
        mColor = color;
    }
}
