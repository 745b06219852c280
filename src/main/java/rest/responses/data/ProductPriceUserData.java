/*
 * Gson fills the reporter's id, name, picture and business from the user object of a price row,
 * and the setters allow one to be built in code. The tests read the business block for the Precios
 * Claros label. The id can be set but has no getter.
 */
package rest.responses.data;

import com.google.gson.annotations.SerializedName;

/**
 * Who reported a price, with the business they speak for.
 */
public class ProductPriceUserData {
    @SerializedName("id")
    private Integer id;
    @SerializedName("name")
    private String name;
    @SerializedName("picture")
    private String picture;
    @SerializedName("business")
    private BusinessData business;

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public BusinessData getBusiness() {
        return business;
    }

    public void setBusiness(BusinessData business) {
        this.business = business;
    }
}
