/*
 * Carries a business profile as Gson reads it from the "data" object of GetBusinessResponse, with
 * each field tied to a snake_case JSON key. No field is a primitive, so a key missing from the
 * JSON leaves null rather than false or zero. The picture is only a String here, while the image
 * itself is sent through putBusinessUploadPhoto as a multipart part.
 */
package rest.responses.data;

import com.google.gson.annotations.SerializedName;

public class BusinessData {
    @SerializedName("business_active")
    private Boolean businessActive;
    /**
     * Float keeps 24 bits of precision. Near a latitude of 34 degrees, adjacent values are about
     * 0.0000038 apart, so digits past the fifth decimal are rounded.
     */
    @SerializedName("business_lat")
    private Float businessLat;
    @SerializedName("business_lng")
    private Float businessLng;
    @SerializedName("business_name")
    private String businessName;
    @SerializedName("business_address")
    private String businessAddress;
    @SerializedName("business_phone")
    private String businessPhone;
    @SerializedName("business_email")
    private String businessEmail;
    @SerializedName("business_web")
    private String businessWeb;
    @SerializedName("business_picture")
    private String businessPicture;

    /**
     * Returns null when the key was absent, so assigning the result to a plain boolean would throw
     * a NullPointerException on unboxing.
     */
    public Boolean getBusinessActive() {
        return businessActive;
    }

    public void setBusinessActive(Boolean businessActive) {
        this.businessActive = businessActive;
    }

    public Float getBusinessLat() {
        return businessLat;
    }

    public void setBusinessLat(Float businessLat) {
        this.businessLat = businessLat;
    }

    public Float getBusinessLng() {
        return businessLng;
    }

    public void setBusinessLng(Float businessLng) {
        this.businessLng = businessLng;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public String getBusinessAddress() {
        return businessAddress;
    }

    public void setBusinessAddress(String businessAddress) {
        this.businessAddress = businessAddress;
    }

    public String getBusinessPhone() {
        return businessPhone;
    }

    public void setBusinessPhone(String businessPhone) {
        this.businessPhone = businessPhone;
    }

    public String getBusinessEmail() {
        return businessEmail;
    }

    public void setBusinessEmail(String businessEmail) {
        this.businessEmail = businessEmail;
    }

    public String getBusinessWeb() {
        return businessWeb;
    }

    public void setBusinessWeb(String businessWeb) {
        this.businessWeb = businessWeb;
    }

    public String getBusinessPicture() {
        return businessPicture;
    }

    public void setBusinessPicture(String businessPicture) {
        this.businessPicture = businessPicture;
    }
}
