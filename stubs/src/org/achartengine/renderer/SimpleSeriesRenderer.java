/*
 * Stand-in for the achartengine chart library's series renderer (not served by any registry
 * here): the colour of one pie slice.
 */
package org.achartengine.renderer;

public class SimpleSeriesRenderer {

	/**
	 * An unset colour stays 0 (transparent) here, while achartengine starts each series renderer
	 * blue.
	 */
	private int color;

	public void setColor(int color) {
		this.color = color;
	}

	public int getColor() {
		return color;
	}
}
