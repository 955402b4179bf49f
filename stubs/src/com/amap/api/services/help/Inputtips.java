/*
 * Stand-in for the AMap search SDK's Inputtips: the names of the city's places in the stand-in's
 * table that hold the keyword, on the main thread, with rCode 0.
 */
package com.amap.api.services.help;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PlaceTable;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {
	private InputtipsListener mListener;

	public Inputtips(Context context, InputtipsListener listener) {
		mListener = listener;
	}

	public void requestInputtips(String keyword, String city) throws AMapException {
		final List<Tip> tips = new ArrayList<Tip>();
		for (PoiItem poi : PlaceTable.find(keyword, city)) {
			tips.add(new Tip(poi.getTitle()));
		}
		PlaceTable.answer(new Runnable() {
			@Override
			public void run() {
				mListener.onGetInputtips(tips, 0);
			}
		});
	}

	public interface InputtipsListener {
		void onGetInputtips(List<Tip> tipList, int rCode);
	}
}
