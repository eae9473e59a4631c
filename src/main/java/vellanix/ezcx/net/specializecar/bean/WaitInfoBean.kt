package vellanix.ezcx.net.specializecar.bean

/** An order-status message of the web socket, as the express car, the taxi and the designated driver read it. */
typealias WaitInfoBean = cn.seldenor.yueyun.expressbus.model.bean.WaitInfoBean
