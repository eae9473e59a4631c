/*
 * Declares one call that takes every value for placing a car request: user credentials, stroke,
 * coordinates, addresses and cities, car type, price and preference options.
 */
package cn.seldenor.yueyun.expressbus.presenter;

public interface CallCarPresenter {
    void callCar(int uid, String token, int stroke_id, int set_money, String origin_lat,
                 String origin_lon, String destination_lat, String destination_lon,
                 String origin_addr, String destination_addr, String origin_city,
                 String destination_city, int car_type, double orderPrice, int invoice_type,
                 String language_tag, int is_preferential, String seat_desc, String car_driver_user,
                 int car_age, int car_number);
}
