package vellanix.ezcx.net.apublic.model.entity;

import java.io.Serializable;

/**
 * The brand, model and colour picked for a car; travels back as an intent extra.
 */
public class ClassifyBean implements Serializable {

    private String brandName;
    private String modelName;
    private String colorName;

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getColorName() {
        return colorName;
    }

    public void setColorName(String colorName) {
        this.colorName = colorName;
    }
}
