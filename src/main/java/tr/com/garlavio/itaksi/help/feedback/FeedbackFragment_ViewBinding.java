/*
 * Binds FeedbackFragment's view fields and click handlers for ButterKnife. The constructor looks
 * up each required view in source, stores it on the target, and routes clicks on the send button
 * and the root layout to sendFeedback and onRootClick through debouncing listeners. unbind nulls
 * those fields and removes both listeners; it can run only once per binding.
 */
package tr.com.garlavio.itaksi.help.feedback;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import tr.gov.ibb.itaksi.R;

public class FeedbackFragment_ViewBinding implements Unbinder
{
	private FeedbackFragment target;

	private View sendButtonView;

	private View rootView;

	public FeedbackFragment_ViewBinding(final FeedbackFragment target, View source)
	{
		this.target = target;

		// findRequiredView variants fail with the given description when the id is missing from
		// the layout.
		target.mMessageInputLayout = Utils.findRequiredViewAsType(source, R.id.inputlayout_feedback_message, "field 'mMessageInputLayout'",
				TextInputLayout.class);
		// This local is reused for both clickable views and is saved in sendButtonView and
		// rootView so unbind can detach their listeners.
		View view;
		view = Utils.findRequiredView(source, R.id.button_feedback_send, "field 'sendButton' and method 'sendFeedback'");
		target.sendButton = Utils.castView(view, R.id.button_feedback_send, "field 'sendButton'", Button.class);
		sendButtonView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override public void doClick(View clicked)
			{
				// castParam casts the clicked view to Button so it matches sendFeedback's
				// parameter.
				target.sendFeedback(Utils.castParam(clicked, "doClick", 0, "sendFeedback", 0, Button.class));
			}
		});

		target.countySpinner = Utils.findRequiredViewAsType(source, R.id.spinner_feedback_county, "field 'countySpinner'", Spinner.class);
		target.categorySpinner = Utils.findRequiredViewAsType(source, R.id.spinner_feedback_category, "field 'categorySpinner'", Spinner.class);

		target.plateEditText = Utils.findRequiredViewAsType(source, R.id.plateEditText, "field 'plateEditText'", EditText.class);
		view = Utils.findRequiredView(source, R.id.framelayout_feedback_root, "field 'mRootView' and method 'onRootClick'");
		target.mRootView = view;
		rootView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override public void doClick(View clicked)
			{
				target.onRootClick();
			}
		});
	}

	@Override
	public void unbind()
	{
		FeedbackFragment target = this.target;
		// A second unbind throws because target was already set to null by the first one.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mMessageInputLayout = null;
		target.sendButton = null;
		target.countySpinner = null;
		target.categorySpinner = null;
		target.plateEditText = null;
		target.mRootView = null;

		sendButtonView.setOnClickListener(null);
		sendButtonView = null;
		rootView.setOnClickListener(null);
		rootView = null;
	}
}
