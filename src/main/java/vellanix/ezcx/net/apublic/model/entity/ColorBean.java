package vellanix.ezcx.net.apublic.model.entity;

/**
 * A car colour: name, and value as "#rrggbb" when known. colorClick marks the chosen one.
 */
public class ColorBean extends BaseBean {

    public static class DataBean {

        private String name;
        private String value;
        private boolean colorClick;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public boolean isColorClick() {
            return colorClick;
        }

        public void setColorClick(boolean colorClick) {
            this.colorClick = colorClick;
        }
    }
}
