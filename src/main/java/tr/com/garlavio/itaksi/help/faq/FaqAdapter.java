/*
 * Shows FAQ entries in a recycler list, one row per FaqItem. The base adapter inflates the layout
 * returned by getItemLayoutId, and bindItem fills that row's question and answer text views from
 * the item.
 */
package tr.com.garlavio.itaksi.help.faq;

import android.content.Context;
import android.widget.TextView;

import tr.com.garlavio.itaksi.base.BaseRecyclerAdapter;
import tr.gov.ibb.itaksi.R;

public class FaqAdapter extends BaseRecyclerAdapter<FaqItem>
{
	public FaqAdapter(Context context, OnItemClickListener listener)
	{
		super(context, listener);
	}

	@Override protected void bindItem(FaqItem item, BaseViewHolder holder)
	{
		// A null item leaves the row's text views as they are.
		if (item != null)
		{
			TextView answerView = (TextView) holder.getView(R.id.textview_faq_answer);
			TextView questionView = (TextView) holder.getView(R.id.textview_faq_question);

			answerView.setText(item.getAnswer());
			questionView.setText(item.getQuestion());
		}
	}

	@Override protected int getItemLayoutId()
	{
		return R.layout.list_item_faq;
	}
}
