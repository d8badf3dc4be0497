/*
 * Holds a human sensor's schedule, its trigger and its delay action, and turns them into display
 * text. Start and end times, a weekday bit mask, a frequency and a delay in minutes are plain
 * fields, while the trigger and the delay effect are HumanSensorTriggerBean objects held by
 * reference. The static helpers look up names in SmartBoxCache and in the default module from
 * DeviceRegistry, and the instance string methods combine them. reset restores the same defaults
 * the fields start with.
 */
package com.cyrafen.module.control.wifi_108.model.intelligentdevice;

import android.content.Context;
import android.text.TextUtils;

import com.cyrafen.lib.base.R;
import com.cyrafen.module.control.smartbox.SmartBoxCache;
import com.cyrafen.module.control.wifi_108.model.mode.AdvanceModeBean;
import com.cyrafen.module.control.wifi_108.model.mode.GeneralModeBean;
import com.cyrafen.module.control.session.DeviceRegistry;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.DecimalFormat;
import java.util.Locale;

/**
 * Weekday mask bits run from Monday at bit 0 to Sunday at bit 6, so EVERY_DAY (0x7F) sets all
 * seven.
 */
public class HumanSensor extends BaseIntelligentDevice {

  /**
   * 每天
   */
  public static final int EVERY_DAY = 0x7F;

  /**
   * 触发开始的分钟
   */
  private int startMin;
  /**
   * 触发开始的时间
   */
  private int startHour;

  /**
   * 触发结束的分钟
   */
  private int endMin;
  /**
   * 触发结束的时间
   */
  private int endHour;

  /**
   * 在一周的时间
   */
  private int week = EVERY_DAY;
  /**
   * 是否始终有效 LOOP 是否是循环执行
   */
  private int frequency = FrequencyType.ONLY_ONCE;

  /**
   * Trigger结构体数据
   */
  private HumanSensorTriggerBean mTriggerBean = new HumanSensorTriggerBean();

  /**
   * 延时分钟
   */
  private int delayMin;

  /**
   * DelayEffect类型触发时间的DelayEffect操作
   */
  private int delayEffectType = DelayEffectType.NONE;

  /**
   * Trigger结构体数据
   */
  private HumanSensorTriggerBean mDelayEffectTriggerBean;

  /**
   * The trigger bean comes from its field initializer and the delay bean is made here; both must
   * be non-null because reset dereferences them.
   */
  public HumanSensor() {
    mTriggerBean.reset();
    mDelayEffectTriggerBean = new HumanSensorTriggerBean();
    mDelayEffectTriggerBean.reset();
  }

  /**
   * Zero minutes gives the localized "nothing" label. Otherwise the number is joined to the minute
   * label with no space, so 5 gives "5" followed by that label, and Locale.US keeps the digits
   * ASCII.
   */
  public static String getDelayString(Context context, int delayMin) {
    if (delayMin == 0) {
      return context.getString(R.string.nothing);
    } else {
      return String.format(Locale.US, "%d%s", delayMin, context.getString(R.string.minute_1));
    }
  }

  /**
   * 获取EffectInfo信息
   */
  public static String getEffectInfo(Context context, int effectType, int zoneType, int modeNum) {
    StringBuilder builder = new StringBuilder();
    // Unknown effect types and out-of-range mode numbers fall through to an empty string.
    switch (effectType) {
      case HumanSensor.EffectType.GENERAL_MODE: {
        // General modes 0 to 11 are read from the default module's list for the zone type, which
        // must hold at least twelve entries; 12 stands for the play list.
        if (modeNum >= 0 && modeNum < 12) {
          GeneralModeBean modeBean =
              DeviceRegistry.getDefaultModule().getGeneralModes(zoneType).get(modeNum);
          builder.append(modeBean.getModeName(context));
        } else if (modeNum == 12) {
          builder.append(context.getString(R.string.play_list));
        }
        break;
      }
      case HumanSensor.EffectType.ADVANCE_MODE: {
        // Advance modes work the same way, with 0 to 3 read from the list and 4 standing for the
        // play list.
        if (modeNum >= 0 && modeNum < 4) {
          AdvanceModeBean modeBean =
              DeviceRegistry.getDefaultModule().getAdvanceModes(zoneType).get(modeNum);
          builder.append(modeBean.getModeName(context));
        } else if (modeNum == 4) {
          builder.append(context.getString(R.string.play_list));
        }
        break;
      }
      // A colour effect shows only the generic colour label, not the colour itself.
      case HumanSensor.EffectType.COLOR: {
        builder.append(context.getString(R.string.color));
        break;
      }
    }
    return builder.toString();
  }

  /**
   * 获取TriggerInfo信息
   */
  public static String getTriggerInfo(Context context, int triggerType, int triggerNum) {
    // Returns the cached name, or an empty string for an unknown type or an out-of-range number,
    // which getTriggerString treats as no trigger.
    switch (triggerType) {
      case HumanSensor.TriggerType.SCENE: {
        // Scene numbers start at 1, so triggerNum 1 reads scene 0 and 0 means none; the zone and
        // group numbers below start at 0.
        if (triggerNum > 0 && triggerNum <= SmartBoxCache.getInstance().getScenes().size()) {
          return SmartBoxCache.getInstance().getScenes().get(triggerNum - 1).getSceneName(context);
        }
        break;
      }
      case HumanSensor.TriggerType.ZONE: {
        if (triggerNum >= 0 && triggerNum < SmartBoxCache.getInstance().getZones().size()) {
          return SmartBoxCache.getInstance().getZones().get(triggerNum).getName(context);
        }
        break;
      }
      case HumanSensor.TriggerType.GROUP: {
        if (triggerNum >= 0 && triggerNum < SmartBoxCache.getInstance().getGroups().size()) {
          return SmartBoxCache.getInstance().getGroups().get(triggerNum).getName(context);
        }
        break;
      }
    }
    return "";
  }

  /**
   * Builds the weekday text from the bit mask: 0 gives an empty string and 0x7F the every-day
   * label. Otherwise the set bits from Monday upward are joined with dots, so 0x05 gives the
   * Monday label, a dot, then the Wednesday label. Bits above bit 6 are ignored, so 0x80 alone
   * gives an empty string.
   */
  public static String getWeekString(Context context, int week) {
    if (week == 0) {
      return "";
    }
    // 每天
    if (week == HumanSensor.EVERY_DAY) {
      return context.getString(R.string.every_day);
    }
    // 按位拼接星期
    StringBuilder builder = new StringBuilder();
    for (int i = 0; i < 7; i++) {
      int dayBit = 1 << i;
      if ((week & dayBit) == dayBit) {
        if (builder.length() != 0) {
          builder.append('.');
        }
        switch (i) {
          case 0: {
            builder.append(context.getString(R.string.mon));
            break;
          }
          case 1: {
            builder.append(context.getString(R.string.tue));
            break;
          }
          case 2: {
            builder.append(context.getString(R.string.wed));
            break;
          }
          case 3: {
            builder.append(context.getString(R.string.thur));
            break;
          }
          case 4: {
            builder.append(context.getString(R.string.fri));
            break;
          }
          case 5: {
            builder.append(context.getString(R.string.sat));
            break;
          }
          case 6: {
            builder.append(context.getString(R.string.sun));
            break;
          }
          default:
            break;
        }
      }
    }
    return builder.toString();
  }

  @Override
  protected String getDefaultName(Context context) {
    return context.getString(R.string.human_sensor);
  }

  public HumanSensorTriggerBean getDelayEffectTriggerBean() {
    return mDelayEffectTriggerBean;
  }

  public int getDelayEffectType() {
    return delayEffectType;
  }

  public int getDelayMin() {
    return delayMin;
  }

  @Override
  public int getDeviceIcon() {
    return R.mipmap.icon_human_sensor_rv;
  }

  public int getEndHour() {
    return endHour;
  }

  public int getEndMin() {
    return endMin;
  }

  public int getFrequency() {
    return frequency;
  }

  public String getFrequencyString(Context context) {
    if (FrequencyType.ONLY_ONCE == frequency) {
      return context.getString(R.string.frequency_once);
    } else if (FrequencyType.LOOP == frequency) {
      return context.getString(R.string.frequency_loop);
    } else {
      return "";
    }
  }

  @Override
  public int getIntelligentDeviceType() {
    return IntelligentDeviceType.HUMAN_SENSOR;
  }

  public int getStartHour() {
    return startHour;
  }

  public int getStartMin() {
    return startMin;
  }

  @Override
  public String getStateString(Context context) {
    return context.getString(isOn() ? R.string.opened : R.string.closed);
  }

  /**
   * The "00" pattern pads each part to two digits, so 7:05 to 18:30 gives "07:05-18:30"; the hours
   * and minutes are not range-checked.
   */
  public String getTimeString() {
    DecimalFormat decimalFormat = new DecimalFormat("00");
    return String.format("%s:%s-%s:%s", decimalFormat.format(startHour),
        decimalFormat.format(startMin),
        decimalFormat.format(endHour),
        decimalFormat.format(endMin));
  }

  public HumanSensorTriggerBean getTriggerBean() {
    return mTriggerBean;
  }

  public String getTriggerString(Context context) {
    String triggerInfo =
        getTriggerInfo(context, mTriggerBean.getTriggerType(), mTriggerBean.getTriggerNum());
    // An empty trigger name, as after reset when the type is 0, suppresses the whole text,
    // including any effect.
    if (TextUtils.isEmpty(triggerInfo)) {
      return "";
    }

    if (TriggerType.SCENE == mTriggerBean.getTriggerType()) {
      // 场景模式
      return triggerInfo;
    } else {
      // This gives text like Trigger "Zone1 ModeName" (any space is the label's own). A scene
      // trigger is shown without the effect part.
      return String.format("%s\"%s %s\"", context.getString(R.string.trigger), triggerInfo,
          getEffectInfo(context, mTriggerBean.getEffectType(), mTriggerBean.getZoneType(),
              mTriggerBean.getModeNum()));
    }
  }

  public String getTriggerTimeString(Context context) {
    // A week mask of 0 hides the time and the frequency as well, not only the days.
    if (week == 0) {
      return "";
    }
    // Two spaces separate the parts, as in "07:05-18:30  <frequency>  <days>".
    return String.format("%s  %s  %s", getTimeString(), getFrequencyString(context),
        getWeekString(context, week));
  }

  public int getWeek() {
    return week;
  }

  /**
   * The trigger beans are reset in place, so anyone holding a reference from getTriggerBean sees
   * the cleared values.
   */
  public void reset() {
    startMin = 0;
    startHour = 0;
    endMin = 0;
    endHour = 0;
    week = EVERY_DAY;
    delayMin = 0;
    frequency = FrequencyType.ONLY_ONCE;
    mTriggerBean.reset();
    mDelayEffectTriggerBean.reset();
    delayEffectType = DelayEffectType.NONE;
  }

  public void setDelayEffectTriggerBean(HumanSensorTriggerBean delayEffectTriggerBean) {
    mDelayEffectTriggerBean = delayEffectTriggerBean;
  }

  public void setDelayEffectType(int delayEffectType) {
    this.delayEffectType = delayEffectType;
  }

  public void setDelayMin(int delayMin) {
    this.delayMin = delayMin;
  }

  public void setEndHour(int endHour) {
    this.endHour = endHour;
  }

  public void setEndMin(int endMin) {
    this.endMin = endMin;
  }

  public void setFrequency(int frequency) {
    this.frequency = frequency;
  }

  public void setStartHour(int startHour) {
    this.startHour = startHour;
  }

  public void setStartMin(int startMin) {
    this.startMin = startMin;
  }

  /**
   * Stores the given bean itself, so a caller that wants an independent copy must clone it first;
   * passing null would make reset and getTriggerString throw.
   */
  public void setTriggerBean(HumanSensorTriggerBean triggerBean) {
    mTriggerBean = triggerBean;
  }

  public void setWeek(int week) {
    this.week = week;
  }

  @Retention(RetentionPolicy.SOURCE)
  public @interface DelayEffectType {

    /**
     * 不是Delay模式
     */
    int NONE = 0x00;

    /**
     * Effect动作
     */
    int EFFECT = 0x01;

    /*PowerOff,动作操作*/
    int CLOSE = 0x02;
  }

  /**
   * Source-only annotation constants. The ints are stored and compared directly, so any value can
   * still be assigned.
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface FrequencyType {

    int ONLY_ONCE = 0x01;
    int LOOP = 0x02;
  }

  @Retention(RetentionPolicy.SOURCE)
  public @interface EffectType {

    int GENERAL_MODE = 0x01;
    int ADVANCE_MODE = 0x02;
    int COLOR = 0x03;
  }

  @Retention(RetentionPolicy.SOURCE)
  public @interface TriggerType {

    int SCENE = 0x01;
    int ZONE = 0x02;
    int GROUP = 0x03;
  }

  @Retention(RetentionPolicy.SOURCE)
  public @interface CmdType {

    int DEVICE = 0x01;
    int TRIGGER_TYPE = 0x02;
    int TRIGGER_TIME = 0x03;
    int DELAY_CLOSE = 0x04;
    int QUERY_INFO = 0x05;
    int SET_NAME = 0x06;
    int REMOVE = 0x07;
    int TEST = 0x08;
  }
}
