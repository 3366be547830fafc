/*
 * Builds what a category chart such as a pie chart needs: one series entry per name, paired by
 * index with its value, and one plain series renderer per colour.
 */
package com.cytelin.beetlog.diagramm;

import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;

/**
 * A chart of categories, such as a pie chart.
 */
public abstract class AbstractDemoChart extends AbstractChart {

	protected CategorySeries buildCategoryDataset(String title, String[] names, double[] values) {
		CategorySeries series = new CategorySeries(title);
		// The values array must hold at least as many entries as names, or the loop throws.
		for (int i = 0; i < names.length; i++) {
			series.add(names[i], values[i]);
		}
		return series;
	}

	protected DefaultRenderer buildCategoryRenderer(int[] colors) {
		DefaultRenderer renderer = new DefaultRenderer();
		for (int color : colors) {
			SimpleSeriesRenderer r = new SimpleSeriesRenderer();
			r.setColor(color);
			renderer.addSeriesRenderer(r);
		}
		return renderer;
	}
}
