/*
 * Supplies a live course screen with its base info and chat messages, reading a local JSON cache
 * on worker threads or falling back to an HTTP request through ApiHttpManager. Callers set the
 * network state and the enter-by-cache flag through the two setters, and both loaders branch on
 * them when they run. Message pages come from filterCachedMessages, which loads the cached
 * messages once into mMessage and then cuts a copy of them at the requested time. getCacheProgress
 * compares the number of cached files with the number of cached messages. Background work runs as
 * AsyncTasks on one shared thread pool, and results reach the listener in onPostExecute.
 */
package com.pririfen.seller.course.bean;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.pririfen.seller.course.bean.live.DVDCourseLiveBaseInfoBean;
import com.pririfen.seller.course.bean.live.DVDCourseLiveBaseRequest;
import com.pririfen.seller.course.bean.live.DVDCourseLiveInfoRequest;
import com.pririfen.seller.course.bean.live.IMMessageBean;
import com.pririfen.seller.course.bean.live.IMMessageBeanData;
import com.pririfen.seller.course.bean.live.IMMessageContentList;
import com.pririfen.seller.course.cache.CourseCacheProgress;
import com.pririfen.seller.course.cache.CourseCacheUtil;
import com.pririfen.seller.course.util.CommentCountParser;
import com.pririfen.seller.global.EssentialManager;
import com.pririfen.seller.http.api.ApiHttpManager;
import com.pririfen.seller.http.api.ApiJsonParser;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.ApiResponseMsgData;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * desc   :   课堂直播Presenter层数据接口
 */
public class CourseModel {
	/**
	 * Error code put into the failure response when offline base info cannot be read from the
	 * cache.
	 */
	private final int CODE = 2001;
	/**
	 * Taken once at construction from EssentialManager and used for every cache path lookup.
	 */
	private Context applicationContext = EssentialManager.getInstance().getAppContext();

	/**
	 * courseID : 课堂ID
	 * isEnterByCache : 是否通过本地缓存进入
	 * netWorkConnected : 网络状态
	 * isModeLoadData : NEW_MESSAGE 方向的本地数据只返回一次
	 * isModeRefreshData : OLD_MESSAGE 方向的本地数据只返回一次
	 * mExecutorService : 线程池
	 */
	private String courseID;
	/**
	 * Read only in loadLiveMessages: together with netWorkConnected it decides whether a cache
	 * miss yields an empty bean instead of a network request.
	 */
	private boolean isEnterByCache;
	/**
	 * Defaults to false, so loadBaseInfo reads the cache until setNetWorkConnected(true) has been
	 * called.
	 */
	private boolean netWorkConnected;
	/**
	 * Cleared by the first matching NEW_MESSAGE slice and never set back to true in this class, so
	 * it holds for the life of the instance.
	 */
	private boolean isModeLoadData = true;
	private boolean isModeRefreshData = true;
	/**
	 * Both AsyncTasks run on this unbounded cached pool through executeOnExecutor, so cache reads
	 * can run in parallel instead of one after another.
	 */
	private ExecutorService mExecutorService = Executors.newCachedThreadPool();

	/**
	 * Filled lazily by filterCachedMessages and then reused; filtering works on a copy, so the
	 * list held here keeps every cached message.
	 */
	private IMMessageBean mMessage = null;

	public CourseModel(String courseID) {
		this.courseID = courseID;
	}

	/**
	 * Each line of the cached JSON file is handled in order. The first line becomes the base bean,
	 * and the data list of every later line is appended to it, so three lines give one bean
	 * holding all of their messages in file order. Returns null when the file has no lines. Later
	 * lines are dropped if the first line has no data list. Exceptions from the path lookup or
	 * parsing go to the caller.
	 */
	private IMMessageBean loadCachedMessages(String courseId) throws Exception {
		String json_Path = CourseCacheUtil.getJsonPath(applicationContext, courseId);
		File file = new File(json_Path);
		List<String> list = CourseCacheUtil.readLocalJson(applicationContext, file);
		IMMessageBean imMessageBean = null;
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				String content = list.get(i);
				if (i == 0) {
					imMessageBean = ApiJsonParser.parseJson(list.get(0), IMMessageBean.class);
				} else {
					// Only the data list of later lines is used; a line with no data or no list
					// adds nothing.
					ApiResponse response = ApiJsonParser.parseJson(content, IMMessageBean.class);
					if (response != null && response.getData() != null
							&& ((IMMessageBeanData) response.getData()).getDataList() != null) {
						List<IMMessageContentList> list1 = ((IMMessageBeanData) response.getData()).getDataList();
                        if (imMessageBean != null && imMessageBean.getData() != null
                                && imMessageBean.getData().getDataList() != null) {
                            List<IMMessageContentList> list2 = imMessageBean.getData().getDataList();
                            list2.addAll(list1);
                        }
					}
				}
			}
		}
		return imMessageBean;
	}

    /**
     * Returns 0 for a null id, for a path lookup that throws FileNotFoundException, or when
     * listFiles gives null.
     */
    private int countCachedFiles(String courseId) {
        if (courseId == null) {
            return 0;
        }
        File[] files = null;
        try {
            String json_Path = CourseCacheUtil.getUserCachePath(applicationContext, courseId);
            files = new File(json_Path).listFiles();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        if (files != null) {
            return files.length;
        }
        return 0;
    }

    /**
     * @param time      请求时间
     * @param Direction 请求方向 OLD_MESSAGE / NEW_MESSAGE
     */
	private IMMessageBean filterCachedMessages(String time, String Direction) throws Exception {
		// The cache file is read only once per model, but a null result leaves mMessage null, so
		// the read is tried again on the next call.
		if (mMessage == null) {
			mMessage = loadCachedMessages(courseID);
		}
		IMMessageBean imMessageBean = null;
        ApiResponse response = mMessage;
		IMMessageBeanData dataContainer = null;
		if (response != null && (dataContainer = (IMMessageBeanData) (response.getData())) != null) {
            imMessageBean = new IMMessageBean();

            // New item objects and a new list are built, so the subList and setDataList calls
            // below change only this copy and never mMessage.
            IMMessageBeanData dataCopy = new IMMessageBeanData();
            dataCopy.setPageSize(dataContainer.getPageSize());
            dataCopy.setMsg(dataContainer.getMsg());
            if (dataContainer.getDataList() != null) {
            	List<IMMessageContentList> list = new ArrayList<IMMessageContentList>();
            	for (IMMessageContentList data : dataContainer.getDataList()) {
            		IMMessageContentList dataItem = new IMMessageContentList();
            		dataItem.setAllMsg(data.getAllMsg());
            		dataItem.setIs_answer(data.getIs_answer());
            		dataItem.setMsg(data.getMsg());
            		dataItem.setSpeaker(data.getSpeaker());
            		dataItem.setUuid(data.getUuid());
            		list.add(dataItem);
                }
            	dataCopy.setDataList(list);
            }
            dataCopy.setMaxTime(dataContainer.getMaxTime());
            dataCopy.setMinTime(dataContainer.getMinTime());
            dataCopy.setTotal(dataContainer.getTotal());

            imMessageBean.setData(dataCopy);

            imMessageBean.setCode(mMessage.getCode());
            imMessageBean.setData_version(mMessage.getData_version());
            imMessageBean.setCache(mMessage.isCache());
            imMessageBean.setContext(mMessage.getContext());
            imMessageBean.setJson(mMessage.getJson());
            imMessageBean.setSess_key(mMessage.getSess_key());
            imMessageBean.setShop_url(mMessage.getShop_url());
            imMessageBean.setVisitor_status(mMessage.getVisitor_status());
		}
		// The first message whose parsed time equals the request time picks the slice. NEW_MESSAGE
		// keeps that message through to the end, and OLD_MESSAGE keeps the start through that
		// message. For example, with 5 messages and a match at index 2, NEW_MESSAGE keeps indices
		// 2 to 4 and OLD_MESSAGE keeps 0 to 2, and both set pageSize to "3". If no time matches,
		// or the direction is neither value, the whole copy is returned.
		if (imMessageBean != null && imMessageBean.getData() != null && imMessageBean.getData().getDataList() != null) {
			List<IMMessageContentList> list = imMessageBean.getData().getDataList();
			for (int i = 0; i < list.size(); i++) {
				IMMessageContentList contentBean = list.get(i);
				if (contentBean.getMsg() != null && !TextUtils.isEmpty(contentBean.getMsg().getTime())) {
					long newTime = CommentCountParser.parseTime(time);
					long oldTime = CommentCountParser.parseTime(contentBean.getMsg().getTime());
					if (oldTime == newTime) {
						if (TextUtils.equals(Direction, DVDCourseLiveInfoRequest.NEW_MESSAGE)) {
							List<IMMessageContentList> sub = list.subList(i, list.size());

							// The first match in this direction uses up the flag. Every later
							// match returns null, and the caller then falls back to the network or
							// to an empty bean.
							if (isModeLoadData) {
								isModeLoadData = false;
							} else {
                                return null;
                            }

							if (sub.isEmpty()) {
								return null;
							}
							// subList is a view of the copied list, and pageSize is replaced by
							// the slice length as a string.
							imMessageBean.getData().setDataList(sub);
							imMessageBean.getData().setPageSize(String.valueOf(sub.size()));
						}
						if (TextUtils.equals(Direction, DVDCourseLiveInfoRequest.OLD_MESSAGE)) {
							List<IMMessageContentList> sub = list.subList(0, i + 1);

							if (isModeRefreshData) {
								isModeRefreshData = false;
							} else {
                                return null;
                            }

							if (sub.isEmpty()) {
								return null;
							}
							imMessageBean.getData().setDataList(sub);
							imMessageBean.getData().setPageSize(String.valueOf(sub.size()));
						}
						// Only the first message with an equal time is used.
						break;
					}
				}
			}
		}
		return imMessageBean;
	}

    // 对外接口
    public CourseCacheProgress getCacheProgress(final String courseId) {
        // Reports the cached file count as progress against the cached message count, so 7 files
        // and 20 messages give 7 of 20. Returns null for a null id, a missing cache, an empty
        // list, fewer than two files, or any exception.
        if (courseId == null) {
            return null;
        }
        try {
            ApiResponse imMessageBean = loadCachedMessages(courseId);
            if (imMessageBean != null && imMessageBean.getData() != null && ((IMMessageBeanData) (imMessageBean.getData())).getDataList() != null) {
                int count = countCachedFiles(courseId);
                int max = ((IMMessageBeanData) (imMessageBean.getData())).getDataList().size();
                if (max > 0 && (count - 2) >= 0) {
                    CourseCacheProgress progress = new CourseCacheProgress();
                    progress.setProgress(count);//已缓存progress
                    progress.setMax(max);//总共json内容
                    return progress;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // 对外接口
	public void loadBaseInfo(DVDCourseLiveBaseRequest dvdCourseLiveBaseRequest, Class<DVDCourseLiveBaseInfoBean> dvdCourseLiveBaseInfoBeanClass, final ApiHttpManager.ApiCallback<DVDCourseLiveBaseInfoBean> listener) {
		// When offline, base info is read from the cache file on the pool; when online, the
		// request, class and listener go straight to ApiHttpManager.
		if (!netWorkConnected) {// 断网
			// 断网获取 加载本地缓存数据(离线阶段显示)
			new AsyncTask<String, Throwable, DVDCourseLiveBaseInfoBean>() {
				@Override
				protected DVDCourseLiveBaseInfoBean doInBackground(String... strings) {
					DVDCourseLiveBaseInfoBean courseInfoBean = null;
					try {
						String json_Path = CourseCacheUtil.getBasePath(applicationContext, courseID);
						File file = new File(json_Path);
						List<String> list = CourseCacheUtil.readLocalJson(applicationContext, file);
						if (list != null && list.size() > 0) {
							// Each non-empty line is parsed and replaces the previous result, so
							// the last one wins. A line that throws ends the loop, and the last
							// bean parsed before it is kept.
							for (String content : list) {
								if (!TextUtils.isEmpty(content)) {
									courseInfoBean = (DVDCourseLiveBaseInfoBean) ApiJsonParser.parseJson(content, DVDCourseLiveBaseInfoBean.class);

                                }
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					return courseInfoBean;
				}

				@Override
				protected void onPostExecute(DVDCourseLiveBaseInfoBean imMessageBean) {
					// onPostExecute runs on the UI thread; with a null listener the result is
					// dropped.
					if (listener != null && imMessageBean != null) {
                        imMessageBean.setCode(0);
						listener.onSuccess(imMessageBean);

					} else if (listener != null) {
						// A failure is reported as an ApiResponse carrying CODE and a message
						// payload rather than as an exception.
						ApiResponseMsgData data = new ApiResponseMsgData();
						data.setMsg("获取本地信息列表失败");
						ApiResponse errorResponse = new ApiResponse<>();
						errorResponse.setCode(CODE);
						errorResponse.setData(data);
						listener.onFailure(errorResponse);

                    }
				}

				@Override
				protected void onProgressUpdate(Throwable... values) {

				}
			}.executeOnExecutor(mExecutorService);
		} else {// 连接 获取基础数据
			ApiHttpManager.sendAsync(dvdCourseLiveBaseRequest, dvdCourseLiveBaseInfoBeanClass, listener);
		}
	}

	// 对外接口
	public void loadLiveMessages(final DVDCourseLiveInfoRequest dvdCourseLiveInfoRequest, final Class<IMMessageBean> imMessageBeanClass, final ApiHttpManager.ApiCallback<IMMessageBean> listener) {
		// 先读本地缓存，没有时请求网络
		new AsyncTask<String, Throwable, IMMessageBean>() {
			@Override
			protected IMMessageBean doInBackground(String... strings) {
				// Time and direction select the cache slice; if the cache gives nothing, the same
				// request object is sent to the network unchanged.
				String minTime = dvdCourseLiveInfoRequest.getTime();// 请求时间
				String Direction = dvdCourseLiveInfoRequest.getDirection();// 请求方向 OLD_MESSAGE / NEW_MESSAGE
                IMMessageBean imMessageBean = null;
				try {
					imMessageBean = filterCachedMessages(minTime, Direction);
                    if (imMessageBean != null) {
                        // Marks the result as coming from the cache so the listener can tell it
                        // apart from a network response.
                        imMessageBean.setCache(true);
                    }
                } catch (Exception e) {
					// Any cache error is treated as a miss, so onPostExecute takes the network or
					// empty-bean path.
					e.printStackTrace();
				}
				return imMessageBean;
			}

			@Override
			protected void onPostExecute(IMMessageBean imMessageBean) {
				if (listener != null) {
					if (imMessageBean != null) {
						listener.onSuccess(imMessageBean);
					} else {
						// 如果是断网进直播间，不发送请求；
						if (isEnterByCache && !netWorkConnected) {
							IMMessageBean bean = new IMMessageBean();
							listener.onSuccess(bean);
						} else {
							ApiHttpManager.sendAsync(dvdCourseLiveInfoRequest, imMessageBeanClass, listener);
                        }
                    }
				}
			}
		}.executeOnExecutor(mExecutorService);
	}

    public void setEnterByCache(boolean isEnterByCache) {
        this.isEnterByCache = isEnterByCache;
    }

    /**
     * The value is read when a loader runs: at call time in loadBaseInfo, and only after the cache
     * read in loadLiveMessages.
     */
    public void setNetWorkConnected(boolean netWorkConnected) {
        this.netWorkConnected = netWorkConnected;
    }

}
