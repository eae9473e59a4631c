package vellanix.ezcx.net.apublic.model.entity;

import java.util.List;

/**
 * One entry of the city.json asset: a group of cities, each with its area id.
 */
public class CityBean {

    public List<CitiesBean> cities;

    public static class CitiesBean {

        public String areaName;
        public String areaId;
    }
}
