/*
 * Supplies the base web-view dialog with the URL from sessionHelper.getPrivacyUrl(); newInstance
 * gives each dialog an empty arguments bundle.
 */
package tr.com.garlavio.itaksi.help.info;

import android.os.Bundle;

import tr.com.garlavio.itaksi.base.BaseWebViewDialogFragment;

public class InfoDialogFragment extends BaseWebViewDialogFragment
{

	public static InfoDialogFragment newInstance()
	{
		Bundle args = new Bundle();
		InfoDialogFragment fragment = new InfoDialogFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected String getUrlPath()
	{
		return sessionHelper.getPrivacyUrl();
	}

}
