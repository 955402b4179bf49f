/*
 * Stand-in for the achartengine chart library's category series (not served by any registry
 * here): named values, one pie slice each.
 */
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class CategorySeries {

	private List<String> categories = new ArrayList<String>();
	private List<Double> values = new ArrayList<Double>();

	// 标题不画出
	public CategorySeries(String title) {
	}

	public void add(String category, double value) {
		categories.add(category);
		values.add(value);
	}

	public int getItemCount() {
		return values.size();
	}

	public String getCategory(int index) {
		return categories.get(index);
	}

	public double getValue(int index) {
		return values.get(index);
	}
}
