package com.android.base.app.activity.main.msg;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.base.app.activity.main.vedio.VedioDetailActivity;
import com.android.base.app.activity.main.yshd.ArtActDetailActivity;
import com.android.base.app.activity.profile.email.MyEmailDetailActivity;
import com.android.base.app.activity.profile.kefu.VipKeFuActivity;
import com.android.base.entity.ActEntity;
import com.android.base.entity.MsgEntity;
import com.android.base.entity.VedioEntity;
import com.android.base.http.HttpRequest;
import com.android.base.http.base.CaiJianBaseResp;
import com.frame.base.utils.StringUtil;
import com.frame.base.utils.ToastUtil;
import com.vma.tianq.app.R;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import q.rorbin.badgeview.QBadgeView;

/**
 * Row adapter for messages. Tapping a row fetches detail data first and only then opens the screen
 * chosen by the message's target_type.
 */
public class MsgAdapter extends BaseAdapter {


	private final LayoutInflater inflater;
	private final Context mContext;

	private final List<MsgEntity> data;

	public MsgAdapter(Context context) {
		super();
		mContext = context;
		data = new ArrayList<>();
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
        return data.size();
	}

	@Override
	public Object getItem(int position) {
        return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
        // Each call inflates a fresh row and a fresh badge, so badge or visibility changes from
        // another row never carry over.
        View view = inflater.inflate(R.layout.item_msg, viewGroup, false);
		ViewHolder holder = new ViewHolder();
		holder.typeIv = (ImageView) view.findViewById(R.id.typeIv);
		holder.titleTv = (TextView) view.findViewById(R.id.titleTv);
		holder.timeTv = (TextView) view.findViewById(R.id.timeTv);
		holder.descTv = (TextView) view.findViewById(R.id.descTv);
		holder.imgLayout = (LinearLayout) view.findViewById(R.id.imgLayout);
		final MsgEntity item = data.get(position);
		holder.titleTv.setText(item.getTitle());
		holder.timeTv.setText(item.getCreate_time());

		holder.descTv.setText(item.getContent());

		QBadgeView badgeView = new QBadgeView(mContext);

		// 右上角
		badgeView.setBadgeGravity(Gravity.END | Gravity.TOP);

		badgeView.setBadgeBackgroundColor(Color.parseColor("#E32323"));

		// A negative number draws a plain dot with no count.
		badgeView.setBadgeNumber(-1);

		badgeView.setShowShadow(false);

		// bindTarget moves imgLayout into a container shared with the badge, and getParent returns
		// that container. Read rows hide its child at index 1 below.
		badgeView.bindTarget(holder.imgLayout);
		ViewGroup parent = (ViewGroup) badgeView.getParent();

		// isRead 0 means unread and keeps the dot. Any other value shows the read icon and hides
		// the badge.
		if (item.getIsRead() == 0) {// 点击状态，0设置为发入，1位已经查看
			holder.typeIv.setImageResource(R.mipmap.weidu);
		}else {
			holder.typeIv.setImageResource(R.mipmap.yidu);
			badgeView.hide(false); // 去掉角标
			parent.getChildAt(1).setVisibility(View.GONE);
		}
        view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// activity and video first load the target's detail, then the message detail.
				// Every other type loads only the message detail. The last callback in the chain
				// starts the screen.
				if (!StringUtil.isEmpty(item.getTarget_type()) && item.getTarget_type().equals("activity")) {
					intent = new Intent(mContext, ArtActDetailActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// Kept so the target-detail callback can still request this item's message
					// detail after the first response.
					current =  item;
					HttpRequest.getVideoActivityDetail(mContext, item.getTarget_id()+"", "activity",new ActivityCallback());
				}
				else if (!StringUtil.isEmpty(item.getTarget_type()) && item.getTarget_type().equals("video")) {
					intent = new Intent(mContext, VedioDetailActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					current =  item;
					HttpRequest.getVideoActivityDetail(mContext, item.getTarget_id()+"", "video",new VideoCallback());
				}
				else if (!StringUtil.isEmpty(item.getTarget_type()) && item.getTarget_type().equals("vip")) {
					intent = new Intent(mContext, VipKeFuActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					HttpRequest.getMessageDetail(mContext, item.getId() + "",new DetailCallback());
				}
				else if (!StringUtil.isEmpty(item.getTarget_type()) && item.getTarget_type().equals("consult")) {
					intent = new Intent(mContext, MyEmailDetailActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// Consult messages also pass their target id to the detail screen.
					intent.putExtra("data_id", item.getTarget_id());
					HttpRequest.getMessageDetail(mContext, item.getId() + "",new DetailCallback());
				}
				else {
					// Empty or unrecognised target types fall back to the generic message detail
					// screen.
					intent = new Intent(mContext, MsgDetailActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					HttpRequest.getMessageDetail(mContext, item.getId() + "",new DetailCallback());
				}


			}
		});

		return view;
	}

	/**
	 * Neither clear nor addAll notifies the list. The caller sets the adapter again to redraw.
	 */
	public void clear(){
		data.clear();
	}

	public void addAll(List<MsgEntity> datas){
		this.data.addAll(datas);
	}



	private static class ViewHolder{
		ImageView typeIv;
		TextView titleTv;
		TextView timeTv;
		TextView descTv;
		LinearLayout imgLayout;
	}


	/**
	 * Built by the click handler and filled in by the callbacks, so it always describes the most
	 * recent click.
	 */
	public Intent intent;
	private MsgEntity current;


	private class DetailCallback extends StringCallback {
		@Override
		public void onError(Call call, Exception e, int id) {
			ToastUtil.showShort( "获取数据失败");
		}

		@Override
		public void onResponse(String response, int id) {

			Log.d("dx", "消息详情 "+response);

			CaiJianBaseResp resp= JSONObject.parseObject(response,CaiJianBaseResp.class);

			// The data field is a nested JSON string, so it is parsed a second time into the
			// entity.
			MsgEntity entity = JSONObject.parseObject(resp.getData(),MsgEntity.class);

			intent.putExtra("entity",entity);


			// The NEW_TASK flag set when the intent was built lets this start from whatever
			// context the adapter was given.
			mContext.startActivity(intent);

		}

	}

	private class ActivityCallback extends StringCallback {
		@Override
		public void onError(Call call, Exception e, int id) {
			ToastUtil.showShort( "获取数据失败");
		}

		@Override
		public void onResponse(String response, int id) {
			Log.d("dx", "活动详情 "+response);

			CaiJianBaseResp resp= JSONObject.parseObject(response,CaiJianBaseResp.class);

			ActEntity entity = JSONObject.parseObject(resp.getData(),ActEntity.class);

			// The activity detail rides along as data_entity. The message itself is added later as
			// entity by DetailCallback.
			intent.putExtra("data_entity", entity);

			Log.d("activity entity", entity.toString());

			// Chains to the message detail request, so the intent carries both extras before it
			// starts.
			HttpRequest.getMessageDetail(mContext, current.getId() + "",new DetailCallback());



		}

	}

	private class VideoCallback extends StringCallback {
		@Override
		public void onError(Call call, Exception e, int id) {
			ToastUtil.showShort( "获取数据失败");
		}

		@Override
		public void onResponse(String response, int id) {
			Log.d("dx", "视频详情 "+response);

			CaiJianBaseResp resp= JSONObject.parseObject(response,CaiJianBaseResp.class);

			VedioEntity entity = JSONObject.parseObject(resp.getData(),VedioEntity.class);

			intent.putExtra("data_entity", entity);

			Log.d("video entity", entity.toString());

			HttpRequest.getMessageDetail(mContext, current.getId() + "",new DetailCallback());



		}

	}
}
