/*
 * Runs ad players in the background and shows at most one ad per load, from the first published
 * result whose player's showData accepts it. allPlayers and priorityPlayers hold the same Pair
 * objects, so a player created by reflection during either load is cached in Pair.value and reused
 * by later loads. Each load cancels an unfinished task and starts a new AdLoadTask. That task
 * fetches each player in array order on the worker thread and publishes every result to
 * onProgressUpdate on the main thread. The per-user last shown time map is shared by all tasks of
 * one manager.
 */
package com.pririfen.seller.advertisement.adplayer;

import android.os.AsyncTask;
import android.util.Log;

import com.pririfen.common.dvdutils.logger.Logger;
import com.pririfen.seller.advertisement.ActivityStateHelper;
import com.pririfen.service.dvdaccount.AccountManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AdPlayerManager {
    /**
     * Replaced on every load; cancelTask clears it only when the task had not yet finished.
     */
    private AsyncTask<Pair<String, AdPlayer>, Pair<Object, Pair<String, AdPlayer>>, String> task;
    private final ArrayList<Pair<String, AdPlayer>> allPlayers = new ArrayList<>();
    /**
     * Subset used by loadPriority, built from the same Pair instances and kept in allPlayers
     * order: adviser, red_packet, group_invite, index_tip, sign.
     */
    private ArrayList<Pair<String, AdPlayer>> priorityPlayers = new ArrayList<>();
    /**
     * Passed by reference to every AdLoadTask, so a show recorded by one load still counts for the
     * next.
     */
    private Map<String, Long> lastShownTimes = new HashMap<>(); //按用户记录上次显示广告的时间

    public AdPlayerManager () {
        //这个list是按照优先级排序的,前面的优先显示,优先初始化
        allPlayers.add(new Pair<String, AdPlayer>("app_update_forced", null));
        allPlayers.add(new Pair<String, AdPlayer>("adviser", null));
        allPlayers.add(new Pair<String, AdPlayer>("red_packet", null));
        allPlayers.add(new Pair<String, AdPlayer>("group_invite", null));
        allPlayers.add(new Pair<String, AdPlayer>("app_update_tip", null));
        allPlayers.add(new Pair<String, AdPlayer>("index_tip", null));
        allPlayers.add(new Pair<String, AdPlayer>("new_version_guide", null));
        allPlayers.add(new Pair<String, AdPlayer>("gift", null));
        allPlayers.add(new Pair<String, AdPlayer>("sign", null));

        // Picks the priority keys by name; their order in priorityPlayers follows allPlayers, not
        // the case labels.
        for (Pair<String, AdPlayer> adPlayerPair : allPlayers) {
            switch (adPlayerPair.key) {
                case "index_tip":
                case "red_packet":
                case "adviser":
                case "group_invite":
                case "sign":
                    priorityPlayers.add(adPlayerPair);
                    break;
                default:
                    break;
            }
        }
    }

    private AsyncTask<Pair<String, AdPlayer>, Pair<Object, Pair<String, AdPlayer>>, String> createTask() {
        // A fresh task per call, since an AsyncTask instance can be executed only once; the map
        // and list are handed over by reference.
        return new AdLoadTask(lastShownTimes, allPlayers);
    }

    public void cancelTask() {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            // cancel(true) may interrupt the worker thread; a FINISHED task is left in the field
            // and simply replaced by the next load.
            task.cancel(true);
            task = null;
        }
    }

    /**
     * 后台加载所有的广告
     */
    public void loadAll() {
        cancelTask();
        task = createTask();
        // The array holds the shared Pair objects themselves, so players created in doInBackground
        // are kept in allPlayers.
        task.execute(allPlayers.toArray(new Pair[allPlayers.size()]));
    }

    /**
     * 后台加载优先级最高的广告
     */
    public void loadPriority() {
        cancelTask();
        task = createTask();
        // Only the five priority entries are fetched, but the task still checks all players in
        // hasShowingPlayer.
        task.execute(priorityPlayers.toArray(new Pair[priorityPlayers.size()]));
    }

    static class AdLoadTask extends AsyncTask<Pair<String, AdPlayer>, Pair<Object, Pair<String, AdPlayer>>, String> {
        private Map<String, Long> shownTimes;
        /**
         * Turns false after the first successful show, so later results of this task are dropped;
         * each new task starts true again.
         */
        private boolean shouldShow = true;
        /**
         * Always the full allPlayers list, whichever subset was executed.
         */
        private ArrayList<Pair<String, AdPlayer>> players;

        AdLoadTask(Map<String, Long> lastShownTimes, ArrayList<Pair<String, AdPlayer>> players) {
            this.shownTimes = lastShownTimes;
            this.players = players;
        }

        /**
         * 根据 key 反射创建同包下的 AdPlayer, 如 group_invite 对应 GroupInviteAdPlayer
         *
         * @param key 以下划线分隔的广告类型
         * @return 创建的 AdPlayer, 失败时为 null
         */
        private AdPlayer createPlayer(String key) {
            // Example: "app_update_tip" splits into app, update, tip, each gets its first char
            // upper-cased, giving the class name <package>.AppUpdateTipAdPlayer.
            String[] array = key.split("_");
            String packageName = AdLoadTask.class.getPackage().getName();
            StringBuilder builder = new StringBuilder(packageName);
            builder.append('.');
            for (String item : array) {
                for (int i = 0, length = item.length(); i < length; ++ i) {
                    char c = item.charAt(i);
                    // Only the first char of each piece is upper-cased and the rest is copied
                    // unchanged; an empty piece from a doubled underscore adds nothing.
                    if(i == 0) {
                        c = Character.toUpperCase(c);
                    }
                    builder.append(c);
                }
            }
            builder.append("AdPlayer");
            try {
                Class<?> clazz = Class.forName(builder.toString());
                // newInstance needs an accessible no-arg constructor; any failure, including a
                // class that is not an AdPlayer, is caught below.
                return (AdPlayer) clazz.newInstance();
            } catch(Exception e) {
                Log.e("AdPlayerManager", "createAdPlayer: ", e);
            }
            return null;
        }

        /**
         * Scans every known player, not just the ones this task fetched, so an ad from an earlier
         * load that is still on screen blocks new ones.
         */
        private boolean hasShowingPlayer() {
            for(Pair<String, AdPlayer> pair : players) {
                if(pair.value != null && pair.value.isShowing()) {
                    return true;
                }
            }
            return false;
        }

        @Override
        protected String doInBackground(Pair<String, AdPlayer>... params) {
            for(Pair<String, AdPlayer> param : params) {
                if(param.value == null) {
                    // Caches the created player in the shared Pair; on failure it stays null, so
                    // reflection is tried again on the next load.
                    param.value = createPlayer(param.key);
                }
                AdPlayer player = param.value;
                if(player != null) {
                    try {
                        // fetch may block and may return null; a null result is still published,
                        // and showData decides whether to show it.
                        Pair<Object, Pair<String, AdPlayer>> result = new Pair<Object, Pair<String, AdPlayer>> (player.fetch(), param);
                        // One single-element progress call per player, so results reach
                        // onProgressUpdate one at a time in list order.
                        publishProgress(result);
                    } catch (IOException e) {
                        // An IOException skips only this player; the loop goes on with the next
                        // one.
                        Log.e("AdPlayerManager", "doInBackground: ", e);
                    }
                }
            }
            return null;
        }


        @Override
        protected void onProgressUpdate(Pair<Object, Pair<String, AdPlayer>>... values) {
            if(!shouldShow) {
                return;
            } else if(values == null || values.length < 1) {
                return;
            } else if(hasShowingPlayer()) {
                //已经有正在显示的广告了
                return;
            }
            // Without a user model there is no user id to key the time map, so nothing is shown.
            if(AccountManager.getInstance().getUserModel() == null) {
                return;
            }
            String userId = AccountManager.getInstance().getUserModel().getUserId();
            Long lastTime = shownTimes.get(userId);
            // A user with no record gets 0 as last shown time.
            long shownTime = lastTime == null ? 0L : lastTime.longValue();
            for(Pair<Object, Pair<String, AdPlayer>> value : values) {
                // Every result is skipped while ActivityStateHelper.isSameDay returns true for the
                // user's recorded time.
                if(ActivityStateHelper.isSameDay(shownTime)) {
                    continue;
                }

                try {
                    // value.key is the fetched data and value.value.value the player that fetched
                    // it; a false return leaves shouldShow true so a later result can still be
                    // shown.
                    if(value.value.value.showData(value.key)) {
                        shownTime = System.currentTimeMillis();
                        shownTimes.put(userId, shownTime);
                        shouldShow = false;
                        break;
                    }
                }catch(Exception e) {
                    Logger.error("AdPlayerManager", "", e);
                    return;
                }
            }
        }
    }

    /**
     * Fields are not final because doInBackground writes value when it creates a player.
     */
    private static class Pair<K, V> {
        K key;
        V value;

        public Pair(K key, V value) {
            this.key = key;
            this.value = value;
        }
    }
}
