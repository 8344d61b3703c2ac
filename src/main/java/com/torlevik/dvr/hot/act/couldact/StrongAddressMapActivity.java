/*
 * Shows one location on a 2D AMap map: createIntent packs longitude, latitude and address as
 * string extras, and onCreate parses them, centres the map, drops a flag marker titled with the
 * address and zooms to level 19. On API 23 and above it also asks for fine location permission and
 * shows a toast when it is refused. Each lifecycle call is forwarded to the MapView.
 */
package com.torlevik.dvr.hot.act.couldact;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.torlevik.dvr.hot.R;

import zuo.biao.library.base.BaseActivity;

public class StrongAddressMapActivity extends BaseActivity {
    MapView mv_store;

    /**
     * Extra keys written by createIntent and read back in onCreate; both sides must use these same
     * constants.
     */
    private static final String LATITUDE = "latitude";
    private static final String LONGTITUDE = "longitude";
    private static final String ADDRESS = "address";

    /**
     * Builds the intent that starts this activity.
     * @param context context
     * @param longtitude longtitude place
     * @param latitude latitude place
     * @param address store address
     * @return intent
     */
    public static Intent createIntent(Context context, String longtitude, String latitude, String address){
        // Coordinates travel as strings and are parsed with Double.parseDouble in onCreate, so
        // they must be decimal text such as "31.2304".
        return new Intent(context, StrongAddressMapActivity.class)
                .putExtra(LATITUDE, latitude)
                .putExtra(LONGTITUDE, longtitude)
                .putExtra(ADDRESS,address);
    }

    @Override
    public Activity getActivity() {
        return this;
    }
    @Override
    public void initView() {
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {

    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.delegate_storeaddress);
        // The permission request is only issued here; the map is set up whatever the user answers.
        selfCheckPermission();
        mv_store = (MapView) findViewById(R.id.mv_store);
        mv_store.onCreate(bundle);
        intent = getIntent();
        if(intent != null) {
            String strLng = intent.getStringExtra(LONGTITUDE);
            String strLat = intent.getStringExtra(LATITUDE);
            String strAddress = intent.getStringExtra(ADDRESS);
            // LatLng takes latitude first, so strLat goes before strLng, although createIntent
            // takes longitude first.
            LatLng latLng = new LatLng(Double.parseDouble(strLat),Double.parseDouble(strLng));
            AMap aMap = mv_store.getMap();
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
            aMap.addMarker(new MarkerOptions().position(latLng).title(strAddress)
                    .icon(BitmapDescriptorFactory
                            .fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.vox_flag)))  //坐标点的图标
                    .snippet(""));
            // Zoom is applied after centring as a second, unanimated camera move.
            aMap.moveCamera(CameraUpdateFactory.zoomTo(19));
        }
        initView();
        initData();
        initEvent();
    }
    @Override
    public void onResume() {
        super.onResume();
        mv_store.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mv_store.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mv_store.onDestroy();
    }
    private void selfCheckPermission() {
        // Runtime permission requests apply only from API 23; request code 123 is matched in
        // onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)!= PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 123);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permission, grantResults);
        switch (requestCode) {
            case 123:
                // An empty grantResults array counts as refused and also shows the toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    commonToast("请打开GPS定位");
                }
                break;
        }
    }

    private void commonToast(String _type) {
        Toast.makeText(getActivity(), _type, Toast.LENGTH_SHORT).show();
    }
}
