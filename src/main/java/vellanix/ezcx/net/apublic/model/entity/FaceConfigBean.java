package vellanix.ezcx.net.apublic.model.entity;

/**
 * Reply of the face-recognition setting; only its status is read.
 */
public class FaceConfigBean extends BaseBean {
}
