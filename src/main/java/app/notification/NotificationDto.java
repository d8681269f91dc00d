/*
 * Gson model for one announcement. Each field maps to the JSON key of the same name, and a missing
 * key leaves its field null. NotificationRepositoryImpl reads the getters when turning it into a
 * NotificationItem.
 */
package app.notification;

import com.google.gson.annotations.SerializedName;

public class NotificationDto {
    @SerializedName("description")
    private String description;
    @SerializedName("detail")
    private String detail;
    @SerializedName("id")
    private String id;
    @SerializedName("image")
    private String image;
    @SerializedName("title")
    private String title;

    public String getDescription() {
        return this.description;
    }

    public String getDetail() {
        return this.detail;
    }

    public String getId() {
        return this.id;
    }

    public String getImage() {
        return this.image;
    }

    public String getTitle() {
        return this.title;
    }
}
