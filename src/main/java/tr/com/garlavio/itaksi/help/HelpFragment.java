/*
 * Shows the help menu layout and reacts to its five entries. Three entries open dialogs through
 * UiUtils.showDialog, and two push a new fragment into the host MainActivity and set its toolbar
 * title. HelpFragment_ViewBinding wires the click handlers to the views.
 */
package tr.com.garlavio.itaksi.help;

import androidx.fragment.app.Fragment;

import butterknife.OnClick;

import app.util.UiUtils;
import tr.com.garlavio.itaksi.base.BaseFragment;
import tr.com.garlavio.itaksi.help.faq.FaqListFragment;
import tr.com.garlavio.itaksi.help.feedback.FeedbackFragment;
import tr.com.garlavio.itaksi.help.guide.GuideDialogFragment;
import tr.com.garlavio.itaksi.help.info.InfoDialogFragment;
import tr.com.garlavio.itaksi.help.support.SupportDialogFragment;
import tr.com.garlavio.itaksi.main.MainActivity;
import tr.gov.ibb.itaksi.R;

public class HelpFragment extends BaseFragment {

    public static Fragment newInstance() {
        Fragment fragment = new HelpFragment();
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_help;
    }

    @OnClick(R.id.framelayout_help_about)
    public void onAboutClick() {
        // Passes the dialog's canonical class name as the third showDialog argument; the about
        // entry opens GuideDialogFragment.
        UiUtils.showDialog(getActivity(), GuideDialogFragment.newInstance(), GuideDialogFragment.class.getCanonicalName());
    }

    @OnClick(R.id.framelayout_help_eula)
    public void onEulaClick() {
        UiUtils.showDialog(getActivity(), SupportDialogFragment.newInstance(), SupportDialogFragment.class.getCanonicalName());
    }

    /**
     * The context field must be a MainActivity or the cast throws ClassCastException; the fragment
     * is added before the toolbar title changes.
     */
    @OnClick(R.id.framelayout_help_faq)
    public void onFaqClick() {
        ((MainActivity) context).addFragment(FaqListFragment.newInstance());
        ((MainActivity) context).setToolbarTitle(getString(R.string.help_faq_title));
    }

    /**
     * Same MainActivity requirement as the FAQ entry, here opening FeedbackFragment.
     */
    @OnClick(R.id.framelayout_help_feedback)
    public void onFeedbackClick() {
        ((MainActivity) context).addFragment(FeedbackFragment.newInstance());
        ((MainActivity) context).setToolbarTitle(getString(R.string.help_feedback_title));
    }

    @OnClick(R.id.framelayout_help_privacy)
    public void onPrivacyClick() {
        UiUtils.showDialog(getActivity(), InfoDialogFragment.newInstance(), InfoDialogFragment.class.getCanonicalName());
    }

}
