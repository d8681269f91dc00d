/*
 * Form for sending feedback with a message, county, category and optional plate and transfer id.
 * onCreate reads the plate and transfer id from the arguments. onViewCreated wires the spinners
 * and the message field to the view model's result and error streams. sendFeedback validates the
 * message length, disables the button and passes the composed text to FeedbackViewModel. On
 * success a snackbar shows the server's message, and the fragment pops itself off the back stack
 * after 2000 ms. Pending pops are dropped on pause and scheduled again on resume once feedback has
 * been sent.
 */
package tr.com.garlavio.itaksi.help.feedback;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;

import java.lang.reflect.Field;
import java.util.Locale;

import javax.inject.Inject;

import analytics.AnalyticsLogger;
import analytics.FirebaseAnalyticsLogger;

import tr.com.garlavio.itaksi.app.viewmodel.ViewModelFactory;
import tr.com.garlavio.itaksi.base.BaseFragment;
import tr.gov.ibb.itaksi.R;

public class FeedbackFragment extends BaseFragment
{

	@BindView(R.id.spinner_feedback_category) Spinner categorySpinner;

	@Inject ViewModelFactory viewModelFactory;

	/**
	 * Position chosen in the category spinner; it indexes the Turkish category array and is logged
	 * with the analytics event.
	 */
	public int selectedCategory;
	/**
	 * Text of the chosen county item, seeded from the spinner's initial selection in
	 * onViewCreated.
	 */
	public String selectedCounty;
	@BindView(R.id.inputlayout_feedback_message) TextInputLayout mMessageInputLayout;

	@BindView(R.id.spinner_feedback_county) Spinner countySpinner;
	@BindView(R.id.framelayout_feedback_root) View mRootView;
	@BindView(R.id.plateEditText) EditText plateEditText;

	@BindView(R.id.button_feedback_send) Button sendButton;
	private AnalyticsLogger analytics;
	/**
	 * These default to "" so buildMessage's isEmpty checks work when the fragment is opened
	 * without arguments.
	 */
	public String plate = "";
	public String transferId = "";

	FeedbackViewModel viewModel;

	/**
	 * Set once the view model reports success, so onResume can reschedule the close that onPause
	 * removed.
	 */
	private boolean feedbackSent = false;

	/**
	 * Example: message "Hi", plate "34ABC" and an empty transferId give "Hi\nPlaka:34ABC". A
	 * non-empty transferId adds another line with a fixed link that carries the id.
	 */
	private String buildMessage()
	{
		StringBuilder builder = new StringBuilder();
		builder.append(getMessage());
		// The plate is read from the edit text at send time, so user edits are included;
		// transferId comes only from the arguments.
		if (!getPlate().isEmpty())
		{
			builder.append("\n");
			builder.append("Plaka:");
			builder.append(getPlate());
		}
		if (!transferId.isEmpty())
		{
			builder.append("\n");
			builder.append("Yolculuk:");
			builder.append("https://portal.service.example/TR/SeyahatDetay?id=" + transferId);
		}

		return builder.toString();
	}

	private String getMessage()
	{
		return mMessageInputLayout.getEditText().getText().toString();
	}

	private String getPlate()
	{
		return plateEditText.getText().toString();
	}

	public static Fragment newInstance()
	{
		return new FeedbackFragment();
	}

	public static Fragment newInstanceWithTransfer(String transferId, String plate)
	{
		FeedbackFragment fragment = new FeedbackFragment();
		Bundle args = new Bundle();
		args.putString("KEY_TRANSFER_ID", transferId);
		args.putString("KEY_PLATE", plate);
		fragment.setArguments(args);
		return fragment;
	}

	private void closeAfterDelay()
	{
		handler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				// The fragment may be detached before the 2000 ms pass, and getActivity would then
				// be null.
				if (isAdded())
				{
					getActivity().getSupportFragmentManager().popBackStack();
				}
			}
		}, 2000);
	}

	public void showRequestError()
	{
		Snackbar.make(mRootView, getString(R.string.feedback_message_request_error), Snackbar.LENGTH_LONG).show();
	}

	public void showMessage(String message)
	{
		Snackbar.make(mRootView, message, Snackbar.LENGTH_LONG).show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (getArguments() != null)
		{
			// getString with a default returns "" both when the key is missing and when null was
			// stored, so plate and transferId never become null here.
			plate = getArguments().getString("KEY_PLATE", "");
			transferId = getArguments().getString("KEY_TRANSFER_ID", "");
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
		handler.removeCallbacks(null);
		// Clears every pending handler message, including a scheduled close, so the back stack is
		// not popped while paused.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		if (feedbackSent) closeAfterDelay();
	}

	@OnClick(R.id.framelayout_feedback_root) public void onRootClick()
	{
		hideKeyboard();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		analytics = new FirebaseAnalyticsLogger(context);

		viewModel = ViewModelProviders.of(this, viewModelFactory).get(FeedbackViewModel.class);

		viewModel.getResult().observe(this, new Observer<String>()
		{
			@Override public void onChanged(String response)
			{
				// Shows the server's message, schedules the close, and marks the send as done so a
				// pause and resume still closes the screen.
				showMessage(response);
				closeAfterDelay();
				feedbackSent = true;
				analytics.logEvent("EVENT_FEED_BACK", selectedCategory);
			}
		});

		viewModel.getError().observe(this, error -> {
			// Re-enables the button that sendFeedback disabled, so the user can retry.
			showRequestError();
			sendButton.setEnabled(true);
		});

		plateEditText.setText(plate);

		// Seeds the county so a value exists even if the user never touches the spinner.
		selectedCounty = countySpinner.getSelectedItem().toString();
		selectedCategory = 0;

		// The width is 192 dp converted to px. At density 2.75 this gives 192 * 2.75 = 528 px.
		countySpinner.setDropDownWidth((int) (192 * getResources().getDisplayMetrics().density));
		try
		{
			// Reaches Spinner's private mPopup by reflection to cap the drop-down height; if any
			// of the caught errors occurs, the popup keeps its default height.
			Field popup = Spinner.class.getDeclaredField("mPopup");
			popup.setAccessible(true);
			ListPopupWindow popupWindow = (ListPopupWindow) popup.get(countySpinner);
			// 300 dp converted to px, for example 750 px at density 2.5.
			popupWindow.setHeight((int) (300 * getResources().getDisplayMetrics().density));
		}
		catch (NoClassDefFoundError | ClassCastException | NoSuchFieldException | IllegalAccessException e)
		{
			// silently fail...
		}
		// Uses the same 192 dp width as the county drop-down.
		categorySpinner.setDropDownWidth((int) (192 * getResources().getDisplayMetrics().density));

		countySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				selectedCounty = (String) parent.getItemAtPosition(position);
			}

			@Override public void onNothingSelected(AdapterView<?> parent) { }
		});

		categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				selectedCategory = position;
			}

			@Override public void onNothingSelected(AdapterView<?> parent) { }
		});

		mMessageInputLayout.setHint(mMessageInputLayout.getHint().toString().toUpperCase());
		mMessageInputLayout.getEditText().requestFocus();
		showKeyboard(mMessageInputLayout.getEditText());

		mMessageInputLayout.getEditText().addTextChangedListener(new TextWatcher()
		{
			@Override
			public void afterTextChanged(Editable editable)
			{
				// Clears the validation error as soon as any text is present.
				if (editable.toString().length() > 0) mMessageInputLayout.setError(null);
			}

			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) { }

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) { }
		});
	}

	@OnClick(R.id.button_feedback_send) public void sendFeedback(Button button)
	{
		boolean isValid = true;
		// The message is valid only when its length is 3 to 1000 inclusive: "ab" (2) fails, 1000
		// passes, 1001 fails.
		int messageLength = getMessage().length();

		if (TextUtils.isEmpty(getMessage()))
		{
			mMessageInputLayout.setError(getString(R.string.error_empty_message));
			isValid = false;
		}
		// Empty text fails both this check and the one above, and this later setError leaves the
		// minimum-length message on screen.
		if (messageLength < 3)
		{
			mMessageInputLayout.setError(getString(R.string.feedback_message_min_error));
			isValid = false;
		}
		if (messageLength > 1000)
		{
			mMessageInputLayout.setError(getString(R.string.feedback_message_max_error));
			isValid = false;
		}

		if (isValid)
		{
			// Disabled until the error observer re-enables it, which blocks repeated sends of the
			// same feedback.
			button.setEnabled(false);
			// Reads the categories from a tr-TR configuration, so the category text sent is the
			// Turkish string whatever the device language is.
			Configuration conf = new Configuration(getContext().getResources().getConfiguration());
			conf.setLocale(new Locale("tr", "TR"));
			String[] categories = getContext().createConfigurationContext(conf).getResources().getStringArray(R.array.feedback_categories);

			String message = buildMessage();

			viewModel.send(message, selectedCounty, categories[selectedCategory]);
		}

	}

	@Override protected int getLayoutId()
	{
		return R.layout.fragment_feedback;
	}
}
