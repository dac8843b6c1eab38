/*
 * Lets the user review a company for one goods record: pick good, neutral or bad, then write text
 * or choose a bad-review reason, then submit through GoodsManager.saveReview. company_id and
 * goods_id come from the intent, and the reviewer id comes from the cached user. chapingType and
 * badReviewType are shared by the three click listeners. The type picker sets them, the reason
 * picker changes the index, and the submit button reads both to decide which input to check and
 * send. MyHandler shows toasts and progress for the request and closes the screen on success.
 */
package com.velrevex.special_route.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.velrevex.special_route.R;
import com.velrevex.special_route.cache.MCache;
import com.velrevex.special_route.manager.CommonManager;
import com.velrevex.special_route.manager.GoodsManager;
import com.velrevex.special_route.model.Dictionary;
import com.velrevex.special_route.utils.ToastUtils;
import com.velrevex.special_route.utils.ViewTools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 评论
 */
public class CommentActivity extends BaseActivity {

	@ViewInject(R.id.btn_confrim)
	private Button btn_confrim;
	@ViewInject(R.id.tv_comment_type)
	private TextView tv_comment_type;// 评论类型
	@ViewInject(R.id.ll_comment_content)
	private LinearLayout ll_comment_content;
	@ViewInject(R.id.et_comment_content)
	private EditText et_comment_content;// 评论内容
	
	@ViewInject(R.id.ll_comment_chaping)
	private LinearLayout ll_comment_chaping;
	@ViewInject(R.id.tv_comment_chaping_type)
	private TextView tv_comment_chaping_type;// 差评类型
	
	// 提示
	private ProgressDialog progress;
	
	private String company_id;
	
	private String goods_id;

	// 消息传递处理
	public MyHandler handler = null;
	
	/**
	 * Filled only when 差评 is picked; the reason picker builds its item list from it, in the same
	 * order.
	 */
	private List<Dictionary> badReviewType = null;
	
	/**
	 * -1 means a good or neutral review, where free text is required. 0 and up is an index into
	 * badReviewType. Index 4 is the reason that also asks for free text.
	 */
	private int chapingType = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		init(R.layout.activity_comment_layout);
	}

	@Override
	protected String getTAG() {
		return CommentActivity.class.getSimpleName();
	}

	@Override
	protected void initModule() {
		// 传递的子线程消息
		handler = new MyHandler();

		actionbar_title.setText(getResources().getString(R.string.text_comment));
		
		company_id = getIntent().getStringExtra("company_id");
		goods_id = getIntent().getStringExtra("goods_id");
	}

	@Override
	protected void addListener() {

		btn_confrim.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			
				String review;

				// Three cases: -1 and 4 read the text box, while any other reason index sends the
				// chosen reason's label as the comment text.
				if (chapingType == -1) {
					review = et_comment_content.getText()
							.toString();
					// The trimmed text must be at least 5 characters: "nice " trims to 4 and is
					// rejected, and "great" passes.
					if (review == null || review.trim().length() < 5) {
						ToastUtils.toastShort("评价的字数必须大于5位！");
						return;
					}
				} else if (chapingType == 4) {
					review = et_comment_content.getText().toString();
					if (review == null || review.trim().length() < 5) {
						ToastUtils.toastShort("评价的字数必须大于5位！");
						return;
					}
				} else {
					review=tv_comment_chaping_type.getText().toString();
					// Choosing 差评 resets the label to this placeholder with index 0, so submitting
					// before opening the reason list is rejected here.
					if(review.equals("请选择差评原因")){
						ToastUtils.toastShort("请选择差评原因");
						return;
					}
				}
				
				Map<String, Object> params = new HashMap<String, Object>();

				params.put("type", tv_comment_type.getText().toString());
				params.put("comment", review);
				
				// 差评类型
				if(params.get("type").toString().trim().equals("差评")&&chapingType>=0 && chapingType<badReviewType.size()){
					params.put("bad_review_type", badReviewType.get(chapingType).getValue());
				}
				
				
				params.put("company_id", company_id);
				
				params.put("goods_id", goods_id);
				
				// Reads the signed-in user from MCache, so a user has to be cached before this
				// screen submits.
				params.put("reviewer_id", MCache.getUser().getId());

				GoodsManager.getInstance().saveReview(handler, params);
			}
		});
		
		tv_comment_type.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(CommentActivity.this);
				builder.setIcon(R.mipmap.app_icon);
				builder.setTitle("选择评论类型");

				// The position of each label matters, because the listener below treats which==2
				// as the bad review.
				final String[] transit_way = { "好评", "中评", "差评" };
				
				builder.setItems(transit_way,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// Position 2 is "差评". The reason list is loaded only at this
								// point, index 0 is preselected and the reason label is reset
								// to the placeholder.
								if(which==2){
									ll_comment_content.setVisibility(View.GONE);
									ll_comment_chaping.setVisibility(View.VISIBLE);
									
									badReviewType=CommonManager.getInstance().getBadReviewType();
									chapingType=0;
									tv_comment_chaping_type.setText("请选择差评原因");
								}else{
									// Good or neutral: restore the text box, hide the reason row
									// and drop any earlier reason choice.
									ll_comment_content.setVisibility(View.VISIBLE);
									ll_comment_chaping.setVisibility(View.GONE);
									chapingType=-1;
								}

								tv_comment_type.setText(transit_way[which]);
							}
						});
				builder.show();
			}
		});
		
		tv_comment_chaping_type.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(CommentActivity.this);
				builder.setIcon(R.mipmap.app_icon);
				builder.setTitle("选择评论类型");

				// Labels keep badReviewType's order, so the dialog's which is also a valid index
				// into that list.
				final String[] transit_way = new String[badReviewType.size()];
				for (int i = 0; i < transit_way.length; i++) {
					transit_way[i] = badReviewType.get(i).getName();
				}
				
				builder.setItems(transit_way,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// Reason 4 shows the text box for written detail; other reasons
								// hide it, since their label becomes the comment.
								if(which==4){
									ll_comment_content.setVisibility(View.VISIBLE);
								}else{
									ll_comment_content.setVisibility(View.GONE);
								}
								chapingType=which;
								tv_comment_chaping_type.setText(transit_way[which]);
							}
						});
				builder.show();
			}
		});
	}

	@Override
	protected void initData() {
		// Starts as 好评 with chapingType still -1, so the first submit checks the free-text length.
		tv_comment_type.setText("好评");
	}

	@Override
	protected void loadData() {

	}

	/**
	 * Uses the same message codes as the bill-check screen: -1 toast, 1 show progress, 2 hide
	 * progress. Here 1000 thanks the user and closes the screen without setting a result.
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
			switch (msg.what) {
			// 提醒消息
			case -1:
				ToastUtils.toastShort((String) msg.obj);
				break;
			case 1:
				progress = ViewTools.initPorgress(CommentActivity.this, false,
						(String) msg.obj);
				progress.show();
				break;
			case 2:
				if (progress != null && progress.isShowing()) {
					progress.cancel();
				}
				break;

			case 1000:
				ToastUtils.toastShort("非常感谢您的评价，我们会努力提高服务！");
				finish();
				break;

			}
		}
	}

}
