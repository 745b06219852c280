/*
 * Declares the HTTP endpoints as a Retrofit interface. Each method maps a verb, a relative path
 * and its arguments to a request, and returns a Call that parses the reply into a response class.
 * Calling a method sends nothing; the caller must run execute() or enqueue() on the Call, and a
 * Call runs only once. The calls cover business read, update and picture upload, product search,
 * price reports and contributions, and store and product listings.
 */
package rest;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import rest.requests.models.BusinessModel;
import rest.requests.models.PriceReportModel;
import rest.responses.GetBusinessResponse;
import rest.responses.GetPreciosClarosPriceResponse;
import rest.responses.GetProductSearchResponse;
import rest.responses.GetScansResponse;
import rest.responses.PostProductPriceResponse;
import rest.responses.PostUserSignInResponse;
import rest.responses.PreciosClarosProductResponse;
import rest.responses.PreciosClarosStoresResponse;
import rest.responses.PutBusinessResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * API CALLS
 */
public interface ApiInterface {

    /**
     * Retrofit drops a query parameter whose value is null, so passing null lat and lng sends only
     * q.
     */
    @GET("products/search")
    Call<GetProductSearchResponse> getProductSearch(  @Query("q") String q,
                                                      @Query("lat") Double lat,
                                                      @Query("lng") Double lng);
    /**
     * Both paging values are boxed, and a null omits that parameter from the URL.
     */
    @GET("scans")
    Call<GetScansResponse> getScans(  @Query("page_number") Integer page_number,
                                      @Query("page_size") Integer page_size);

    @GET("business")
    Call<GetBusinessResponse> getBusiness();

    /**
     * The Retrofit instance's converter writes the BusinessModel into the request body.
     */
    @PUT("business")
    Call<PutBusinessResponse> putBusiness(@Body BusinessModel business);

    /**
     * The id fills the {id} segment; Retrofit rejects a null path value with an
     * IllegalArgumentException.
     */
    @POST("products/{id}/prices")
    Call<PostProductPriceResponse> postProductPrice(@Path(value = "id") Integer id , @Body PriceReportModel priceReport);

    /**
     * The returned data type matches postProductPrice.
     */
    @GET("products/{id}/prices/precios_claros")
    Call<GetPreciosClarosPriceResponse> getProductPreciosClarosPrice(@Path(value = "id") Integer id,
                                                                     @Query("lat") Double lat,
                                                                     @Query("lng") Double lng);

    /**
     * The part's name and headers come from the MultipartBody.Part itself, so the annotation
     * carries no name. The reply is kept as a raw ResponseBody and is not parsed.
     */
    @Multipart
    @PUT("business/business_picture")
    Call<ResponseBody> putBusinessUploadPhoto( @Part MultipartBody.Part photo );

    @POST("users/sign_in")
    Call<PostUserSignInResponse> postUserSignIn();

    @Multipart
    @POST("products/contribute")
    Call<ResponseBody> postProductContribute( @Part MultipartBody.Part photo,
                                              @Part("ean")           RequestBody ean,
                                              @Part("name")          RequestBody name,
                                              @Part("category")      RequestBody category,
                                              @Part("brand")         RequestBody brand,
                                              @Part("presentation")  RequestBody presentation,
                                              @Part("description")   RequestBody description );

    @GET("prod/sucursales")
    Call<PreciosClarosStoresResponse> getPreciosClarosStores( @Query("offset") Integer offset,
                                                              @Query("limit") Integer limit,
                                                              @Query("lat") Double lat,
                                                              @Query("lng") Double lng);

    /**
     * array_sucursales is a single String, so it is sent as one query value; a List would repeat
     * the parameter once per element.
     */
    @GET("prod/producto")
    Call<PreciosClarosProductResponse> getPreciosClarosProduct( @Query("limit") Integer limit,
                                                                @Query("id_producto") String idProducto,
                                                                @Query("array_sucursales") String arraySucursales);

}
