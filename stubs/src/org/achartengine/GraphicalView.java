/*
 * Stand-in for the achartengine chart library's chart view (not served by any registry here): draws
 * a pie, one slice per series value in proportion, in the series renderers' colours, each with its
 * category label beside it.
 */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;

public class GraphicalView extends View {

	private CategorySeries series;
	private DefaultRenderer renderer;
	private Paint paint = new Paint();
	private RectF oval = new RectF();

	GraphicalView(Context context, CategorySeries series,
			DefaultRenderer renderer) {
		super(context);
		this.series = series;
		this.renderer = renderer;
		paint.setAntiAlias(renderer.isAntialiasing());
		paint.setTextSize(renderer.getLabelsTextSize());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = series.getItemCount();
		double total = 0;
		float labelWidth = 0;
		for (int i = 0; i < count; i++) {
			total += series.getValue(i);
			labelWidth = Math.max(labelWidth,
					paint.measureText(series.getCategory(i)));
		}
		// 四周留出标签的位置
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float r = Math.min(cx - labelWidth, cy - paint.getTextSize()) - 10;
		oval.set(cx - r, cy - r, cx + r, cy + r);
		float start = 0;
		for (int i = 0; i < count; i++) {
			float sweep = (float) (series.getValue(i) / total * 360);
			paint.setColor(renderer.getSeriesRendererAt(i).getColor());
			canvas.drawArc(oval, start, sweep, true, paint);
			// 标签在该块中线的外侧
			double mid = Math.toRadians(start + sweep / 2);
			paint.setColor(renderer.getLabelsColor());
			paint.setTextAlign(Math.cos(mid) < 0 ? Paint.Align.RIGHT
					: Paint.Align.LEFT);
			canvas.drawText(series.getCategory(i),
					cx + (float) Math.cos(mid) * (r + 5),
					cy + (float) Math.sin(mid) * (r + 5), paint);
			start += sweep;
		}
	}
}
