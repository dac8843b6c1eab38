/*
 * Loads the phone's contacts asynchronously, shows them in a letter-indexed list with a live
 * search, and acts on a tapped contact. MyAsyncQueryHandler fills the shared `list` and hands it
 * to setData, which builds `alphaIndexer` and `sections` for the letter bar and binds the single
 * adapter to either the main or the result ListView. A tap stores the contact in `contact`. Then
 * either an invitation SMS is sent after confirmation (when the "from" extra is "tellfriend") or a
 * driver search by phone runs, whose replies MyHandler turns into a progress dialog, a toast or a
 * jump to RegisterFriendActivity.
 */
package com.velrevex.special_route.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.AsyncQueryHandler;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velrevex.special_route.R;
import com.velrevex.special_route.config.ServerAppConfig;
import com.velrevex.special_route.manager.UserManager;
import com.velrevex.special_route.model.FriendContact;
import com.velrevex.special_route.utils.PinyinUtils;
import com.velrevex.special_route.utils.ToastUtils;
import com.velrevex.special_route.utils.ViewTools;
import com.velrevex.special_route.view.adapter.ContactAdapter;
import com.velrevex.special_route.view.widget.MyLetterListView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

public class ContactActivity extends BaseActivity{

	private OverlayThread overlayThread;
	private TextView textViewOverlay;// 对话框首字母textview
	// 弹出的显示当前索引的窗口对象
	private WindowManager windowManager;
	private ContactAdapter adapter;// 自定义的数据适配器
	private ListView listView;
	private ListView listView_result;
	private MyLetterListView letterListView;// 自定义的AlphaBetListView
	private HashMap<String, Integer> alphaIndexer = new HashMap<String, Integer>();// 存放存在的汉语拼音首字母和与之对应的列表位置
	private String[] sections;// 存放存在的汉语拼音首字母
	/**
	 * Contacts from the last query that returned rows; it stays null until one does, and the
	 * keyword search always filters this list, never the results.
	 */
	private List<FriendContact> list = null;
	/**
	 * Latest search matches, rebuilt on every non-empty text change.
	 */
	private List<FriendContact> matchContactList;
	private MyHandler myHandler = null;
	private Handler handler;
	private TextView tv_noData;
	/**
	 * The contact last tapped in either list; the SMS confirm button reads its phone only when
	 * pressed, so it must still hold the tapped contact then.
	 */
	private FriendContact contact= null;
	private ProgressDialog progress;
	private EditText et_search_content;
	private AsyncQueryHandler asyncQuery;
	/**
	 * The "from" intent extra; only the value "tellfriend" turns taps into invitation SMS, while
	 * null or any other value leads to the driver search.
	 */
	private String from = null ;
	// Registered on the first send and kept until onDestroy, so each report is shown once.
	private BroadcastReceiver sendReportReceiver;
	/**
	 * Delivery-report counterpart, also registered on the first send and unregistered in
	 * onDestroy.
	 */
	private BroadcastReceiver receiveReportReceiver;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init(R.layout.activity_contact_layout);
		
	}
	@Override
	protected String getTAG() {
		return ContactActivity.class.getSimpleName();
	}
	@Override
	protected void initModule() {
		myHandler = new MyHandler();
		actionbar_title.setText(getResources().getString(R.string.contact));
		listView = (ListView) findViewById(R.id.listView_contact);
		listView_result = (ListView) findViewById(R.id.listView_result);
		et_search_content = (EditText) findViewById(R.id.et_search_content);
		letterListView = (MyLetterListView) findViewById(R.id.myletterlistView);
		tv_noData = (TextView) findViewById(R.id.tv_noData);
		handler = new Handler();
		overlayThread = new OverlayThread();
		asyncQuery = new MyAsyncQueryHandler(getContentResolver());
		// Read once here, so both click listeners see the same mode for the whole life of the
		// activity.
		from = getIntent().getStringExtra("from");
	}

	@Override
	protected void addListener() {

		letterListView
				.setOnTouchingLetterChangedListener(new LetterListViewListener());
		// 为listview设置item的点击事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

		

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				contact = (FriendContact) listView.getAdapter().getItem(position);
				// Spaces are removed before use, so "138 0000 0000" becomes "13800000000" for both
				// the SMS recipient and the driver search.
				contact.setContactPhone(contact.getContactPhone().replaceAll(" ", "").trim());
				if(from != null && from.equals("tellfriend")){
					AlertDialog alert = new AlertDialog.Builder(ContactActivity.this).setMessage("确认给<"+contact.getContactName()+">发送短信？")
					.setTitle("提示")
					.setPositiveButton("确认", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							SmsManager smsManager = SmsManager.getDefault(); 
							
							// The download URL is read when the button is pressed, not when the
							// dialog is built.
							String content = "我刚装了易通行配货软件，免费的，挺好的，下载地址是："+ServerAppConfig.getString(ServerAppConfig.Name.appDownloadUrl);
							
							// getSendReport and getReceiveReport register their status receivers on
							// the first send only.
							smsManager.sendTextMessage(contact.getContactPhone(), null, content, getSendReport(), getReceiveReport());
							
							
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
							
						}
					}).create();
					alert.setCanceledOnTouchOutside(false);
					alert.setCancelable(false);
					alert.show();
				}else{
					// Results arrive as messages on myHandler, where code 1000 carries the found
					// driver.
					UserManager.getInstance().searchDriverViaPhone(myHandler, contact.getContactPhone());
				}
			}
		});
		et_search_content.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				// Clearing the box restores the full list and rebuilds the index from `list`
				// rather than from the last matches.
				if(s.length() == 0 ){
					listView_result.setVisibility(View.GONE);
					tv_noData.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					letterListView.setVisibility(View.VISIBLE);
					setData(list,false);
				}else{
					
					// The keyword is trimmed, so "  li " matches the same contacts as "li".
					matchContactList = getContactPersonBykeyWord(s.toString().trim());
					if(matchContactList != null && matchContactList.size()!=0){
						tv_noData.setVisibility(View.GONE);
						listView_result.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
						letterListView.setVisibility(View.VISIBLE);
						setData(matchContactList,true);
					}else{
						listView_result.setVisibility(View.GONE);
						tv_noData.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
						letterListView.setVisibility(View.GONE);
					}
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		listView_result.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// Same flow as the main list, but the item comes from the result adapter, which
				// holds the matches.
				contact = (FriendContact) listView_result.getAdapter().getItem(position);
				contact.setContactPhone(contact.getContactPhone().replaceAll(" ", "").trim());
				
				if(from != null && from.equals("tellfriend")){
					AlertDialog alert = new AlertDialog.Builder(ContactActivity.this).setMessage("确认给<"+contact.getContactName()+">发送短信？")
					.setTitle("提示")
					.setPositiveButton("确认", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							SmsManager smsManager = SmsManager.getDefault(); 
							
							String content = "我刚装了易通行配货软件，免费的，挺好的，下载地址是："+ServerAppConfig.getString(ServerAppConfig.Name.appDownloadUrl);
							
							smsManager.sendTextMessage(contact.getContactPhone(), null, content, getSendReport(), getReceiveReport());
							
							
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
							
						}
					}).create();
					alert.setCanceledOnTouchOutside(false);
					alert.setCancelable(false);
					alert.show();
				}else{
					UserManager.getInstance().searchDriverViaPhone(myHandler, contact.getContactPhone());
				}
				
			}
		});
	}

	@Override
	protected void initData() {
		loadData();
	}

	@Override
	protected void loadData() {
		Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
	   String[] projection={ContactsContract.CommonDataKinds.Phone._ID,ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,ContactsContract.CommonDataKinds.Phone.NUMBER,ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY,ContactsContract.CommonDataKinds.Phone.CONTACT_ID,ContactsContract.CommonDataKinds.Phone.PHOTO_ID,ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY}; 
	   // Rows are requested already ordered by the provider's sort key, so entries sharing an
	   // initial arrive next to each other; setData relies on that to record one start position
	   // per letter.
	   asyncQuery.startQuery(0, null, uri, projection,null,null,"sort_key COLLATE LOCALIZED asc");

	}

	/**
	 * Adds the floating letter hint as its own non-focusable, non-touchable window so it never
	 * takes input from the list underneath.
	 */
	private void initOverlay() {
		textViewOverlay = (TextView) LayoutInflater.from(this).inflate(
				R.layout.activity_indexbar_overlay,
				null);
		textViewOverlay.setVisibility(View.INVISIBLE);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
	
		windowManager = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
	
		// A window added here stays attached until removed, which onDestroy does whenever
		// windowManager was set.
		windowManager.addView(textViewOverlay, lp);
	}

	private class LetterListViewListener implements	MyLetterListView.OnTouchingLetterChangedListener {

		@Override
		public void onTouchingLetterChanged(final String s) {
			
			// Letters with no contacts send the list back to the top instead of leaving it where
			// it was.
			if (alphaIndexer.get(s) != null) {
				int position = alphaIndexer.get(s);
			
				listView.setSelection(position + 1);
				// 索引提示框未创建时只跳转位置
				if (textViewOverlay != null) {
					// `position` is the first index of this letter, and setData stored that letter
					// in `sections` at exactly that index.
					textViewOverlay.setText(sections[position]);
					
					textViewOverlay.setVisibility(View.VISIBLE);
					handler.removeCallbacks(overlayThread);
					// 延迟1.5秒后执行，让overlay为不可见
					handler.postDelayed(overlayThread, 1500);
				}
				
			} else {
			
				listView.setSelection(0);
			}
		}

	}

	/**
	 * Hides the hint; the listener removes any pending run before reposting, so the 1.5 s delay
	 * restarts on each new letter.
	 */
	private class OverlayThread implements Runnable {

		@Override
		public void run() {
			textViewOverlay.setVisibility(View.GONE);
		}

	}

	/**
	 * Maps a pinyin initial to an index letter: "z" gives "Z", while "3", "-", blank text or any
	 * non-Latin first character gives "#".
	 */
	private String getAlpha(String str) {
		String sortKey = "#";
		if (str.equals("-")) {
			return sortKey;
		}
		if (null == str) {
			return sortKey;
		} else if (str.trim().length() == 0) {
			return sortKey;
		}
		// Only the first non-blank character is tested, so "ab" yields "A".
		char c = str.trim().substring(0, 1).charAt(0);
		Pattern pattern = Pattern.compile("^[A-Za-z]+$");
		if (pattern.matcher(c + "").matches()) {
			sortKey = (c + "").toUpperCase();
		}
		return sortKey;

	}
    @Override
	protected void onDestroy() {
    	// The overlay window and both SMS receivers are released before the superclass runs, and
    	// each only if it was created.
    	if (windowManager != null) {
    		windowManager.removeView(textViewOverlay);
    	}
    	if (sendReportReceiver != null) {
    		unregisterReceiver(sendReportReceiver);
    	}
    	if (receiveReportReceiver != null) {
    		unregisterReceiver(receiveReportReceiver);
    	}
		super.onDestroy();
	}
	
	/**
	 * Returns without touching the views for a null or empty list, so the previous adapter
	 * contents stay on screen.
	 */
	private void setData(List<FriendContact> list,boolean isSearchResult) {
		if(list== null || list.size()== 0){
			return;
		}
		alphaIndexer = new HashMap<String, Integer>();
		sections = new String[list.size()];
		String currentStr;
		String previewStr;
		// For names whose initials come out as A, A, B, the loop stores A→0 and B→2, and only
		// sections[0] and sections[2] are filled; the rest stay null.
		for (int i = 0; i < list.size(); i++) {
			// 当前汉语拼音首字母
			String l = PinyinUtils.converterToFirstSpell(
					list.get(i).getContactName()).substring(0, 1);
			currentStr = getAlpha(l);
			// 上个汉语拼音首字母，如果不存在为" "
			previewStr = (i - 1) >= 0 ? getAlpha(PinyinUtils.converterToFirstSpell(
					list.get(i - 1).getContactName()).substring(0, 1)) : " ";
			if (!previewStr.equalsIgnoreCase(currentStr)) {
				String name = getAlpha(PinyinUtils.converterToFirstSpell(
						list.get(i).getContactName()).substring(0, 1));
				alphaIndexer.put(name, i);
				sections[i] = name;
			}
		}
		// One adapter is shared by both lists; update swaps its data, so binding it to one
		// ListView also changes what the other would show.
		if (adapter == null) {
			adapter = new ContactAdapter(list);
		} else {
			adapter.update(list);
		}
		if(isSearchResult){
			listView_result.setAdapter(adapter);
		}else{
			listView.setAdapter(adapter);
		}
		
	}

	/**
	 * Returns an empty list, not null, when no contacts were loaded.
	 */
	private List<FriendContact> getContactPersonBykeyWord(
			String keyWord) {

		List<FriendContact> ls = new ArrayList<FriendContact>();
		// 通讯录为空时没有可匹配的联系人
		if (list == null) {
			return ls;
		}
		// Name and phone are checked separately, so a contact matching both is added twice.
		for (FriendContact contactPerson : list) {
			if (contains(contactPerson.getContactName(), keyWord)) {
				ls.add(contactPerson);
			}
			if (contains(contactPerson.getContactPhone(), keyWord)) {
				ls.add(contactPerson);
			}
		}
		return ls;
	}
	/**
	 * Case-sensitive substring test; an empty or null value on either side never matches.
	 */
	private static boolean contains(String src, String in) {
		return TextUtils.isEmpty(src) || TextUtils.isEmpty(in) ? false : src.contains(in);
	}
	
	
	/**
	 * Runs on the thread that creates it, the main thread here, so its cases can show dialogs and
	 * toasts.
	 */
	class MyHandler extends Handler {
		public MyHandler() {
		}

		public MyHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// -1 carries a text to toast, 1 opens a non-cancellable progress dialog, 2 closes it,
			// and 1000 carries the driver lookup result.
			switch (msg.what) {
			case -1:
				ToastUtils.toastShort((String) msg.obj);
				break;
			case 1:
				progress = ViewTools.initPorgress(ContactActivity.this, false, "正在查询中，请稍后...");
				progress.show();
				break;
			case 2:
				if (progress != null && progress.isShowing()) {
					// Guarded because a close may arrive when no dialog was opened or it is
					// already gone.
					progress.cancel();
				}
				break;
			case 1000:
				// 获取好友信息
				handleFriend(msg.obj);
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * A map without a "username" entry is treated as no such driver; otherwise the whole map is
	 * passed on.
	 */
	private void handleFriend(Object obj){
		@SuppressWarnings("unchecked")
		HashMap<String, Object> user = (HashMap<String, Object>) obj;
		if(user.get("username") == null){
			ToastUtils.toastShort("该好友不存在！");
			return;
		}
		Intent in = new Intent(this, RegisterFriendActivity.class);
		in.putExtra("driver", user);
		// The screen is opened for a result with request code 508.
		startActivityForResult(in, 508);
	}

	private class MyAsyncQueryHandler extends AsyncQueryHandler {

		public MyAsyncQueryHandler(ContentResolver cr) {
			super(cr);

		}

		@Override
		protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
			// An empty or null cursor leaves `list` as it was, so setData then keeps the earlier
			// contacts or returns early.
			if (cursor != null && cursor.getCount() > 0) {

				list = new ArrayList<FriendContact>();
				cursor.moveToFirst();
				for (int i = 0; i < cursor.getCount(); i++) {
					cursor.moveToPosition(i);
					// Columns 1 and 2 are DISPLAY_NAME and NUMBER, following the order of the
					// projection in loadData.
					String name = cursor.getString(1);
					String number = cursor.getString(2);
					FriendContact cb = new FriendContact();
					cb.setContactName(name);
					cb.setContactPhone(number);
					list.add(cb);
				}

			}

			// Called even after an empty query, relying on setData's null and empty check.
			setData(list,false);
		}

	}
	/**
	 * Orders contacts by index letter, placing a "#" initial after lettered ones; two different
	 * letters compare alphabetically, e.g. "A" before "C".
	 */
	Comparator<FriendContact> comparator = new Comparator<FriendContact>() {

		@Override
		public int compare(FriendContact lhs, FriendContact rhs) {
	
			int flag = 1;
			String a =  getAlpha(PinyinUtils.converterToFirstSpell(
						lhs.getContactName()).substring(0, 1));
			
			String b = getAlpha(PinyinUtils.converterToFirstSpell(
					rhs.getContactName()).substring(0, 1));
			
			 // A "#" on the left always yields 1, even when the right side is also "#".
			 if ("#".equals(a)) {
	                flag = 1;
	            } else if ("#".equals(b)) {
	                flag = -1;
	            } else {
	                flag = a.compareTo(b);
	                if (0 == flag) {
	                    flag = 0;
	                }
	            }
	            return flag;
		}
	};
	
	/**
	 * Builds the sent-status callback for sendTextMessage and registers its receiver only on the
	 * first call.
	 */
	private PendingIntent getSendReport(){
		String SENT_SMS_ACTION = "SENT_SMS_ACTION";
		Intent sentIntent = new Intent(SENT_SMS_ACTION);
		// Request code 0 and no flags give the same PendingIntent for every send, matching the one
		// receiver registered below.
		PendingIntent sendIntent = PendingIntent.getBroadcast(this, 0, sentIntent,0);
		//注册用于接受发送状态的广播接收器
		if (sendReportReceiver == null) {
		registerReceiver(sendReportReceiver = new BroadcastReceiver(){
			@Override
			public void onReceive(Context context, Intent intent) {
				// Only a successful send is reported; any failure code ends silently.
				switch(getResultCode()){
	                case Activity.RESULT_OK:
	                	ToastUtils.toastShort("短信发送成功");
	                    break;
	                default:
	                    break;
				}
			}		
		}, new IntentFilter(SENT_SMS_ACTION));
		}
	return sendIntent;
	}
	/**
	 * Builds the delivery callback the same way, with its own action string so sent and delivered
	 * broadcasts reach separate receivers.
	 */
	private PendingIntent getReceiveReport(){
		String DELIVERED_SMS_ACTION = "DELIVERED_SMS_ACTION";
		Intent deliverIntent = new Intent(DELIVERED_SMS_ACTION);
		PendingIntent backIntent = PendingIntent.getBroadcast(this, 0, deliverIntent,0);
		//注册用于接受接收状态的广播接收器
		if (receiveReportReceiver == null) {
		registerReceiver(receiveReportReceiver = new BroadcastReceiver(){
			@Override
			public void onReceive(Context context, Intent intent) {
				// No result code is checked, so every broadcast with this action shows the
				// received message.
				ToastUtils.toastShort("收信人已经成功接收");
			}		
		}, new IntentFilter(DELIVERED_SMS_ACTION));
		}
	return backIntent;
	}
}
