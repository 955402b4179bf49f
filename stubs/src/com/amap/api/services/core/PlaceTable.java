/*
 * Part of the stand-in for the AMap search services, with no counterpart in the SDK: the table of
 * places (stubs/resources/amap_places.txt) that the search, tips, reverse geocoding and location
 * stand-ins answer from, and the main-thread hand-off of their answers.
 */
package com.amap.api.services.core;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public final class PlaceTable {
	/** name, district, road, city, latitude, longitude */
	private static List<String[]> sRows;

	private static synchronized List<String[]> rows() {
		if (sRows == null) {
			sRows = new ArrayList<String[]>();
			try {
				BufferedReader in = new BufferedReader(new InputStreamReader(
						PlaceTable.class.getResourceAsStream("/amap_places.txt"), "UTF-8"));
				for (String line; (line = in.readLine()) != null;) {
					if (!line.startsWith("#") && line.trim().length() > 0) {
						sRows.add(line.split(","));
					}
				}
				in.close();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
		return sRows;
	}

	/** places of the city whose name holds the keyword, in table order */
	public static ArrayList<PoiItem> find(String keyword, String city) {
		ArrayList<PoiItem> found = new ArrayList<PoiItem>();
		for (String[] row : rows()) {
			// Only a place whose city equals the city string and whose name holds the keyword is
			// found, whereas AMap queries its online POI database.
			if (row[3].equals(city) && row[0].contains(keyword)) {
				found.add(poi(row));
			}
		}
		return found;
	}

	/** the place nearest to the point */
	public static String[] nearest(double latitude, double longitude) {
		String[] best = null;
		double bestDistance = Double.MAX_VALUE;
		double cos = Math.cos(Math.toRadians(latitude));
		for (String[] row : rows()) {
			double dLat = Double.parseDouble(row[4]) - latitude;
			double dLon = (Double.parseDouble(row[5]) - longitude) * cos;
			if (dLat * dLat + dLon * dLon < bestDistance) {
				bestDistance = dLat * dLat + dLon * dLon;
				best = row;
			}
		}
		return best;
	}

	public static PoiItem poi(String[] row) {
		return new PoiItem(row[0], row[1] + row[2], new LatLonPoint(Double.parseDouble(row[4]),
				Double.parseDouble(row[5])));
	}

	/** answers arrive on the main thread after the call returns */
	public static void answer(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}
}
