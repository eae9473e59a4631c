/*
 * Callback a view implements to learn that configuration parameters were fetched successfully.
 */
package cn.seldenor.qunar.client.presenter.view;

public interface ConfigView {
    /**
     * 获取配置参数成功
     */
    void getConfigSuccess();
}
