package cn.seldenor.yueyun.ridesharing.bean;

/**
 * The evaluations of a car-pooling order: the same answer as the shared bean of comments/commentdetails.
 */
public class EvaluatefinishBean extends vellanix.ezcx.net.apublic.model.entity.EvaluatefinishBean {
}
