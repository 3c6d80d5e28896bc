/*
 * Lists the event kinds with a numeric type id, a string resource for their name, and whether a
 * label should be shown; fromId turns a stored id back into a constant.
 */
package programs.sky.birthdaydetails.enums;

import programs.sky.birthdaydetails.R;

public enum EventType {
  BIRTHDAY(3,false, R.string.typeEventBirthday),
  ANNIVERSARY(1,false, R.string.typeEventAniversary),
  OTHER(0,true, R.string.typeEventOther),
  ;

  private final int eventTypeId;
  private final int resourceId;
  private final boolean shouldShowLabel;

  /**
   * Only ids 3 and 1 are matched; every other id, for example 2 or a negative value, yields OTHER.
   */
  public static EventType fromId(int eventTypeId) {
    EventType eventType = OTHER;

    switch (eventTypeId) {
      case 3:
        eventType = BIRTHDAY;
        break;
      case 1:
        eventType = ANNIVERSARY;
        break;
    }

    return eventType;
  }

  /**
   * The constant arguments are in the order id, label flag, resource id, which differs from the
   * field order above.
   */
  EventType(int eventTypeId, boolean shouldShowLabel, int resourceId) {
    this.eventTypeId = eventTypeId;
    this.shouldShowLabel = shouldShowLabel;
    this.resourceId = resourceId;
  }

  public int getEventTypeId() {
    return eventTypeId;
  }

  public boolean shouldShowLabel() {
    return shouldShowLabel;
  }

  public int getResourceId() {
    return resourceId;
  }
}
