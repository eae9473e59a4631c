/*
 * Shows nearby vehicles as car markers on an AMap map and keeps them in step with repeated nearby
 * searches. initNearbyQuery starts a search around a point without waiting for it.
 * nearbyInfoSearch takes a search result and reconciles it with nearByMarker, the list of vehicles
 * currently drawn. Vehicles already drawn glide to their new position, vehicles missing from the
 * result fade out and are dropped, and new vehicles get a marker that fades in and then starts its
 * move. readLatLngs turns flat longitude/latitude arrays into map points for both the move and the
 * add paths.
 */
package cn.seldenor.yueyun.expressbus.presenter.Impl;

import android.content.Context;
import android.util.Log;
import android.util.Pair;

import cn.seldenor.yueyun.expressbus.R;
import cn.seldenor.yueyun.expressbus.model.bean.ExpressbussNearinfo;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.animation.AlphaAnimation;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.utils.SpatialRelationUtil;
import com.amap.api.maps.utils.overlay.SmoothMoveMarker;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.nearby.NearbyInfo;
import com.amap.api.services.nearby.NearbySearch;
import com.amap.api.services.nearby.NearbySearchFunctionType;
import com.amap.api.services.nearby.NearbySearchResult;

import java.util.ArrayList;
import java.util.List;

import vellanix.ezcx.net.apublic.base.BasePresenter;

public class NearbyQueryPresenterImpl extends BasePresenter {
    Context context;
    AMap aMap;
    /**
     * Vehicles currently drawn on the map. Each entry holds its SmoothMoveMarker, user id and last
     * known lat/lon. Entries are matched to search results by user id, and MovePoint keeps their
     * stored positions current.
     */
    private List<ExpressbussNearinfo> nearByMarker;
    public NearbyQueryPresenterImpl(Context context, AMap aMap) {
        this.context = context;
        this.aMap = aMap;
        nearByMarker = new ArrayList<>();
    }

    /**
     * Builds a query centred on target with a 3000 m radius and the driving-distance search type,
     * then submits it asynchronously. Nothing is returned here; the result comes back through
     * NearbySearch, not through this method. target must be non-null because its longitude is
     * logged before the query is built.
     */
    public void initNearbyQuery(LatLng target){
        Log.e("NearCarTask","搜索中");
        Log.e("NearCarTask","搜索"+ target.longitude);
        NearbySearch.NearbyQuery query = new NearbySearch.NearbyQuery();
        // LatLonPoint takes latitude first, the reverse of the lon/lat arrays used elsewhere in
        // this class.
        query.setCenterPoint(new LatLonPoint(target.latitude,target.longitude));
        query.setCoordType(1);
        //周围搜索距离为3000米
        query.setRadius(3000);
        query.setTimeRange(2000);
        //设置类型为驾车距离
        query.setType(NearbySearchFunctionType.DRIVING_DISTANCE_SEARCH);
        NearbySearch.getInstance(context).searchNearbyInfoAsyn(query);
    }
    /**
     * Reconciles one search result with nearByMarker. Only resultCode 1000 is acted on; any other
     * code leaves every marker as it is. Example: with A and B drawn and a result listing A and C,
     * A is moved, B fades out and is removed, and C gets a new marker.
     */
    public void nearbyInfoSearch(NearbySearchResult nearbySearchResult,int resultCode){
        Log.e("NearCarTask","搜索结果");
        if (resultCode == 1000) {
            //添加在地图的Marker
            if (nearbySearchResult != null
                    && nearbySearchResult.getNearbyInfoList() != null
                    && nearbySearchResult.getNearbyInfoList().size() > 0) {
                //有搜索结果且获得列表

                List<NearbyInfo> temp = new ArrayList<>(nearbySearchResult.getNearbyInfoList());
                Log.e("NearCarTask","搜索个数"+temp.size());
                for (NearbyInfo info:temp){
                    Log.e("NearCarTask","车辆id"+info.getUserID());
                }
                // exist collects the drawn vehicles that appear again in this result. temp, a copy
                // of the result list, loses each such vehicle, so afterwards it holds only
                // vehicles that have no marker yet.
                List<ExpressbussNearinfo> exist = new ArrayList<>();


                // Nested match by user id: for each result entry, any drawn entry with the same id
                // is moved to the new point, kept in exist and taken out of temp.
                for (int i=0;i<nearbySearchResult.getNearbyInfoList().size();i++){
                    for (int j=0;j<nearByMarker.size();j++){

                        if(nearbySearchResult.getNearbyInfoList().get(i).getUserID().equals(nearByMarker.get(j).getUser_id())){
                            // MovePoint takes the new lon/lat first and then the stored old
                            // lon/lat. j is the marker's index in nearByMarker, and it is still
                            // valid because the list is not changed until both loops end.
                            MovePoint(nearbySearchResult.getNearbyInfoList().get(i).getPoint().getLongitude(),
                                    nearbySearchResult.getNearbyInfoList().get(i).getPoint().getLatitude(),
                                    nearByMarker.get(j).getLon(),
                                    nearByMarker.get(j).getLat(),
                                    nearByMarker.get(j).getMarker(),j);
                            exist.add(nearByMarker.get(j));
                            temp.remove(nearbySearchResult.getNearbyInfoList().get(i));
                        }
                    }
                }



                // Leaves only the vehicles that were not in the result, so the fade-out loop below
                // touches just those. The matched vehicles are added back after it.
                nearByMarker.removeAll(exist);


                for (int j=0;j<nearByMarker.size();j++){
                    final ExpressbussNearinfo gone = nearByMarker.get(j);
                    // Fades the marker from opaque to transparent over 500 ms. The map marker and
                    // its list entry are removed only in onAnimationEnd, so the fade is visible
                    // before the car disappears.
                    AlphaAnimation alphaAnimation = new AlphaAnimation(1,0);
                    alphaAnimation.setDuration(500);
                    alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart() {

                        }

                        @Override
                        public void onAnimationEnd() {
                            gone.getMarker().getMarker().remove();
                            nearByMarker.remove(gone);
                        }
                    });
                    nearByMarker.get(j).getMarker().getMarker().setAnimation(alphaAnimation);
                    nearByMarker.get(j).getMarker().getMarker().startAnimation();

                }

                // Puts the matched vehicles back, so nearByMarker again holds every vehicle still
                // shown before the new ones are appended.
                nearByMarker.addAll(exist);


                // temp now holds only vehicles without an existing marker, and each of them gets
                // one through addNearCar.
                for (int i=0;i<temp.size();i++){
                    NearbyInfo nearbyInfo = temp.get(i);
                    addNearCar(nearbyInfo.getPoint().getLatitude(),nearbyInfo.getPoint().getLongitude(),nearbyInfo.getUserID());
                }

            }else{
                //没有搜索到的情况

                for (int h=0;h<nearByMarker.size();h++){
                    // With a success code but a null or empty list, every drawn vehicle fades out
                    // over 500 ms and is removed when its animation ends.
                    final ExpressbussNearinfo gone = nearByMarker.get(h);
                    AlphaAnimation alphaAnimation = new AlphaAnimation(1,0);
                    alphaAnimation.setDuration(500);
                    alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart() {

                        }

                        @Override
                        public void onAnimationEnd() {
                            gone.getMarker().getMarker().remove();
                            nearByMarker.remove(gone);
                        }
                    });
                    nearByMarker.get(h).getMarker().getMarker().setAnimation(alphaAnimation);
                    nearByMarker.get(h).getMarker().getMarker().startAnimation();

                }

            }
        }
    }




    /**
     * Glides an existing marker from its stored position to the new one, then stores the new
     * position in entry j. The path [old, new] is built from lon/lat pairs.
     * calShortestDistancePoint gives an index on that path for drivePoint; the point at that index
     * is set to drivePoint and the path is cut from there. Example: old (30.20, 120.10) and new
     * (30.21, 120.12) give a 3-second move between those two points.
     */
    private void MovePoint(double new_lon, double new_lat, double old_lon, double old_lat, SmoothMoveMarker smoothMarker,int j){
        double[] resource = {old_lon,old_lat,new_lon,new_lat};

        List<LatLng> hangkong = readLatLngs(resource);

        LatLng drivePoint = hangkong.get(0);

        Pair<Integer, LatLng> pair = SpatialRelationUtil.calShortestDistancePoint(hangkong, drivePoint);
        hangkong.set(pair.first, drivePoint);

        List<LatLng> subList = hangkong.subList(pair.first, hangkong.size());

        smoothMarker.setPoints(subList);//设置平滑移动的轨迹list
        smoothMarker.setTotalDuration(3);//设置车辆平滑移动的时间
        smoothMarker.startSmoothMove();
        // Updating the stored position makes the next search result move the marker from here
        // rather than from the earlier point.
        nearByMarker.get(j).setLat(new_lat);
        nearByMarker.get(j).setLon(new_lon);
    }




    /**
     * Creates a car marker for a vehicle not yet drawn and records it in nearByMarker with its
     * user id and position. Its path is the single point (lat, lon), read from the array {lon,
     * lat}. The move is set up here, but initAppear starts it only after the fade-in.
     */
    private void addNearCar(double lat, double lon, String user_id) {
        // 添加 Marker，用于展示附近车辆
        Log.e("addNearCar","*****");
        double[] resource = {lon,lat};

        List<LatLng> hangkong = readLatLngs(resource);


        SmoothMoveMarker nearmarker = new SmoothMoveMarker(aMap);
        nearmarker.setDescriptor(BitmapDescriptorFactory.fromResource(R.drawable.express_car));


        LatLng drivePoint = hangkong.get(0);
        Pair<Integer, LatLng> pair = SpatialRelationUtil.calShortestDistancePoint(hangkong, drivePoint);
        hangkong.set(pair.first, drivePoint);

        List<LatLng> subList = hangkong.subList(pair.first, hangkong.size());



        nearmarker.setPoints(subList);//设置平滑移动的轨迹list
        nearmarker.setTotalDuration(3);//设置车辆平滑移动的时间
        initAppear(nearmarker);
        ExpressbussNearinfo nearInfo = new ExpressbussNearinfo();
        nearInfo.setMarker(nearmarker);
        nearInfo.setUser_id(user_id);
        nearInfo.setLat(lat);
        nearInfo.setLon(lon);
        nearByMarker.add(nearInfo);
    }



    /**
     * Reads the array as consecutive longitude, latitude pairs and creates LatLng(latitude,
     * longitude) for each pair. Example: {120.1, 30.2, 120.3, 30.4} gives (30.2, 120.1) and (30.4,
     * 120.3). An empty array gives an empty list, and an odd length throws
     * ArrayIndexOutOfBoundsException on the last read.
     */
    private List<LatLng> readLatLngs(double[] hangkong) {
        List<LatLng> points = new ArrayList<LatLng>();
        for (int i = 0; i < hangkong.length; i += 2) {
            points.add(new LatLng(hangkong[i + 1], hangkong[i]));
        }
        return points;
    }

    /**
     * Fades the new marker from 0.8 to full opacity over 500 ms and starts its smooth move only
     * when that animation ends, so the move always follows the fade.
     */
    private void initAppear(final SmoothMoveMarker nearmarker) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.8f, 1f);
        alphaAnimation.setDuration(500);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart() {

            }

            @Override
            public void onAnimationEnd() {
                nearmarker.startSmoothMove();
            }
        });
        nearmarker.getMarker().setAnimation(alphaAnimation);
        nearmarker.getMarker().startAnimation();
    }

    /**
     * Removes each tracked marker from the map; the list nearByMarker itself is not cleared here.
     */
    public void removeAllCar(){
        if (nearByMarker.size() > 0)
        {
            for (ExpressbussNearinfo marker:nearByMarker){
                marker.getMarker().getMarker().remove();
            }
        }
    }
}
