package cn.seldenor.yueyun.ridesharing.adapter;

/**
 * The plate keyboard grid of the car-pooling screens: the shared one.
 */
public class CarsChooseAdapter extends vellanix.ezcx.net.apublic.adapter.CarsChooseAdapter {
}
