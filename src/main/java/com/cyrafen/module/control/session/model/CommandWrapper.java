/*
 * Wraps a single Frame that is supplied at construction and read back through getCommand.
 */
package com.cyrafen.module.control.session.model;

import com.cyrafen.lib.core.messaging.Frame;

public class CommandWrapper {

  private Frame command;

  public CommandWrapper( Frame command) {
    this.command = command;
  }

  public Frame getCommand() {
    return this.command;
  }
}
