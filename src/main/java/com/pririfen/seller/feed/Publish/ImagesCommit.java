/*
 * Uploads local image files one at a time, in list order, and maps each path to the URL the server
 * returns. ImagesCommit holds the current CommitTask: the first commit builds one, and each later
 * commit aborts it and builds a new task that inherits any path-to-URL pairs its list still needs,
 * so those files are not sent again. A task polls its queue, uploads the head, and on success
 * records the URL and starts the next upload. The first failure stops the rest. Results reach the
 * caller only through CommitCallback.
 */
package com.pririfen.seller.feed.Publish;

import android.support.v4.util.ArrayMap;

import com.pririfen.seller.httpV3.SimpleHttpFileManager;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传图片功能封装
 *   - 图片有序，上传时有序上传
 *   - 支持重复提交
 *   - 上传失败，终止之后所有上传
 *   - 如果路径已经存在上传过的URL，则直接使用之前上传过的URL
 *   - 上传过程支持进度回调
 */
public class ImagesCommit {

  /**
   * 真正执行上传的任务
   */
  private CommitTask mCommitTask;
  /**
   * Read into a local before each use and may be null, in which case success, failure and progress
   * events are simply dropped.
   */
  private CommitCallback mCommitCallback;

  public ImagesCommit() {}

  public void setCommitCallback(CommitCallback callback) {
    mCommitCallback = callback;
  }

  //---------------------------------------------------------------------------------------------

  public void commit(String path) {
    if (path == null) throw new IllegalArgumentException("upload file is empty");

    LinkedList<String> list = new LinkedList<>();
    list.add(path);
    commit(list);
  }

  /**
   * 提交上传
   * <br/>
   * 可以上传多次
   * @param imagePathList 图片路径List<String>
   */
  public void commit(List<String> imagePathList) {
    if (imagePathList==null || imagePathList.size()==0) {
      throw new IllegalArgumentException("upload file is empty");
    }

    LinkedList<String> list;
    // A LinkedList argument is used as-is, so the caller's own list is drained as paths are
    // polled; any other list type is copied first.
    if (imagePathList instanceof LinkedList) {
      list = ((LinkedList<String>) imagePathList);
    } else {
      list = new LinkedList<>();
      list.addAll(imagePathList);
    }

    // Every call makes a fresh task because a CommitTask refuses a second commit.
    if (mCommitTask == null) {
      mCommitTask = new CommitTask(list);
    } else {
      mCommitTask = mCommitTask.getNewTask(list);
    }
    mCommitTask.commit();
  }

  //---------------------------------------------------------------------------------------------

  private final class CommitTask {
    private static final String LOG_TAG = "CommitTask";

    /**
     * 待上传的文件队列
     */
    final LinkedList<String> pathList;

    /**
     * 已经上传成功的文件路径
     */
    final ArrayList<String> commitList = new ArrayList<>();
    /**
     * 存储path 到 url的映射，可以直接复用
     */
    final Map<String, String> pathToUrl = new ArrayMap<>();

    /**
     * Set by both finish and abort; once true, upload() and both listener methods do nothing,
     * which is how a replaced task ignores a response that arrives late.
     */
    boolean finished = false;

    boolean hasCommit = false;

    CommitTask(LinkedList<String> list) {
      pathList = list;
    }

    //--------------------------------------------------------------------

    /**
     * 提交本地任务
     */
    public void commit() {
      if (hasCommit) {
        throw new IllegalStateException("can not commit twice");
      }
      hasCommit = true;
      upload();
    }

    private void upload() {
      if (finished) return;

      // poll removes the head, and null means the queue is empty. This can happen on the first
      // call when getNewTask found every path already uploaded, giving immediate success with only
      // reused URLs.
      final String path = pathList.poll();
      if (path == null) {
        // all commit success
        finishCommit();
        CommitCallback callback = mCommitCallback;
        if (callback != null) {
          callback.commitSuccess(pathToUrl);
        }
        return;
      }

      // Only one request is in flight per task, because the next upload starts from this request's
      // success callback.
      SimpleHttpFileManager.uploadFile(
          "/image/multi",
          null,
          new File(path),
          1,
          "image",
          null,
          new SimpleHttpFileManager.FileImageUploadListener() {
            @Override
            public void fileUploadSuccess(String fileId, String fileUrl) {
              if (!finished) {
                try {
                  // data -> list["url"]取出来
                  JSONObject jspData = new JSONObject(fileUrl);
                  // Expects {"data":{"list":[{"url":...}]}}. Only the first entry's url is used,
                  // and an empty list is handled like a parse error.
                  JSONArray jsa = jspData.getJSONObject("data").getJSONArray("list");
                  if (jsa.length() == 0) throw new JSONException("result is empty");
                  fileUrl = jsa.getJSONObject(0).getString("url");

                  commitList.add(path);  //success list
                  pathToUrl.put(path, fileUrl);  // map
                  // The next path is polled before progress is reported. With queue [a,b,c], after
                  // a succeeds b is taken, so progress gets success [a] and left [c].
                  upload();  // continue upload when success

                  CommitCallback callback = mCommitCallback;
                  if (callback != null) {
                    callback.progress(
                        new ArrayList<>(commitList),
                        new ArrayList<>(pathList));
                  }
                } catch (JSONException e) {
                  // A malformed response aborts the task, so the paths still queued are never
                  // uploaded.
                  abortCommit();
                  CommitCallback callback = mCommitCallback;
                  if (callback != null) callback.commitFailure();
                }
              }
            }

            @Override
            public void fileUploadFailed() {
              if (finished) return;
              abortCommit();
              CommitCallback callback = mCommitCallback;
              if (callback != null) {
                callback.commitFailure();
              }
            }

            @Override
            public void onRequestProgress(long progress, long total, boolean done) {
            }
          });
    }

    //--------------------------------------------------------------------

    /**
     * 产生新任务，复用之前上传过的图片
     */
    CommitTask getNewTask(LinkedList<String> newList) {
      // 终止之前的任务
      this.abortCommit();

      // Example: the old task mapped a and b, and the new list is [b,c]. The new task then queues
      // [c], counts b as done and keeps b's URL.
      CommitTask newTask = new CommitTask(newList);
      for (Map.Entry<String, String> entry : pathToUrl.entrySet()) {
        String path = entry.getKey();
        String url = entry.getValue();

        if (newTask.pathList.contains(path)) {
          newTask.pathList.remove(path);
          newTask.commitList.add(path);
          newTask.pathToUrl.put(path, url);
        }
      }

      return newTask;
    }

    private void finishCommit() {
      finished = true;
    }

    private void abortCommit() {
      finished = true;
    }
  }

  //---------------------------------------------------------------------------------------------

  public interface CommitCallback {
    void commitFailure();
    void commitSuccess(Map<String, String> path2UrlMap);
    void progress(List<String> successList, List<String> leftList);
  }
}
