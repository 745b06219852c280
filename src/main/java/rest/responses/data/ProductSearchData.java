/*
 * Gson fills a product from the API's JSON, and the class offers only getters, so every value
 * comes from a response. The ean is a String, which keeps leading zeros that a numeric type would
 * drop. The prices list is null when its key is absent. userPrice, a boxed Float, stays null when
 * its key is absent or null.
 */
package rest.responses.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A product as the search finds it, with its price rows and the last price reported for it.
 */
public class ProductSearchData {
    @SerializedName("id")
    private Integer id;
    @SerializedName("ean")
    private String ean;
    @SerializedName("name")
    private String name;
    @SerializedName("brand")
    private String brand;
    @SerializedName("presentation")
    private String presentation;
    @SerializedName("picture")
    private String picture;
    @SerializedName("slug")
    private String slug;
    @SerializedName("prices")
    private List<ProductPriceSearchData> prices;
    @SerializedName("user_price")
    private Float userPrice;

    public Integer getId() {
        return id;
    }

    public String getEan() {
        return ean;
    }

    public String getName() {
        return name;
    }

    public String getBrand() {
        return brand;
    }

    public String getPresentation() {
        return presentation;
    }

    public String getPicture() {
        return picture;
    }

    public String getSlug() {
        return slug;
    }

    public List<ProductPriceSearchData> getPrices() {
        return prices;
    }

    public Float getUserPrice() {
        return userPrice;
    }
}
