// Stand-in for the AChartEngine chart library, which no registry serves: only what Beetlog calls.
package org.achartengine.chart;

public enum PointStyle {
    POINT
}
