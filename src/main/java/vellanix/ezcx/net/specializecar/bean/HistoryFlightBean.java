package vellanix.ezcx.net.specializecar.bean;

import java.util.List;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * Response of tailoredTaxi/flightScheduleRecord: the flights the user looked up before.
 */
public class HistoryFlightBean extends BaseBean {

    public DataBean data;

    public static class DataBean {
        public List<RecordInfoBean> record_info;

        public static class RecordInfoBean {
            public String arrPort;
        }
    }
}
