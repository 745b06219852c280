/*
 * Gson fills type, date and product from each scan in the list, and setType lets the list mark a
 * row by type. The tests expect a real scan's type to be "item" after paging.
 */
package rest.responses.data;

import com.google.gson.annotations.SerializedName;

/**
 * One scan of the user's, or the list's "loading" row.
 */
public class ScanData {
    @SerializedName("type")
    private String type;
    @SerializedName("date")
    private String date;
    @SerializedName("product")
    private ProductSearchData product;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDate() {
        return date;
    }

    public ProductSearchData getProduct() {
        return product;
    }
}
