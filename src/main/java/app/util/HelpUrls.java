package app.util;

import android.content.Context;

import tr.gov.ibb.itaksi.R;

/**
 * Bu sınıf yardım ve sözleşme sayfalarının url'lerini kaynaklardan döndürür.
 *
 */
public class HelpUrls {

    /**
     * Strings are resolved from this context's resources on every call. The URLs therefore follow
     * whichever locale LanguageSelector last applied to that configuration.
     */
    private Context context;

    /**
     * Yapıcı - constructor
     * @param context Bulunduğu context
     */
    public HelpUrls(Context context) {
        this.context = context;
    }

    /**
     * Uygulama hakkında sayfasının url'ini döndürür.
     * @return uygulamanın hakkında url'ini döndürür.
     */
    public String getAboutUrl() {
        return context.getString(R.string.help_about_url);
    }

    /**
     * Kredi kartı ekleme sözleşmesinin url'ini döndürür.
     * @return kredi kartı ekleme sözleşmesi ile ilgili url'i döndürür.
     */
    public String getCreditCardAgreementUrl() {
        return context.getString(R.string.credit_card_add_agreement_url);
    }

    /**
     * Uygulama ile alakalı gizlilik merkezi url'ini döndürür.
     * @return gizlilik merkezi ile ilgili url'i döndürür.
     */
    public String getPrivacyUrl() {
        return context.getString(R.string.help_privacy_url);
    }

    /**
     * Uygulama ile alakalı kullanım şartlarının url'ini döndürür.
     * @return kullanım şartlarının url'ini döndürür.
     */
    public String getTermsUrl() {
        return context.getString(R.string.help_terms_url);
    }


}
