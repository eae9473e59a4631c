package vellanix.ezcx.net.apublic.model.entity;

import java.util.List;

/**
 * Car brands, or the models of one brand: initial is the letter the list is indexed by, color the
 * names of the colours a model comes in. select is the list's own mark and not sent by the server.
 */
public class CartypeBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<VehiclesBean> vehicles;

        public List<VehiclesBean> getVehicles() {
            return vehicles;
        }

        public static class VehiclesBean {

            private String initial;
            private String name;
            private String img;
            private int id;
            private List<String> color;
            private boolean select;

            public VehiclesBean() {
            }

            public VehiclesBean(String initial, String name, String img, int id, boolean select) {
                this.initial = initial;
                this.name = name;
                this.img = img;
                this.id = id;
                this.select = select;
            }

            public String getInitial() {
                return initial;
            }

            public String getName() {
                return name;
            }

            public String getImg() {
                return img;
            }

            public int getId() {
                return id;
            }

            public List<String> getColor() {
                return color;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }
        }
    }
}
