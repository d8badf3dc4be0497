/*
 * Holds a Runnable together with an int delay, both fixed at construction and exposed only through
 * getters.
 */
package com.cyrafen.module.control.session.model;

public class DelayedTask {

  private int delay;
  private Runnable task;

  public DelayedTask( int delay,  Runnable task) {
    this.delay = delay;
    this.task = task;
  }

  public Runnable getTask() {
    return this.task;
  }

  public int getDelay() {
    return this.delay;
  }
}
