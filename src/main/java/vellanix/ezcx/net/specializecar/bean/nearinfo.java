package vellanix.ezcx.net.specializecar.bean;

/**
 * A nearby car shown on the booking map: its marker, its id and where it was last seen, in the
 * shape of the designated driver's.
 */
public class nearinfo extends cn.seldenor.yunda.driving.mode.bean.nearinfo {
}
