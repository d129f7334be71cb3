package com.zentenia.uzuoonor.util;

import android.graphics.Color;
import android.text.TextUtils;

import com.zentenia.cloudservice.CloudServiceClient;
import com.zentenia.cloudservice.cache.CacheManager;
import com.zentenia.uzuoonor.R;
import com.zentenia.uzuoonor.UzuooNormalApp;
import com.zentenia.uzuoonor.pojo.Worker;

import java.util.ArrayList;

/**
 * Static lookups over the role, craft and province data held in UzuooNormalApp. Most return "" or
 * an empty array while that data is missing. Several also call CloudServiceClient to request it,
 * but still return the empty value from that same call.
 */
public class JobLookup {

	public static String typeKey = "type";
	
	// Job type labels, one for each role
	public static String designType = "找设计";
	public static String foremanType = "找工长";
	public static String workerType = "找工人";
	public static String cleaningType = "找保洁";
	public static String plumbingType = "找水电";
	public static String masonryType = "找泥工";
	public static String carpentryType = "找木工";
	public static String paintingType = "找漆工";
	public static String specialType = "找特工";
		
	/**
	 * This method takes order status as an integer and returns the string
	 * representation of the corresponding status.
	 * 
	 * @param status
	 *            The order status
	 * @return the string representation of the order status
	 */
	public static String getOrderStatus(int status) {
		// Codes without a case, such as 7 to 9, return this default label.
		String statusStr = "无状态";

		switch (status) {

		case 0:
			statusStr = "待付定金";
			break;

		case 1:
			statusStr = "待签约";
			break;

		case 2:
			statusStr = "待付款";
			break;

		case 3:
			statusStr = "施工中";
			break;

		case 4:
			statusStr = "待评价";
			break;

		case 5:
			statusStr = "待施工";
			break;

		case 6:
			statusStr = "已完工";
			break;
			
		case 10:
			statusStr = "未接受";
			break;
			
		case 11:
			statusStr = "已接受";
			break;
			
		case 100:
			statusStr = "失  效";
			break;

		}

		return statusStr;
	}
	
	/**
	 * Maps a role id or a craft id to one of the job type labels. Returns "" when roles are not
	 * loaded or roleId is empty. Any resolved id outside R-001 to R-008 gives workerType.
	 */
	public static String getJobTypeByRole(String roleId)
	{
		String type = "";
		
		if (UzuooNormalApp.workerRoles == null || TextUtils.isEmpty(roleId))
		{
			return type;
		}
		String data = "";
		// Ids that do not start with "R" are taken as craft ids. Every role is scanned, so a craft
		// id listed under two roles resolves to the last one. An unknown craft id leaves data
		// empty, which maps to workerType below.
		if (!roleId.startsWith("R")) {
			// A craft id was given: look up the role that owns it
			for (int i = 0; i < UzuooNormalApp.workerRoles.size(); i++) {
				for (int j = 0; j < UzuooNormalApp.workerRoles.get(i)
						.getCraftses().size(); j++) {
					data = roleId
							.equals(UzuooNormalApp.workerRoles.get(i)
									.getCraftses().get(j).getId()) ? UzuooNormalApp.workerRoles
									.get(i).getId() : data;
				}
			}

		}else
		{
			data = roleId;
		}
		
		if (data.equals("R-001")) {
			type = JobLookup.designType;
		} else if (data.equals("R-002")) {
			type = JobLookup.foremanType;
		} else if (data.equals("R-003")) {
			type = JobLookup.plumbingType;
		} else if (data.equals("R-004")) {
			type = JobLookup.masonryType;
		} else if (data.equals("R-005")) {
			type = JobLookup.carpentryType;
		} else if (data.equals("R-006")) {
			type = JobLookup.paintingType;
		} else if (data.equals("R-007")) {
			type = JobLookup.specialType;
		} else if (data.equals("R-008")) {
			type = JobLookup.cleaningType;
		} else {
			type = JobLookup.workerType;
		}

		return type;
	}
	
	/**
	 * Returns the id of the craft named craft. With an empty roleId any role may supply it,
	 * otherwise only the role with that id. The scan never stops early, so the last match wins.
	 * Returns "" when roles are not loaded, craft is empty or nothing matches.
	 */
	public static String findCraftId(String roleId, String craft) {
		
		String data = "";
		if (UzuooNormalApp.workerRoles == null || StringUtils.isEmpty(craft)) {
			return data;
		}

		for (int i = 0; i < UzuooNormalApp.workerRoles.size(); i++) {
			for (int j = 0; j < UzuooNormalApp.workerRoles.get(i).getCraftses()
					.size(); j++) {
				if (StringUtils.isEmpty(roleId)) {
					data = craft.equals(UzuooNormalApp.workerRoles.get(i)
							.getCraftses().get(j).getName()) ? UzuooNormalApp.workerRoles
							.get(i).getCraftses().get(j).getId() : data;
				} else {
					data = (craft.equals(UzuooNormalApp.workerRoles.get(i)
							.getCraftses().get(j).getName()) && roleId
							.equals(UzuooNormalApp.workerRoles.get(i).getId())) ? UzuooNormalApp.workerRoles
							.get(i).getCraftses().get(j).getId() : data;
				}
			}
		}

		return data;
	}
	

	/**
	 * This method retrieves the class properties stored in the application
	 * object and extracts the latest role names from there, leaving out the
	 * design and foreman roles.
	 * 
	 * @return the array containing the filtered role names.
	 */
	public static String[] getFilterRoleNames() {
		ArrayList<String> nameList = new ArrayList<String>();
		nameList.add("全部");
		String[] data;
		// While roles are not loaded, getWorkerRoles is called and an empty array is returned
		// without the "全部" entry, so callers must handle a zero-length result.
		if (UzuooNormalApp.workerRoles == null) {

			CloudServiceClient.peekInstance().getWorkerRoles();
			data = new String[0];

		} else {

			for (int i = 0; i < UzuooNormalApp.workerRoles.size(); i++) {
				// R-001 and R-002 are the ids getJobTypeByRole maps to designType and foremanType.
				// Both are left out here.
				if(!UzuooNormalApp.workerRoles.get(i).getId().equals("R-001") && !UzuooNormalApp.workerRoles.get(i).getId().equals("R-002"))
				nameList.add(UzuooNormalApp.workerRoles.get(i).getName());
			}
			data = nameList.toArray(new String[nameList.size()]);

		}

		return data;
	}
	
		/**
		 * It takes all craft categories to which worker belongs and returns the
		 * string representation of these categories in an array.
		 * 
		 * @param worker
		 *            The worker whose craft categories are to be fetched.
		 * @return The fetched categories as string.
		 */
	public static String[] getWorkerCraftNames(Worker worker) {
		ArrayList<String> list = new ArrayList<String>();

		// A null or empty category list gives an empty array. worker itself must not be null.
		if ((worker.getCategories() != null)
				&& (worker.getCategories().size() > 0)) {
			for (int i = 0; i < worker.getCategories().size(); i++) {
				for (int j = 0; j < worker.getCategories().get(i).getCrafts().length; j++) {
					// Ids are turned into names before the duplicate check, so two craft ids with
					// the same name appear once. All unknown ids collapse into a single "" entry.
					if (!list.contains(JobLookup.getCraftNameById(worker
							.getCategories().get(i).getCrafts()[j]))) {
						list.add(JobLookup.getCraftNameById(worker
								.getCategories().get(i).getCrafts()[j]));
					}
				}
			}
		}

		return list.toArray(new String[list.size()]);
	}
	
	
	/**
	 * This method retrieves the array of string names representing the crafts.
	 * Based on the type, it returns filtered list.
	 * 
	 * @param type
	 *            The type (worker, designer, manager etc) for which craft list
	 *            is to be fetched.
	 * 
	 * @param willShowAll
	 *            Whether it should include a default choice for showing all
	 *            crafts or not.
	 * 
	 * @return the array of string containing all required crafts.
	 */
	public static String[] getCraftNamesByType(final String type,
			boolean willShowAll) {
		ArrayList<String> nameList = new ArrayList<String>();
		// altlist collects the distinct craft names of every role for a type that matches no role
		// case. It starts with its own "全部" entry, so either list can be returned as it is.
		ArrayList<String> altlist = new ArrayList<String>();

		if (willShowAll) {
			nameList.add("全部");
			altlist.add("全部");
		}

		String[] data;
		if (UzuooNormalApp.workerRoles != null) {

			for (int i = 0; i < UzuooNormalApp.workerRoles.size(); i++) {
				if (UzuooNormalApp.workerRoles.get(i).getId().equals("R-001")
						&& designType.equals(type)) {
					for (int j = 0; j < UzuooNormalApp.workerRoles.get(i)
							.getCraftses().size(); j++) {
						nameList.add(UzuooNormalApp.workerRoles.get(i)
								.getCraftses().get(j).getName());
					}
					// The first role whose id matches the requested type ends the scan, so each
					// role id is taken to appear once.
					break;
				} else if (UzuooNormalApp.workerRoles.get(i).getId()
						.equals("R-002")
						&& foremanType.equals(type)) {
					for (int j = 0; j < UzuooNormalApp.workerRoles.get(i)
							.getCraftses().size(); j++) {
						nameList.add(UzuooNormalApp.workerRoles.get(i)
								.getCraftses().get(j).getName());
					}
					break;
				} else if (UzuooNormalApp.workerRoles.get(i).getId()
						.equals("R-003")
						&& plumbingType.equals(type)) {
					for (int j = 0; j < UzuooNormalApp.workerRoles.get(i)
							.getCraftses().size(); j++) {
						nameList.add(UzuooNormalApp.workerRoles.get(i)
								.getCraftses().get(j).getName());
					}
					break;
				} else if (UzuooNormalApp.workerRoles.get(i).getId()
						.equals("R-004")
						&& masonryType.equals(type)) {
					for (int j = 0; j < UzuooNormalApp.workerRoles.get(i)
							.getCraftses().size(); j++) {
						nameList.add(UzuooNormalApp.workerRoles.get(i)
								.getCraftses().get(j).getName());
					}
					break;
				} else if (UzuooNormalApp.workerRoles.get(i).getId()
						.equals("R-005")
						&& carpentryType.equals(type)) {
					for (int j = 0; j < UzuooNormalApp.workerRoles.get(i)
							.getCraftses().size(); j++) {
						nameList.add(UzuooNormalApp.workerRoles.get(i)
								.getCraftses().get(j).getName());
					}
					break;
				} else if (UzuooNormalApp.workerRoles.get(i).getId()
						.equals("R-006")
						&& paintingType.equals(type)) {
					for (int j = 0; j < UzuooNormalApp.workerRoles.get(i)
							.getCraftses().size(); j++) {
						nameList.add(UzuooNormalApp.workerRoles.get(i)
								.getCraftses().get(j).getName());
					}
					break;
				} else if (UzuooNormalApp.workerRoles.get(i).getId()
						.equals("R-007")
						&& specialType.equals(type)) {
					for (int j = 0; j < UzuooNormalApp.workerRoles.get(i)
							.getCraftses().size(); j++) {
						nameList.add(UzuooNormalApp.workerRoles.get(i)
								.getCraftses().get(j).getName());
					}
					break;
				} else if (UzuooNormalApp.workerRoles.get(i).getId()
						.equals("R-008")
						&& cleaningType.equals(type)) {
					for (int j = 0; j < UzuooNormalApp.workerRoles.get(i)
							.getCraftses().size(); j++) {
						nameList.add(UzuooNormalApp.workerRoles.get(i)
								.getCraftses().get(j).getName());
					}
					break;
				} else if (workerType.equals(type)) {

					// Collects the crafts of every role except design and foreman
					for (int j = 0; j < UzuooNormalApp.workerRoles.get(i)
							.getCraftses().size(); j++) {
						// This branch has no break, so every role is visited. The design and
						// foreman roles are skipped one craft at a time.
						if (!UzuooNormalApp.workerRoles.get(i).getId()
								.equals("R-001") && !UzuooNormalApp.workerRoles.get(i).getId()
								.equals("R-002"))
							nameList.add(UzuooNormalApp.workerRoles.get(i)
									.getCraftses().get(j).getName());
					}
				} else {
					for (int j = 0; j < UzuooNormalApp.workerRoles.get(i)
							.getCraftses().size(); j++) {

						if (!altlist.contains(UzuooNormalApp.workerRoles.get(i)
								.getCraftses().get(j).getName()))
							altlist.add(UzuooNormalApp.workerRoles.get(i)
									.getCraftses().get(j).getName());
					}
				}
			}
			// With willShowAll set, nameList already holds the "全部" entry, so this branch always
			// wins. The altlist fallback is used only when willShowAll is false.
			if (nameList.size() > 0)
				data = nameList.toArray(new String[nameList.size()]);
			else
				data = altlist.toArray(new String[altlist.size()]);
		} else {
			data = new String[0];
		}

		return data;
	}

	/**
	 * This method fetches the region names of the current city, optionally
	 * preceded by a choice for showing all regions.
	 * 
	 * @return The districts list as an array of strings.
	 */
	public static String[] getDistrictNames(boolean willShowAll) {
		String data[];
		ArrayList<String> districtList = new ArrayList<String>();

		if (willShowAll) {
			districtList.add("全部");
		}
		// With no province data or no current city, the result is the single "无数据" entry even when
		// willShowAll is set, so "全部" is not offered.
		if (UzuooNormalApp.provinces == null
				|| UzuooNormalApp.provinces.size() <= 0
				|| StringUtils.isEmpty(UzuooNormalApp.currentCity)) {
			data = new String[] { "无数据" };
		} else {
			for (int i = 0; i < UzuooNormalApp.provinces.size(); i++) {
				if (UzuooNormalApp.provinces.get(i).getCities() == null
						|| UzuooNormalApp.provinces.get(i).getCities().size() <= 0) {
					continue;
				}
				for (int j = 0; j < UzuooNormalApp.provinces.get(i).getCities()
						.size(); j++) {
					if (UzuooNormalApp.currentCity.equals(UzuooNormalApp.provinces
							.get(i).getCities().get(j).getName())
							&& (UzuooNormalApp.provinces.get(i).getCities()
									.get(j).getRegionses() != null)) {
						for (int k = 0; k < UzuooNormalApp.provinces.get(i)
								.getCities().get(j).getRegionses().size(); k++) {
							districtList.add(UzuooNormalApp.provinces.get(i)
									.getCities().get(j).getRegionses().get(k)
									.getName());
						}
					}
				}
			}

			// With willShowAll set the list already holds "全部", so a city without regions returns
			// just that entry rather than "无数据".
			if (districtList.size() == 0) {
				data = new String[] { "无数据" };
			} else {
				data = districtList
						.toArray(new String[districtList.size()]);
			}
		}

		return data;
	}

	/**
	 * This method takes the status of order and returns the color code
	 * associated with that status.
	 * 
	 * @param status
	 *            The order status
	 * @return The integer containing color code.
	 */
	public static int getStatusColor(int status) {
		// Codes without a case keep the same grey as status 100.
		int color = Color.rgb(150, 150, 150);

		switch (status) {
		case 0:
		case 1:
		case 2:
		case 10:
			color = Color.rgb(0xff, 0, 0);
			break;
		case 3:
		case 11:
			color = Color.rgb(40, 120, 40);
			break;
		case 4:
		case 5:
			color = Color.rgb(0xe4, 0xd0, 0x46);
			break;
		case 6:
			color = Color.rgb(214, 214, 214);
			break;
		case 100:
			color = Color.rgb(150, 150, 150);
			break;

		}

		return color;
	}

	/**
	 * A convenient method for getting the role name from the role id.
	 * 
	 * @param id
	 *            Role id
	 * @return The name of the role
	 */
	public static String getRoleName(String id) {
		String name = "";

		// Last matching role wins. A null id also reaches the else branch, so it calls
		// getWorkerRoles even when roles are already loaded. This call still returns "".
		if ((UzuooNormalApp.workerRoles != null) && (id != null)) {
			for (int i = 0; i < UzuooNormalApp.workerRoles.size(); i++) {

				name = id.equals(UzuooNormalApp.workerRoles.get(i).getId()) ? UzuooNormalApp.workerRoles
						.get(i).getName() : name;
			}
		} else {

			CloudServiceClient.peekInstance().getWorkerRoles();
		}

		return name;
	}
	
	/**
	 * Same lookup as findCraftId, run over merchantsRoles instead of workerRoles.
	 */
	public static String findCraftIdInAltList(String roleId, String craft) {
		
		String data = "";
		if (UzuooNormalApp.merchantsRoles == null || StringUtils.isEmpty(craft)) {
			return data;
		}

		for (int i = 0; i < UzuooNormalApp.merchantsRoles.size(); i++) {
			for (int j = 0; j < UzuooNormalApp.merchantsRoles.get(i).getCraftses()
					.size(); j++) {
				if (StringUtils.isEmpty(roleId)) {
					data = craft.equals(UzuooNormalApp.merchantsRoles.get(i)
							.getCraftses().get(j).getName()) ? UzuooNormalApp.merchantsRoles
							.get(i).getCraftses().get(j).getId() : data;
				} else {
					data = (craft.equals(UzuooNormalApp.merchantsRoles.get(i)
							.getCraftses().get(j).getName()) && roleId
							.equals(UzuooNormalApp.merchantsRoles.get(i).getId())) ? UzuooNormalApp.merchantsRoles
							.get(i).getCraftses().get(j).getId() : data;
				}
			}
		}

		return data;
	}
	
	
	public static String[] getAllRoleNames()
	{
		ArrayList<String> nameList = new ArrayList<String>();
		nameList.add("全部");
		String[] data;
		// Same pattern as getFilterRoleNames, but no role is left out.
		if (UzuooNormalApp.workerRoles == null) {

			CloudServiceClient.peekInstance().getWorkerRoles();
			data = new String[0];

		} else {

			for (int i = 0; i < UzuooNormalApp.workerRoles.size(); i++) {
				
				nameList.add(UzuooNormalApp.workerRoles.get(i).getName());
			}
			data = nameList.toArray(new String[nameList.size()]);

		}

		return data;
	}
	
	/**
	 * This method takes the progress of order and returns the string
	 * representation of the same. 
	 * 
	 * @param progress
	 *            The progress of order
	 * @return The string representation of the progress
	 */
	public static String getProgressText(int progress) {
		// Progress values outside 0 to 5 give an empty string.
		String text = "";

		switch (progress) {
		case 0:
			text = "待托管尾款";
			break;
		case 1:
			text = "待施工";
			break;
		case 2:
			text = "施工中";
			break;
		case 3:
			text = "待验收";
			break;
		case 4:
			text = "已验收";
			break;
		case 5:
			text = "已完工";
			break;

		}

		return text;
	}
	
	
	/**
	 * A convenient method for getting the secondary account type from the associated id.
	 * 
	 * @param id The id of associated role
	 * @return The corresponding role name
	 */
	public static String getSecondaryRoleName(String id)
	{
		String name = "";

		if ((UzuooNormalApp.merchantsRoles != null) && (id != null)) {
			for (int i = 0; i < UzuooNormalApp.merchantsRoles.size(); i++) {

				name = id.equals(UzuooNormalApp.merchantsRoles.get(i).getId()) ? UzuooNormalApp.merchantsRoles.get(i).getName() : name;
			}
		} else {

			CloudServiceClient.peekInstance().getMerchantRoles();
		}

		return name;
	}
	
	/**
	 * This method retrieves the array of string names representing the
	 * secondary account types.
	 * 
	 * @return the array of string containing all secondary role names.
	 */
	public static String[] getSecondaryRoleNames()
	{
		ArrayList<String> nameList = new ArrayList<String>();
		nameList.add("全部");
		
		String data[];
		// Without merchant roles the result is an empty array, not even the "全部" entry.
		if(UzuooNormalApp.merchantsRoles == null)
		{
			CloudServiceClient.peekInstance().getMerchantRoles();
			data = new String[0];
		}
		else
		{
			for(int i = 0;i < UzuooNormalApp.merchantsRoles.size();i++)
			{
				nameList.add(UzuooNormalApp.merchantsRoles.get(i).getName());
			}
			data = nameList.toArray(new String[nameList.size()]);
		}
		return data;
	}
	
	/**
	 * This method takes a number as integer and returns the appropriate
	 * icon associated with it.
	 * 
	 * @param item
	 *            The number whose icon is wanted
	 * @return The resource id of the icon
	 */
	public static int getIconResource(int item) {
		// Item 1 and any value outside 2 to 9 get icon_one.
		int resourceId = R.drawable.icon_one;

		switch (item) {
		case 2:
			resourceId = R.drawable.icon_two;
			break;
			
		case 3:
			resourceId = R.drawable.icon_three;
			break;
			
		case 4:
			resourceId = R.drawable.icon_four;
			break;
			
		case 5:
			resourceId = R.drawable.icon_five;
			break;
			
		case 6:
			resourceId = R.drawable.icon_six;
			break;
			
		case 7:
			resourceId = R.drawable.icon_seven;
			break;
			
		case 8:
			resourceId = R.drawable.icon_eight;
			break;
			
		case 9:
			resourceId = R.drawable.icon_nine;
			break;

		}

		return resourceId;
	}
	
	/**
	 * This method retrieves the array of string names representing the crafts.
	 * 
	 * @return the array of string containing all required crafts.
	 */
	public static String[] getAllCraftNames() {
		ArrayList<String> nameList = new ArrayList<String>();
		if (UzuooNormalApp.merchantsRoles != null) {
			for (int i = 0; i < UzuooNormalApp.merchantsRoles.size(); i++) {
				if (UzuooNormalApp.merchantsRoles.get(i) == null
						|| UzuooNormalApp.merchantsRoles.get(i).getCraftses() == null) {
					continue;
				}
				for (int j = 0; j < UzuooNormalApp.merchantsRoles.get(i)
						.getCraftses().size(); j++) {
					nameList.add(UzuooNormalApp.merchantsRoles.get(i)
							.getCraftses().get(j).getName());
				}
			}
		} else {
			// Without merchant roles the array holds only this message in place of craft names, so
			// callers must not treat it as a craft. Roles or craft lists that are null are
			// skipped, and duplicate names are kept.
			nameList.add("暂无数据,请退出页面重新加载");
			CloudServiceClient.peekInstance().getMerchantRoles();
		}
		return nameList.toArray(new String[nameList.size()]);
	}
	
	
	/**
	 * the method retrieves the names of crafts depending on the role id.
	 * 
	 * @param roleId The id of the role whose crafts will be fetched.
	 * 
	 * @return The array of the craft names.
	 */
	public static String[] getCraftNamesForRole(String roleId) {
		String data[];
		ArrayList<String> list = new ArrayList<String>();
		if (UzuooNormalApp.workerRoles != null && !StringUtils.isEmpty(roleId)) {

			for (int i = 0; i < UzuooNormalApp.workerRoles.size(); i++) {
				// Every role with this id adds its crafts. An unknown id gives an empty array.
				if (UzuooNormalApp.workerRoles.get(i).getId().equals(roleId)) {
					for (int j = 0; j < UzuooNormalApp.workerRoles.get(i)
							.getCraftses().size(); j++) {
						list.add(UzuooNormalApp.workerRoles.get(i).getCraftses()
								.get(j).getName());
					}
				}
			}
			data = list.toArray(new String[list.size()]);
		} else {
			data = new String[0];
		}

		return data;
	}

	/**
	 * This method takes the progress id as an integer and returns the
	 * appropriate color code for that progress id.
	 * 
	 * @param progress
	 *            The progress id for which color is to be fetched.
	 * 
	 * @return the color code value.
	 */
	public static int getProgressColor(int progress) {
		// Values outside 0 to 5 keep the light grey of progress 5. Progress 0 and 3 share red.
		int color = Color.rgb(214, 214, 214);

		switch (progress) {
		case 0:
			color = Color.rgb(0xff, 0, 0);
			break;
		case 1:
			color = Color.rgb(228, 208, 70);
			break;
		case 2:
			color = Color.rgb(40, 120, 40);
			break;
		case 3:
			color = Color.rgb(255, 0, 0);
			break;
		case 4:
			color = Color.rgb(138, 182, 255);
			break;
		case 5:
			color = Color.rgb(214, 214, 214);
			break;
		}

		return color;
	}
	
	/**
	 * This method returns the id of the role associated with the name.
	 * 
	 * @param roleName
	 *            The name of the role whose id is to be retrieved
	 * @return The id of the role
	 */
	public static String getRoleIdByName(String roleName) {
		String roleId = "";

		if ((UzuooNormalApp.workerRoles != null)
				&& !StringUtils.isEmpty(roleName)) {
			for (int i = 0; i < UzuooNormalApp.workerRoles.size(); i++) {

				// A name may match a role name or a craft name. The scan covers all roles, so a
				// later role owning a craft of that name overwrites an earlier role-name match.
				if (roleName.equals(UzuooNormalApp.workerRoles.get(i).getName())) {
					roleId = UzuooNormalApp.workerRoles.get(i).getId();
				} else {
					for (int j = 0; j < UzuooNormalApp.workerRoles.get(i)
							.getCraftses().size(); j++) {
						roleId = roleName.equals(UzuooNormalApp.workerRoles.get(i)
								.getCraftses().get(j).getName()) ? UzuooNormalApp.workerRoles
								.get(i).getId() : roleId;
					}
				}
			}
		}

		return roleId;
	}
	

	/**
	 * It converts the secondary account name into account id.
	 * 
	 * @param roleName
	 *            The name of the account to be converted to id.
	 * @return The corresponding id of the account.
	 */
	public static String getSecondaryRoleIdByName(String roleName) {
		String roleId = "";

		// Without merchant roles, getMerchantRoles is called and "" returned. Names match roles or
		// crafts with the same overwrite rule as getRoleIdByName.
		if (UzuooNormalApp.merchantsRoles == null) {

			CloudServiceClient.peekInstance().getMerchantRoles();

		} else {
			if (!StringUtils.isEmpty(roleName)) {
				for (int i = 0; i < UzuooNormalApp.merchantsRoles.size(); i++) {

					if (roleName.equals(UzuooNormalApp.merchantsRoles.get(i)
							.getName())) {
						roleId = UzuooNormalApp.merchantsRoles.get(i).getId();
					} else {
						for (int j = 0; j < UzuooNormalApp.merchantsRoles
								.get(i).getCraftses().size(); j++) {
							roleId = roleName
									.equals(UzuooNormalApp.merchantsRoles.get(i)
											.getCraftses().get(j).getName()) ? UzuooNormalApp.merchantsRoles
									.get(i).getId() : roleId;
						}
					}
				}
			}
		}

		return roleId;
	}
	

		/**
		 * This method returns the craft name associated with the craft id.
		 * 
		 * @param craftId
		 *            Craft id of the craft whose name is to be found
		 * @return The name of the craft
		 */
	public static String getCraftNameById(String craftId) {
		String craftName = "";

		if (UzuooNormalApp.workerRoles != null && !StringUtils.isEmpty(craftId)) {
			for (int i = 0; i < UzuooNormalApp.workerRoles.size(); i++) {
				for (int j = 0; j < UzuooNormalApp.workerRoles.get(i)
						.getCraftses().size(); j++) {

					// The last role holding craftId wins. Returns "" when roles are not loaded,
					// craftId is empty or nothing matches.
					craftName = craftId.equals(UzuooNormalApp.workerRoles.get(i)
							.getCraftses().get(j).getId()) ? UzuooNormalApp.workerRoles
							.get(i).getCraftses().get(j).getName() : craftName;

				}
			}
		}

		return craftName;
	}
	

	/**
	 * This method returns the craft name associated with the craft id from the
	 * alternate list.
	 * 
	 * @param craftId
	 *            Craft id of the craft whose name is to be found
	 * @return The name of the craft
	 */
	public static String getSecondaryCraftNameById(String craftId) {
		String craftName = "";

		if ((UzuooNormalApp.merchantsRoles != null)
				&& !StringUtils.isEmpty(craftId)) {
			for (int i = 0; i < UzuooNormalApp.merchantsRoles.size(); i++) {
				for (int j = 0; j < UzuooNormalApp.merchantsRoles.get(i)
						.getCraftses().size(); j++) {

					craftName = craftId.equals(UzuooNormalApp.merchantsRoles.get(i)
							.getCraftses().get(j).getId()) ? UzuooNormalApp.merchantsRoles
							.get(i).getCraftses().get(j).getName() : craftName;

				}
			}
		}

		return craftName;
	}
	
	
	/**
	 * This method returns the region name associated with the region id.
	 * 
	 * @param regionId
	 *            Id of the region whose name is to be found
	 * @return The name of the region
	 */
	public static String getRegionNameById(String regionId) {

		if ((UzuooNormalApp.provinces == null)
				|| TextUtils.isEmpty(regionId)
				|| UzuooNormalApp.provinces.size() == 0) {

			// getCountries is called only when province data is missing, not when just regionId is
			// empty.
			if (UzuooNormalApp.provinces == null
					|| UzuooNormalApp.provinces.size() == 0) {
				CloudServiceClient.peekInstance().getCountries();
			}

			return "";

		}
		// This loop checks no cities or regions list for null, so every province must carry both.
		// The first region with the id ends the search.
		for (int i = 0; i < UzuooNormalApp.provinces.size(); i++) {
			for (int j = 0; j < UzuooNormalApp.provinces.get(i).getCities()
					.size(); j++) {
				for (int k = 0; k < UzuooNormalApp.provinces.get(i).getCities()
						.get(j).getRegionses().size(); k++) {

					if (regionId.equals(UzuooNormalApp.provinces.get(i)
												.getCities().get(j).getRegionses().get(k).getId())) {
						return UzuooNormalApp.provinces.get(i).getCities()
								.get(j).getRegionses().get(k).getName();
					}

				}
			}
		}

		return "";
	}
	
	
	
	public static String getRegionIdByName(String regionName) {

		String regionId = "";

		if ((UzuooNormalApp.provinces == null)
				|| (UzuooNormalApp.provinces.size() <= 0)
				|| StringUtils.isEmpty(regionName)) {
			return regionId;
		}

		// The first region with that name returns, so a region name shared by several cities
		// resolves to the earliest one.
		for (int i = 0; i < UzuooNormalApp.provinces.size(); i++) {
			if ((UzuooNormalApp.provinces.get(i).getCities() == null)
					|| (UzuooNormalApp.provinces.get(i).getCities().size() <= 0)) {
				continue;
			}
			for (int j = 0; j < UzuooNormalApp.provinces.get(i).getCities()
					.size(); j++) {
				if (UzuooNormalApp.provinces.get(i).getCities().get(j)
						.getRegionses() != null) {
					for (int k = 0; k < UzuooNormalApp.provinces.get(i)
							.getCities().get(j).getRegionses().size(); k++) {
						if (regionName.equals(UzuooNormalApp.provinces.get(i)
								.getCities().get(j).getRegionses().get(k)
								.getName())) {
							regionId = UzuooNormalApp.provinces.get(i)
									.getCities().get(j).getRegionses().get(k)
									.getId();
							return regionId;
						}
					}
				}
			}
		}

		return regionId;

	}
	

	public static String getCityIdByName(String cityName)
	{
		// Value returned when there is no data or no match: the city id cached under "cityid", or
		// "001-001-001" if none is stored.
		String cityId = CacheManager.getInstance().getString("cityid");
		if (TextUtils.isEmpty(cityId)) {
			cityId = "001-001-001";
		}
		if ((UzuooNormalApp.provinces == null)
				|| (UzuooNormalApp.provinces.size() <= 0)
				|| StringUtils.isEmpty(cityName)) {
			return cityId;
		}

		for (int i = 0; i < UzuooNormalApp.provinces.size(); i++) {
			if ((UzuooNormalApp.provinces.get(i).getCities() == null)
					|| (UzuooNormalApp.provinces.get(i).getCities().size() <= 0)) {
				continue;
			}
			for (int j = 0; j < UzuooNormalApp.provinces.get(i).getCities()
					.size(); j++) {
				// Within each city its own name is checked before its region names, and the first
				// hit returns.
				if (cityName.equals(UzuooNormalApp.provinces.get(i).getCities()
						.get(j).getName())) {
					cityId = UzuooNormalApp.provinces.get(i).getCities()
							.get(j).getId();
					return cityId;
				} else {
					// A region name resolves to the id of its city
					if (UzuooNormalApp.provinces.get(i).getCities()
							.get(j).getRegionses() != null) {
						for (int k = 0; k < UzuooNormalApp.provinces.get(i)
								.getCities().get(j).getRegionses().size(); k++) {
							if (cityName.equals(UzuooNormalApp.provinces
									.get(i).getCities().get(j).getRegionses()
									.get(k).getName())) {
								cityId = UzuooNormalApp.provinces.get(i)
										.getCities().get(j).getId();
								return cityId;
							}
						}
					}
				}
			}
		}

		return cityId;
	}
	
	
	/**
	 * Returns the earnest of the craft with this id, last match winning. Returns 0 when roles are
	 * not loaded, the id is empty or no craft matches.
	 */
	public static int getCraftEarnest(String craftId)
	{
		int data = 0;
		
		if((UzuooNormalApp.workerRoles != null)
				&& !StringUtils.isEmpty(craftId)) {
		
			for (int i = 0; i < UzuooNormalApp.workerRoles.size(); i++) {
				for (int j = 0; j < UzuooNormalApp.workerRoles.get(i)
						.getCraftses().size(); j++) {

					data = craftId.equals(UzuooNormalApp.workerRoles.get(i).getCraftses().get(j).getId()) ?
							UzuooNormalApp.workerRoles.get(i).getCraftses().get(j).getEarnest() : data;
					
				}
			}
		}
		return data;
	}
}
