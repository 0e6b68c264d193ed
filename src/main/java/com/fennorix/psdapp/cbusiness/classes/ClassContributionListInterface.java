/*
 * Callback contract a contribution list screen implements to receive loaded rows or a load error,
 * tagged with the load type.
 */
package com.fennorix.psdapp.cbusiness.classes;

import com.fennorix.android.mvp.BasePresenterL;

import java.util.List;

public interface ClassContributionListInterface {
	
	public void showContributions(List<ClassPersonContribution> contributions, BasePresenterL.LoadType loadType);
	
	public void showLoadError(String msg, BasePresenterL.LoadType loadType);
}
