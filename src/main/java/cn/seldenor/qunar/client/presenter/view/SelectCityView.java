/*
 * Callback that gives a view the chosen province, city and district names as three strings.
 */
package cn.seldenor.qunar.client.presenter.view;

public interface SelectCityView {
    void getAddress(String provinceX, String cityX, String districtX);
}
