/*
 * A region tree for a picker: each province entry holds its cities, and each city holds its
 * district names as plain strings.
 */
package vellanix.ezcx.net.apublic.model;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

public class JsonBean implements IPickerViewData {


    /**
     * name : 省份
     * city : [{"name":"北京市","area":["东城区","西城区","崇文区","昌平区"]}]
     */

    public String name;
    public List<CityBean> city;

    /**
     * The picker shows the province name as the label for this entry.
     */
    @Override
    public String getPickerViewText() {
        return this.name;
    }


    public static class CityBean  {
        /**
         * name : 城市
         * area : ["东城区","西城区","崇文区","昌平区"]
         */

        public String name;
        public List<String> area;

    }
}
