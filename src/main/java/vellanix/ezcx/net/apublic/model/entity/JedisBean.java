package vellanix.ezcx.net.apublic.model.entity;

/**
 * One point of the driver's track as kept in Redis: position, and the remaining time and distance
 * as display texts.
 */
public class JedisBean {

    public double lat;
    public double lon;
    public String tvDuration;
    public String tvDistance;
}
