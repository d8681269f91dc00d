package tr.com.garlavio.itaksi.help.faq;

import com.google.gson.annotations.SerializedName;

/**
 * Gson maps the JSON keys "question" and "answer" onto these fields; there are no setters, so only
 * deserialization fills them.
 */
public class FaqResponseItem
{
	@SerializedName("question")
	private String question;
	@SerializedName("answer")
	private String answer;

	public String getAnswer()
	{
		return answer;
	}

	public String getQuestion()
	{
		return question;
	}
}
