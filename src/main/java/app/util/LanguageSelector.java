/*
 * Lets the user pick Turkish, English or Arabic and applies the choice to the process default
 * locale and the app's resources. showLanguageDialog maps list positions 0, 1 and 2 to tr, en and
 * ar. Its positive button applies the held selectedLocale, saves its language code through
 * Preferences, and then either restarts the host activity or opens the welcome screen in
 * LoginActivity. loadLanguage applies the saved code, or the system language when none is saved.
 * The configuration object and selectedLocale are shared between these paths.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.view.View;

import java.util.Locale;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import tr.com.garlavio.itaksi.login.LoginActivity;
import tr.com.garlavio.itaksi.login.WelcomeFragment;
import tr.gov.ibb.itaksi.R;

/**
 * Uygulama dilinin secilmesini ve yuklenmesini yonetir.
 */
public class LanguageSelector {

    /**
     * Reused by every applyLocale call. Its locale is what the positive button stores, so
     * applyLocale must run first.
     */
    private Configuration configuration;
    /**
     * Null until a row is clicked, the dialog is confirmed or loadLanguage runs.
     */
    private Locale selectedLocale;
    /**
     * Index 1 is English. getSelectedIndex overwrites this from the active language.
     */
    private int selectedIndex = 1;
    private Context context;
    /**
     * Kept so the selection callback can reach the built dialog. It is assigned before show, so it
     * is set by the time a click arrives.
     */
    private MaterialDialog dialog;

    public LanguageSelector(Context context) {
        this.context = context;
        this.configuration = new Configuration();
    }

    /**
     * Uygulamanın varsayılan local'ini degiştirir.
     * @param locale local bilgisi
     */
    private void applyLocale(Locale locale) {
        // A null locale leaves both the default locale and the resources unchanged.
        if(locale != null) {
            Locale.setDefault(locale);
            configuration.locale = locale;
            context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
        }
    }

    /**
     * Ekranda dil secimi penceresini gosterir.
     * @param relativeFromActivity sistem icerisinden mi cıkıldıgı bilgisi, true ise sistem icinden
     */
    public void showLanguageDialog(boolean relativeFromActivity) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.title(R.string.language_select_title);
        builder.items(R.array.language_categories);
        // The preselected row comes from the active language, so reopening the dialog highlights
        // the current choice.
        builder.itemsCallbackSingleChoice(getSelectedIndex(), new MaterialDialog.ListCallbackSingleChoice() {
            @Override
            public boolean onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                // Java matches case 2 even though it comes after default, so position 2 gives
                // Arabic, and 1 or any other position gives English.
                switch (position) {
                    case 0:
                        selectedLocale = new Locale("tr");
                        break;
                    default:
                        selectedLocale = new Locale("en");
                        break;
                    case 2:
                        selectedLocale = new Locale("ar");
                        break;
                }
                LanguageSelector.this.dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                return true;
            }
        });

        // Runs the callback on every row click, so selectedLocale tracks the latest row instead of
        // being read only on confirm.
        builder.alwaysCallSingleChoiceCallback();
        builder.positiveText(R.string.all_done);
        builder.positiveColorRes(R.color.material_error);
        builder.negativeText(R.string.all_cancel);
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                // Confirming without clicking a row reapplies the language currently set in the
                // resources.
                if (selectedLocale == null) {
                    selectedLocale = context.getResources().getConfiguration().locale;
                }
                applyLocale(selectedLocale);

                Preferences.setLanguageType(context, configuration.locale.getLanguage());

                // When true, context must be an Activity, which is relaunched with its own intent
                // after 200 ms so its views reload in the new language. When false, context must
                // be a LoginActivity, or the cast throws.
                if (relativeFromActivity) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = ((Activity) context).getIntent();
                            ((Activity) context).finish();
                            ((Activity) context).startActivity(intent);
                        }
                    }, 200);
                } else {
                    ((LoginActivity) context).showFragment(WelcomeFragment.newInstance());
                }
            }
        });
        dialog = builder.build();
        dialog.show();
    }

    /**
     * Uygulamada aktif olan dilin kısa kodunu dondurur.
     * ex: tr
     * @return aktif dilin kısa kodu
     */
    public String getLanguageCode() {
        String languageCode = context.getResources().getConfiguration().locale.getLanguage();
        return languageCode;
    }

    /**
     * Aktif dile gore dil secimi indeksini dondurur.
     * @return dil indeksi degeri
     */
    public int getSelectedIndex() {
        String languageCode = context.getResources().getConfiguration().locale.getLanguage();
        // Any other language maps to 1.
        if (languageCode.equals("tr")) {
            selectedIndex = 0;
        } else if (languageCode.equals("ar")) {
            selectedIndex = 2;
        } else {
            selectedIndex = 1;
        }

        return selectedIndex;
    }

    /**
     * Kayıtlı dil bilgisini yükler.
     * Kayıtlı dil yoksa sistem dilini kullanır ve kaydeder; desteklenmeyen dillerde İngilizce yüklenir.
     */
    public void loadLanguage() {
        String language = Preferences.getLanguageType(context);
        // The stored value is empty when nothing has been saved, or after
        // Preferences.clearPreferences.
        if (language == null || language.equals("")) {
            String systemLanguage = Locale.getDefault().getLanguage();
            switch (systemLanguage) {
                case "tr":
                    selectedLocale = new Locale("tr");
                    break;
                case "en":
                    selectedLocale = new Locale("en");
                    break;
                case "ar":
                    selectedLocale = new Locale("ar");
                    break;
                default:
                    selectedLocale = new Locale("en");
                    break;
            }
            // The raw system code is saved even when it is unsupported: on a German system, de is
            // stored and English is applied, and later runs take the default branch and apply
            // English again.
            Preferences.setLanguageType(context, systemLanguage);
        } else {
            switch (language) {
                case "tr":
                    selectedLocale = new Locale("tr");
                    break;
                case "en":
                    selectedLocale = new Locale("en");
                    break;
                case "ar":
                    selectedLocale = new Locale("ar");
                    break;
                default:
                    selectedLocale = new Locale("en");
                    break;
            }
        }
        applyLocale(selectedLocale);
    }
}
