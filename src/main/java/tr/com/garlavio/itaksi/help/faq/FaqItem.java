/*
 * Plain question-and-answer pair that FaqMapper builds and FaqAdapter displays; the no-argument
 * constructor leaves both fields null.
 */
package tr.com.garlavio.itaksi.help.faq;

public class FaqItem
{
	private String question;
	private String answer;

	public FaqItem(String question, String answer)
	{
		this.question = question;
		this.answer = answer;
	}

	public String getAnswer()
	{
		return answer;
	}

	public String getQuestion()
	{
		return question;
	}

	public FaqItem()
	{
	}
}
