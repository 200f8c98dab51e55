/*
 * Payload for bus events. tag identifies the event kind, with values such as those in
 * EventTagConfig, while position and two untyped object slots carry its data.
 */
package com.syrazo.koqwet.saomiao.entity.event;

public class EventBusBean {
  private int position;
  private int tag;
  private Object object1;
  private Object object2;

  /**
   * Each constructor sets only the fields it takes; the rest stay 0 or null, so receivers must
   * know from the tag which slots are filled.
   */
  public EventBusBean(int tag) {
    this.tag = tag;
  }

  public EventBusBean(int tag, int position) {
    this.tag = tag;
    this.position = position;
  }

  public EventBusBean(int tag, int position, Object object1) {
    this.tag = tag;
    this.position = position;
    this.object1 = object1;
  }

  public EventBusBean(int tag, Object object1) {
    this.tag = tag;
    this.object1 = object1;
  }

  public EventBusBean(int tag, int position, Object object1, Object object2) {
    this.tag = tag;
    this.position = position;
    this.object1 = object1;
    this.object2 = object2;
  }

  public EventBusBean(int tag, Object object1, Object object2) {
    this.tag = tag;
    this.object1 = object1;
    this.object2 = object2;
  }

  public Object getObject1() {
    return object1;
  }

  public Object getObject2() {
    return object2;
  }

  public int getPosition() {
    return position;
  }

  public int getTag() {
    return tag;
  }

  public void setPosition(int position) {
    this.position = position;
  }
}
