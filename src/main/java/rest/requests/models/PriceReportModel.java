package rest.requests.models;

import com.google.gson.annotations.SerializedName;

/**
 * Body of a price report: the price and where it was seen.
 */
public class PriceReportModel {
    /**
     * The names are the JSON keys.
     */
    @SerializedName("price")
    private Float price;
    @SerializedName("lat")
    private Double lat;
    @SerializedName("lng")
    private Double lng;

    /**
     * The coordinates may be null; the default Gson leaves null fields out of the JSON.
     */
    public PriceReportModel(Float price, Double lat, Double lng) {
        this.price = price;
        this.lat = lat;
        this.lng = lng;
    }
}
