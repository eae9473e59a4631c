package cn.seldenor.yueyun.expressbus.presenter.interfaceview;

/**
 * The waiting screen, told that the tip was added.
 */
public interface XiaofeiView {
    void giveXiaofei();
}
