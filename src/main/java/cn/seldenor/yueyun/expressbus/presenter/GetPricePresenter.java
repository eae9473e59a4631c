/*
 * Declares one call that fetches a price between origin and destination coordinates in a city.
 */
package cn.seldenor.yueyun.expressbus.presenter;

public interface GetPricePresenter {
    void getPrice(int uid, String token, String origin_lat, String origin_lon, String destination_lat,
                  String destination_lon, String city, int car_oms, String map_source_from);
}
