/*
 * GoodsManager is a single shared object that sends the app's goods, bid, waybill, review, address
 * and message requests to the server and relays each outcome to a caller-supplied
 * android.os.Handler. Most methods build a parameter map and pass it to a MyHttpUtils helper with
 * an anonymous MyRequestCallBack, whose fastjson TypeReference sets the payload type. The
 * callbacks turn request events into Handler messages: code 1 with a progress text on start, a
 * success code (usually 1000) with the payload, -1 with the error text, and an empty 2 after
 * success or failure. Before list results are forwarded, their logo, head_photo and goods_image
 * values are rewritten in place. Local tables reached through MyDbUtils keep server messages and
 * the current MCache user's search history.
 */
package com.velrevex.special_route.manager;

import android.os.Handler;

import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;
import com.velrevex.special_route.cache.MCache;
import com.velrevex.special_route.dao.MyDbUtils;
import com.velrevex.special_route.http.MyHttpUtils;
import com.velrevex.special_route.http.MyRequestCallBack;
import com.velrevex.special_route.model.HistorySearch;
import com.velrevex.special_route.model.MessageVO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsManager extends BaseManager{
	/**
	 * Holds the one shared instance. It stays null until the first getInstance call; the private
	 * constructor stops other classes from creating more.
	 */
	private static GoodsManager instance = null;
	private GoodsManager() { }

	/**
	 * Creates the instance on first use and returns that same object on every later call. The null
	 * check has no lock around it.
	 */
	public static GoodsManager getInstance() {
		if (instance == null) {instance = new GoodsManager();}
		return instance;
	}
	
	//发布整车货源
   public void publishGoods(final Handler handler,Map<String, Object> map){
		
		// Sends the caller's map unchanged to the publish path. The Handler gets 1 with a progress
		// text, then either 1000 with the server's string and an empty 2, or an empty 2 followed
		// by -1 with the error text.
		try {
			// The anonymous TypeReference subclass keeps the generic type String at runtime, which
			// tells the callback what type to parse the response into.
			MyHttpUtils.saveOrUpdateByUrl("/mobile/goods/publishGoods",map, new MyRequestCallBack<String>(new TypeReference<String>(){}){
				
				@Override
				public void onSuccess(String data,String m) {
					// On success, 1000 carrying the payload is sent before the empty 2, so a
					// receiver handles the result first and the end signal second.
					handler.sendMessage(handler.obtainMessage(1000,data));
					handler.sendEmptyMessage(2);
				}

				@Override
				public void onStart() {
					handler.sendMessage(handler.obtainMessage(1,"发布中，请稍后..."));
				}

				@Override
				public void onFailure(String msg) {
					// On failure this method sends the empty 2 before -1. Several methods further
					// down send these two in the opposite order.
					handler.sendEmptyMessage(2);
					handler.sendMessage(handler.obtainMessage(-1,msg));
				}
			});
		} catch (Exception e) {
			// Catches an exception thrown while the request is being built or handed to
			// MyHttpUtils, and reports it through the same 2-then--1 pair used by onFailure.
			LogUtils.e(e.getMessage(),e);
			handler.sendEmptyMessage(2);
			handler.sendMessage(handler.obtainMessage(-1,e.getMessage()));
		}
	}
   
   //发布竞标
	 public void publishBid(final Handler handler,Map<String, Object> map){
			try {
				// Same message flow as publishGoods; only the URL path is different.
				MyHttpUtils.saveOrUpdateByUrl("/mobile/goods/publishBid",map, new MyRequestCallBack<String>(new TypeReference<String>(){}){
					
					@Override
					public void onSuccess(String data,String m) {
						handler.sendMessage(handler.obtainMessage(1000,data));
						handler.sendEmptyMessage(2);
					}

					@Override
					public void onStart() {
						handler.sendMessage(handler.obtainMessage(1,"发布中，请稍后..."));
					}

					@Override
					public void onFailure(String msg) {
						handler.sendEmptyMessage(2);
						handler.sendMessage(handler.obtainMessage(-1,msg));
					}
				});
			} catch (Exception e) {
				LogUtils.e(e.getMessage(),e);
				handler.sendEmptyMessage(2);
				handler.sendMessage(handler.obtainMessage(-1,e.getMessage()));
			}
	 }
	
	   //查询我相关的整车货源
	public void getMyLTLGoods(final Handler handler,Map<String, Object> map,int page){
			try {
				// Writes page and a fixed pageSize of 20 into the caller's own map, so the caller
				// sees these keys afterwards and a reused map is overwritten on each call.
				map.put("page",page);
				map.put("pageSize",20);
				// This is the queryByUrl overload that takes an extra leading long value. The list
				// callback sends no 1 on start and no 2 at the end; the Handler only gets 1000 or
				// -1.
				MyHttpUtils.queryByUrl(1000l,"/mobile/goods/getMyLTLGoods",map,  new MyRequestCallBack<List<Map<String, Object>>>(new TypeReference<List<Map<String, Object>>>(){}){
					
					@Override
					public void onSuccess(List<Map<String, Object>> data,String m) {
						// A null list skips the rewrite loop and is still sent as the payload of
						// 1000, so the receiver has to handle null.
						if(data!=null){
							for(Map<String, Object> goods :data){
								// A key is rewritten only when its value is non-null. For example,
								// a row whose logo is null keeps that null, while a non-null logo
								// is replaced by getLogo's result in the same map object.
								if(goods.get("logo")!=null){
									goods.put("logo", getLogo(goods.get("logo")));
					            }
					            if(goods.get("head_photo")!=null){
					            	goods.put("head_photo", getHeadPhoto(goods.get("head_photo")));
					            }
					            if(goods.get("goods_image")!=null){
									goods.put("goods_image", getGoodsImageUrl(goods.get("goods_image")));
					            }
							 }
						}
						// The Handler receives the same list instance that was changed in place
						// above.
						handler.sendMessage(handler.obtainMessage(1000,data));
					}

					@Override
					public void onStart() {
						
					}

					@Override
					public void onFailure(String msg) {
						handler.sendMessage(handler.obtainMessage(-1,msg));
					}
				});
			} catch (Exception e) {
				LogUtils.e(e.getMessage(),e);
				handler.sendMessage(handler.obtainMessage(-1,e.getMessage()));
			}
		}
	
	//查询我历史运单
	public void getMyHistoryWayBill(final Handler handler,Map<String, Object> map,int page){
		try {
			map.put("page",page);
			map.put("pageSize",20);
			// Uses the queryByUrl overload without the leading long. Paging works as in
			// getMyLTLGoods: page and pageSize 20 are written into the caller's map.
			MyHttpUtils.queryByUrl("/mobile/goods/getMyHistoryWayBill",map,  new MyRequestCallBack<List<Map<String, Object>>>(new TypeReference<List<Map<String, Object>>>(){}){
				
				@Override
				public void onSuccess(List<Map<String, Object>> data,String m) {
					// Only goods_image is rewritten here. logo and head_photo values reach the
					// Handler unchanged.
					if(data!=null){
						for(Map<String, Object> goods :data){
					        if(goods.get("goods_image")!=null){
								goods.put("goods_image", getGoodsImageUrl(goods.get("goods_image")));
					        }
						 }
					}
					handler.sendMessage(handler.obtainMessage(1000,data));
				}

				@Override
				public void onStart() {
					
				}

				@Override
				public void onFailure(String msg) {
					handler.sendMessage(handler.obtainMessage(-1,msg));
				}
			});
		} catch (Exception e) {
			LogUtils.e(e.getMessage(),e);
			handler.sendMessage(handler.obtainMessage(-1,e.getMessage()));
		}
	}
	
	//根据ID查询整车货源
	public void getLTLGoodsByID(final Handler handler,String id){
		
		try {
			// A new map is built for each call, so the only parameter sent is id. The two 1
			// arguments ask queryByApiName for a single page of size one, and the callback is
			// typed for one map, not a list.
			Map<String,Object> map = new HashMap<String,Object>();
			map.put("id", id);
			MyHttpUtils.queryByApiName("getLTLGoodsByID",map,1,1, new MyRequestCallBack<Map<String, Object>>(new TypeReference<Map<String, Object>>(){}){
				
				@Override
				public void onSuccess(Map<String, Object> data,String m) {
					// A null map is forwarded as null; only goods_image is rewritten.
					if(data!=null && data.get("goods_image")!=null){
						data.put("goods_image", getGoodsImageUrl(data.get("goods_image")));
		            }
					// The payload may be null; the existing guard above only skips the rewrite.
					handler.sendMessage(handler.obtainMessage(1000,data));
					handler.sendEmptyMessage(2);
				}

				@Override
				public void onStart() {
					handler.sendMessage(handler.obtainMessage(1,"查询中，请稍后..."));
				}

				@Override
				public void onFailure(String msg) {
					handler.sendMessage(handler.obtainMessage(-1,msg));
					handler.sendEmptyMessage(2);
				}
			});
		} catch (Exception e) {
			LogUtils.e(e.getMessage(),e);
			handler.sendEmptyMessage(2);
			handler.sendMessage(handler.obtainMessage(-1,e.getMessage()));
		}
	}
	
	//根据ID查询专线公司
	public void getSpecialRouteCompanyByID(final Handler handler,String id){
		
		try {
			Map<String,Object> map = new HashMap<String,Object>();
			map.put("id", id);
			// A single-record lookup by id with no image rewriting. The payload is sent under 1000
			// exactly as parsed.
			MyHttpUtils.queryByUrl("/mobile/goods/getSpecialRouteCompanyByID",map,  new MyRequestCallBack<Map<String, Object>>(new TypeReference<Map<String, Object>>(){}){
				
				@Override
				public void onSuccess(Map<String, Object> data,String m) {
					handler.sendMessage(handler.obtainMessage(1000,data));
					handler.sendEmptyMessage(2);
				}

				@Override
				public void onStart() {
					handler.sendMessage(handler.obtainMessage(1,"查询中，请稍后..."));
				}

				@Override
				public void onFailure(String msg) {
					handler.sendMessage(handler.obtainMessage(-1,msg));
					handler.sendEmptyMessage(2);
				}
			});
		} catch (Exception e) {
			LogUtils.e(e.getMessage(),e);
			handler.sendEmptyMessage(2);
			handler.sendMessage(handler.obtainMessage(-1,e.getMessage()));
		}
	}
	
	//根据整车货源ID查询运单信息
	public void getWayBillByGoodsID(final Handler handler,String id){
		try {
			Map<String,Object> map = new HashMap<String,Object>();
			map.put("id", id);
			// Same single-record query pattern as getLTLGoodsByID (page 1, size 1), but without
			// any rewriting of image fields.
			MyHttpUtils.queryByApiName("getWayBillByGoodsID",map,1,1, new MyRequestCallBack<Map<String, Object>>(new TypeReference<Map<String, Object>>(){}){
				
				@Override
				public void onSuccess(Map<String, Object> data,String m) {
					handler.sendMessage(handler.obtainMessage(1000,data));
					handler.sendEmptyMessage(2);
				}

				@Override
				public void onStart() {
					handler.sendMessage(handler.obtainMessage(1,"查询中，请稍后..."));
				}

				@Override
				public void onFailure(String msg) {
					handler.sendMessage(handler.obtainMessage(-1,msg));
					handler.sendEmptyMessage(2);
				}
			});
		} catch (Exception e) {
			LogUtils.e(e.getMessage(),e);
			handler.sendEmptyMessage(2);
			handler.sendMessage(handler.obtainMessage(-1,e.getMessage()));
		}
	}
	
	//根据整车货源ID查询历史运单信息
	public void getHistoryWayBillByGoodsID(final Handler handler,String id){
		try {
			Map<String,Object> map = new HashMap<String,Object>();
			map.put("id", id);
			// Differs from getWayBillByGoodsID only in the API name. The map payload and the
			// start, success and failure messages are the same.
			MyHttpUtils.queryByApiName("getHistoryWayBillByGoodsID",map,1,1, new MyRequestCallBack<Map<String, Object>>(new TypeReference<Map<String, Object>>(){}){
				
				@Override
				public void onSuccess(Map<String, Object> data,String m) {
					handler.sendMessage(handler.obtainMessage(1000,data));
					handler.sendEmptyMessage(2);
				}

				@Override
				public void onStart() {
					handler.sendMessage(handler.obtainMessage(1,"查询中，请稍后..."));
				}

				@Override
				public void onFailure(String msg) {
					handler.sendMessage(handler.obtainMessage(-1,msg));
					handler.sendEmptyMessage(2);
				}
			});
		} catch (Exception e) {
			LogUtils.e(e.getMessage(),e);
			handler.sendEmptyMessage(2);
			handler.sendMessage(handler.obtainMessage(-1,e.getMessage()));
		}
	}
	
	
	
	//删除整车货源
	public void deleteGoods(final Handler handler,String id){
		try {
			Map<String,Object> map = new HashMap<String,Object>();
			map.put("id", id);
			// Goes through the delete helper with only the id. On success the Handler gets code
			// 1020, not 1000, so a screen can tell this result apart from a query result.
			MyHttpUtils.deleteByApiName("deleteGoods",map,new MyRequestCallBack<String>(new TypeReference<String>(){}){
				
				@Override
				public void onSuccess(String data,String msg) {
					handler.sendMessage(handler.obtainMessage(1020,data));
					handler.sendEmptyMessage(2);
				}

				@Override
				public void onStart() {
					handler.sendMessage(handler.obtainMessage(1,"撤销中，请稍后..."));
				}

				@Override
				public void onFailure(String msg) {
					handler.sendMessage(handler.obtainMessage(-1,msg));
					handler.sendEmptyMessage(2);
				}
			});
		} catch (Exception e) {
			LogUtils.e(e.getMessage(),e);
			handler.sendEmptyMessage(2);
			handler.sendMessage(handler.obtainMessage(-1,e.getMessage()));
		}
	}
	
	//放弃竞标
	public void giveUpBid(final Handler handler,String id,String goods_id){
		try {
			Map<String,Object> map = new HashMap<String,Object>();
			// The bid is identified by the bid_id key, and goods_id is sent next to it. Swapping
			// the two arguments would send the ids under the wrong keys.
			map.put("bid_id", id);
			map.put("goods_id", goods_id);
			MyHttpUtils.saveOrUpdateByUrl("/mobile/goods/giveUpBid",map, new MyRequestCallBack<String>(new TypeReference<String>(){}){
				
				@Override
				public void onSuccess(String data,String msg) {
					// Success is reported as 1010.
					handler.sendMessage(handler.obtainMessage(1010,data));
					handler.sendEmptyMessage(2);
				}

				@Override
				public void onStart() {
					handler.sendMessage(handler.obtainMessage(1,"放弃中，请稍后..."));
				}

				@Override
				public void onFailure(String msg) {
					handler.sendMessage(handler.obtainMessage(-1,msg));
					handler.sendEmptyMessage(2);
				}
			});
		} catch (Exception e) {
			LogUtils.e(e.getMessage(),e);
			handler.sendEmptyMessage(2);
			handler.sendMessage(handler.obtainMessage(-1,e.getMessage()));
		}
	}
	
	//放弃整车货源
	public void giveUpLTLGoods(final Handler handler,String id){
		try {
			Map<String,Object> map = new HashMap<String,Object>();
			// status is sent as the string "3", not a number, together with the record id, through
			// the update helper.
			map.put("status", "3");
			map.put("id", id);
			MyHttpUtils.updateByApiName("giveUpLTLGoods",map, new MyRequestCallBack<String>(new TypeReference<String>(){}){
				
				@Override
				public void onSuccess(String data,String msg) {
					// Success uses 1020, the same code as deleteGoods, so a screen that issues
					// both cannot tell them apart by code.
					handler.sendMessage(handler.obtainMessage(1020,data));
					handler.sendEmptyMessage(2);
				}

				@Override
				public void onStart() {
					handler.sendMessage(handler.obtainMessage(1,"放弃中，请稍后..."));
				}

				@Override
				public void onFailure(String msg) {
					handler.sendMessage(handler.obtainMessage(-1,msg));
					handler.sendEmptyMessage(2);
				}
			});
		} catch (Exception e) {
			LogUtils.e(e.getMessage(),e);
			handler.sendEmptyMessage(2);
			handler.sendMessage(handler.obtainMessage(-1,e.getMessage()));
		}
	}
	
	//查询我的竞标中的货源
	public void getMyOnBiding(final Handler handler,String company_id,int page){
		try {
			Map<String,Object> map = new HashMap<String,Object>();
			map.put("company_id", company_id);
			// Paging goes as arguments to queryByApiName (page, size 20), not into the map. The
			// leading long overload is used here as well.
			MyHttpUtils.queryByApiName(1000l, "getMyOnBiding",map,page,20, new MyRequestCallBack<List<Map<String, Object>>>(new TypeReference<List<Map<String, Object>>>(){}){
				
				@Override
				public void onSuccess(List<Map<String, Object>> data,String msg) {
					if(data!=null){
					  for(Map<String, Object> goods :data){
				        if(goods.get("goods_image")!=null){
							goods.put("goods_image", getGoodsImageUrl(goods.get("goods_image")));
				        }
					  }
					}
					handler.sendMessage(handler.obtainMessage(1000,data));
				}

				@Override
				public void onStart() {
					
				}

				@Override
				public void onFailure(String msg) {
					handler.sendMessage(handler.obtainMessage(-1,msg));
				}
			});
		} catch (Exception e) {
			LogUtils.e(e.getMessage(),e);
			handler.sendMessage(handler.obtainMessage(-1,e.getMessage()));
		}
	}
	
	//查询我成功竞标货源
	public void getMySuccessBid(final Handler handler,String company_id,int page){
		try {
			Map<String,Object> map = new HashMap<String,Object>();
			map.put("company_id", company_id);
			// status is put as the integer 2, and paging goes into the map because this request
			// goes through queryByUrl.
			map.put("status", 2);
			map.put("page", page);
			map.put("pageSize", 20);
			// The list is rewritten the same way as in getMyOnBiding; only the endpoint and the
			// filter keys differ.
			MyHttpUtils.queryByUrl(3000l, "/mobile/goods/getMySuccessBid", map,  new MyRequestCallBack<List<Map<String, Object>>>(new TypeReference<List<Map<String, Object>>>(){}){
				
				@Override
				public void onSuccess(List<Map<String, Object>> data,String msg) {
					if(data!=null){
						 for(Map<String, Object> goods :data){
					        if(goods.get("goods_image")!=null){
								goods.put("goods_image", getGoodsImageUrl(goods.get("goods_image")));
					        }
						 }
					}
					handler.sendMessage(handler.obtainMessage(1000,data));
				}

				@Override
				public void onStart() {
					
				}

				@Override
				public void onFailure(String msg) {
					handler.sendMessage(handler.obtainMessage(-1,msg));
				}
			});
		} catch (Exception e) {
			LogUtils.e(e.getMessage(),e);
			handler.sendMessage(handler.obtainMessage(-1,e.getMessage()));
		}
	}
	
	//查询我的历史竞标
	public void getMyHistoryBid(final Handler handler,String  user_id,int page){
		try {
			Map<String,Object> map = new HashMap<String,Object>();
			map.put("user_id", user_id);
			// This query filters by user_id, while the other bid lists filter by company_id.
			// Paging is passed as arguments with a fixed size of 20.
			MyHttpUtils.queryByApiName("getMyHistoryBid",map,page,20, new MyRequestCallBack<List<Map<String, Object>>>(new TypeReference<List<Map<String, Object>>>(){}){
				
				@Override
				public void onSuccess(List<Map<String, Object>> data,String msg) {
					if(data!=null){
					  for(Map<String, Object> goods :data){
				        if(goods.get("goods_image")!=null){
							goods.put("goods_image", getGoodsImageUrl(goods.get("goods_image")));
				        }
					  }
					}
					handler.sendMessage(handler.obtainMessage(1000,data));
				}

				@Override
				public void onStart() {
					
				}

				@Override
				public void onFailure(String msg) {
					handler.sendMessage(handler.obtainMessage(-1,msg));
				}
			});
		} catch (Exception e) {
			LogUtils.e(e.getMessage(),e);
			handler.sendMessage(handler.obtainMessage(-1,e.getMessage()));
		}
	}
	
	//查询我竞标失败货源
	public void getMyFailedBid(final Handler handler,String  company_id,int page){
		try {
			Map<String,Object> map = new HashMap<String,Object>();
			map.put("company_id", company_id);
			// Same as getMyOnBiding apart from the API name and the larger leading long argument.
			MyHttpUtils.queryByApiName(5000l, "getMyFailedBid",map,page,20, new MyRequestCallBack<List<Map<String, Object>>>(new TypeReference<List<Map<String, Object>>>(){}){
				
				@Override
				public void onSuccess(List<Map<String, Object>> data,String msg) {
					if(data!=null){
					  for(Map<String, Object> goods :data){
				        if(goods.get("goods_image")!=null){
							goods.put("goods_image", getGoodsImageUrl(goods.get("goods_image")));
				        }
					  }
					}
					handler.sendMessage(handler.obtainMessage(1000,data));
				}

				@Override
				public void onStart() {
					
				}

				@Override
				public void onFailure(String msg) {
					handler.sendMessage(handler.obtainMessage(-1,msg));
				}
			});
		} catch (Exception e) {
			LogUtils.e(e.getMessage(),e);
			handler.sendMessage(handler.obtainMessage(-1,e.getMessage()));
		}
	}
		
	public void getMyMessages(final Handler handler,Map<String, Object> map,int page,int pageSize){
		try {
			 // Unlike most queries here, the caller chooses pageSize. The server page is used only
			 // to fill the local message table; the Handler is sent the local table's contents.
			 MyHttpUtils.queryByApiName(1000l, "getMyMessages", map,page,pageSize, new MyRequestCallBack<List<MessageVO>>(new TypeReference<List<MessageVO>>(){}){
				@Override
				public void onSuccess(List<MessageVO> data,String m) {
					try {
						// A null or empty page skips saving and the server-side delete, but the
						// local table is still read and sent.
						if(data!=null && data.size()>0){
							// Creates the table before the first findById, so the lookup below
							// does not run against a table that was never created.
							MyDbUtils.getDB().createTableIfNotExist(MessageVO.class);
							for(MessageVO msg:data){
								// A message is stored only when no row with its id exists yet. A
								// message delivered twice is therefore saved once, and an existing
								// row is not updated from the newer copy.
								MessageVO vo = MyDbUtils.getDB().findById(MessageVO.class, msg.getId());
								if(vo == null || vo.getId()==null){
									MyDbUtils.getDB().save(msg);
								}
							}
							// Runs only after every new message in the page has been saved
							// locally, and asks the server to remove all messages for the current
							// user's mobile phone number.
							deleteMyMessage(MCache.getUser().getMobile_phone());
						}
						 // Reads every stored message ordered by create_time, so the Handler gets
						 // all messages kept so far, not only the page just fetched.
						 List<MessageVO> msgList = MyDbUtils.getDB().findAll(Selector.from(MessageVO.class).orderBy("create_time", true));
						 handler.sendMessage(handler.obtainMessage(1000,msgList));
					} catch (DbException e) {
						LogUtils.e(e.getMessage(),e);
					}
				}
				@Override
				public void onStart() {
				}
				@Override
				public void onFailure(String msg) {
					// Only a network or server failure reaches this -1. Database failures are
					// handled in the catch inside onSuccess.
					handler.sendMessage(handler.obtainMessage(-1,msg));
				}
			});
		} catch (Exception e) {
			LogUtils.e(e.getMessage(),e);
			handler.sendMessage(handler.obtainMessage(-1,e.getMessage()));
		}
	}

   public void deleteMyMessage(String receiver_name){
	   try {
		    Map<String,Object> params = new HashMap<String, Object>();
		    params.put("receiver_name",receiver_name);
		    // Nothing is reported to a Handler: success and failure are only logged. The false
		    // argument selects a different deleteByApiName overload from the one
		    // deleteMyGoodsAddress calls with true.
		    MyHttpUtils.deleteByApiName("deleteMyAllMsgs",params,false, new MyRequestCallBack<String>(new TypeReference<String>(){}){
				@Override
				public void onSuccess(String result,String msg) {
					// The server's result string is logged at error level even though the request
					// succeeded.
					LogUtils.e(result);
				}
				@Override
				public void onStart() {}
				@Override
				public void onFailure(String msg) {
					LogUtils.e(msg);
				}
			});
		} catch (Exception e) {
			LogUtils.e(e.getMessage(),e);
		}
   }
	
   public void deleteMyLocalMessage(String id){
	   try {
		// Deletes one local message row by its id and logs any database error. Nothing is sent to
		// the server.
		MyDbUtils.getDB().deleteById(MessageVO.class, id);
	} catch (DbException e) {
		LogUtils.e(e.getMessage(),e);
	}
   }

   public void searchSpecialRoute(final Handler handler,Map<String,Object> map,int page){
		try {
			// Paging is written into the caller's map, as in getMyLTLGoods.
			map.put("page",page);
			map.put("pageSize",20);
			MyHttpUtils.queryByUrl("/mobile/goods/searchSpecialRoute",map,  new MyRequestCallBack<List<Map<String, Object>>>(new TypeReference<List<Map<String, Object>>>(){}){
				@Override
				public void onSuccess(List<Map<String, Object>> data,String m) {
					if(data!=null){
						// For company rows, only logo and head_photo are rewritten.
						for(Map<String, Object> bid :data){
							 if(bid.get("logo")!=null){
									bid.put("logo", getLogo(bid.get("logo")));
					         }
							 if(bid.get("head_photo")!=null){
								 bid.put("head_photo", getHeadPhoto(bid.get("head_photo")));
					         }
						}
					}
					// The list callback sends neither 1 nor 2; the receiver gets only 1000 or -1.
					handler.sendMessage(handler.obtainMessage(1000,data));
				}

				@Override
				public void onStart() {
				}

				@Override
				public void onFailure(String msg) {
					handler.sendMessage(handler.obtainMessage(-1,msg));
				}
			});
		} catch (Exception e) {
			LogUtils.e(e.getMessage(),e);
			handler.sendMessage(handler.obtainMessage(-1,e.getMessage()));
		}
	}

	public void getBidsByGoodsID(final Handler handler,String goods_id, String orderBy,int page){
		try {
			Map<String,Object> map = new HashMap<String,Object>();
			map.put("goods_id", goods_id);
			// orderBy is passed to the server exactly as given. No values are checked on this
			// side.
			map.put("orderBy", orderBy);
			map.put("page", page);
			map.put("pageSize", 20);
			// This overload takes a leading long argument of 30000.
			MyHttpUtils.queryByUrl(30000l, "/mobile/goods/getBidsByGoodsID", map,  new MyRequestCallBack<List<Map<String, Object>>>(new TypeReference<List<Map<String, Object>>>(){}){
				@Override
				public void onSuccess(List<Map<String, Object>> data,String m) {
					if(data!=null){
						for(Map<String, Object> bid :data){
							 if(bid.get("logo")!=null){
									bid.put("logo", getLogo(bid.get("logo")));
					         }
							 if(bid.get("head_photo")!=null){
								 bid.put("head_photo", getHeadPhoto(bid.get("head_photo")));
					         }
						}
					}
					// Bids are reported as 1010 so they can share a Handler with other list
					// results that use 1000.
					handler.sendMessage(handler.obtainMessage(1010,data));
				}

				@Override
				public void onStart() {
				}

				@Override
				public void onFailure(String msg) {
					handler.sendMessage(handler.obtainMessage(-1,msg));
				}
			});
		} catch (Exception e) {
			LogUtils.e(e.getMessage(),e);
			handler.sendMessage(handler.obtainMessage(-1,e.getMessage()));
		}
	}
	
	public void confirmBill(final Handler handler,Map<String, Object> map){
		try {
			// Same message flow as publishGoods (failure sends 2 before -1), and it shows the same
			// progress text on start.
			MyHttpUtils.saveOrUpdateByUrl("/mobile/goods/confirmBill",map, new MyRequestCallBack<String>(new TypeReference<String>(){}){
				@Override
				public void onSuccess(String data,String m) {
					handler.sendMessage(handler.obtainMessage(1000,data));
					handler.sendEmptyMessage(2);
				}
				@Override
				public void onStart() {
					handler.sendMessage(handler.obtainMessage(1,"发布中，请稍后..."));
				}
				@Override
				public void onFailure(String msg) {
					handler.sendEmptyMessage(2);
					handler.sendMessage(handler.obtainMessage(-1,msg));
				}
			});
		} catch (Exception e) {
			LogUtils.e(e.getMessage(),e);
			handler.sendEmptyMessage(2);
			handler.sendMessage(handler.obtainMessage(-1,e.getMessage()));
		}
	}
	
	//根据车牌号查询该车的整车货源跟踪信息
	public void getGoodsTracks(final Handler handler,String truck_number,String deal_start_time,String deal_end_time,int page){
		try {
			Map<String,Object> map = new HashMap<String,Object>();
			map.put("truck_number", truck_number);
			map.put("deal_start_time", deal_start_time);
			map.put("deal_end_time", deal_end_time);
			// The truck number and the two deal times are sent as given, and paging is passed as
			// arguments. The list is forwarded without image rewriting, and no 1 or 2 messages are
			// sent.
			MyHttpUtils.queryByApiName("getGoodsTracks",map,page,20,  new MyRequestCallBack<List<Map<String, Object>>>(new TypeReference<List<Map<String, Object>>>(){}){
				@Override
				public void onSuccess(List<Map<String, Object>> data,String m) {
					handler.sendMessage(handler.obtainMessage(1000,data));
				}
				@Override
				public void onStart() {
				}
				@Override
				public void onFailure(String msg) {
					handler.sendMessage(handler.obtainMessage(-1,msg));
				}
			});
		} catch (Exception e) {
			LogUtils.e(e.getMessage(),e);
			handler.sendMessage(handler.obtainMessage(-1,e.getMessage()));
		}
	}
	
	//延期交易
	public void delayDeal(final Handler handler,String id,String deal_end_time){
		try {
			Map<String,Object> map = new HashMap<String,Object>();
			// Adds seven days in milliseconds to the parsed deal_end_time. 7*24*3600*1000 is
			// 604,800,000, which still fits in an int, and adding it to the Long gives a long, so
			// "1000" becomes 604,801,000. A non-numeric string throws NumberFormatException, which
			// the catch below reports as 2 and -1.
			map.put("deal_end_time", Long.valueOf(deal_end_time)+(7 * 24 * 3600 * 1000));
			// update_time is sent as this fixed string, not as a time value taken on the device.
			map.put("update_time", "$server_end_current_time");
			map.put("id", id);
			MyHttpUtils.updateByApiName("delayDeal",map, new MyRequestCallBack<String>(new TypeReference<String>(){}){
				
				@Override
				public void onSuccess(String data,String msg) {
					// The success code 1030 is used only by this method.
					handler.sendMessage(handler.obtainMessage(1030,data));
					handler.sendEmptyMessage(2);
				}

				@Override
				public void onStart() {
					handler.sendMessage(handler.obtainMessage(1,"延期中，请稍后..."));
				}

				@Override
				public void onFailure(String msg) {
					handler.sendMessage(handler.obtainMessage(-1,msg));
					handler.sendEmptyMessage(2);
				}
			});
		} catch (Exception e) {
			LogUtils.e(e.getMessage(),e);
			handler.sendEmptyMessage(2);
			handler.sendMessage(handler.obtainMessage(-1,e.getMessage()));
		}
	}

   //完成交易操作
   public void finishWayBill(final Handler handler,Map<String, Object> map){
		try {
			// Sends the caller's map to the finish path. Success is reported as 1040, used only
			// here; on failure -1 is sent before 2.
			MyHttpUtils.saveOrUpdateByUrl("/mobile/goods/finishWayBill",map, new MyRequestCallBack<String>(new TypeReference<String>(){}){
				@Override
				public void onSuccess(String data,String m) {
					handler.sendMessage(handler.obtainMessage(1040,data));
					handler.sendEmptyMessage(2);
				}
				@Override
				public void onStart() {
					handler.sendMessage(handler.obtainMessage(1,"确认中，请稍后..."));
				}
				@Override
				public void onFailure(String msg) {
					handler.sendMessage(handler.obtainMessage(-1,msg));
					handler.sendEmptyMessage(2);
				}
			});
		} catch (Exception e) {
			LogUtils.e(e.getMessage(),e);
			handler.sendEmptyMessage(2);
			handler.sendMessage(handler.obtainMessage(-1,e.getMessage()));
		}  
   }
   
   //保存评价
   public void saveReview(final Handler handler,Map<String, Object> params){
		try {
			// Puts create_time into the caller's params map before the save, so the caller's map
			// keeps this key after the call.
			params.put("create_time", "$server_end_current_time");
			MyHttpUtils.saveByApiName("saveReview",params, new MyRequestCallBack<String>(new TypeReference<String>(){}){
				@Override
				public void onSuccess(String data, String msg) {
					handler.sendMessage(handler.obtainMessage(1000,data));
					handler.sendEmptyMessage(2);
				}
				@Override
				public void onStart() {
					handler.sendMessage(handler.obtainMessage(1,"保存中，请稍后..."));
				}
				@Override
				public void onFailure(String msg) {
					handler.sendMessage(handler.obtainMessage(-1,msg));
					handler.sendEmptyMessage(2);
				}
			});
		} catch (Exception e) {
			LogUtils.e(e.getMessage(),e);
			handler.sendEmptyMessage(2);
			handler.sendMessage(handler.obtainMessage(-1,e.getMessage()));
		}  
   }

   //根据公司ID查询评价
   public void getReviewsByCompanyID(final Handler handler,String company_id,String type,int page){
		try {
			Map<String,Object> map = new HashMap<String,Object>();
			map.put("company_id", company_id);
			// An empty type sends the query without a type filter. A null type throws on equals,
			// and the catch below turns that into a -1 message.
			if(!type.equals(""))
			  map.put("type", type);
			// Reviews come back paged at 20. Reviewer logo and head_photo values are rewritten as
			// in getBidsByGoodsID.
			MyHttpUtils.queryByApiName(1000l,"getReviewsByCompanyID", map,page,20, new MyRequestCallBack<List<Map<String, Object>>>(new TypeReference<List<Map<String, Object>>>(){}){
				@Override
				public void onSuccess(List<Map<String, Object>> data,String m) {
					if(data!=null){
						for(Map<String, Object> bid :data){
							 if(bid.get("logo")!=null){
									bid.put("logo", getLogo(bid.get("logo")));
					         }
							 if(bid.get("head_photo")!=null){
								 bid.put("head_photo", getHeadPhoto(bid.get("head_photo")));
					         }
						}
					}
					handler.sendMessage(handler.obtainMessage(1000,data));
				}

				@Override
				public void onStart() {
				}

				@Override
				public void onFailure(String msg) {
					handler.sendMessage(handler.obtainMessage(-1,msg));
				}
			});
		} catch (Exception e) {
			LogUtils.e(e.getMessage(),e);
			handler.sendMessage(handler.obtainMessage(-1,e.getMessage()));
		}
	}
   
   //添加成功匹配的货源历史
   public void addMyMatchGoodsRoute(final Handler handler,Map<String, Object> cols){
		try {
			// Saves the caller's map unchanged. Success is 1000 followed by 2; failure is 2
			// followed by -1.
			MyHttpUtils.saveByApiName("addMyMatchGoodsRoute",cols, new MyRequestCallBack<String>(new TypeReference<String>(){}){
				
				@Override
				public void onSuccess(String data,String msg) {
					handler.sendMessage(handler.obtainMessage(1000,data));
					handler.sendEmptyMessage(2);
				}

				@Override
				public void onStart() {
					handler.sendMessage(handler.obtainMessage(1,"保存中，请稍后..."));
				}

				@Override
				public void onFailure(String msg) {
					handler.sendEmptyMessage(2);
					handler.sendMessage(handler.obtainMessage(-1,msg));
				}
			});
		} catch (Exception e) {
			LogUtils.e(e.getMessage(),e);
			handler.sendEmptyMessage(2);
			handler.sendMessage(handler.obtainMessage(-1,e.getMessage()));
		}
	}
   
   public List<HistorySearch> getLatestHistorySearch(){
	   List<HistorySearch> HistorySearchList =  null;
	   try {
		   // Makes sure the table exists before the query, so a first call on a fresh database can
		   // find no rows instead of failing.
		   MyDbUtils.getDB().createTableIfNotExist(HistorySearch.class);
		   // Returns at most 10 rows for the current user's id, ordered by search_time.
		   HistorySearchList = MyDbUtils.getDB().findAll(Selector.from(HistorySearch.class)
				                                                 .where("user_id", "=", MCache.getUser().getId())
				                                                 .orderBy("search_time", true)
				                                                 .limit(10));
	   } catch (DbException e) {
			LogUtils.e(e.getMessage(),e);
	   }
	   // Returns null when a database error was logged, so callers must handle null as well as a
	   // list.
	   return HistorySearchList;
   }
   
   public void addHistorySearch(String search_name){
	   try {
		   MyDbUtils.getDB().createTableIfNotExist(HistorySearch.class);
		   // The lookup is by search_name and the current user. An existing row only gets its
		   // search_time refreshed, so this method never stores the same name twice for one user.
		   HistorySearch search = MyDbUtils.getDB().findFirst(Selector.from(HistorySearch.class).where("search_name", "=", search_name).and("user_id", "=", MCache.getUser().getId()));
		   if(search==null){
			   // A new row gets the search name, the current user's id and the current time in
			   // milliseconds.
			   HistorySearch search1 = new HistorySearch();
			   search1.setSearch_name(search_name);
			   search1.setUser_id(MCache.getUser().getId());
			   search1.setSearch_time(System.currentTimeMillis());
			   MyDbUtils.getDB().save(search1);
		   }else{
			   search.setSearch_time(System.currentTimeMillis());
			   // Only the search_time column is written back; the other fields of the existing row
			   // are left as they were.
			   MyDbUtils.getDB().update(search,"search_time");
		   }
	   } catch (DbException e) {
		   LogUtils.e(e.getMessage(),e);
	   }
   }
   
   public void removeHistorySearch(int id){
	   try {
		    // Takes an int id, unlike deleteMyLocalMessage, which takes a String. Errors are only
		    // logged.
		    MyDbUtils.getDB().deleteById(HistorySearch.class, id);
	   } catch (DbException e) {
		   LogUtils.e(e.getMessage(),e);
	   }
   }
   
 //添加常用收货地址
   public void addMyGoodsAddress(final Handler handler,Map<String, Object> cols){
		try {
			// The saved address comes back as a map, which is forwarded under 1000 so the caller
			// can read what the server returned.
			MyHttpUtils.saveOrUpdateByUrl("/mobile/goods/saveGoodsAddress",cols, new MyRequestCallBack<Map<String,Object>>(new TypeReference<Map<String,Object>>(){}){
				
				@Override
				public void onSuccess(Map<String,Object> data,String msg) {
					handler.sendMessage(handler.obtainMessage(1000,data));
					handler.sendEmptyMessage(2);
				}

				@Override
				public void onStart() {
					handler.sendMessage(handler.obtainMessage(1,"保存中，请稍后..."));
				}

				@Override
				public void onFailure(String msg) {
					handler.sendEmptyMessage(2);
					handler.sendMessage(handler.obtainMessage(-1,msg));
				}
			});
		} catch (Exception e) {
			LogUtils.e(e.getMessage(),e);
			handler.sendEmptyMessage(2);
			handler.sendMessage(handler.obtainMessage(-1,e.getMessage()));
		}
   }
   
   //删除常用收货地址
   public void deleteMyGoodsAddress(final Handler handler,String id){
		try {
			Map<String,Object> params = new HashMap<String,Object>();
			params.put("id", id);
			// Uses the deleteByApiName overload with true. deleteMyMessage passes false.
			MyHttpUtils.deleteByApiName("deleteMyGoodsAddress",params, true, new MyRequestCallBack<String>(new TypeReference<String>(){}){
				
				@Override
				public void onSuccess(String data,String msg) {
					handler.sendMessage(handler.obtainMessage(1000,data));
					handler.sendEmptyMessage(2);
				}

				@Override
				public void onStart() {
					handler.sendMessage(handler.obtainMessage(1,"删除中，请稍后..."));
				}

				@Override
				public void onFailure(String msg) {
					handler.sendEmptyMessage(2);
					handler.sendMessage(handler.obtainMessage(-1,msg));
				}
			});
		} catch (Exception e) {
			LogUtils.e(e.getMessage(),e);
			handler.sendEmptyMessage(2);
			handler.sendMessage(handler.obtainMessage(-1,e.getMessage()));
		}
  }
   
   //根据用户和类型查询常用收货地址
   public void getMyGoodsAddress(final Handler handler,String user_id,String type){
		try {
			Map<String,Object> map = new HashMap<String,Object>();
			map.put("user_id", user_id);
			map.put("type", type);
			// Fetches page 1 with size 100 in one request, so at most 100 addresses of the given
			// type come back, with no later pages.
			MyHttpUtils.queryByApiName("getMyGoodsAddress",map,1,100, new MyRequestCallBack<List<Map<String,Object>>>(new TypeReference<List<Map<String,Object>>>(){}){
				
				@Override
				public void onSuccess(List<Map<String,Object>> data,String msg) {
					handler.sendMessage(handler.obtainMessage(1000,data));
					handler.sendEmptyMessage(2);
				}

				@Override
				public void onStart() {
					handler.sendMessage(handler.obtainMessage(1,"数据加载中，请稍后..."));
				}

				@Override
				public void onFailure(String msg) {
					handler.sendEmptyMessage(2);
					handler.sendMessage(handler.obtainMessage(-1,msg));
				}
			});
		} catch (Exception e) {
			LogUtils.e(e.getMessage(),e);
			handler.sendEmptyMessage(2);
			handler.sendMessage(handler.obtainMessage(-1,e.getMessage()));
		}
  }
   
 //根据位置搜索附近的专线公司
   public void searchSpecialRouteByLocation(final Handler handler,Map<String, Object> map){
		try {
			// Sends the caller's map as it is, with no paging keys added and no image rewriting.
			// Unlike most list queries here, it sends 1 and 2.
			MyHttpUtils.queryByUrl("/mobile/goods/searchSpecialRoutesByLocation",map, new MyRequestCallBack<List<Map<String, Object>>>(new TypeReference<List<Map<String, Object>>>(){}){
				
				@Override
				public void onSuccess(List<Map<String, Object>> data,String msg) {
					handler.sendMessage(handler.obtainMessage(1000,data));
					handler.sendEmptyMessage(2);
				}

				@Override
				public void onStart() {
					handler.sendMessage(handler.obtainMessage(1,"查询中，请稍后..."));
				}

				@Override
				public void onFailure(String msg) {
					handler.sendEmptyMessage(2);
					handler.sendMessage(handler.obtainMessage(-1,msg));
				}
			});
		} catch (Exception e) {
			LogUtils.e(e.getMessage(),e);
			handler.sendEmptyMessage(2);
			handler.sendMessage(handler.obtainMessage(-1,e.getMessage()));
		}
 }
  
    //自定义推送到附近专线公司
    public void pushGoodsToSpecialRoute(final Handler handler,Map<String, Object> map){
		try {
			// Uses the saveOrUpdateByUrl overload with an extra false argument. Success is
			// reported as 1001.
			MyHttpUtils.saveOrUpdateByUrl("/mobile/goods/pushGoodsToSpecialRoutes", map, false,new MyRequestCallBack<String>(new TypeReference<String>(){}){
				
				@Override
				public void onSuccess(String data,String msg) {
					// 1001 is used only by this method, so a Handler that also receives the 1000
					// lists from searchSpecialRouteByLocation can tell a finished push apart from
					// them.
					handler.sendMessage(handler.obtainMessage(1001,data));
					handler.sendEmptyMessage(2);
				}

				@Override
				public void onStart() {
					handler.sendMessage(handler.obtainMessage(1,"推送中，请稍后..."));
				}

				@Override
				public void onFailure(String msg) {
					handler.sendEmptyMessage(2);
					handler.sendMessage(handler.obtainMessage(-1,msg));
				}
			});
		} catch (Exception e) {
			LogUtils.e(e.getMessage(),e);
			handler.sendEmptyMessage(2);
			handler.sendMessage(handler.obtainMessage(-1,e.getMessage()));
		}
  }
   
    //根据ID更新我的整车货源的货物地址
    public void updateMyGoodsLocation(Map<String, Object> map,String goods_id){
		try {
			// Puts id into the caller's map, replacing any id already there, and sends the update
			// without a Handler. The caller gets no result; success is only logged at debug level.
			map.put("id", goods_id);
			MyHttpUtils.updateByApiName("updateMyGoodsLocation", map, true, new MyRequestCallBack<String>(new TypeReference<String>(){}){
				
				@Override
				public void onSuccess(String data,String msg) {
					LogUtils.d("货物地址更新成功："+data);
				}

				@Override
				public void onStart() {
				}

				// A failed update is dropped without logging. Only exceptions raised before the
				// request is handed to MyHttpUtils reach the log in the catch below.
				@Override
				public void onFailure(String msg) {
				}
			});
		} catch (Exception e) {
			LogUtils.e(e.getMessage(),e);
		}
  }
}
