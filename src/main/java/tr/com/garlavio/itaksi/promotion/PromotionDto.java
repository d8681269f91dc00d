/*
 * Holds one promotion as Gson parses it. Each field is filled from the JSON key in its annotation,
 * so desc, img and discountDesc land in description, imageUrl and discountDescription. Keys
 * missing from the response leave their fields null, and the getters return them unchanged.
 */
package tr.com.garlavio.itaksi.promotion;

import com.google.gson.annotations.SerializedName;

public class PromotionDto {

    @SerializedName("id")
    private String id;
    @SerializedName("code")
    private String code;
    @SerializedName("title")
    private String title;
    @SerializedName("desc")
    private String description;
    @SerializedName("details")
    private String details;
    @SerializedName("img")
    private String imageUrl;
    @SerializedName("discountDesc")
    private String discountDescription;

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public String getDetails() {
        return details;
    }

    public String getDiscountDescription() {
        return discountDescription;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }
}
