/*
 * Stand-in for the achartengine chart library (not served by any registry here): only the pie
 * chart the task analysis screen asks for.
 */
package org.achartengine;

import android.content.Context;

import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;

public class ChartFactory {

	public static GraphicalView getPieChartView(Context context,
			CategorySeries dataset, DefaultRenderer renderer) {
		// There is no check here that the series and renderer counts match; achartengine throws
		// IllegalArgumentException on a mismatch, but here it fails later, in onDraw.
		return new GraphicalView(context, dataset, renderer);
	}
}
