/*
 * Retrofit interface for help data. getFaq returns a Call for the FAQ list filtered by the flavor
 * query parameter, and sendFeedback posts flavor, complaint, county and category as form fields
 * and returns a Single.
 */
package tr.com.garlavio.itaksi.help;

import io.reactivex.Single;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import tr.com.garlavio.itaksi.help.faq.FaqResponseItem;
import tr.com.garlavio.itaksi.help.feedback.FeedbackResponse;

public interface HelpApi {

    @GET("/v1/faq")
    Call<List<FaqResponseItem>> getFaq(@Query("flavor") String flavor);

    @FormUrlEncoded
    @POST("/v1/support")
    Single<FeedbackResponse> sendFeedback(@Field("flavor") String flavor, @Field("complaint") String complaint,
                                             @Field("county") String county, @Field("category") String category);

}
