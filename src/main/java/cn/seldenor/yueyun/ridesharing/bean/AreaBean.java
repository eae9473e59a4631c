/*
 * Holds a city's districts as answer data: data.district is a list whose entries each give a
 * display name and a citycode string. Only getters exist, so a missing list reads as null rather
 * than as an empty list.
 */
package cn.seldenor.yueyun.ridesharing.bean;

import java.util.List;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * The districts of a city that a driver can filter nearby passengers by.
 */
public class AreaBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<DistrictBean> district;

        public List<DistrictBean> getDistrict() {
            return district;
        }

        public static class DistrictBean {

            private String name;
            private String citycode;

            public String getName() {
                return name;
            }

            public String getCitycode() {
                return citycode;
            }
        }
    }
}
