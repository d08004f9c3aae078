/*
 * Plays course voice messages one after another through a single shared player. start or setQueue
 * supplies a queue of messages numbered by position. playNext polls them, skipping any not past
 * the last played position, and startPlay hands each voice to a CourseVoicePlayer; its onPrepared
 * callback, while playing is true, reports the end and calls playNext again. lastMessage,
 * pendingMessage and currentMessage keep the chain's place between callbacks. pendingAction holds
 * a listener action to fire when the next message is taken, and stop drops the queue and player,
 * ending the chain.
 */
package com.pririfen.seller.course.voice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.pririfen.common.dvdutils.CollectionUtils;
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.seller.course.CourseVoicePlayer;
import com.pririfen.seller.course.adapter.CourseMessageAdapter;
import com.pririfen.seller.course.bean.VoiceReadEvent;
import com.pririfen.seller.course.bean.message.DVDCoursePlayVoiceMessage;
import com.pririfen.seller.course.bean.message.DVDCourseVoiceMessage;
import com.pririfen.seller.course.cache.VoiceCacheResolver;
import com.pririfen.seller.global.EssentialManager;
import com.pririfen.seller.util.UmengUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 课堂语音消息播放器，播放所有语音
 */
public class VoicePlayer {

	public interface PlayerListener {

		void playerStart(DVDCourseVoiceMessage message);

		void playerEnd(DVDCoursePlayVoiceMessage playVoiceMessage);

		void scrollTargetPosition(int targetPosition);
	}

	public static VoicePlayer instance;
	private CourseVoicePlayer encoderTask;
	private LinkedBlockingQueue<DVDCoursePlayVoiceMessage> queue;
	public DVDCourseVoiceMessage currentMessage;
	public DVDCoursePlayVoiceMessage pendingMessage;
	private DVDCoursePlayVoiceMessage lastMessage;
	public boolean playing;
	/**
	 * Set by the live room while it plays voices in a row; it then queues each new voice.
	 */
	public boolean autoPlay;
	public boolean loading = false;
	private PlayerListener listener;
	private CourseMessageAdapter adapter;
	private Handler handler = new Handler(Looper.getMainLooper());
	public String url;
	/**
	 * 记录外部动作，在下一条出来之后，触发动作
	 *  1: 滚动动画
	 *  2：结束动画
	 */
	private int pendingAction = -1;

	/**
	 * Polls until a message's position is greater than lastMessage's; others are discarded, and
	 * while lastMessage is null every polled message is. With last position 4 and queue 3, 5, the
	 * 3 is dropped and the 5 plays.
	 */
	private void playNext() {
		if (queue == null) {
			return;
		}
		pendingMessage = queue.poll();
		if (pendingMessage == null) {
			return;
		}
		if (lastMessage != null && pendingMessage.getPosition() > lastMessage.getPosition()) {
			switch (pendingAction) {
				case -1:
					break;
				case 1:
					if (listener != null) {
						listener.scrollTargetPosition(pendingMessage.getPosition());
					}
					break;
				case 2:
					if (listener != null) {
						listener.playerEnd(lastMessage);
					}
			}
			// The action fires once, for the first message that moves forward, then is cleared.
			pendingAction = -1;
		} else {
			playNext();
			return;
		}
		DVDCourseVoiceMessage message = pendingMessage.getDvdCourseVoiceMessage();
		currentMessage = message;
		lastMessage = pendingMessage;
		if (message != null) {
			startPlay(message);
		} else {
			playNext();
		}
	}

	private VoicePlayer() {
		new VoiceCacheResolver();
	}

	public static VoicePlayer getInstance() {
		if (VoicePlayer.instance == null) {
			VoicePlayer.instance = new VoicePlayer();
		}
		return VoicePlayer.instance;
	}

	/**
	 * 移除队列头部位置不大于 anchor 的消息
	 * @param anchor
	 */
	private void removeOutdated(DVDCoursePlayVoiceMessage anchor) {
		if (queue == null) {
			return;
		}
		if (anchor == null) {
			return;
		}
		DVDCoursePlayVoiceMessage peek = queue.peek();
		if (peek == null) {
			return;
		}
		if (peek.getPosition() > anchor.getPosition()) {
			return;
		}
		queue.poll();
		removeOutdated(anchor);
	}

	private void onPlayFailed() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				ToastUtils.showShort("语音播放失败");
			}
		});
		// Sets send state 6 on the failed voice and clears playing, so onPrepared no longer
		// advances the chain.
		if (currentMessage != null) {
			currentMessage.setSendState(6);
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		playing = false;
	}

	private void startPlay(final DVDCourseVoiceMessage message) {
		if (encoderTask == null) {
			encoderTask = new CourseVoicePlayer();
		}
		// A new listener is set for each voice; it reads the player's shared fields rather than
		// the message passed in.
		encoderTask.setListener(new CourseVoicePlayer.VoicePlayerListener() {


			@Override
			public void onPrepared(CourseVoicePlayer player) {
				// When start has cleared pendingMessage, the message just played stands in for it,
				// and queued entries at or before it are dropped before advancing.
				if (pendingMessage == null) {
					pendingMessage = lastMessage;
					removeOutdated(lastMessage);
				}
				loading = false;
				if (playing) {
					if (listener != null) {
						listener.playerEnd(pendingMessage);
					}
				}
				if (currentMessage != null) {
					currentMessage.setIsPlay(false);
				}
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				if (playing) {
					playNext();
				}
			}

			@Override
			public boolean onError(CourseVoicePlayer player, CourseVoicePlayer.VoicePlayException exception) {
				onPlayFailed();
				return false;
			}

			@Override
			public void onCompletion(CourseVoicePlayer player) {
				if (currentMessage != null) {
					currentMessage.setSendState(2);
				}
				if(adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
		});
		try {
			url = message.getUri().toString();
			encoderTask.play(message);
			// loading is set only after play returns without throwing; the catch path resets it.
			loading = true;
			if (currentMessage != null) {
			    // Read state 2 posts VoiceReadEvent once, because the state is set to 1 right
			    // after.
			    if (2 == currentMessage.getReadState()) {
                    EventBus.getDefault().post(new VoiceReadEvent());
                }

				currentMessage.setIsPlay(true);
				currentMessage.setReadState(1);
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				if (listener != null) {
					listener.playerStart(currentMessage);
				}
			}
		} catch (Exception e) {
			// Reports the load failure with course id, message id, url and type; the ids stay
			// empty strings when no message is current.
			HashMap<String, String> map = new HashMap<>();
			String uuid = "";
			String courseId = "";
			if (currentMessage != null) {
				uuid = currentMessage.getUuid();
				courseId = currentMessage.getCourseId();
			}
			map.put("courseId", courseId);
			map.put("messageId", uuid);
			map.put("url", url);
			map.put("type", "voice");
			UmengUtil.onEventWithParams(EssentialManager.getInstance()
														.getAppContext(), "dvd_messageLoading_fail", map);
			loading = false;
			e.printStackTrace();
			if (currentMessage != null) {
				currentMessage.setIsPlay(false);
			}
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}

	public LinkedBlockingQueue<DVDCoursePlayVoiceMessage> getQueue() {
		return queue;
	}

	/**
	 * 从指定语音消息开始播放，并设置后续的播放队列
	 * @param context
	 * @param playVoiceMessage
	 * @param adapter
	 * @param queue
	 */
	public void start(
			Context context,
			final DVDCoursePlayVoiceMessage playVoiceMessage,
			CourseMessageAdapter adapter,
			LinkedBlockingQueue<DVDCoursePlayVoiceMessage> queue)
	{

		// pendingMessage is cleared so that onPrepared treats playVoiceMessage as the one that
		// finished.
		this.queue = queue;
		this.adapter = adapter;
		lastMessage = playVoiceMessage;
		pendingMessage = null;
		if (playVoiceMessage != null) {
			currentMessage = playVoiceMessage.getDvdCourseVoiceMessage();
		}
		startPlay(currentMessage);
	}

	public void stop() {
		loading = false;
		if (currentMessage != null) {
			currentMessage.setIsPlay(false);
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		// The player is dropped, so the next startPlay builds a new CourseVoicePlayer; a null
		// queue makes playNext and the plain add in addToQueue do nothing until start or setQueue.
		if (encoderTask != null) {
			encoderTask.pause();
			encoderTask = null;
		}
		queue = null;
	}

	/**
	 * 停止语音播放，释放 Listener 和 Adapter
	 *
	 * @param context
	 */
	public void release(Context context) {
		stop();
		// The adapter is cleared only when it belongs to the given context; the listener is always
		// cleared.
		if (adapter != null && adapter.getContext() == context) {
			adapter = null;
		}
		listener = null;
	}

	public void setPlayerListener(PlayerListener listener) {
		this.listener = listener;
	}

	/**
	 * 追加语音消息；若播放已空闲且队列为空，则立即播放该消息
	 * @param playVoiceMessage
	 */
	public void addToQueue(final DVDCoursePlayVoiceMessage playVoiceMessage)
	{
		// When playing with an empty queue: if nothing is loading, the message goes into a queue,
		// created if needed, and plays at once with pendingAction 2; while loading it is added
		// only to an existing queue. Otherwise it is added only if a queue exists.
		if (playVoiceMessage != null && playing && CollectionUtils.isEmpty(queue)) {
			if (loading) {
				if (queue != null) {
					queue.add(playVoiceMessage);
				}
			} else {
				if (queue == null) {
					queue = new LinkedBlockingQueue<>();
				}
				queue.add(playVoiceMessage);
				pendingAction = 2;
				playNext();
			}
		} else if (queue != null && playVoiceMessage != null) {
			queue.add(playVoiceMessage);
		}
	}

	public void setQueue(LinkedBlockingQueue<DVDCoursePlayVoiceMessage> newQueue)
	{
		if (CollectionUtils.isEmpty(newQueue)) {
			return;
		}
		// The new queue always replaces the old one and loses entries at or before lastMessage;
		// playback resumes at once, with pendingAction 1 to scroll, only when playing, the old
		// queue was empty and nothing is loading.
		if (playing && CollectionUtils.isEmpty(queue)) {
			if (loading) {
				queue = newQueue;
				if (lastMessage != null) {
					removeOutdated(lastMessage);
				}
			} else {
				queue = newQueue;
				pendingAction = 1;
				if (lastMessage != null) {
					removeOutdated(lastMessage);
				}
				playNext();
			}
		} else {
			queue = newQueue;
			if (lastMessage != null) {
				removeOutdated(lastMessage);
			}
		}
	}
}
