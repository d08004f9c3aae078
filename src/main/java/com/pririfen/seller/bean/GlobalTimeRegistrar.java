/*
 * Runs a process-wide one-second ticker. A java.util.Timer increments a shared seconds counter
 * each second and then posts every registered task to a Handler. Tasks are held through weak
 * references, so a task no longer referenced elsewhere is dropped at the next tick. All list,
 * counter and timer access goes through one static lock.
 */
package com.pririfen.seller.bean;

import android.os.Handler;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class GlobalTimeRegistrar {

  static final Object lock = new Object();

  private ArrayList<Reference<Runnable>> taskSet;
  /**
   * Created with no Looper argument, so tasks run on the looper of whichever thread first built
   * the singleton.
   */
  Handler handler = new Handler();
  private Timer timer;
  /**
   * Static and advanced by one per tick; after setDateSecond(100) it reads 105 five ticks later.
   */
  static long mDateTime;

  static private GlobalTimeRegistrar singleGlobalTimeRegistrar = null;

  private GlobalTimeRegistrar() {
    startTimer();
  }

  public static GlobalTimeRegistrar getSingleGlobalTimeRegistrar(){
    if (singleGlobalTimeRegistrar == null) {
      synchronized (lock) {
        if (singleGlobalTimeRegistrar == null) {
          singleGlobalTimeRegistrar = new GlobalTimeRegistrar();
        }
      }
    }
    return singleGlobalTimeRegistrar;
  }


  private void dispatchTasks(){
    synchronized (lock) {
      if (taskSet != null) {
        for (int i = 0; i < taskSet.size(); i++) {
          Reference<Runnable> reference = taskSet.get(i);
          Runnable task = reference.get();
          if (task == null) {
            // remove from the list
            taskSet.remove(reference);
            i--;
            continue;
          }
          handler.post(task);
        }
      }
    }
  }

  /** Runs the task on the registrar's thread at every tick; it is held weakly. */
  public void addTask(Runnable task) {
    synchronized (lock) {
      if (taskSet == null) {
        taskSet = new ArrayList<>();
      }
      taskSet.add(new WeakReference<>(task));
    }
  }

  public void removeTask(Runnable task) {
    synchronized (lock) {
      for (int i = 0; taskSet != null && i < taskSet.size(); i++) {
        if (taskSet.get(i).get() == task) {
          taskSet.remove(i--);
        }
      }
    }
  }

  public void stopTimer() {
    synchronized (lock) {
      if (timer != null) {
        timer.cancel();
        timer = null;
      }
    }
  }

  /**
   * Calling it again restarts the timer, and the first tick fires at once because the delay is 0.
   */
  public void startTimer() {
    synchronized (lock) {
      if (timer != null) {
        // already started
        stopTimer();
      }
      TimerTask mTimerTask = new TimerTask() {
        @Override
        public void run() {
          synchronized (lock) {
            mDateTime++;
          }
          dispatchTasks();
        }
      };
      timer = new Timer();
      timer.schedule(mTimerTask, 0, 1000);
    }
  }
  /*
   * return the unit: second
   */
  public long getDateSecond(){
    synchronized (lock){
      return mDateTime;
    }
  }
  /*
   * set the unit: second
   */
  public void setDateSecond(long date){
    synchronized (lock){
      mDateTime = date;
    }
  }
}
