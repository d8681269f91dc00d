/*
 * Supplies the base web-view dialog with the URL from sessionHelper.getTermsUrl(); newInstance
 * gives each dialog an empty arguments bundle.
 */
package tr.com.garlavio.itaksi.help.support;

import android.os.Bundle;

import tr.com.garlavio.itaksi.base.BaseWebViewDialogFragment;

public class SupportDialogFragment extends BaseWebViewDialogFragment
{

	public static SupportDialogFragment newInstance()
	{
		Bundle args = new Bundle();
		SupportDialogFragment fragment = new SupportDialogFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected String getUrlPath()
	{
		return sessionHelper.getTermsUrl();
	}

}
