/*
 * Groups four lists of InvestModel entries and renders the whole object as JSON through Gson in
 * toString.
 */
package cn.galvedex.caicube.bean;

import com.google.gson.Gson;

import java.util.List;

public class TouRongObject {

	public List<InvestModel> banner;
	public List<InvestModel> financeItems;
	public List<InvestModel> investorItems;
	public List<InvestModel> newsList;

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}

}
