/*
 * Binds a list of news entries to list rows, showing one of four sub-layouts per row according to
 * the entry's picture-structure value and loading its pictures with Glide. Each row's collect and
 * praise labels post a user-behavior request through HttpRequest, and a DataCallBack built at
 * click time handles the reply: on success it flips the entry's flag and count and refreshes the
 * list, and on one reply code it clears cached user info and opens the login screen. The adapter
 * and its callbacks share one data list, so entries are changed in place and every later bind
 * reads the new values. Tapping a row opens the detail screen with that entry.
 */
package com.android.base.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.base.app.activity.news.NewDetailActivity;
import com.android.base.app.activity.profile.lg.LoginActivity;
import com.android.base.common.Config;
import com.android.base.entity.MySelfInfo;
import com.android.base.entity.NewsEntity;
import com.android.base.http.HttpRequest;
import com.android.base.http.base.CaiJianBaseResp;
import com.android.base.utils.DJLog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.frame.base.utils.StringUtil;
import com.frame.base.utils.ToastUtil;
import com.vma.tianq.app.R;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MyNewAdapter extends BaseAdapter {
	/**
	 * Used to inflate rows, build Glide requests and start activities; callbacks also use it to
	 * store a refreshed token and clear cached user info.
	 */
	private Context mContext;
    /**
     * The constructor replaces this initial list with the caller's list reference, so later
     * changes the caller makes to that list show up after a notifyDataSetChanged.
     */
    private List<NewsEntity> data=new ArrayList<>();
	
	/**
	 * The list is kept by reference, not copied; a null list would make getCount throw.
	 */
	public MyNewAdapter(Context context,List<NewsEntity> data) {
		mContext = context;
		this.data=data;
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
		// The row id is just the position, so ids shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		TypeOneHolder holder;
		// Read before the holder is set up because it decides which of the four containers this
		// row shows.
		String pic_structure=data.get(position).getPic_structure();
		// A fresh row inflates item_new once and caches every child view in a holder stored as the
		// tag; a recycled row reuses that holder and skips all findViewById calls.
		if (convertView == null) {
			holder = new TypeOneHolder();
			convertView = View.inflate(mContext, R.layout.item_new, null);
			
			// Group A belongs to container 1, used for the "right" structure.
			holder.titleTvA=(TextView) convertView.findViewById(R.id.titleTvA);
			holder.descTvA=(TextView) convertView.findViewById(R.id.descTvA);
			holder.praseTvA=(TextView) convertView.findViewById(R.id.praseTvA);
			holder.commentTvA=(TextView) convertView.findViewById(R.id.commentTvA);
			holder.picIvA=(ImageView) convertView.findViewById(R.id.picIvA);
			holder.timeTvA=(TextView) convertView.findViewById(R.id.timeTvA);
			holder.lookTvA=(TextView) convertView.findViewById(R.id.lookTvA);
			holder.playBtnA=(ImageView) convertView.findViewById(R.id.playBtnA);
			
			// Group B belongs to container 2, used for "big" and for rows with no picture
			// structure.
			holder.titleTvB=(TextView) convertView.findViewById(R.id.titleTvB);
			holder.descTvB=(TextView) convertView.findViewById(R.id.descTvB);
			holder.praseTvB=(TextView) convertView.findViewById(R.id.praseTvB);
			holder.commentTvB=(TextView) convertView.findViewById(R.id.commentTvB);
			holder.picIvB=(ImageView) convertView.findViewById(R.id.picIvB);
			holder.timeTvB=(TextView) convertView.findViewById(R.id.timeTvB);
			holder.lookTvB=(TextView) convertView.findViewById(R.id.lookTvB);
			holder.playBtn=(ImageView) convertView.findViewById(R.id.playBtn);
			holder.noneViewB =convertView.findViewById(R.id.noneViewB);
			
			// Group C belongs to container 3, the three-picture layout with picIv1 to picIv3.
			holder.titleTvC=(TextView) convertView.findViewById(R.id.titleTvC);
			holder.descTvC=(TextView) convertView.findViewById(R.id.descTvC);
			holder.praseTvC=(TextView) convertView.findViewById(R.id.praseTvC);
			holder.commentTvC=(TextView) convertView.findViewById(R.id.commentTvC);
			holder.picIv1=(ImageView) convertView.findViewById(R.id.picIv1);
			holder.picIv2=(ImageView) convertView.findViewById(R.id.picIv2);
			holder.picIv3=(ImageView) convertView.findViewById(R.id.picIv3);
			holder.timeTvC=(TextView) convertView.findViewById(R.id.timeTvC);
			holder.lookTvC=(TextView) convertView.findViewById(R.id.lookTvC);
			
			// Group D belongs to container 4, used for the "left" structure.
			holder.titleTvD=(TextView) convertView.findViewById(R.id.titleTvD);
			holder.descTvD=(TextView) convertView.findViewById(R.id.descTvA);
			holder.praseTvD=(TextView) convertView.findViewById(R.id.praseTvD);
			holder.commentTvD=(TextView) convertView.findViewById(R.id.commentTvD);
			holder.picIvD=(ImageView) convertView.findViewById(R.id.picIvD);
			holder.timeTvD=(TextView) convertView.findViewById(R.id.timeTvD);
			holder.lookTvD=(TextView) convertView.findViewById(R.id.lookTvD);
			holder.playBtnD=(ImageView) convertView.findViewById(R.id.playBtnD);
			
			// Each branch below shows exactly one of these containers and hides the other three,
			// because a recycled row keeps whatever visibility its previous item set.
			holder.view1 = convertView.findViewById(R.id.view1);
			holder.view2 = convertView.findViewById(R.id.view2);
			holder.view3 = convertView.findViewById(R.id.view3);
			holder.view4 = convertView.findViewById(R.id.view4);
			
			// Storing the holder as the tag lets the else branch recover it when the list passes
			// this row back as convertView.
			convertView.setTag(holder);
		} else {
			holder = (TypeOneHolder) convertView.getTag();
		}
		
		// Made final so the click listeners below can capture it; they are created again on every
		// bind, so they always point at the entry bound now.
		final NewsEntity entity =data.get(position);
		
		//图片位置 图文结构 none: 没有图片 left:左侧布局（4）right:右侧布局（1) three:三图布局 big:大图布局（2）
		if(!StringUtil.isEmpty(pic_structure)&&!pic_structure.equals("none")){
			//右侧布局
			if(pic_structure.equals("right")){
				
				// The "right" structure shows container 1 and fills group A.
				holder.view1.setVisibility(View.VISIBLE);
				holder.view2.setVisibility(View.GONE);
				holder.view3.setVisibility(View.GONE);
				holder.view4.setVisibility(View.GONE);
				
				holder.titleTvA.setText(entity.getNews_title());
				//点赞 收藏 
				holder.commentTvA.setText(""+entity.getCollection_num());
				// Concatenating with an empty string turns the number into text; passing an int to
				// setText would instead look it up as a string resource id.
				holder.praseTvA.setText(""+entity.getPraise_num());
				// Only the exact value "y" shows the filled icon; null, empty or any other value
				// shows the empty one, and both cases set an icon so a recycled label never keeps
				// the old item's state.
				if(!StringUtil.isEmpty(entity.getIs_collection())&&entity.getIs_collection().equals("y")){
					holder.commentTvA.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.zx_collect_on, 0, 0, 0);
				}else{
					holder.commentTvA.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.zx_collect_off, 0, 0, 0);
				}
				if(!StringUtil.isEmpty(entity.getIs_praise())&&entity.getIs_praise().equals("y")){
					holder.praseTvA.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.zx_zan_on, 0, 0, 0);
				}else{
					holder.praseTvA.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.zx_zan_off, 0, 0, 0);
				}
				
				
				//pic_url   URL需加上serverPic
				if(!StringUtil.isEmpty(entity.getPic_url())){
					String path=entity.getPic_url();
					if(path.contains("||")){
						// String.split takes a regular expression, so the pipes are escaped to
						// match them literally.
						String[] con=path.split("\\|\\|");
						// A failed load shows default_pic, and the RESULT disk cache keeps the
						// decoded, transformed image rather than the original download.
						Glide.with(mContext).load(con[0].startsWith("http://") || con[0].startsWith("https://")?con[0]:Config.serverPic+con[0]).error(R.mipmap.default_pic).diskCacheStrategy(DiskCacheStrategy.RESULT).into(holder.picIvA);
					}else{
						Glide.with(mContext).load(path.startsWith("http://") || path.startsWith("https://")?path:Config.serverPic+path).error(R.mipmap.default_pic).diskCacheStrategy(DiskCacheStrategy.RESULT).into(holder.picIvA);
					}
				}else{
					// With no path the default picture is set directly instead of through Glide.
					holder.picIvA.setImageResource(R.mipmap.default_pic);
				}
				// The holder is copied to a final local so the anonymous listeners can pass the
				// right label into the callback.
				final TypeOneHolder oneHolder =holder;
				holder.commentTvA.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Type 0 tells DataCallBack to toggle the collect state; the label is
						// handed over so the reply can update its icon and count.
						HttpRequest.publishUserBehavior(mContext, "收藏", "news", entity.getId()+"", new DataCallBack(0,position,oneHolder.commentTvA));
					}
				});
				holder.praseTvA.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Type 1 tells DataCallBack to toggle the praise state on this label.
						HttpRequest.publishUserBehavior(mContext, "点赞", "news", entity.getId()+"", new DataCallBack(1,position,oneHolder.praseTvA));
					}
				});
				
			}else if (pic_structure.equals("big")) {//大图布局
				//大图布局
				holder.view2.setVisibility(View.VISIBLE);
				// The "big" structure shows container 2 and, unlike the no-structure case further
				// down, makes noneViewB visible.
				holder.view1.setVisibility(View.GONE);
				holder.view3.setVisibility(View.GONE);
				holder.view4.setVisibility(View.GONE);
				holder.noneViewB.setVisibility(View.VISIBLE);
				
				holder.titleTvB.setText(entity.getNews_title());
				//点赞 收藏 
				holder.commentTvB.setText(""+entity.getCollection_num());
				holder.praseTvB.setText(""+entity.getPraise_num());
				if(!StringUtil.isEmpty(entity.getIs_collection())&&entity.getIs_collection().equals("y")){
					holder.commentTvB.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.zx_collect_on, 0, 0, 0);
				}else{
					holder.commentTvB.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.zx_collect_off, 0, 0, 0);
				}
				if(!StringUtil.isEmpty(entity.getIs_praise())&&entity.getIs_praise().equals("y")){
					holder.praseTvB.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.zx_zan_on, 0, 0, 0);
				}else{
					holder.praseTvB.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.zx_zan_off, 0, 0, 0);
				}
				
				//pic_url   URL需加上serverPic
				if(!StringUtil.isEmpty(entity.getPic_url())){
					String path=entity.getPic_url();
					if(path.contains("||")){
						String[] con=path.split("\\|\\|");
						// Same first-part rule as the right layout, drawn into picIvB.
						Glide.with(mContext).load(con[0].startsWith("http://") || con[0].startsWith("https://")?con[0]:Config.serverPic+con[0]).error(R.mipmap.default_pic).diskCacheStrategy(DiskCacheStrategy.RESULT).into(holder.picIvB);
					}else{
						Glide.with(mContext).load(path.startsWith("http://") || path.startsWith("https://")?path:Config.serverPic+path).error(R.mipmap.default_pic).diskCacheStrategy(DiskCacheStrategy.RESULT).into(holder.picIvB);
					}
				}else{
					holder.picIvB.setImageResource(R.mipmap.default_pic);
				}
				final TypeOneHolder oneHolder =holder;
				holder.commentTvB.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						HttpRequest.publishUserBehavior(mContext, "收藏", "news", entity.getId()+"", new DataCallBack(0,position,oneHolder.commentTvB));
					}
				});
				holder.praseTvB.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						HttpRequest.publishUserBehavior(mContext, "点赞", "news", entity.getId()+"", new DataCallBack(1,position,oneHolder.praseTvB));
					}
				});
				
			}else if (pic_structure.equals("three")) {
				//	三图布局
				holder.view3.setVisibility(View.VISIBLE);
				holder.view2.setVisibility(View.GONE);
				holder.view1.setVisibility(View.GONE);
				holder.view4.setVisibility(View.GONE);
				
				holder.titleTvC.setText(entity.getNews_title());
				//点赞 收藏 
				holder.commentTvC.setText(""+entity.getCollection_num());
				holder.praseTvC.setText(""+entity.getPraise_num());
				if(!StringUtil.isEmpty(entity.getIs_collection())&&entity.getIs_collection().equals("y")){
					holder.commentTvC.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.zx_collect_on, 0, 0, 0);
				}else{
					holder.commentTvC.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.zx_collect_off, 0, 0, 0);
				}
				if(!StringUtil.isEmpty(entity.getIs_praise())&&entity.getIs_praise().equals("y")){
					holder.praseTvC.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.zx_zan_on, 0, 0, 0);
				}else{
					holder.praseTvC.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.zx_zan_off, 0, 0, 0);
				}
				
				//pic_url   URL需加上serverPic
				if(!StringUtil.isEmpty(entity.getPic_url())){
					String path=entity.getPic_url();
					// No "||" check is needed here: a path without the separator splits into a
					// one-element array, so only picIv1 gets loaded.
					String[] con=path.split("\\|\\|");
					// Pending loads on the second and third views are cancelled and both reset to
					// the default picture first, because a path with fewer than three parts never
					// reaches them and a recycled row would otherwise keep older images.
					Glide.clear(holder.picIv2);
					Glide.clear(holder.picIv3);
					holder.picIv2.setImageResource(R.mipmap.default_pic);
					holder.picIv3.setImageResource(R.mipmap.default_pic);
					// Example: "x.jpg||y.jpg" gives two parts, so picIv1 loads x, picIv2 loads y
					// and picIv3 keeps the default; any parts past the third are ignored.
					for (int i = 0; i < con.length; i++) {
						if(i == 0){
							Glide.with(mContext).load(con[0].startsWith("http://") || con[0].startsWith("https://")?con[0]:Config.serverPic+con[0]).error(R.mipmap.default_pic).diskCacheStrategy(DiskCacheStrategy.RESULT).into(holder.picIv1);
						}else if (i == 1) {
							Glide.with(mContext).load(con[1].startsWith("http://") || con[1].startsWith("https://")?con[1]:Config.serverPic+con[1]).error(R.mipmap.default_pic).diskCacheStrategy(DiskCacheStrategy.RESULT).into(holder.picIv2);
						}else if (i == 2) {
							Glide.with(mContext).load(con[2].startsWith("http://") || con[2].startsWith("https://")?con[2]:Config.serverPic+con[2]).error(R.mipmap.default_pic).diskCacheStrategy(DiskCacheStrategy.RESULT).into(holder.picIv3);
						}
					}
					
				}else{
					holder.picIv1.setImageResource(R.mipmap.default_pic);
					holder.picIv2.setImageResource(R.mipmap.default_pic);
					holder.picIv3.setImageResource(R.mipmap.default_pic);
				}
				final TypeOneHolder oneHolder =holder;
				holder.commentTvC.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						HttpRequest.publishUserBehavior(mContext, "收藏", "news", entity.getId()+"", new DataCallBack(0,position,oneHolder.commentTvC));
					}
				});
				holder.praseTvC.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						HttpRequest.publishUserBehavior(mContext, "点赞", "news", entity.getId()+"", new DataCallBack(1,position,oneHolder.praseTvC));
					}
				});
			}else if (pic_structure.equals("left")) { //左侧布局
				// The "left" structure shows container 4 and fills group D.
				holder.view1.setVisibility(View.GONE);
				holder.view2.setVisibility(View.GONE);
				holder.view3.setVisibility(View.GONE);
				holder.view4.setVisibility(View.VISIBLE);
				
				holder.titleTvD.setText(entity.getNews_title());
				//点赞 收藏 
				holder.commentTvD.setText(""+entity.getCollection_num());
				holder.praseTvD.setText(""+entity.getPraise_num());
				if(!StringUtil.isEmpty(entity.getIs_collection())&&entity.getIs_collection().equals("y")){
					holder.commentTvD.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.zx_collect_on, 0, 0, 0);
				}else{
					holder.commentTvD.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.zx_collect_off, 0, 0, 0);
				}
				if(!StringUtil.isEmpty(entity.getIs_praise())&&entity.getIs_praise().equals("y")){
					holder.praseTvD.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.zx_zan_on, 0, 0, 0);
				}else{
					holder.praseTvD.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.zx_zan_off, 0, 0, 0);
				}
				
				
				//pic_url   URL需加上serverPic
				if(!StringUtil.isEmpty(entity.getPic_url())){
					String path=entity.getPic_url();
					if(path.contains("||")){
						String[] con=path.split("\\|\\|");
						// Same first-part rule again, drawn into picIvD.
						Glide.with(mContext).load(con[0].startsWith("http://") || con[0].startsWith("https://")?con[0]:Config.serverPic+con[0]).error(R.mipmap.default_pic).diskCacheStrategy(DiskCacheStrategy.RESULT).into(holder.picIvD);
					}else{
						Glide.with(mContext).load(path.startsWith("http://") || path.startsWith("https://")?path:Config.serverPic+path).error(R.mipmap.default_pic).diskCacheStrategy(DiskCacheStrategy.RESULT).into(holder.picIvD);
					}
				}else{
					holder.picIvD.setImageResource(R.mipmap.default_pic);
				}
				final TypeOneHolder oneHolder =holder;
				holder.commentTvD.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						HttpRequest.publishUserBehavior(mContext, "收藏", "news", entity.getId()+"", new DataCallBack(0,position,oneHolder.commentTvD));
					}
				});
				holder.praseTvD.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						HttpRequest.publishUserBehavior(mContext, "点赞", "news", entity.getId()+"", new DataCallBack(1,position,oneHolder.praseTvD));
					}
				});
				
			}
		}else{
			//大图布局
			holder.view2.setVisibility(View.VISIBLE);
			// An empty or "none" structure reuses container 2 with noneViewB hidden and loads no
			// picture, but it still shows the title, counts, icons and working collect and praise
			// labels.
			holder.view1.setVisibility(View.GONE);
			holder.view3.setVisibility(View.GONE);
			holder.view4.setVisibility(View.GONE);
			holder.noneViewB.setVisibility(View.GONE);
			
			holder.titleTvB.setText(entity.getNews_title());
			//点赞 收藏 
			holder.commentTvB.setText(""+entity.getCollection_num());
			holder.praseTvB.setText(""+entity.getPraise_num());
			if(!StringUtil.isEmpty(entity.getIs_collection())&&entity.getIs_collection().equals("y")){
				holder.commentTvB.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.zx_collect_on, 0, 0, 0);
			}else{
				holder.commentTvB.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.zx_collect_off, 0, 0, 0);
			}
			if(!StringUtil.isEmpty(entity.getIs_praise())&&entity.getIs_praise().equals("y")){
				holder.praseTvB.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.zx_zan_on, 0, 0, 0);
			}else{
				holder.praseTvB.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.zx_zan_off, 0, 0, 0);
			}
			// These listeners are identical to the "big" branch, so both uses of container 2 send
			// the same requests.
			final TypeOneHolder oneHolder =holder;
			holder.commentTvB.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					HttpRequest.publishUserBehavior(mContext, "收藏", "news", entity.getId()+"", new DataCallBack(0,position,oneHolder.commentTvB));
				}
			});
			holder.praseTvB.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					HttpRequest.publishUserBehavior(mContext, "点赞", "news", entity.getId()+"", new DataCallBack(1,position,oneHolder.praseTvB));
				}
			});
			
		}
		
		
        //跳转详情
		convertView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The entry is read from the list when the row is tapped, not when it was bound.
				// FLAG_ACTIVITY_NEW_TASK allows starting the activity from a context that is not
				// an activity.
				Intent intent =new Intent(mContext,NewDetailActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// putExtra with an entity needs NewsEntity to be Serializable or Parcelable; the
				// detail screen reads it under the key "data_entity".
				intent.putExtra("data_entity",data.get(position));
				mContext.startActivity(intent);
			}
		});

		return convertView;
	}

	/**
	 * Holds one reference per child view of item_new, in four groups matching the four containers.
	 * It is filled once per inflated row and then reused every time the list recycles that row.
	 */
	class TypeOneHolder {
		
		TextView titleTvA;
		TextView descTvA;
		TextView praseTvA;
		TextView commentTvA;
		ImageView picIvA;
		TextView timeTvA;
		TextView lookTvA;
		ImageView playBtnA;
		
		TextView titleTvB;
		TextView descTvB;
		TextView praseTvB;
		TextView commentTvB;
		ImageView picIvB;
		TextView timeTvB;
		TextView lookTvB;
		ImageView playBtn;
	
		TextView titleTvC;
		TextView descTvC;
		TextView praseTvC;
		TextView commentTvC;
		ImageView picIv1;
		ImageView picIv2; 
		ImageView picIv3;
		TextView timeTvC;
		TextView lookTvC;
		
		TextView titleTvD;
		TextView descTvD;
		TextView praseTvD;
		TextView commentTvD;
		ImageView picIvD;
		TextView timeTvD;
		TextView lookTvD;
		ImageView playBtnD;
		
		/**
		 * Shown only by the "big" branch and hidden by the no-structure branch; the other branches
		 * leave it alone inside a hidden container.
		 */
		View noneViewB;
		View view1;
		View view2;
		View view3;
		View view4;
		

	}
	    //点赞 收藏
	    private class DataCallBack extends StringCallback {
		    /**
		     * 0 means collect; any other value is handled as praise.
		     */
		    private int type;
		    private int position;
		    private TextView tv;
		    private NewsEntity entity;
			/**
			 * The constructor runs when the label is tapped, so it captures the entry at that
			 * position then. The reply may arrive after the list has scrolled and the label has
			 * been rebound to another item.
			 */
			public DataCallBack(int type,int position,TextView tv) {
				this.type=type;
				this.position=position;
				this.entity=data.get(position);
				this.tv=tv;
			}
			
			@Override
			public void onError(Call call, Exception e, int id) {
				// A failed request only logs and shows a toast; the entry's flags and counts stay
				// unchanged.
				DJLog.e("cdj", "用户行为操作：" + e.getMessage());
				ToastUtil.showShort("操作失败");
			}

			@Override
			public void onResponse(String response, int id) {
				DJLog.e("cdj", "用户行为操作：" + response);
				// The reply is parsed with fastjson into the shared base response type before any
				// field is checked.
				CaiJianBaseResp resp = JSONObject.parseObject(response, CaiJianBaseResp.class);
				// When the server marks the token as timed out, the new token it sends is stored
				// before the reply code is handled, so later requests use it.
				if(!StringUtil.isEmpty(resp.getToken_timeout()) && resp.getToken_timeout().equals("y")){
					MySelfInfo.getInstance().setToken(mContext, resp.getToken());
				}
					
				// On success the adapter toggles its own copy of the state instead of reading one
				// from the reply. Example: is_collection "y" with count 5 becomes "n" and 4; any
				// other flag with count 5 becomes "y" and 6.
				if (resp.getCode().equals("200")) {
					if(type==0){
						// 已收藏
						if (!StringUtil.isEmpty(entity.getIs_collection()) && entity.getIs_collection().equals("y")) {
							tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.zx_collect_off, 0, 0, 0);
							entity.setIs_collection("n");
							// The count comes from the entity, not from the label, which a
							// scrolled list may have rebound to another item.
							int count =entity.getCollection_num() - 1;
							entity.setCollection_num(count);
							tv.setText(""+count);
							ToastUtil.showShort("取消收藏");
						} else {
							tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.zx_collect_on, 0, 0, 0);
							entity.setIs_collection("y");
							int count=entity.getCollection_num() + 1;
							entity.setCollection_num(count);
							tv.setText(""+count);
							ToastUtil.showShort("已收藏");
						}
						// Rebinding all visible rows from their entries puts the new icon and
						// count on whichever row now shows this entry, even if the label above was
						// reused for something else.
						notifyDataSetChanged();
					}else{
						// 已点赞
						if (!StringUtil.isEmpty(entity.getIs_praise()) && entity.getIs_praise().equals("y")) {
							// The praise toggle mirrors the collect toggle, using is_praise and
							// praise_num and the zan icons.
							tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.zx_zan_off, 0, 0, 0);
							entity.setIs_praise("n");
							int count =entity.getPraise_num() - 1;
							entity.setPraise_num(count);
							tv.setText(""+count);
							ToastUtil.showShort("取消点赞");
						} else {
							tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.zx_zan_on, 0, 0, 0);
							entity.setIs_praise("y");
							int count=entity.getPraise_num() + 1;
							entity.setPraise_num(count);
							tv.setText(""+count);
							ToastUtil.showShort("已点赞");
						}
						notifyDataSetChanged();
					}
					
				} else if (resp.getCode().equals("40020")) {
					// For this reply code the server's message is shown, cached user info is
					// cleared and the login screen is opened; CLEAR_TOP finishes any activities
					// above an existing login screen in its task.
					ToastUtil.showShort(resp.getMsg());
					MySelfInfo.getInstance().clearCache(mContext);
					Intent intent = new Intent(mContext, LoginActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					mContext.startActivity(intent);
				} else {
					// Any other code only shows the server's message and leaves the entry
					// unchanged.
					ToastUtil.showShort(resp.getMsg());
				}
			}

		}
	
	 
 
}
