/*
 * Shows the signed-in user's points balance and a paged list of point records, with pull-down
 * refresh and load-more on a PtrListView. Each onResume restarts the list at page 1, shows the
 * cached score, and requests static data whose score limit sets the hint in descTv. Every list
 * request gets a number from reqSeq, so only the newest DataCallBack changes the paging state. A
 * page holding 20 or more rows moves page forward and turns load-more on. Code "40020" clears the
 * cached session and opens login, token_timeout "y" stores the returned token, and a
 * "refresh_user_info" event fetches the user again to update the score.
 */
package com.android.base.app.activity.profile;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.base.adapter.MyJiFenAdapter;
import com.android.base.app.activity.common.ExchangeActivity;
import com.android.base.app.activity.profile.lg.LoginActivity;
import com.android.base.app.base.BaseActivity;
import com.android.base.entity.JiFenEntity;
import com.android.base.entity.MySelfInfo;
import com.android.base.entity.StaticEntity;
import com.android.base.entity.UserEntity;
import com.android.base.http.HttpRequest;
import com.android.base.http.base.CaiJianBaseResp;
import com.android.base.utils.DJLog;
import com.frame.base.utils.StringUtil;
import com.frame.base.utils.ToastUtil;
import com.frame.base.widgets.pulltorefresh.PtrListView;
import com.frame.base.widgets.pulltorefresh.impl.OnLoadMoreRefreshListener;
import com.frame.base.widgets.pulltorefresh.impl.OnPullDownRefreshListener;
import com.vma.tianq.app.R;
import com.zhy.http.okhttp.callback.StringCallback;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

import okhttp3.Call;

import org.simple.eventbus.Subscriber;

public class MyJiFenActivity extends BaseActivity {

	private MyJiFenAdapter adapter;

	/**
	 * Set by each successful list response: true when fewer than 20 rows came back, which stops
	 * load-more.
	 */
	private boolean isLastPage = false;
	/**
	 * Next page to request; set back to 1 on pull-down and onResume, and advanced only after a
	 * response that is not the last page.
	 */
	private int page = 1;
	/**
	 * Incremented by each new DataCallBack, so only the newest request's seq equals it.
	 */
	private int reqSeq = 0;
	/**
	 * Read once when the activity object is built; only initComponents uses these fields, and
	 * later code reads MySelfInfo again.
	 */
	UserEntity entity = MySelfInfo.getInstance().getUser();
	UserEntity.UserInfoMapEntity user = entity.getUserInfoMap();

	@Bind(R.id.btn_top_return)
	ImageView btnTopReturn;
	@Bind(R.id.topRightIv)
	TextView topRightIv;
	@Bind(R.id.numTv)
	TextView numTv;
	@Bind(R.id.listview)
	PtrListView listview;
	@Bind(R.id.descTv)
	TextView descTv;
	@Bind(R.id.exchangeTv)
	TextView exchangeTv;
	@Override
	protected int getMainContentViewId() {
		return R.layout.act_my_jifen;
	}

	@Override
	protected void initComponents() {
		btnTopReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		initPtr();

		adapter = new MyJiFenAdapter(this, R.layout.item_my_jifen);
		listview.setAdapter(adapter);
		// onResume checks this again and can hide the button.
		if (user.getUser_type().equals("teacher") && user.getScore() > 0) {
			exchangeTv.setVisibility(View.VISIBLE);
		}
		exchangeTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(mContext, ExchangeActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(i);
			}
		});
		topRightIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(mContext, JiFenRuleActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(i);
			}
		});
	}

	public void initPtr() {
		listview.setOnPullDownRefreshListener(new OnPullDownRefreshListener() {

			@Override
			public void onRefreshing(in.srain.cube.views.ptr.PtrFrameLayout frame) {
				// Pull-down starts again from page 1; a non-empty response then replaces the
				// adapter contents.
				page = 1;
				reqData();

			}
		});

		listview.setOnLoadMoreRefreshListener(new OnLoadMoreRefreshListener() {

			@Override
			public void onRefreshing(in.srain.cube.views.ptr.PtrFrameLayout frame) {
				// page was already moved forward by the previous response, so this fetches the
				// next page.
				if (!isLastPage) {
					reqData();
				} else {
					listview.setHasMore(false);
				}
			}
		});

		// Load-more stays off until a response shows there are more rows.
		listview.setHasMore(false);
	}

	@Override
	protected void initData() {
		// Dismissed by whichever comes first: the newest list response or the static-data
		// response.
		showProgressDialog();
	}

	@Override
	public void onResume() {
		super.onResume();
		page = 1;
		reqData();
		UserEntity user = MySelfInfo.getInstance().getUser();
		if (user.getUserInfoMap() != null) {
			numTv.setText(""+user.getUserInfoMap().getScore());
			// Example: a teacher with score 0 gets GONE; score 5 gets VISIBLE.
			if (user.getUserInfoMap().getScore() > 0 && user.getUserInfoMap().getUser_type().equals("teacher")) {
				exchangeTv.setVisibility(View.VISIBLE);
			} else {
				exchangeTv.setVisibility(View.GONE);
			}
		}
		HttpRequest.getStaticData(mContext, new StaticCallBack());
	}
	@Subscriber(tag = "refresh_user_info")
	private void onEventRefreshUserInfo(Object o) {
		// Fetches user info only while logged in.
		if(MySelfInfo.getInstance().isLogin()){
			HttpRequest.getUserInfo(mContext, new ExchangeCallBack());
		}
	}
	private class ExchangeCallBack extends StringCallback{
		@Override
		public void onError(Call call, Exception e, int id) {
			DJLog.e("cdj", "获取用户信息回调："+e.getMessage());
		}

		@Override
		public void onResponse(String response, int id) {
			DJLog.e("cdj", "获取用户信息回调："+response);
			CaiJianBaseResp resp = JSONObject.parseObject(response, CaiJianBaseResp.class);
			if(resp.getCode().equals("200")){
				// Stores the parsed user first, then reads the score back from MySelfInfo.
				MySelfInfo.getInstance().setUser(mContext,JSONObject.parseObject(resp.getData(), UserEntity.class));
				numTv.setText(""+MySelfInfo.getInstance().getUser().getUserInfoMap().getScore());
				//如果用户没有钱了隐藏提现按钮
				if(MySelfInfo.getInstance().getUser().getUserInfoMap().getUser_type().equals("teacher")
						&& MySelfInfo.getInstance().getUser().getUserInfoMap().getScore() > 0){
					exchangeTv.setVisibility(View.VISIBLE);
				}else{
					exchangeTv.setVisibility(View.GONE);
				}
			}else if(resp.getCode().equals("40020")){
				ToastUtil.showShort(resp.getMsg());
				MySelfInfo.getInstance().clearCache(mContext);
				Intent i = new Intent(mContext, LoginActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(i);
			}
			// Checked for every response code, including failures.
			if(!StringUtil.isEmpty(resp.getToken_timeout()) && resp.getToken_timeout().equals("y")){
				MySelfInfo.getInstance().setToken(mContext,resp.getToken());
			}
		}
	}

	private void reqData() {
		HttpRequest.getUserOperateInScoreList(mContext, page, new DataCallBack());
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops both indicators if a request is still running when the screen pauses.
		if (listview != null && listview.isRefreshing()) {
			listview.refreshComplete();
			listview.loadmoreCompelete();
		}
	}

	private class DataCallBack extends StringCallback {
		/**
		 * Set when reqData builds the callback. Example: a pull-down gets seq 3, then a resume
		 * gets seq 4; when seq 3's reply arrives, 3 != 4 and it is dropped.
		 */
		private final int seq = ++reqSeq;

		@Override
		public void onError(Call call, Exception e, int id) {
			if (seq != reqSeq) {
				return;
			}
			DJLog.e("cdj", "积分明细列表：" + e.getMessage());
			dismissProgressDialog();
			// page tells which indicator is running: 1 means pull-down, otherwise load-more.
			if (page == 1) {
				listview.refreshComplete();
			} else {
				listview.loadmoreCompelete();
			}

		}

		@Override
		public void onResponse(String response, int id) {
			Log.d("cdj", "积分明细列表：" + response);
			// The log comes before this check, so stale responses are still logged.
			if (seq != reqSeq) {
				return;
			}
			dismissProgressDialog();
			CaiJianBaseResp resp = JSONObject.parseObject(response, CaiJianBaseResp.class);
			// The token is stored before the code is checked, so it is saved even on error codes.
			if (!StringUtil.isEmpty(resp.getToken_timeout()) && resp.getToken_timeout().equals("y")) {
				MySelfInfo.getInstance().setToken(MyJiFenActivity.this.mContext, resp.getToken());
			}
			if (resp.getCode().equals("200")) {
				JSONObject raw = JSONObject.parseObject(resp.getData());
				List<JiFenEntity> infos = JSONArray.parseArray(raw.getString("scoreList"), JiFenEntity.class);
				// 20 acts as the page size: 20 rows give isLastPage false; 7 rows or a missing
				// scoreList give true.
				if (infos != null && infos.size() >= 20) {
					isLastPage = false;
				} else {
					isLastPage = true;
				}
				if (page == 1) {
					// An empty first page leaves the rows already shown in place.
					if (infos != null && infos.size() != 0) {
						adapter.clear();
						adapter.addAll(infos);
					}
					// 如果加载成功，重置刷新状态
					listview.refreshComplete();
				} else {
					if (infos != null && infos.size() > 0) {
						adapter.addAll(infos);
					}
					listview.loadmoreCompelete();
				}

				// Example: page 1 returns 20 rows, so page becomes 2 and load-more is enabled; a
				// later page with 12 rows turns load-more off and leaves page unchanged.
				if (!isLastPage) {
					++page;
					listview.setHasMore(true);
				} else {
					listview.setHasMore(false);
				}
			} else if (resp.getCode().equals("40020")) {
				// Session-expired code: the cache is cleared and login opens with CLEAR_TOP.
				ToastUtil.showShort(resp.getMsg());
				MySelfInfo.getInstance().clearCache(mContext);
				Intent i = new Intent(mContext, LoginActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(i);
			} else {
				// Any other code stops the matching indicator and shows the server message.
				if (page == 1) {
					listview.refreshComplete();
				} else {
					listview.loadmoreCompelete();
				}
				ToastUtil.showShort(resp.getMsg());
			}
		}
	}
	private class StaticCallBack extends StringCallback{
		@Override
		public void onError(Call call, Exception e, int id) {
			ToastUtil.showShort("获取数据失败");
		}

		@Override
		public void onResponse(String response, int id) {
			// The dialog is dismissed for any response code, but not in onError.
			dismissProgressDialog();
			CaiJianBaseResp resp = JSONObject.parseObject(response, CaiJianBaseResp.class);
			if(resp.getCode().equals("200")){
				StaticEntity bean = JSONObject.parseObject(resp.getData(),StaticEntity.class);
				if(bean != null){
					UserEntity userInfo = MySelfInfo.getInstance().getUser();
					if(userInfo.getUserInfoMap() != null){
						// score_limit arrives as a string; Integer.valueOf throws
						// NumberFormatException on a non-numeric value.
						int limit = Integer.valueOf(bean.getScore_limit());
						// Example: limit 100 and score 70 show "还差30分…"; score 100 is not greater,
						// so it shows 30→0 ("还差0分"); score 120 hides the hint.
						if(userInfo.getUserInfoMap().getScore() > limit){
							descTv.setVisibility(View.GONE);
						}else{
							descTv.setVisibility(View.VISIBLE);
							descTv.setText("还差" + (limit-userInfo.getUserInfoMap().getScore()) + "分就可开启空间，上传自己的作品，快快努力吧~");
						}
					}
				}else{
					ToastUtil.showShort("获取数据失败");
				}
			}else{
				ToastUtil.showShort("获取数据失败");
			}
		}
	}
}
