/*
 * Lists score changes, one new row per ScoreInfo showing its short-format date, a label for the
 * change type, and the points with a plus sign.
 */
package com.seldato.meiya.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seldato.meiya.R;
import com.seldato.meiya.entity.ScoreInfo;
import com.seldato.meiya.utils.StringUtils;

import java.util.List;

public class MyScoreListAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater inflater;
	private List<ScoreInfo> scoreList;
	
	public MyScoreListAdapter(Context mContext, List<ScoreInfo> scoreList) {
		this.mContext = mContext;
		this.inflater = LayoutInflater.from(this.mContext);
		this.scoreList = scoreList;
	}

	@Override
	public int getCount() {
		return scoreList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Ignores convertView and inflates a new row on every call, so nothing from an earlier row
		// can carry over.
		View view = inflater.inflate(R.layout.item_my_score, null);
		TextView tvDate = (TextView) view.findViewById(R.id.tv_date);
		TextView tvType = (TextView) view.findViewById(R.id.tv_tyep);
		TextView tvCount = (TextView) view.findViewById(R.id.tv_count);
		ScoreInfo scoreInfo = scoreList.get(position);
		// createTime must be non-null; its millisecond value goes to StringUtils for the short
		// date text.
		tvDate.setText(StringUtils.formatDateToDetailShort(scoreInfo.getCreateTime().getTime()));
		// Types 2 and 4 to 9 have labels; any other type, 3 included, leaves the label at its
		// layout default because the row is freshly inflated.
		if (scoreInfo.getChangeType() == 2) {//购买
			tvType.setText("购买");
		} else if (scoreInfo.getChangeType() == 4) {//签到
			tvType.setText("签到");
		} else if (scoreInfo.getChangeType() == 5) {//点评
			tvType.setText("点评");
		} else if (scoreInfo.getChangeType() == 6) {//预约
			tvType.setText("预约");
		} else if (scoreInfo.getChangeType() == 7) {//分享
			tvType.setText("分享");
		} else if (scoreInfo.getChangeType() == 8) {//登录
			tvType.setText("登录");
		} else if (scoreInfo.getChangeType() == 9) {//1元换
			tvType.setText("1元换");
		}
		// The plus sign is always added, e.g. payPoints 20 reads "+20".
		tvCount.setText("+" + scoreInfo.getPayPoints());
		return view;
	}

}
