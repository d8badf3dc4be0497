/*
 * Holds one text value. setText stores it and returns this, so calls can be chained.
 */
package com.cyrafen.module.control.session.model;

public class Tag {

  private String text;

  public Tag withText( String text) {
    return this;
  }

  public String getText() {
    return this.text;
  }

  public Tag setText( String text) {
    this.text = text;
    return this;
  }
}
