/* Stand-in for the AMap search SDK's PoiItemDetail: detail searches are never asked for. */
package com.amap.api.services.poisearch;

public class PoiItemDetail {
}
