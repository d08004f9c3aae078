/*
 * Keeps one album's track list in memory and fills it from a paged list endpoint, either as a
 * whole first load or as pages added at the end or the front. Each request carries the stored
 * access token and expiry, and each accepted response saves any fresh token back to settings.
 * Tracks are always stored in the current sort order, so pages for order 17 are reversed before
 * they are added, and changing the order reverses the held list in place. Results go to a
 * PlaylistCallback, and the last accepted response supplies the album attributes.
 */
package com.pririfen.seller.player.album;

import android.text.TextUtils;

import com.pririfen.common.dvdutils.CollectionUtils;
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.seller.http.api.ApiErrorHelper;
import com.pririfen.seller.player.util.PlayerRequestUtil;
import com.pririfen.seller.dvdbusiness.player.bean.MediaPlayerBean;
import com.pririfen.seller.dvdbusiness.player.bean.MediaPlayerListChild;
import com.pririfen.seller.dvdbusiness.player.bean.MediaPlayerRequest;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.util.LocalSettings;
import com.pririfen.seller.util.StatusBarUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AlbumPlaylist {
    private String albumKey;
    // stored list order: 16 or 17, lists in order 17 are kept reversed
    private int sortOrder = LocalSettings.getInstance().getFlags();
    private List<MediaPlayerListChild> playList = new ArrayList<>();
    /**
     * Most recent accepted response from either loader, read by getMediaAttr.
     */
    private MediaPlayerBean lastBean;
    /**
     * Set while loadMusicList has a request in flight; a second call in that time returns at once
     * and its callback is never invoked.
     */
    private boolean loadingMusic = false;
    /**
     * Same guard for loadPage, kept apart from loadingMusic so a page load and a full load can run
     * together.
     */
    private boolean loadingPage = false;
    private boolean loaded;

    public AlbumPlaylist(String albumKey) {
        this.albumKey = albumKey;
    }

    /**
     * Only non-empty fields overwrite settings, so a response with a blank token keeps the stored
     * one.
     */
    private void saveXmlyToken(MediaPlayerBean.MediaPlayerData data) {
        if (data.getXmlyToken() == null)
            return;
        if (!TextUtils.isEmpty(data.getXmlyToken().getAccess_token())) {
            LocalSettings.getInstance().setXmlyToken(data.getXmlyToken().getAccess_token());
        }
        if (!TextUtils.isEmpty(data.getXmlyToken().getExpires_in())) {
            LocalSettings.getInstance().setXmlyExpires(data.getXmlyToken().getExpires_in());
        }
    }

    /**
     * Operation 1 means append and 2 means prepend; any other value reports nothing.
     */
    private void notifyEmpty(int operation, PlaylistCallback callback) {
        if (operation == 1) {
            if (callback != null) {
                callback.onPageAppended(null);
            }
        } else if (operation == 2) {
            if (callback != null) {
                callback.onPagePrepended(null);
            }
        }
    }

    /**
     * The request for operation 1 asks for the next page in the list's direction and operation 2
     * for the previous one. For order 16, append sends sort "1" and prepend sends "-1"; order 17
     * swaps them. With any other operation, no sort is set and a successful page is neither stored
     * nor reported.
     */
    public void loadPage(final String albumId, String sortNo, final int operation, final PlaylistCallback callback) {
        if (loadingPage) {
            return;
        }
        loadingPage = true;
        MediaPlayerRequest request = new MediaPlayerRequest("/mg/content/music/getListData");
        request.setAlbumId(albumId);
        request.setAccess_token(LocalSettings.getInstance().getXmlyToken());
        request.setExpires_in(LocalSettings.getInstance().getXmlyExpires());
        if (sortOrder == 16) {
            if (operation == 1) {
                request.setSort("1");
            } else if (operation == 2) {
                request.setSort("-1");
            }
        } else if (sortOrder == 17) {
            if (operation == 1) {
                request.setSort("-1");
            } else if (operation == 2) {
                request.setSort("1");
            }
        }
        request.setSortNo(sortNo);
        PlayerRequestUtil.fetchMediaPlayer(request, new PlayerRequestUtil.ResponseCallback<MediaPlayerBean>() {
            @Override
            public void onFailure(ApiResponse response) {
                loadingPage = false;
                notifyEmpty(operation, callback);
                // An error toast appears only when the response has data; otherwise the callback
                // gets null with no message.
                if (response.getData() != null) {
                    ToastUtils.showLong(ApiErrorHelper.getErrorMessage(response));
                }
            }

            @Override
            public void onSuccess(MediaPlayerBean data) {
                loadingPage = false;
                if (data.isResultOk()) {
                    MediaPlayerBean.MediaPlayerData realData = data.getData();
                    if (realData == null) {
                        notifyEmpty(operation, callback);
                        return;
                    }
                    // lastBean is replaced before the list is checked, so a response without a
                    // list still updates the media attributes.
                    lastBean = data;
                    saveXmlyToken(realData);
                    List<MediaPlayerListChild> datalist = realData.getDataList();
                    if (datalist == null) {
                        notifyEmpty(operation, callback);
                        return;
                    }
                    // The server returns the page in its own order, so it is flipped here to match
                    // the held list; for example, tracks 5,6,7 are stored as 7,6,5.
                    if (sortOrder == 17) {
                        Collections.reverse(datalist);
                    }
                    if (operation == 1) {
                        playList.addAll(datalist);
                        if (callback != null) {
                            callback.onPageAppended(datalist);
                        }
                    } else if (operation == 2) {
                        // Inserting at index 0 keeps the new page's internal order ahead of the
                        // current first track.
                        playList.addAll(0, datalist);
                        if (callback != null) {
                            callback.onPagePrepended(datalist);
                        }
                    }
                } else {
                    // A non-OK result goes through the same path as a transport failure:
                    // loadingPage is cleared and the callback gets null.
                    onFailure(data);
                }
            }
        });
    }

    /**
     * A non-empty sortNo locates the list, and musicIdInt is sent only when sortNo is empty. The
     * device id falls back to the MAC address, and the field is left unset if both are empty. Sort
     * "0" is sent for every sort order.
     */
    public void loadMusicList(final String albumId,
                              final String sortNo,
                              final String musicIdInt,
                              final PlaylistCallback callback) {
        if (loadingMusic) {
            return;
        }
        loadingMusic = true;
        MediaPlayerRequest request = new MediaPlayerRequest("/mg/content/music/getListData");
        request.setAccess_token(LocalSettings.getInstance().getXmlyToken());
        request.setExpires_in(LocalSettings.getInstance().getXmlyExpires());
        request.setAlbumId(albumId);
        if (!TextUtils.isEmpty(sortNo)) {
            request.setSortNo(sortNo);
        } else {
            request.setMusicId(musicIdInt);
        }
        String deviceid = StatusBarUtil.getDeviceId();
        if (!TextUtils.isEmpty(deviceid)) {
            request.setDevice_id(deviceid);
        } else {
            String wifi = StatusBarUtil.getMacAddress();
            if (!TextUtils.isEmpty(wifi)) {
                request.setDevice_id(wifi);
            }
        }
        request.setSort("0");
        PlayerRequestUtil.fetchMediaPlayer(request, new PlayerRequestUtil.ResponseCallback<MediaPlayerBean>() {
            @Override
            public void onFailure(ApiResponse response) {
                loadingMusic = false;
                if (callback != null) {
                    callback.onListLoaded(null);
                }
                if (response.getData() != null) {
                    ToastUtils.showLong(ApiErrorHelper.getErrorMessage(response));
                }
            }

            @Override
            public void onSuccess(MediaPlayerBean bean) {
                loadingMusic = false;
                if (bean.isResultOk()) {
                    MediaPlayerBean.MediaPlayerData data = bean.getData();
                    if (data != null) {
                        lastBean = bean;
                        saveXmlyToken(data);
                        List<MediaPlayerListChild> datalist = data.getDataList();
                        if (datalist != null) {
                            loaded = true;
                            if (sortOrder == 17) {
                                Collections.reverse(datalist);
                            }
                            // Tracks are appended to whatever the list already holds; nothing is
                            // cleared first.
                            playList.addAll(datalist);
                            if (callback != null) {
                                callback.onListLoaded(datalist);
                            }
                            return;
                        }
                    }

                    // Reached when the result is OK but there is no data or no list; the callback
                    // gets null.
                    if (callback != null) {
                        callback.onListLoaded(null);
                    }
                } else {
                    onFailure(bean);
                }
            }
        });
    }

    public interface PlaylistCallback {
        void onListLoaded(List<MediaPlayerListChild> alist);

        void onPagePrepended(List<MediaPlayerListChild> alist);

        void onPageAppended(List<MediaPlayerListChild> alist);
    }

    /**
     * Returns the live list, so changes made by the caller change this playlist.
     */
    public List<MediaPlayerListChild> getPlayList() {
        return playList;
    }

    public String getAlbumKey() {
        return albumKey;
    }

    /**
     * Null until a load has succeeded with data.
     */
    public MediaPlayerBean.MediaAttr getMediaAttr() {
        if (lastBean != null && lastBean.getData() != null) {
            return lastBean.getData().getAttr();
        }
        return null;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    /**
     * Items are added as given, with no reversal for order 17.
     */
    public void appendItems(List<MediaPlayerListChild> list) {
        if (!CollectionUtils.isEmpty(list)) {
            playList.addAll(list);
        }
    }

    /**
     * The new order is saved to settings before anything else. The list is reversed only when the
     * order really changes: [a,b,c] at 16 becomes [c,b,a] at 17, and setting 17 again leaves it as
     * it is. The list returned is the same object that getPlayList returns.
     */
    public List<MediaPlayerListChild> setSortOrder(int sortOrder) {
        LocalSettings.getInstance().setPlayerSort(sortOrder);
        if (sortOrder != this.sortOrder) {
            Collections.reverse(playList);
        }
        this.sortOrder = sortOrder;
        return playList;
    }
}
