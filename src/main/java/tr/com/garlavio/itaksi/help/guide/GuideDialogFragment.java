/*
 * Supplies the base web-view dialog with the URL from sessionHelper.getAboutUrl(); newInstance
 * gives each dialog an empty arguments bundle.
 */
package tr.com.garlavio.itaksi.help.guide;

import android.os.Bundle;

import tr.com.garlavio.itaksi.base.BaseWebViewDialogFragment;

public class GuideDialogFragment extends BaseWebViewDialogFragment
{

	public static GuideDialogFragment newInstance()
	{
		Bundle args = new Bundle();
		GuideDialogFragment fragment = new GuideDialogFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected String getUrlPath()
	{
		return sessionHelper.getAboutUrl();
	}

}
