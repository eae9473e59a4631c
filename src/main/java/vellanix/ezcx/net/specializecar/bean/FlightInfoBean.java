package vellanix.ezcx.net.specializecar.bean;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * Response of tailoredTaxi/flightSchedule: a flight on a day, where and when it lands
 * (arrScheduled as "yyyy-MM-dd HH:mm:ss").
 */
public class FlightInfoBean extends BaseBean {

    public DataBean data;

    public static class DataBean {
        public String flightNo;
        public String arrScheduled;
        public String arrPort;
        public String arrCity;
    }
}
