/*
 * Gson fills these fields from a price's JSON, and the setters also allow a row to be built in
 * code. The tests read a Precios Claros row of this type with price 850.0 and maximum 910.5.
 * Prices are boxed Floats, so a missing price or maximum stays null rather than 0. The id can be
 * set but has no getter.
 */
package rest.responses.data;

import com.google.gson.annotations.SerializedName;

/**
 * One price row: a user's report, or a business' or store's price with an optional maximum.
 */
public class ProductPriceSearchData {
    @SerializedName("id")
    private Integer id;
    @SerializedName("type")
    private String type;
    @SerializedName("date")
    private String date;
    @SerializedName("price")
    private Float price;
    @SerializedName("price_max")
    private Float priceMax;
    @SerializedName("user")
    private ProductPriceUserData user;

    public void setId(Integer id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Float getPrice() {
        return price;
    }

    public void setPrice(Float price) {
        this.price = price;
    }

    public Float getPriceMax() {
        return priceMax;
    }

    public void setPriceMax(Float priceMax) {
        this.priceMax = priceMax;
    }

    public ProductPriceUserData getUser() {
        return user;
    }

    public void setUser(ProductPriceUserData user) {
        this.user = user;
    }
}
