/*
 * Lets the user pick a place on an AMap map and returns its address and coordinates to the calling
 * activity. When the map activates its location source, a highlighted marker is placed at the fix
 * cached in LocationManager, and mCurrentCity becomes that fix's city. Typing in the search box
 * requests input tips for the autocomplete list, and the search button runs a POI search whose
 * callback redraws the markers with the first result selected. Clicking a marker selects it, and
 * dragging one also starts a reverse geocode that rewrites its title. mClickMarker is the shared
 * selection: the confirm button returns its title and position.
 */
package com.neusoft.schedule.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.neusoft.schedule.R;
import com.neusoft.schedule.service.LocationManager;
import com.neusoft.schedule.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 高德地图详细界面
 */
public class GaoDeMapDetailActivity extends Activity implements AMap.OnMarkerDragListener, View.OnClickListener,
        AMap.OnMarkerClickListener, GeocodeSearch.OnGeocodeSearchListener {
    private MapView mMapView = null;
    private AMap mAMap;

    /**
     * The one highlighted marker, whose title and position become the result on confirm. When it
     * is null, confirm refuses to finish.
     */
    private Marker mClickMarker;
    /**
     * The latest POI query sent. The search callback compares each result's query with it, so
     * results for an older search are dropped.
     */
    private PoiSearch.Query mPoiSearchQuery;
    private ArrayList<PoiItem> mPoiSearchResults;
    /**
     * City that scopes both input tips and POI searches. It keeps this default until
     * initCurrentPos replaces it with the city of the cached fix.
     */
    private String mCurrentCity = "大连";
    private GeocodeSearch mGeocodeSearch;

    private AutoCompleteTextView mSearchText;

    /**
     * Keys of the result intent's extras. They are package-private, so callers in this package can
     * read them back.
     */
    static final String EXTRA_NAME_ADDRESS = "address";
    static final String EXTRA_NAME_LATITUDE = "latitude";
    static final String EXTRA_NAME_LONGITUDE = "longitude";

    /* 设置地图当前位置 */
    private LocationSource mLocationSource = new LocationSource() {
        // The listener passed in is not used; activation just draws the selected marker from the
        // cached fix through initCurrentPos.
        @Override
        public void activate(LocationSource.OnLocationChangedListener onLocationChangedListener) {
            initCurrentPos();
        }

        @Override
        public void deactivate() {
        }
    };
    /**
     * POI搜索回调
     */
    private PoiSearch.OnPoiSearchListener mOnPoiSearchListener = new PoiSearch.OnPoiSearchListener() {
        /**
         * POI搜索结果回调
         */
        @Override
        public void onPoiSearched(PoiResult result, int rCode) {
            // Code 0 is treated as success; 27 and 32 map to the network and key messages, and any
            // other code is shown with its number.
            if (rCode == 0) {
                if (result != null && result.getQuery() != null) {
                    // A result whose query is not the latest one is silently ignored.
                    if (result.getQuery().equals(mPoiSearchQuery)) {
                        mPoiSearchResults = result.getPois();
                        List<SuggestionCity> cities = result.getSearchSuggestionCitys();
                        if (mPoiSearchResults != null && mPoiSearchResults.size() > 0) {
                            LatLng firstPos = null;
                            Marker markerData = null;
                            // The position and title of the first on-screen marker are kept before
                            // clearing, so that marker can be redrawn afterwards as an unselected,
                            // non-draggable one.
                            List<Marker> markers = mAMap.getMapScreenMarkers();//将没有结果前显示的红色mark恢复
                            if (markers != null && markers.size() > 0) {
                                markerData = markers.get(0);
                                firstPos = markerData.getPosition();
                            }
                            // clear removes every marker, including the old mClickMarker, which is
                            // why a new selection is assigned below.
                            mAMap.clear();
                            if (firstPos != null && markerData != null) {
                                Marker firstMark = getCurrentPosMark(firstPos);
                                firstMark.setTitle(markerData.getTitle());
                                firstMark.setIcon(getUnClickBitmapDes());
                                firstMark.setDraggable(false);
                            }
                            // The first POI becomes the selected marker with the highlight icon
                            // and an open info window. Its title is the POI title, a newline, then
                            // the snippet.
                            PoiItem firstPoiDate = mPoiSearchResults.get(0);
                            LatLonPoint firstLatLonPoint = firstPoiDate.getLatLonPoint();
                            LatLng firstPosition = new LatLng(firstLatLonPoint.getLatitude(), firstLatLonPoint.getLongitude());
                            MarkerOptions markerOptions = new MarkerOptions();
                            markerOptions.position(firstPosition);
                            markerOptions.title(firstPoiDate.getTitle() + "\n" + firstPoiDate.getSnippet());
                            markerOptions.icon(getClickBitmapDes());
                            mClickMarker = mAMap.addMarker(markerOptions);
                            mClickMarker.showInfoWindow();
                            // The remaining POIs, at most 99 more since the page size is 100, get
                            // the plain icon.
                            for (int i = 1; i < mPoiSearchResults.size(); i++) {
                                PoiItem poi = mPoiSearchResults.get(i);
                                LatLonPoint latLonPoint = poi.getLatLonPoint();
                                markerOptions = new MarkerOptions();
                                markerOptions.position(new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude()));
                                markerOptions.title(poi.getTitle() + "\n" + poi.getSnippet());
                                markerOptions.icon(getUnClickBitmapDes());
                                mAMap.addMarker(markerOptions);
                            }
                            // Zoom 15 frames the results closer than the zoom 12 used for the
                            // current position.
                            mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(firstPosition, 15));
                        } else if (cities != null && cities.size() > 0) {
                            showSuggestCity(cities);
                        } else {
                            ToastUtil.show(GaoDeMapDetailActivity.this, "no_result");
                        }
                    }
                } else {
                    ToastUtil.show(GaoDeMapDetailActivity.this, "no_result");
                }
            } else if (rCode == 27) {
                ToastUtil.show(GaoDeMapDetailActivity.this, "error_network");
            } else if (rCode == 32) {
                ToastUtil.show(GaoDeMapDetailActivity.this, "error_key");
            } else {
                ToastUtil.show(GaoDeMapDetailActivity.this, "error_other=" + rCode);
            }
        }

        /**
         * POI详情查询回调方法
         */
        @Override
        public void onPoiItemDetailSearched(PoiItemDetail poiItem, int rCode) {
        }
    };

    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence cs, int start, int before, int count) {
            // Each text change sends a new Inputtips request for the trimmed text, scoped to
            // mCurrentCity.
            String newText = cs.toString().trim();

            Inputtips inputTips = new Inputtips(GaoDeMapDetailActivity.this, new Inputtips.InputtipsListener() {
                /*
                * 输入提示回调
                */
                @Override
                public void onGetInputtips(List<Tip> tipList, int rCode) {
                    // On success the dropdown adapter is replaced with the tip names; on any other
                    // code the previous suggestions stay.
                    if (rCode == 0) {// 正确返回
                        List<String> listString = new ArrayList<String>();
                        for (int i = 0; i < tipList.size(); i++) {
                            Tip tip = tipList.get(i);
                            listString.add(tip.getName());
                        }
                        ArrayAdapter<String> mArrayAdapter = new ArrayAdapter<String>(GaoDeMapDetailActivity.this, R.layout.route_inputs, listString);
                        mSearchText.setAdapter(mArrayAdapter);
                        mArrayAdapter.notifyDataSetChanged();
                    }
                }
            });

            // If the request throws, the exception is only printed and the old suggestions remain.
            try {
                inputTips.requestInputtips(newText, mCurrentCity);// 第一个参数表示提示关键字，第二个参数为查询城市
            } catch (AMapException e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView and initMapView look up their views.
        setContentView(R.layout.activity_gaode_map_detail);
        initView();
        initMapView(savedInstanceState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The MapView is kept in step with the activity's focus, as with the other lifecycle
        // callbacks below.
        mMapView.onWindowFocusChanged(hasFocus);
    }

    /**
     * 初始化地图控件
     */
    private void initMapView(Bundle savedInstanceState) {
        mMapView = (MapView) findViewById(R.id.bmapsView);

        // 关键代码，必须将activity的生命周期传递给mapview
        mMapView.onCreate(savedInstanceState);

        mMapView.setLongClickable(true);// 设置是否启用此mapview的长单击事件。

        // mAMap is null only on the first call, so listeners and the location layer are set up
        // once.
        if (mAMap == null) {
            mAMap = mMapView.getMap();
            setUpMap();
        }

        // Reverse geocode results come back to this activity's onRegeocodeSearched.
        mGeocodeSearch = new GeocodeSearch(this);
        mGeocodeSearch.setOnGeocodeSearchListener(this);
    }

    /**
     * 初始化控件
     */
    private void initView() {

        TextView tvTitle = (TextView) findViewById(R.id.head_txt_title);
        tvTitle.setText(R.string.plan_map_detail_customer_pos);
        Button btn_back = (Button) findViewById(R.id.head_btn_back);
        btn_back.setOnClickListener(this);
        Button btn_ok = (Button) findViewById(R.id.head_btn_ok);
        // The header's confirm button is hidden; the variable is then reused for the body's
        // confirm and search buttons, which both route to onClick.
        btn_ok.setVisibility(View.GONE);

        mSearchText = (AutoCompleteTextView) findViewById(R.id.searchkey);
        mSearchText.addTextChangedListener(mTextWatcher);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);
        btn_ok = (Button) findViewById(R.id.btn_search);
        btn_ok.setOnClickListener(this);

    }

    /**
     * 设置地图信息
     */
    private void setUpMap() {
        mAMap.setOnMarkerDragListener(this);
        mAMap.setOnMarkerClickListener(this);
        mAMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        // Enabling the location layer lets the map activate mLocationSource, which is what places
        // the first selected marker.
        mAMap.setLocationSource(mLocationSource);// 设置定位监听
        mAMap.setMyLocationEnabled(true);// 是否可触发定位并显示定位层
        mAMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
    }

    /**
     * 取得当前位置的mark
     * 
     * @param latLng：定位信息
     */
    private Marker getCurrentPosMark(LatLng latLng) {
        // Adds a draggable marker with the default icon; callers set its title and icon
        // afterwards.
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.draggable(true);// 设置Marker是否可以拖动
        Marker marker = mAMap.addMarker(markerOptions);
        return marker;
    }

    /**
     * 查询POI信息
     */
    private void doSearchQuery() {
        // checkEditText never returns null; an empty or blank keyword resets the map to the
        // current position instead of searching.
        String keyWord = checkEditText(mSearchText);
        if ((keyWord == null) || "".equals(keyWord)) {
            // The selection is cleared before the map, so initCurrentPos takes its branch that
            // creates a new marker.
            mClickMarker = null;
            mAMap.clear();
            initCurrentPos();
        } else {
            mPoiSearchQuery = new PoiSearch.Query(keyWord, null, mCurrentCity);
            // Up to 100 POIs per page; the callback uses only this first page.
            mPoiSearchQuery.setPageSize(100);// 设置每页最多返回多少条poiitem
            mPoiSearchQuery.setLimitDiscount(false);// 设置是否只返回打折的数据
            mPoiSearchQuery.setLimitGroupbuy(false);// 设置是否只返回团购的数据
            PoiSearch poiSearch = new PoiSearch(this, mPoiSearchQuery);
            poiSearch.setOnPoiSearchListener(mOnPoiSearchListener);
            poiSearch.searchPOIAsyn();// 异步搜索
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The view reference is dropped after its own onDestroy.
        mMapView.onDestroy();
        mMapView = null;

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // 在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState(outState)，实现地图生命周期管理
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * 显示建议城市
     */
    private void showSuggestCity(List<SuggestionCity> cities) {
        // Builds one line per suggested city with its name, city code and ad code, then shows it
        // in a toast.
        String infomation = "推荐城市\n";
        for (int i = 0; i < cities.size(); i++) {
            infomation += "城市名称:" + cities.get(i).getCityName() + "城市区号:" + cities.get(i).getCityCode() + "城市编码:" + cities.get(i).getAdCode() + "\n";
        }
        ToastUtil.show(this, infomation);

    }

    /**
     * 判断编辑框是否填写内容
     */
    public static String checkEditText(EditText editText) {
        // Returns the trimmed text, e.g. "  park " gives "park", or "" for a null view, null text
        // or whitespace only.
        if (editText != null && editText.getText() != null && !(editText.getText().toString().trim().equals(""))) {
            return editText.getText().toString().trim();
        } else {
            return "";
        }
    }

    @Override
    public void onMarkerDrag(Marker marker) {
    }

    @Override
    public void onMarkerDragEnd(Marker marker) {
        // Dropping a marker selects it and starts the reverse geocode for its new position.
        if (marker != null) {
            setMarkPosition(marker);
        }

    }

    @Override
    public void onMarkerDragStart(Marker marker) {
    }

    /**
     * The default marker marks unselected places.
     */
    private BitmapDescriptor getUnClickBitmapDes() {
        return BitmapDescriptorFactory.defaultMarker();
    }

    /**
     * A hue of 270 gives the selected marker a colour distinct from the default.
     */
    private BitmapDescriptor getClickBitmapDes() {
        return BitmapDescriptorFactory.defaultMarker(270.f);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Only one marker is highlighted at a time: the previous one is reset before the clicked
        // one takes the selection.
        if (mClickMarker != null) {
            mClickMarker.setIcon(getUnClickBitmapDes());
        }
        mClickMarker = marker;
        marker.setIcon(getClickBitmapDes());
        // Returning false lets the map run its default click handling as well.
        return false;
    }

    private void setMarkPosition(Marker marker) {

        if (mClickMarker != null) {
            mClickMarker.setIcon(getUnClickBitmapDes());
        }
        mClickMarker = marker;
        marker.setIcon(getClickBitmapDes());

        // This placeholder title stays on the marker until onRegeocodeSearched replaces it.
        marker.setTitle("正在获取位置... ");
        marker.showInfoWindow();

        LatLng latLng = marker.getPosition();
        LatLonPoint latLonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
        // Searches within 200 metres of the marker in AMap coordinates; the result arrives
        // asynchronously.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        mGeocodeSearch.getFromLocationAsyn(query);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_search:// 开始寻找
                doSearchQuery();
                break;
            case R.id.btn_ok:// 确定：返回地址位置信息
                // Confirm with nothing selected shows a message and keeps the activity open.
                if (mClickMarker == null) {
                    ToastUtil.show(this, R.string.plan_map_detail_posfail);
                    return;
                }
                LatLng location = mClickMarker.getPosition();
                // A position of exactly (0, 0) is treated as having no location.
                if (location.latitude == 0 && location.longitude == 0) {
                    ToastUtil.show(this, "获取位置信息失败");
                    // A failed pick ends with RESULT_CANCELED and no intent; a pick with a place
                    // ends with result code 10 and the intent carrying the three extras.
                    setResult(RESULT_CANCELED, null);

                } else {
                    Intent target = new Intent();
                    // The address is the marker's current title, which may be a geocoded address,
                    // a POI title with its snippet, or the placeholder.
                    target.putExtra(EXTRA_NAME_ADDRESS, mClickMarker.getTitle());
                    target.putExtra(EXTRA_NAME_LATITUDE, location.latitude);
                    target.putExtra(EXTRA_NAME_LONGITUDE, location.longitude);
                    setResult(10, target);
                }
                finish();
                break;
            case R.id.head_btn_back:// 返回
                // Back always ends without a result intent.
                setResult(RESULT_CANCELED, null);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {

        // The address joins district, township and the first nearby POI title with no separators,
        // e.g. "A", "B" and "C" give "ABC".
        if (result != null) {
            RegeocodeAddress regeocode = result.getRegeocodeAddress();
            StringBuffer addrName = new StringBuffer(regeocode.getDistrict());
            addrName.append(regeocode.getTownship());// 获取乡镇街道或地镇信息。
            List<PoiItem> poiList = regeocode.getPois();
            if (poiList != null && poiList.size() > 0) {
                PoiItem poiItem = poiList.get(0);
                addrName.append(poiItem.getTitle());
            }
            mClickMarker.setTitle(addrName.toString());
            mClickMarker.showInfoWindow();

        } else {
            // A null result leaves the selected marker titled with the failure message.
            mClickMarker.setTitle("获取位置信息失败");
            mClickMarker.showInfoWindow();
        }
    }

    private void initCurrentPos() {
        // Reads the fix cached statically in LocationManager and replaces mCurrentCity with its
        // city.
        AMapLocation loc = LocationManager.mAmapLocation;
        double latitude = loc.getLatitude();
        double longitude = loc.getLongitude();
        LatLng latLng = new LatLng(latitude, longitude);
        // The title joins district, road and POI name, then adds the "(nearby)" suffix.
        String mAddress = loc.getDistrict() + loc.getRoad() + loc.getPoiName() + "(附近)";
        mCurrentCity = loc.getCity();

        // With no selection a new draggable marker is created; otherwise the old selection is
        // reset and the first on-screen marker is moved here and selected.
        if (mClickMarker == null) {
            mClickMarker = getCurrentPosMark(latLng);
            mClickMarker.setTitle(mAddress);
            mClickMarker.setIcon(getClickBitmapDes());
            mClickMarker.showInfoWindow();
        } else {
            mClickMarker.setIcon(getUnClickBitmapDes());
            List<Marker> markers = mAMap.getMapScreenMarkers();
            if (markers != null && markers.size() > 0) {
                mClickMarker = markers.get(0);
                mClickMarker.setPosition(latLng);
                mClickMarker.setTitle(mAddress);
                mClickMarker.setIcon(getClickBitmapDes());
                mClickMarker.showInfoWindow();
            }
        }

        // Centres the map on the fix at zoom 12.
        mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 12.f));

    }
}
