/*
 * Keeps a local SQLite cache of three tables: config entries, dictionary entries and area records.
 * It uses ORMLite DAOs obtained from DataHelper, behind one lazily created shared instance. Config
 * and dictionary lists are saved row by row with ids renumbered 0 to n-1, read back whole, then
 * filtered in memory by name. The area table is replaced in a background AsyncTask that clears it,
 * rewrites every row while updating a progress dialog, and reports start, success and failure to a
 * caller's Handler as message codes 202, 200 and 400. Most database errors are caught and printed,
 * so callers see null, an empty list or no change instead of an exception.
 */
package com.velrevex.special_route.biz;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.velrevex.app.lib.utils.LogUtil;
import com.velrevex.app.lib.view.custom.LoadingDialog;
import com.velrevex.special_route.WytApplication;
import com.velrevex.special_route.db.DataHelper;
import com.velrevex.special_route.entity.AreaResponse;
import com.velrevex.special_route.entity.ConfigInfo;
import com.velrevex.special_route.entity.DictionaryInfo;

import java.sql.SQLException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocalDataManager {

	/**
	 * Created on the first getInstance call and reused afterwards, so the DAOs below live as long
	 * as it does.
	 */
	private static LocalDataManager sInstance;
	private Dao<ConfigInfo, Integer> configDao;
	private Dao<DictionaryInfo, Integer> dictionDao;
	private Dao<AreaResponse, Integer> areaDao;

	/**
	 * If fetching a DAO throws, it and the fields after it stay null. updateConfigByName,
	 * saveConfigInfo, getConfigMap and deleteAllAreaInfo fetch their DAO again when it is null;
	 * the other methods do not.
	 */
	private LocalDataManager() {
		try {
			configDao = DataHelper.getHelper(WytApplication.applicationContext).getDao(ConfigInfo.class);
			dictionDao = DataHelper.getHelper(WytApplication.applicationContext).getDao(DictionaryInfo.class);
			areaDao = DataHelper.getHelper(WytApplication.applicationContext).getDao(AreaResponse.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static LocalDataManager getInstance() {
		if (null == sInstance) {
			sInstance = new LocalDataManager();
		}
		return sInstance;
	}

	/**
	 * Sets the value column on every config row whose name equals the given name and logs how many
	 * rows changed. With no matching row nothing is inserted and the log shows 0.
	 */
	public void updateConfigByName(String name, String value) {
		if (null == configDao) {
			configDao = DataHelper.getHelper(WytApplication.applicationContext).getDao(ConfigInfo.class);
		}
		try {
			UpdateBuilder<ConfigInfo, Integer> builder = configDao.updateBuilder();
			builder.where().eq("name", name);
			builder.updateColumnValue("value", value);
			int i = builder.update();
			LogUtil.i("更新配置结果：" + i);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void saveConfigInfo(ConfigInfo configInfo) {
		if (null == configDao) {
			configDao = DataHelper.getHelper(WytApplication.applicationContext).getDao(ConfigInfo.class);
		}
		try {
			List<ConfigInfo> resultList;
			resultList = configDao.queryForAll();
			// createOrUpdate inserts when no row has this entity's id and otherwise overwrites
			// that row, so matching is by id, not by name.
			configDao.createOrUpdate(configInfo);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Ids are reassigned by position, so the list [a, b, c] is written as ids 0, 1, 2 and replaces
	 * whatever rows held those ids. Rows with id 3 or above from an earlier, longer list stay in
	 * the table. A null list does nothing.
	 */
	public void saveConfigInfoList(List<ConfigInfo> inList) {
		if (inList != null) {
			int id_index = 0;
			for (ConfigInfo configInfo : inList) {
				configInfo.setId(id_index);
				saveConfigInfo(configInfo);
				id_index++;
			}
		}

	}

	/**
	 * 查询配置表数据
	 * @return 以配置名为键的配置表，无数据或出错时为null
	 */
	public Map<String, ConfigInfo> getConfigMap() {
		if (null == configDao) {
			configDao = DataHelper.getHelper(WytApplication.applicationContext).getDao(ConfigInfo.class);
		}
		List<ConfigInfo> resultList = null;
		Map<String, ConfigInfo> configMap = null;
		try {
			resultList = configDao.queryForAll();
			if (resultList.size() > 0) {
				configMap = new HashMap<String, ConfigInfo>();
				for (ConfigInfo config : resultList) {
					// If two rows share a name, the one returned later by queryForAll wins.
					configMap.put(config.getName(), config);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return configMap;
	}

	/**
	 * 保存字典表
	 * @param dicInfo 数据字典的entity
	 */
	public void saveDictionaryInfo(DictionaryInfo dicInfo ) {
		try {
			// The lookup by id decides between update and create.
			DictionaryInfo dicItem = dictionDao.queryForId(dicInfo.getId());
			if(dicItem != null) {
				dictionDao.update(dicInfo);
			}else {
				dictionDao.create(dicInfo);
			}
			} catch (Exception e){
				e.printStackTrace();
		}
	}

	/**
	 * 保存数据字典表list
	 * @param inList 数据字典的entity list
	 */
	public void saveDictionaryInfoList(List<DictionaryInfo> inList) {

		// Same positional renumbering as saveConfigInfoList, but inList must not be null here.
		int id_index = 0;
		for (DictionaryInfo dictItem : inList) {
			dictItem.setId(id_index);
			saveDictionaryInfo(dictItem);
			id_index++;
		}
	}

	/**
	 * 查询数据字典表
	 * @return 所有的数据字典
	 */
	public List<DictionaryInfo> getDictionaryInfoList() {
		List<DictionaryInfo> dictionList = new ArrayList<>();
		try {
			dictionList = dictionDao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return dictionList;
	}

	/**
	 * 查询保费信息表
	 * @return 所有的保费数据
	 */
	public List<DictionaryInfo> getInsuracneList() {
		List<DictionaryInfo> insuranceList = new ArrayList<>();
		List<DictionaryInfo> dictionList = getDictionaryInfoList();
		for (DictionaryInfo dictionaryInfo : dictionList) {
			// Keeps insurance_premium entries unless their value is exactly "0". An entry with a
			// null value is kept, since TextUtils.equals treats null as different from "0".
			if(TextUtils.equals("insurance_premium", dictionaryInfo.getName())&&!TextUtils.equals("0",dictionaryInfo.getValue())){
				insuranceList.add(dictionaryInfo);
			}
		}
		return insuranceList;
	}


	/**
	 * 查询某个特定的数据字典表
	 * @return 名称匹配的数据字典
	 */
	public List<DictionaryInfo> getDictionaryList(String name) {
		List<DictionaryInfo> insuranceList = new ArrayList<>();
		List<DictionaryInfo> dictionList = getDictionaryInfoList();
		for (DictionaryInfo dictionaryInfo : dictionList) {
			// A null name matches only entries whose name is also null, since TextUtils.equals
			// counts two nulls as equal.
			if(TextUtils.equals(name, dictionaryInfo.getName())){
				insuranceList.add(dictionaryInfo);
			}
		}
		return insuranceList;
	}
	/**
	 * 查询客户投诉类型
	 * @return 所有的投诉类型
	 */
	public List<DictionaryInfo> getAllComplainType() {
		List<DictionaryInfo> insuranceList = new ArrayList<>();
		List<DictionaryInfo> dictionList = getDictionaryInfoList();
		for (DictionaryInfo dictionaryInfo : dictionList) {
			if(TextUtils.equals("complain_type", dictionaryInfo.getName())){
				insuranceList.add(dictionaryInfo);
			}
		}
		return insuranceList;
	}
	/**
	 *  通过config表 查询 上传图片的地址
	 * @return 上传图片的地址
	 */
	public String getUploadUrlStr(){
		// Requires the config table to be non-empty and to contain a row named baseUploadUrl.
		// Otherwise getConfigMap or get returns null and this line throws NullPointerException.
		String url = getConfigMap().get("baseUploadUrl").getValue();
		return url;
	}

	/**
	 * 保存数据表AreaResponse
	 */
	public void saveAreaInfo(AreaResponse areaInfo) {
		try {
			areaDao.createOrUpdate(areaInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除地址库
	 */
	public void deleteAllAreaInfo() {
		try {
			if(null == areaDao) {
				areaDao = DataHelper.getHelper(WytApplication.applicationContext).getDao(AreaResponse.class);
			}
			DeleteBuilder<AreaResponse, Integer> deleteBuilder = areaDao.deleteBuilder();
			// A DeleteBuilder with no where clause removes every row of the area table.
			deleteBuilder.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 *  保存地址列表到数据库
	 * @param context
	 * @param areaList
	 * @param handler
	 */
	public void saveAreaList(Context context, List<AreaResponse> areaList, Handler handler) {
		if (areaList != null) {
			// The task runs asynchronously, so this returns before any row is written. A null list
			// starts no task and sends no messages to the handler.
			new SaveAreaTask(context, handler).execute(areaList);
		}
	}

	/**
	 * 查询地址库
	 * @return 所有的地址，出错时为null
	 */
	public List<AreaResponse> getAreaList() {
		// The open state is only logged and does not change what is returned.
		final boolean isopen = DataHelper.getHelper(WytApplication.applicationContext).isOpen();
		LogUtil.w("isopen="+isopen);
		List<AreaResponse> areaList = null;
		try {
			areaList = areaDao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return areaList;
	}

	/**
	 * 保存城市地址列表到数据库
	 *
	 */
	class SaveAreaTask extends AsyncTask<List<AreaResponse>, String, String> {

		Handler  mHandler;
		LoadingDialog dialog;
		Context context;

		public SaveAreaTask(Context context, Handler handler) {
			this.mHandler = handler;
			this.context = context;
		}

		@Override
		protected String doInBackground(List<AreaResponse>... params) {
			try {
			//更新地址库
			//删除所有地址
				deleteAllAreaInfo();
				// The table is cleared first, then rows are written with ids 0 to n-1.
				// deleteAllAreaInfo catches its own exceptions, but a failed row write stops the
				// loop and leads to "fail".
				int id_index = 0;
				// params[0] is the list that saveAreaList passed to execute.
				List<AreaResponse> areaList = params[0];
				int totalSize = areaList.size();
				for (AreaResponse areaItem : areaList) {
					areaItem.setId(id_index);
					areaDao.createOrUpdate(areaItem);
					id_index++;
					// Example: with 3 rows, the first write gives 1/3*100 = 33.33, formatted with
					// no fraction digits as "33". The next steps give "67" and "100".
					if (id_index > 0 && totalSize > 0) {
						NumberFormat numberFormat = NumberFormat.getInstance();
						numberFormat.setMaximumFractionDigits(0);
						String progress = numberFormat.format((float) id_index / (float) totalSize * 100);
						publishProgress(progress);
					}
				}
			} catch (Exception e) {
				LogUtil.e("更新地址库出错：", e);
				return "fail";
			}
			return "ok";
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread before the background work, and the handler gets 202 first, so
			// mHandler must be non-null. The dialog is made non-cancelable.
			Message msg = mHandler.obtainMessage(202);
			mHandler.sendMessage(msg);

			dialog = new LoadingDialog(context);
			dialog.setCancelable(false);
			dialog.setText("正在更新数据...");
			dialog.show();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (TextUtils.equals(result, "ok")) {
				Message msg = mHandler.obtainMessage(200);
				mHandler.sendMessage(msg);
			} else {
				Message msg = mHandler.obtainMessage(400);
				msg.obj = "数据保存时出错，请重新登陆";
				mHandler.sendMessage(msg);
			}

			// After the 200 or 400 above, the table is read again and an empty result sends a
			// second 400. For example, saving an empty list yields 200 followed by 400. A null
			// read from a query error sends nothing extra.
			List<AreaResponse> asre = LocalDataManager.getInstance().getAreaList();
			if(asre!=null&&asre.size() == 0){
				Message msg = mHandler.obtainMessage(400);
				msg.obj = "数据保存时出错，请重新登陆";
				mHandler.sendMessage(msg);
			}
			// The dialog is dismissed only after all messages have been sent.
			dialog.dismiss();

		}

		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
			String progress = values[0];

			// Called on the UI thread for each publishProgress from the background loop.
			dialog.setText("正在更新数据..." + progress + "%");
		}
	}
}
