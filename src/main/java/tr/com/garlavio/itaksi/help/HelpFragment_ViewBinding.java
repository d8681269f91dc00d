/*
 * Connects the five help menu views in a layout to HelpFragment's click handlers and later
 * releases them. The constructor looks up each required view by id, keeps it in a field and
 * installs a debouncing listener that calls the matching handler. unbind reverses this, and it may
 * run only once.
 */
package tr.com.garlavio.itaksi.help;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import tr.gov.ibb.itaksi.R;

public class HelpFragment_ViewBinding implements Unbinder {
  private HelpFragment target;

  private View feedbackView;

  private View faqView;

  private View aboutView;

  private View privacyView;

  private View eulaView;

  public HelpFragment_ViewBinding(final HelpFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id; the string names the bound method for
    // the error message.
    view = Utils.findRequiredView(source, R.id.framelayout_help_feedback, "method 'onFeedbackClick'");
    feedbackView = view;
    // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself on the next
    // main-thread post, so a fast double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFeedbackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.framelayout_help_faq, "method 'onFaqClick'");
    faqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFaqClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.framelayout_help_about, "method 'onAboutClick'");
    aboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAboutClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.framelayout_help_privacy, "method 'onPrivacyClick'");
    privacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrivacyClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.framelayout_help_eula, "method 'onEulaClick'");
    eulaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEulaClick();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws because target is already null; removing the listeners stops the
    // views from referencing the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    feedbackView.setOnClickListener(null);
    feedbackView = null;
    faqView.setOnClickListener(null);
    faqView = null;
    aboutView.setOnClickListener(null);
    aboutView = null;
    privacyView.setOnClickListener(null);
    privacyView = null;
    eulaView.setOnClickListener(null);
    eulaView = null;
  }
}
