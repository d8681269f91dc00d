package tr.com.garlavio.itaksi.help;

import i.a.s;

import java.util.List;

import retrofit2.d;
import retrofit2.z.c;
import retrofit2.z.e_2;
import retrofit2.z.f_2;
import retrofit2.z.m_2;
import retrofit2.z.r;

import tr.com.garlavio.itaksi.help.faq.FaqResponseItem;
import tr.com.garlavio.itaksi.help.feedback.FeedbackResponse;

/**
 * Both calls send the app flavor along with the request.
 */
public interface HelpApi {

    @f_2("/v1/faq")
    d<List<FaqResponseItem>> getFaq(@r("flavor") String flavor);

    @e_2
    @m_2("/v1/support")
    s<FeedbackResponse> sendFeedback(@c("flavor") String flavor, @c("complaint") String complaint,
                                             @c("county") String county, @c("category") String category);

}
