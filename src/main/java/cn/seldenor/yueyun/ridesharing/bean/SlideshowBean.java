/*
 * Wraps the banner list and slogan answered by RideModel.getSlideshow, whose only request key is
 * type.
 */
package cn.seldenor.yueyun.ridesharing.bean;

import java.util.List;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * The banner pictures of the car-pooling home and its slogan.
 */
public class SlideshowBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<BannerBean> banner;
        private String index_slogan;

        public List<BannerBean> getBanner() {
            return banner;
        }

        public String getIndex_slogan() {
            return index_slogan;
        }

        /**
         * One banner entry. is_redirect is kept as an int beside url, and nothing here links the
         * two, so the reader decides from the flag whether url is used.
         */
        public static class BannerBean {

            private String img;
            private int is_redirect;
            private String url;

            public String getImg() {
                return img;
            }

            public int getIs_redirect() {
                return is_redirect;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
