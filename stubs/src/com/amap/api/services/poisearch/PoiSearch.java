/*
 * Stand-in for the AMap search SDK's PoiSearch: the query city's places in the stand-in's table whose
 * names hold the keyword, on the main thread, with rCode 0.
 */
package com.amap.api.services.poisearch;

import android.content.Context;

import com.amap.api.services.core.PlaceTable;

public class PoiSearch {
	private Query mQuery;
	private OnPoiSearchListener mListener;

	public PoiSearch(Context context, Query query) {
		mQuery = query;
	}

	public void setOnPoiSearchListener(OnPoiSearchListener listener) {
		mListener = listener;
	}

	public void searchPOIAsyn() {
		final PoiResult result = new PoiResult(mQuery, PlaceTable.find(mQuery.mKeyword, mQuery.mCity));
		PlaceTable.answer(new Runnable() {
			@Override
			public void run() {
				mListener.onPoiSearched(result, 0);
			}
		});
	}

	public static class Query {
		private String mKeyword;
		private String mCity;

		/** keyword, category (unused), city */
		public Query(String keyword, String category, String city) {
			mKeyword = keyword;
			mCity = city;
		}

		/** the table is small: every match comes on one page */
		public void setPageSize(int size) {
		}

		/**
		 * This is ignored here, so no places are left out, while the AMap SDK limits results to
		 * places with discount offers.
		 */
		public void setLimitDiscount(boolean limit) {
		}

		/**
		 * This is ignored here too, while the AMap SDK limits results to places with group-buy
		 * offers.
		 */
		public void setLimitGroupbuy(boolean limit) {
		}
	}

	public interface OnPoiSearchListener {
		void onPoiSearched(PoiResult result, int rCode);

		void onPoiItemDetailSearched(PoiItemDetail detail, int rCode);
	}
}
