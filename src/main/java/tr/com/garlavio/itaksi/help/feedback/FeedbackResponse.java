/*
 * Response body of a feedback submission; only its message is read, by FeedbackViewModel.
 */
package tr.com.garlavio.itaksi.help.feedback;

public class FeedbackResponse
{
	private String message;

	public String getMessage()
	{
		return message;
	}
}
