package vellanix.ezcx.net.apublic.model.entity;

/**
 * Reply of the face-recognition setting: "1" when it is on.
 */
public class FaceConfigBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String face_recognition;

        public String getFace_recognition() {
            return face_recognition;
        }
    }
}
