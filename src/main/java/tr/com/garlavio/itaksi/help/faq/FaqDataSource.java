/*
 * Contract for loading FAQ items asynchronously into a ResultCallback, with cancel to abandon an
 * in-progress load.
 */
package tr.com.garlavio.itaksi.help.faq;

import java.util.List;

import app.network2.ResultCallback;

public interface FaqDataSource
{
	void load(ResultCallback<List<FaqItem>> callback);

	void cancel();
}
