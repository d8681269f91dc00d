package tr.com.garlavio.itaksi.help.feedback;

public abstract class FeedbackResponse
{
	/**
	 * The only part of the reply the view model passes on.
	 */
	abstract public String getMessage();
}
