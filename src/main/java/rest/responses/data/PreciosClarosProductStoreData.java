package rest.responses.data;

import com.google.gson.annotations.SerializedName;

/**
 * A store in Precios Claros' product answer, with the product's price there when it has one.
 */
public class PreciosClarosProductStoreData {
    /**
     * The flag name and branch appear in the list as "name (branch)", for example "Supermercado
     * Norte (Palermo)".
     */
    @SerializedName("banderaDescripcion")
    private String name;
    @SerializedName("sucursalNombre")
    private String branchName;
    @SerializedName("direccion")
    private String address;
    /**
     * Null when this store has no price for the product.
     */
    @SerializedName("preciosProducto")
    private PreciosClarosProductPriceData prices;

    public String getName() {
        return name;
    }

    public String getBranchName() {
        return branchName;
    }

    public String getAddress() {
        return address;
    }

    public PreciosClarosProductPriceData getPrices() {
        return prices;
    }
}
