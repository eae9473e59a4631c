package vellanix.ezcx.net.specializecar.bean;

import vellanix.ezcx.net.apublic.model.entity.StrokesharelinkBean;

/**
 * Response of order/strokesharelink: data.url, the shared StrokesharelinkBean.
 */
public class ShareBean extends StrokesharelinkBean {
}
