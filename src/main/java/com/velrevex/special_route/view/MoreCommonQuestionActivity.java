/*
 * Lists question-and-answer pairs. A SimpleAdapter maps the "question" and "answer" keys of each
 * map to tv_question and tv_answer in common_question_item rows, and loadData fills the backing
 * list.
 */
package com.velrevex.special_route.view;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.velrevex.special_route.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MoreCommonQuestionActivity extends BaseActivity {
	
	@ViewInject(R.id.lv_common_question) ListView listview = null;
	
	SimpleAdapter adapter = null;
	
	List<Map<String, Object>> listItem = new ArrayList<Map<String,Object>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init(R.layout.activity_more_common_question_layout);
	}

	@Override
	protected String getTAG() {
		return MoreCommonQuestionActivity.class.getSimpleName();
	}

	@Override
	protected void initModule() {
		actionbar_title.setText(getResources().getString(R.string.more_common_question));
		// The adapter works on the listItem list itself, so entries added later show up once the
		// adapter is notified.
		adapter = new SimpleAdapter(MoreCommonQuestionActivity.this, listItem, R.layout.common_question_item, new String[]{"question","answer"}, new int[]{R.id.tv_question,R.id.tv_answer}); 
		listview.setAdapter(adapter);
	}

	@Override
	protected void addListener() {
		
	}

	@Override
	protected void initData() {
		loadData();
	}

	@Override
	protected void loadData() {
		// Adds five entries with the same question and answer text.
		for (int i = 0; i < 5; i++) {
			Map<String,Object> map = new HashMap<String,Object>();
			map.put("question", "Q1:“易通行”是免费的软件吗？");
			map.put("answer", "是免费的，你说的很对。是免费的，你说的很对。是免费的，你说的很对。是免费的，你说的很对。是免费的，你说的很对。");
			listItem.add(map);
		}
		// Needed because the list changed after setAdapter; without it the ListView would keep
		// showing the earlier, empty data.
		adapter.notifyDataSetChanged();
	}

}
